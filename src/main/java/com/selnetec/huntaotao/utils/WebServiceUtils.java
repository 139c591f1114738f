/*
 * Calls SOAP 1.2 web methods on one fixed endpoint and tidies the strings they return.
 * callWebService names the request after the method and adds each map entry as a parameter. It
 * sends the request only when NetReceiver reports a connection, and returns the response body or
 * null. The other static helpers clean returned text: ReplaceSoap runs soapNull and then
 * replaceNL, priceNL formats prices, and replaceFirst and to_replaceFirst swap the first "~" and
 * the site address in either direction.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.ActivityMain;
import com.selnetec.huntaotao.receiver.NetReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @type WebService工具类
 */
public class WebServiceUtils {
    public static final String WEB_SERVER_URL = "http://api.shop.example/interface/ws.asmx";
    private static final String NAMESPACE = "http://cykj/WeddingPhoto";

    /**
     * 调用WEBSERVICE
     *
     * @param methodName    服务名称
     * @param propertiesMap 参数的集合,如果无参数传null
     * @return Object
     */
    public static Object callWebService(String methodName, HashMap<String, Object> propertiesMap) {
        HttpTransportSE ht = new HttpTransportSE(WEB_SERVER_URL);
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);

        // A null map sends the call with no parameters, and the map's iteration order sets the
        // parameter order.
        if (propertiesMap != null) {
            for (Map.Entry<String, Object> ent : propertiesMap.entrySet()) {
                soapObject.addProperty(ent.getKey(), ent.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.setOutputSoapObject(soapObject);
        envelope.dotNet = true;
        ht.debug = true;
        Object result = null;
        NetReceiver.NetState currentState = NetReceiver.isConnected(ActivityMain.am);
        if (currentState != NetReceiver.NetState.NET_NO) {
            try {
                // The SOAP action is the namespace and method name joined with no separator.
                ht.call(NAMESPACE + methodName, envelope);
                if (envelope.getResponse() != null) {
                    // The whole body object is returned, not just the response value.
                    result = envelope.bodyIn;
                }
            } catch (SoapFault e) {
                // Faults, I/O errors and parse errors all become null, so callers cannot tell them
                // apart from having no network.
                result = null;
            } catch (IOException e) {
                result = null;
            } catch (XmlPullParserException e) {
                result = null;
            }
        }
        return result;
    }

    public static String soapNull(String str) {
        String s = str;
        // ksoap2 renders empty .NET values as "anyType{}", so that text is turned into null here.
        if ("anyType{}".equals(str)) {
            s = null;
        }
        return s;
    }

    public static String priceNL(String price) {
        // Double.valueOf throws on null or non-numeric text.
        if (Double.valueOf(price) < 0)
            price = "0.0000";
        String priceText = price;
        if ("0.0000".equals(price))
            priceText = "";
        // This assumes four decimal places, so "12.3400" becomes "￥12.34".
        if (price.length() > 2)
            priceText = "￥" + price.substring(0, price.length() - 2);// 去除数据库小数点后两位
        return priceText;
    }

    public static String replaceNL(String str) {
        String s = str;
        if (str != null && !"".equals(str)) {
            // Removes tabs, carriage returns and line feeds, and returns null or empty input
            // unchanged.
            s = str.replaceAll("\t|\r|\n", "");
        }
        return s;
    }

    // 包含两个方法 防止原字符串为空
    public static String ReplaceSoap(String str) {
        return replaceNL(soapNull(str));
    }

    /**
     * 将首个"~"替换为站点地址
     */
    public static String replaceFirst(String str) {
        if (str != null) {
            Pattern p = Pattern.compile("~");
            Matcher m = p.matcher(str);
            str = m.replaceFirst("http://www.shop.example");
        }
        return str;
    }

    public static String to_replaceFirst(String str) {
        if (str != null) {
            // The address is a regex, so its dots match any character.
            Pattern p = Pattern.compile("http://www.shop.example");
            Matcher m = p.matcher(str);
            str = m.replaceFirst("~");
        }
        return str;
    }
}

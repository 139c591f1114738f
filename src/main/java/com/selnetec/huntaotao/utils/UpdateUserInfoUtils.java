/*
 * Sends the profile fields held in the static User to the UpdateUConsumerInfo web service and
 * reports whether the server answered true.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.entity.User;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class UpdateUserInfoUtils {

    /**
     * 提交当前User的信息修改
     * @return 是否成功
     */
    public static boolean UpdateUserInfo() {
        HashMap<String, Object> request = new HashMap<>();

        // Values are read from User at call time, so edits must be made on User before calling.
        request.put("HeadPic", User.getHeadPic());
        request.put("AliasName", User.getAliasName());
        request.put("RealName", User.getRealName());
        request.put("Phone", User.getPhone());
        request.put("PassWord", User.getPassWord());
        request.put("AddressInfo", User.getAddressInfo());
        // ID tells the service which consumer record to update.
        request.put("ID",User.getID());

        SoapObject result = (SoapObject) WebServiceUtils.callWebService("UpdateUConsumerInfo", request);

        return isTrue(result);
    }

    /**
     * Success only when the first property's text is exactly "true"; no reply is a failure.
     */
    private static boolean isTrue(SoapObject result) {
        return result != null && result.getProperty(0).toString().equals("true");

    }

}

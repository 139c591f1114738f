package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.entity.CShopCar;
import com.selnetec.huntaotao.entity.Model;
import com.selnetec.huntaotao.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Wrappers around the address and shopping-cart web-service calls. The cart calls take the user id
 * from the static User.
 */
public class ReceivingManagerUtils {
    /**
     * 获取指定用户的所有类型收货地址
     * @param UID 用户id
     * @return 所有类型收货地址的集合
     */
    public static List<Model> zwt_GetModelByUIDandType(int UID){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("UID", UID);
        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("zwt_GetModelByUIDandType", request);

        List<Model> searchList = new ArrayList<>();

        // The first property holds the list, and each child of it becomes one Model. A null reply
        // gives an empty list.
        if(result!=null){
            SoapObject soapObject= (SoapObject) result.getProperty(0);//获取webService返回的结果
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject soap = (SoapObject) soapObject.getProperty(i);
                Model model = new Model();
                searchList.add(model.setData(soap));
            }
        }

        return searchList;
    }

    /**
     * 添加一个收货地址信息
     * @param model 收货地址
     * @return 服务端返回的整数结果
     */
    public static int zwt_AddReceiveAddress(Model model){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("Receiver", model.getReceiver());
        request.put("Province", model.getProvince());
        request.put("City", model.getCity());
        request.put("Area", model.getArea());
        request.put("Address", model.getAddress());
        request.put("Phone", model.getPhone());
        request.put("ZipCode", model.getZipCode());
        // The service takes isDefault as an integer, so the flag is sent as 1 or 0.
        request.put("isDefault", getdefault(model.isDefault()));
        request.put("UID", model.getUID());

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("zwt_AddReceiveAddress", request);
        return parseSoapObject(result);
    }

    /**
     * Reads the first property as an integer; a null reply gives 0. Non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static int parseSoapObject(SoapObject result) {
        if(result==null){
            return 0;
        }
        return Integer.parseInt(result.getProperty(0).toString());
    }

    /**
     * 修改指定ID的收货信息
     * @param model 收货地址
     * @return 是否成功
     */
    public static boolean zwt_UpdateReceiveAddressByID(Model model){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("Receiver", model.getReceiver());
        request.put("Province", model.getProvince());
        request.put("City", model.getCity());
        request.put("Area", model.getArea());
        request.put("Address", model.getAddress());
        request.put("Phone", model.getPhone());
        request.put("ZipCode", model.getZipCode());
        request.put("isDefault", getdefault(model.isDefault()));
        request.put("ID", model.getID());

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("zwt_UpdateReceiveAddressByID", request);
        return isTrue(result);
    }

    /**
     * 修改收货地址的默认值
     * @param isDefault 默认值
     * @param ID 收货地址id
     * @return 是否成功
     */
    public static boolean zwt_UpdateisDefaultByID(int isDefault, int ID){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("isDefault", isDefault);
        request.put("ID", ID);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("zwt_UpdateisDefaultByID", request);
        return isTrue(result);
    }

    /**
     * 删除指定ID的收货地址
     * @param RAID 收货地址id
     * @return 是否成功
     */
    public static boolean zwt_UpdateisDelByID(int RAID){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("ID", RAID);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("zwt_UpdateisDelByID", request);
        return isTrue(result);
    }

    /**
     * 根据收货地址id得到Model在编辑收货时用
     * @param RAID 收货地址id
     * @return Model 收货地址信息
     */
    public static Model GetReceiveAddressByRAID(int RAID){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("RAID", RAID);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("GetReceiveAddressByRAID", request);

        // A null reply gives null to the caller instead of an empty Model.
        if(result==null){
            return null;
        }

        SoapObject soapObject = (SoapObject) result.getProperty(0);

        Model model=new Model();

        return model.setData(soapObject);
    }

    /**
     * True only when the first property's text is exactly "true"; any other text or a null reply
     * gives false.
     */
    private static boolean isTrue(SoapObject result) {
        return result!=null&&result.getProperty(0).toString().equals("true");

    }

    private static int getdefault(boolean isDefault) {
        return isDefault?1:0;
    }

    /**
     * 添加一条购物车记录，已存在时修改其数量
     * @param BPID 商品id
     * @param ProCount 购买数量
     * @param SelectSize 选择尺寸
     * @param SelectColor 选择颜色
     * @param MID 商家id
     * @return 成功返回true，失败返回false
     */
    public static boolean AddShopCar(int BPID,int ProCount,String SelectSize,String SelectColor,int MID){
        // The existence check uses BPID, size and color, and the row to update is the one among
        // MID's cart rows with the same BPID, size and color (CShopCar reads an empty one as "通用").
        boolean exists=ExistsBShopCar(BPID,SelectSize,SelectColor);
        if(exists){
           List<CShopCar> list=GetProductByUidAndMid(MID);
           CShopCar chosen=new CShopCar();
           chosen.setSelectSize("".equals(SelectSize)?null:SelectSize);
           chosen.setSelectColor("".equals(SelectColor)?null:SelectColor);
            for(int i=0;i<list.size();i++){
                if(list.get(i).getBPID()==BPID&&list.get(i).getSelectSize().equals(chosen.getSelectSize())&&list.get(i).getSelectColor().equals(chosen.getSelectColor())){
                   return UpdateProCount(list.get(i).getID(),ProCount);
                }
            }
            // The record was reported to exist, but no such row was found under MID, so
            // nothing is changed.
            return false;
        }else{
            return AddCShopCar(BPID, ProCount, SelectSize, SelectColor);
        }
    }
    /**
     * 根据商家id与用户的id搜索
     *  MID 商家id
     */
    public static List<CShopCar> GetProductByUidAndMid( int  MID){
        HashMap<String, Object> request = new HashMap<String, Object>();

        request.put("CID", User.getID());
        request.put("MID", MID);

        SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetProductByUidAndMid", request);

        List<CShopCar> list=new ArrayList<>();

        // A null reply gives an empty list instead of null.
        if(result!=null) {

            SoapObject soapObject = (SoapObject) result.getProperty(0);

            CShopCar cShopCar;

            for(int i=0;i<soapObject.getPropertyCount();i++){
                SoapObject soap= (SoapObject) soapObject.getProperty(i);
                cShopCar=new CShopCar();
                list.add(cShopCar.setData(soap));
            }
            System.out.println("list:"+list);
            return list;

        }else {
            return list;
        }

    }
    /**
     * 添加一条购物车记录
     * @param BPID 商品id
     * @param ProCount 购买数量
     * @param SelectSize 选择尺寸
     * @param SelectColor 选择颜色
     * @return 成功返回true，失败返回false
     */
    public static boolean AddCShopCar(int BPID,int ProCount,String SelectSize,String SelectColor){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("CID",User.getID());
        request.put("BPID", BPID);
        request.put("ProCount", ProCount);
        request.put("SelectSize",SelectSize);
        request.put("SelectColor", SelectColor);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("AddCShopCar", request);
        return isTrue(result);
    }

    /**
     * 查找是否有此购物车记录
     * @param BPID 商品id
     * @param SelectSize 选择尺寸
     * @param SelectColor 选择颜色
     * @return 存在返回true，否则返回false
     */
    public static boolean ExistsBShopCar(int BPID,String SelectSize,String SelectColor){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("CID", User.getID());
        request.put("BPID", BPID);
        request.put("SelectSize", SelectSize);
        request.put("SelectColor", SelectColor);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("ExistsBShopCar", request);
        return isTrue(result);
    }

    /**
     * 修改购物车ID为ShopCarId的数量
     * @param ShopCarId 购物车ID
     * @param ProCount 购买数量
     * @return 成功返回true，失败返回false
     */
    public static boolean UpdateProCount(int ShopCarId,int ProCount){
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("ShopCarId", ShopCarId);
        // The ProCount given is sent unchanged as the count for row ShopCarId.
        request.put("ProCount", ProCount);

        SoapObject result = (SoapObject) WebServiceUtils.
                callWebService("UpdateProCount", request);
        return isTrue(result);
    }
}

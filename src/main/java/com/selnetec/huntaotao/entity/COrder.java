/*
 * Serializable order record built from a SOAP web-service response. setData reads each named
 * property from a SoapObject, cleans it with WebServiceUtils.ReplaceSoap and converts numbers with
 * Integer.parseInt, returning a new COrder. Two setters normalize their input: setAddTime
 * reformats the timestamp text through toReplace and setDemo replaces empty text with a
 * placeholder. The full constructor assigns raw values without either step, and setData does not
 * fill the List of COrderList items.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
* 
* 前台订单表
*
*/
public class COrder implements Serializable{
    
    private int ID;//订单id
    private String OrderCode;//订单编号
    private int MUID;//商户表
    private int UID;//用户表
    private int CID;//用户购物车表
    private int RAID;//用户地址收货表
    private String AddTime;//添加时间
    private int OrderState;//状态
    private int SellDel;//卖家是否删除
    private int BuyDel;//买家是否删除
    private String Demo;//备注
    private String DemoA;//备注A
    private String DemoB;//备注B
    private String MerchantsName;//商家的名字
    /**
     * Line items of the order; setData leaves this null, so callers fill it with setList.
     */
    private List<COrderList> List;
    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public String getOrderCode() {
        return OrderCode;
    }
    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }
    public int getMUID() {
        return MUID;
    }
    public void setMUID(int mUID) {
        MUID = mUID;
    }
    public int getUID() {
        return UID;
    }
    public void setUID(int uID) {
        UID = uID;
    }
    public int getCID() {
        return CID;
    }
    public void setCID(int cID) {
        CID = cID;
    }
    public int getRAID() {
        return RAID;
    }
    public void setRAID(int rAID) {
        RAID = rAID;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String addTime) {
        // Stored in toReplace's form, so 12T34.56 becomes 12 34, and null stays null.
        AddTime = this.toReplace(addTime);
    }
    public int getOrderState() {
        return OrderState;
    }
    public void setOrderState(int orderState) {
        OrderState = orderState;
    }
    public int getSellDel() {
        return SellDel;
    }
    public void setSellDel(int sellDel) {
        SellDel = sellDel;
    }
    public int getBuyDel() {
        return BuyDel;
    }
    public void setBuyDel(int buyDel) {
        BuyDel = buyDel;
    }
    public String getDemo() {
        return Demo;
    }
    public void setDemo(String demo) {
        // Null or empty remarks become the placeholder 无, so after this setter runs getDemo never
        // returns null or empty text.
        Demo = (demo == null || demo.equals(""))?"无":demo;
    }
    public String getDemoA() {
        return DemoA;
    }
    public void setDemoA(String demoA) {
        DemoA = demoA;
    }
    public String getDemoB() {
        return DemoB;
    }
    public void setDemoB(String demoB) {
        DemoB = demoB;
    }
    public String getMerchantsName() {
        return MerchantsName;
    }
    public void setMerchantsName(String merchantsName) {
        MerchantsName = merchantsName;
    }
    
    public List<COrderList> getList() {
        return List;
    }
    public void setList(List<COrderList> list) {
        List = list;
    }
    
    public COrder() {
        super();
    }
    public COrder(int iD, String orderCode, int mUID, int uID, int cID,
            int rAID, String addTime, int orderState, int sellDel, int buyDel,
            String demo, String demoA, String demoB, String merchantsName,
            java.util.List<COrderList> list) {
        // Fields are assigned raw here, so AddTime and Demo skip the normalizing their setters
        // apply.
        super();
        ID = iD;
        OrderCode = orderCode;
        MUID = mUID;
        UID = uID;
        CID = cID;
        RAID = rAID;
        AddTime = addTime;
        OrderState = orderState;
        SellDel = sellDel;
        BuyDel = buyDel;
        Demo = demo;
        DemoA = demoA;
        DemoB = demoB;
        MerchantsName = merchantsName;
        List = list;
    }
    @Override
    public String toString() {
        return "COrder [ID=" + ID + ", OrderCode=" + OrderCode + ", MUID="
                + MUID + ", UID=" + UID + ", CID=" + CID + ", RAID=" + RAID
                + ", AddTime=" + AddTime + ", OrderState=" + OrderState
                + ", SellDel=" + SellDel + ", BuyDel=" + BuyDel + ", Demo="
                + Demo + ", DemoA=" + DemoA + ", DemoB=" + DemoB
                + ", MerchantsName=" + MerchantsName + ", List=" + List + "]";
    }
    /**
     * 通过webService返回的SoapObject 解析为一个对象
     * @param result
     * @return
     */
    public COrder setData(SoapObject result){
        // Fills and returns a new object; the one this is called on is left unchanged.
        COrder o = new COrder();
        // Integer fields catch only NumberFormatException and keep the default 0 when the text is
        // not a number; any other exception is not caught and leaves setData.
        try{
            o.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            // Text fields catch any Exception and fall back to null, so a property that cannot be
            // read leaves the field null instead of aborting the parse.
            o.setOrderCode(WebServiceUtils.ReplaceSoap(result.getProperty("OrderCode").toString()));
        }catch(Exception e){
            o.setOrderCode(null);
        }
        try{
            o.setMUID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("MUID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setUID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("UID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setCID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("CID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setRAID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("RAID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            // Goes through setAddTime, so the value is reformatted by toReplace before it is
            // stored.
            o.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
        }catch(Exception e){
            o.setAddTime(null);
        }
        try{
            o.setOrderState(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("OrderState").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setSellDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("SellDel").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setBuyDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("BuyDel").toString())));
        }catch(NumberFormatException e){
        }
        try{
            // Here the fallback setDemo(null) stores 无, not null.
            o.setDemo(WebServiceUtils.ReplaceSoap(result.getProperty("Demo").toString()));
        }catch(Exception e){
            o.setDemo(null);
        }
        try{
            o.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));
        }catch(Exception e){
            o.setDemoA(null);
        }
        try{
            o.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));
        }catch(Exception e){
            o.setDemoB(null);
        }
        try{
            o.setMerchantsName(WebServiceUtils.ReplaceSoap(result.getProperty("MerchantsName").toString()));
        }catch(Exception e){
            o.setMerchantsName(null);
        }
        // MerchantsName and the other text fields may be null here, while Demo never is.
        return o;
    }
    /**
     * 将时间中的T换成空格，并去掉最后一个"."及其后的部分
     * @param str
     * @return
     */
    private String toReplace(String str){
        // Null returns at once, so the catch branch in setData can pass null through setAddTime.
        if(str == null){
            return null;
        }
        // Only the first T is replaced; any later T stays.
        Pattern p = Pattern.compile("T");
        String tmp = p.matcher(str).replaceFirst(" ");
        String ret = null;
        char[] ch = tmp.toCharArray();  
        int num = ch.length;     
        // Scans the whole array, so num ends at the last dot; with no dot it stays at the length
        // and nothing is cut. For 12T34.5.6 the T step gives 12 34.5.6, the last dot is at index
        // 7, and the result is 12 34.5.
        for(int i=0;i<ch.length;i++){          
           if(String.valueOf(ch[i]).equals(".")){ 
               num=i;
           }
        }
        ret = tmp.substring(0,num);
        return ret;
    }
    
}

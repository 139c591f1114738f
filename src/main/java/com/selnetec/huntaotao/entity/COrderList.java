/*
 * Serializable line item of an order, parsed from a SOAP response by setData the same way COrder
 * is. Each named property is read from the SoapObject and passed through
 * WebServiceUtils.ReplaceSoap, several text fields also go through WebServiceUtils.replaceFirst,
 * and integers go through Integer.parseInt. setProductPrice turns the price text into a
 * two-decimal string with the instance's DecimalFormat, while the full constructor stores the
 * price as given.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.ksoap2.serialization.SoapObject;

/**
* 
* 前台产品订单附表
*
*/
public class COrderList implements Serializable{
    /**订单附表id*/
    private int ID;
    /**订单主表id*/
    private int COID;
    private int CPID;
    /**产品名字*/
    private String ProductName;
    /**产品价格*/
    private String ProductPrice;
    /**图片路径*/
    private String ProPath;
    /**产品数量*/
    private int ProCount;
    /**选择的尺寸大小*/
    private String SelectSize;
    /**选择的颜色*/
    private String SelectColor;
    /**是否删除*/
    private int Del;
    /**备注1*/
    private String DemoA;
    /**备注2*/
    private String DemoB;
    /**保留两位小数*/
    private DecimalFormat df = new DecimalFormat("0.00");
    
    public COrderList() {
        super();
    }
    
    public COrderList(int iD, int cOID, int cPID, String productName,
            String productPrice, String proPath, int proCount,
            String selectSize, String selectColor, int del, String demoA,
            String demoB) {
        super();
        ID = iD;
        COID = cOID;
        CPID = cPID;
        ProductName = productName;
        // Assigned as given, without the two-decimal formatting that setProductPrice applies.
        ProductPrice = productPrice;
        ProPath = proPath;
        ProCount = proCount;
        SelectSize = selectSize;
        SelectColor = selectColor;
        Del = del;
        DemoA = demoA;
        DemoB = demoB;
    }

    public int getID() {
        return ID;
    }
    public void setID(int iD) {
        ID = iD;
    }
    public int getCOID() {
        return COID;
    }
    public void setCOID(int cOID) {
        COID = cOID;
    }
    public int getCPID() {
        return CPID;
    }
    public void setCPID(int cPID) {
        CPID = cPID;
    }
    public String getProductName() {
        return ProductName;
    }
    public void setProductName(String productName) {
        ProductName = productName;
    }
    public String getProductPrice() {
        return ProductPrice;
    }
    public void setProductPrice(String productPrice) {
        // Parses the text with Double.valueOf and formats it, so 12.5 becomes 12.50 and 3.456
        // becomes 3.46; non-numeric text throws NumberFormatException, and null is stored as null.
        ProductPrice = productPrice == null ? null : df.format(Double.valueOf(productPrice));
    }
    public String getProPath() {
        return ProPath;
    }
    public void setProPath(String proPath) {
        ProPath = proPath;
    }
    public int getProCount() {
        return ProCount;
    }
    public void setProCount(int proCount) {
        ProCount = proCount;
    }
    public String getSelectSize() {
        return SelectSize;
    }
    public void setSelectSize(String selectSize) {
        SelectSize = selectSize;
    }
    public String getSelectColor() {
        return SelectColor;
    }
    public void setSelectColor(String selectColor) {
        SelectColor = selectColor;
    }
    public int getDel() {
        return Del;
    }
    public void setDel(int del) {
        Del = del;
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

    @Override
    public String toString() {
        return "COrderList [ID=" + ID + ", COID=" + COID + ", CPID=" + CPID
                + ", ProductName=" + ProductName + ", ProductPrice="
                + ProductPrice + ", ProPath=" + ProPath + ", ProCount="
                + ProCount + ", SelectSize=" + SelectSize + ", SelectColor="
                + SelectColor + ", Del=" + Del + ", DemoA=" + DemoA
                + ", DemoB=" + DemoB + "]";
    }
    /**
     * 通过webService返回的SoapObject 解析为一个对象
     * @param result
     * @return
     */
    public COrderList setData(SoapObject result){
        // Fills and returns a new item; the object this is called on is left unchanged, and the
        // new item's own df formats the price.
        COrderList o = new COrderList();
        try{
            // Integer fields catch only NumberFormatException and keep 0 when the text is not a
            // number; other exceptions leave setData uncaught.
            o.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setCOID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("COID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setCPID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("CPID").toString())));
        }catch(NumberFormatException e){
        }
        try{
            // Text fields catch any Exception and store null; ProductName gets only ReplaceSoap,
            // while ProPath, SelectSize, SelectColor, DemoA and DemoB also go through
            // replaceFirst.
            o.setProductName(WebServiceUtils.ReplaceSoap(result.getProperty("ProductName").toString()));
        }catch(Exception e){
            o.setProductName(null);
        }
        try{
            // A price that Double.valueOf rejects makes setProductPrice throw, and this catch then
            // stores null, so a bad price never stops the parse.
            o.setProductPrice(WebServiceUtils.ReplaceSoap(result.getProperty("ProductPrice").toString()));
        }catch(Exception e){
            o.setProductPrice(null);
        }
        try{
            o.setProPath(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("ProPath").toString())));
        }catch(Exception e){
            o.setProPath(null);
        }
        // The quantity keeps 0 when the count text is not a number.
        try{
            o.setProCount(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ProCount").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setSelectSize(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("SelectSize").toString())));
        }catch(Exception e){
            o.setSelectSize(null);
        }
        try{
            o.setSelectColor(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("SelectColor").toString())));
        }catch(Exception e){
            o.setSelectColor(null);
        }
        try{
            o.setDel(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
        }catch(NumberFormatException e){
        }
        try{
            o.setDemoA(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString())));
        }catch(Exception e){
            o.setDemoA(null);
        }
        try{
            o.setDemoB(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString())));
        }catch(Exception e){
            o.setDemoB(null);
        }
        
        // The item is not added to any COrder's List here; callers attach it with setList.
        return o;
    }
    
}

/*
 * Holds one product category record and builds it from a SOAP web-service result. setData reads
 * each named property from a SoapObject and passes its text through WebServiceUtils.ReplaceSoap.
 * It stores the values on a fresh instance, converting numeric fields with Integer.valueOf. Each
 * field is read in its own try block, so one bad value does not stop the others from loading. The
 * built record is printed to standard output and returned.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 产品类型 实体类
 */
public class ProductType {
	
	private int ID;  //主键
	private String TypeName;//分类名称
	private int MID;//模块ID
	private int Seq;//商品显示顺序(默认0)
	/**
	 * setData stores whatever integer the service sends here, with no range check against the two
	 * documented values.
	 */
	private int State;//分类的状态(1-启用 0-停用)
	private String AddTime;//创建时间
	private String Demo;//备注
	private int Del;//删除标志 1-已删除 0-未删除
	private int BTID;//所属楼盘
	private int BTSID;//楼盘户型ID
	private String Demo1;//预留字段一
	private String Demo2;//预留字段二
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public int getMID() {
		return MID;
	}
	public void setMID(int mID) {
		MID = mID;
	}
	public int getSeq() {
		return Seq;
	}
	public void setSeq(int seq) {
		Seq = seq;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getDemo() {
		return Demo;
	}
	public void setDemo(String demo) {
		Demo = demo;
	}
	public int getDel() {
		return Del;
	}
	public void setDel(int del) {
		Del = del;
	}
	public int getBTID() {
		return BTID;
	}
	public void setBTID(int bTID) {
		BTID = bTID;
	}
	public int getBTSID() {
		return BTSID;
	}
	public void setBTSID(int bTSID) {
		BTSID = bTSID;
	}
	public String getDemo1() {
		return Demo1;
	}
	public void setDemo1(String demo1) {
		Demo1 = demo1;
	}
	public String getDemo2() {
		return Demo2;
	}
	public void setDemo2(String demo2) {
		Demo2 = demo2;
	}
	
	

	@Override
	public String toString() {
		return "ProductType [ID=" + ID + ", TypeName=" + TypeName + ", MID="
				+ MID + ", Seq=" + Seq + ", State=" + State + ", AddTime="
				+ AddTime + ", Demo=" + Demo + ", Del=" + Del + ", BTID="
				+ BTID + ", BTSID=" + BTSID + ", Demo1=" + Demo1 + ", Demo2="
				+ Demo2 + "]";
	}
	/**
	 * Assigns all twelve fields in declaration order. Several neighbouring parameters share the
	 * type int or String, so a swapped argument still compiles.
	 */
	public ProductType(int iD, String typeName, int mID, int seq, int state,
			String addTime, String demo, int del, int bTID, int bTSID,
			String demo1, String demo2) {
		super();
		ID = iD;
		TypeName = typeName;
		MID = mID;
		Seq = seq;
		State = state;
		AddTime = addTime;
		Demo = demo;
		Del = del;
		BTID = bTID;
		BTSID = bTSID;
		Demo1 = demo1;
		Demo2 = demo2;
	}
	/**
	 * Leaves ints at 0 and Strings at null; setData relies on this, so a numeric field that fails
	 * to parse ends up as 0.
	 */
	public ProductType() {
		super();
	}
	/**
	 * Builds and returns a new ProductType without reading or changing the receiver, so any
	 * instance such as new ProductType() can make the call. Property names must match the
	 * service's field names exactly.
	 */
	public ProductType setData(SoapObject result){
		ProductType pType = new ProductType();
		
		// Numeric fields catch only NumberFormatException, leaving the field at 0; any other
		// exception from reading the property propagates and aborts the whole parse. Example: text
		// "abc" for ID leaves ID at 0, and the later fields are still read.
		try {
			pType.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
		}
		try {
			// Text fields catch every Exception and store null instead, so a failure here never
			// reaches the caller.
			pType.setTypeName(WebServiceUtils.ReplaceSoap(result.getProperty("TypeName").toString()));
		} catch (Exception e) {
			pType.setTypeName(null);
		}
		try {
			pType.setMID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("MID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setSeq(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setState(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("State").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		} catch (Exception e) {
			pType.setAddTime(null);
		}
		try {
			pType.setDemo(WebServiceUtils.ReplaceSoap(result.getProperty("Demo").toString()));
		} catch (Exception e) {
			pType.setDemo(null);
		}
		try {
			pType.setDel(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setBTID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("BTID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setBTSID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("BTSID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			pType.setDemo1(WebServiceUtils.ReplaceSoap(result.getProperty("Demo1").toString()));
		} catch (Exception e) {
			pType.setDemo1(null);
		}
		try {
			pType.setDemo2(WebServiceUtils.ReplaceSoap(result.getProperty("Demo2").toString()));
		} catch (Exception e) {
			pType.setDemo2(null);
		}
		// Logs the full record through toString on every call.
		System.out.println("ProductType:"+pType);
		
		return pType;
	}
	
}

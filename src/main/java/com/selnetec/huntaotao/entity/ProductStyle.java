/*
 * Holds one product style record of eight fields and builds instances from a ksoap2 SoapObject
 * returned by a web service. setData ignores the receiver and fills a new ProductStyle field by
 * field through ReplaceSoap. It prints the result to standard output before returning it.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

//类型表
public class ProductStyle {

	
	/**
	 * ID, BPTID, Seq, State and Del are int and default to 0; StyleName, AddTime and Demo are
	 * String and default to null.
	 */
	private int ID;
	private String StyleName;
	private int BPTID;
	private int Seq;
	private int State;
	private String AddTime;
	private String Demo;
	private int Del;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getStyleName() {
		return StyleName;
	}
	public void setStyleName(String styleName) {
		StyleName = styleName;
	}
	public int getBPTID() {
		return BPTID;
	}
	public void setBPTID(int bPTID) {
		BPTID = bPTID;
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
	/**
	 * Assigns each argument unchanged; the parameters follow field order.
	 */
	public ProductStyle(int iD, String styleName, int bPTID, int seq,
			int state, String addTime, String demo, int del) {
		super();
		ID = iD;
		StyleName = styleName;
		BPTID = bPTID;
		Seq = seq;
		State = state;
		AddTime = addTime;
		Demo = demo;
		Del = del;
	}
	/**
	 * setData starts from this empty instance.
	 */
	public ProductStyle() {
		super();
	}
	@Override
	public String toString() {
		return "ProductStyle [ID=" + ID + ", StyleName=" + StyleName
				+ ", BPTID=" + BPTID + ", Seq=" + Seq + ", State=" + State
				+ ", AddTime=" + AddTime + ", Demo=" + Demo + ", Del=" + Del
				+ "]";
	}
	public ProductStyle setData(SoapObject result){
		ProductStyle productStyle = new ProductStyle();
		// Integer.valueOf returns an Integer that is unboxed into the int setter. Only
		// NumberFormatException is caught, so text such as "x" or "" leaves the field at 0, while
		// other exceptions leave the method.
		try {
			productStyle.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
						
		} 
		try {
			// String fields catch any Exception and fall back to null, so the later fields are
			// still filled.
			productStyle.setStyleName(WebServiceUtils.ReplaceSoap(result.getProperty("StyleName").toString()));
		} catch (Exception e) {
			productStyle.setStyleName(null);
		}
		try {
			productStyle.setBPTID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("BPTID").toString())));
		} catch (NumberFormatException e) {
						
		} 
		try {
			productStyle.setSeq(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Seq").toString())));
		} catch (NumberFormatException e) {
						
		} 
		try {
			productStyle.setState(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("State").toString())));
		} catch (NumberFormatException e) {
						
		} 
		try {
			productStyle.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));
		} catch (Exception e) {
			productStyle.setAddTime(null);
		}
		try {
			productStyle.setDemo(WebServiceUtils.ReplaceSoap(result.getProperty("Demo").toString()));
		} catch (Exception e) {
			productStyle.setDemo(null);
		}
		try {
			productStyle.setDel(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Del").toString())));
		} catch (NumberFormatException e) {
						
		} 
		// Every call writes the object's toString to standard output, one line per style built.
		System.out.println("ProductStyle : "+productStyle);
		return productStyle;
	}
}

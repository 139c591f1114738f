/*
 * Holds one record of three ints and two strings and builds it from a ksoap2 SoapObject in
 * setData. setData reads each property by name, passes its text through
 * WebServiceUtils.ReplaceSoap, and parses the numeric ones with Integer.valueOf. Each field is
 * read in its own try block, so a bad value in one field does not stop the others from being read.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class Integral {
	private int ID;//	int	ID	主键
	private int TotalIntegral;//	积分	
		private int CID;//	int	CID	用户表主键ID
			private String DemoA;//	string	预留字段A	
				private String DemoB;//	string	预留字段B	
				
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getTotalIntegral() {
		return TotalIntegral;
	}
	public void setTotalIntegral(int totalIntegral) {
		TotalIntegral = totalIntegral;
	}
	public int getCID() {
		return CID;
	}
	public void setCID(int cID) {
		CID = cID;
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
	public Integral(int iD, int totalIntegral, int cID, String demoA,
			String demoB) {
		super();
		ID = iD;
		TotalIntegral = totalIntegral;
		CID = cID;
		DemoA = demoA;
		DemoB = demoB;
	}
	public Integral() {
		super();
	}
	@Override
	public String toString() {
		return "Integral [ID=" + ID + ", TotalIntegral=" + TotalIntegral
				+ ", CID=" + CID + ", DemoA=" + DemoA + ", DemoB=" + DemoB
				+ "]";
	}
	
	/**
	 * 返回返回值处理
	 * @param result soap对象
	 * @return 积分信息实体类
	 */
	public Integral setData(SoapObject result) {
		// An int field whose text fails to parse keeps its default of 0, because only
		// NumberFormatException is caught there; any other exception while reading an int property
		// leaves setData. DemoA and DemoB catch every Exception and fall back to null.
		Integral entity=new Integral();
		
		try{entity.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));				
		}catch(NumberFormatException e){}
		
		try{entity.setTotalIntegral(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("TotalIntegral").toString())));		
		}catch(NumberFormatException e){}
		
		try{entity.setCID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("CID").toString())));				
		}catch(NumberFormatException e){}
	
		try{entity.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));				
		}catch(Exception e){entity.setDemoA(null);}	
	
		try{entity.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));				
		}catch(Exception e){entity.setDemoB(null);}	
		
		return entity;
	}

	
	
	
	
	
}

/*
 * Holds one record of four ints and three strings, filled by the constructor or by setData from a
 * ksoap2 SoapObject. setData reads each property by name, runs it through
 * WebServiceUtils.ReplaceSoap and, for the ints, Integer.valueOf. Setting AddTime through its
 * setter runs toReplace, which turns the first 'T' into a space and cuts everything from the last
 * '.' onward; the constructor stores addTime unchanged.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class IntegralDetail {
	private int ID; //	int	ID	主键
	private int Integral;//积分	
		private int IID;//										int	IID	积分表主键ID
			private int Type;//	int	Type	类型
				private String AddTime;//	datetime	AddTime	添加时间
					private String DemoA;//	string	预留字段A	
						private String DemoB;//				string	预留字段B
						
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getIID() {
		return IID;
	}

	public void setIID(int iID) {
		IID = iID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		// Normalises on the way in, so getAddTime returns the trimmed form; a null argument makes
		// Pattern.matcher throw NullPointerException.
		AddTime = toReplace(addTime);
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

	public IntegralDetail(int iD, int integral, int iID, int type,
			String addTime, String demoA, String demoB) {
		super();
		ID = iD;
		Integral = integral;
		IID = iID;
		Type = type;
		AddTime = addTime;
		DemoA = demoA;
		DemoB = demoB;
	}

	public IntegralDetail() {
		super();
	}

	@Override
	public String toString() {
		return "detailDetail [ID=" + ID + ", Integral=" + Integral + ", IID="
				+ IID + ", Type=" + Type + ", AddTime=" + AddTime + ", DemoA="
				+ DemoA + ", DemoB=" + DemoB + "]";
	}

	/**
	 * 返回返回值处理
	 * @param result soap对象
	 * @return 积分详细信息实体类
	 */
	public IntegralDetail setData(SoapObject result) {
		// Int fields that fail to parse stay 0; DemoA and DemoB fall back to null on any
		// Exception. A new instance is returned and the receiver is untouched.
		IntegralDetail entity=new IntegralDetail();
		
		try{entity.setID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));				
		}catch(NumberFormatException e){}
		
		try{entity.setIntegral(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Integral").toString())));		
		}catch(NumberFormatException e){}
		
		try{entity.setIID(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("IID").toString())));				
		}catch(NumberFormatException e){}
	
		try{entity.setType(Integer.valueOf(WebServiceUtils.ReplaceSoap(result.getProperty("Type").toString())));				
		}catch(NumberFormatException e){}	
	
		try{entity.setAddTime(WebServiceUtils.ReplaceSoap(result.getProperty("AddTime").toString()));				
		}catch(Exception e){entity.setDemoA(null);}	
		
		try{entity.setDemoA(WebServiceUtils.ReplaceSoap(result.getProperty("DemoA").toString()));				
		}catch(Exception e){entity.setDemoA(null);}	
	
		try{entity.setDemoB(WebServiceUtils.ReplaceSoap(result.getProperty("DemoB").toString()));				
		}catch(Exception e){entity.setDemoB(null);}	
		
		return entity;
	}
	
	/**
	 * 时间处理
	 * @param str 时间串
	 * @return 去掉"T"和毫秒部分后的时间串
	 */
	private String toReplace(String str){
		// Only the first 'T' is replaced. The loop overwrites num at every '.', so the cut falls
		// at the last dot; with no dot num stays the full length and the string is kept whole. For
		// example 'xxTyy.zz' becomes 'xx yy.zz', the dot sits at index 5, and substring(0, 5)
		// gives 'xx yy'.
		Pattern p = Pattern.compile("T"); 
		Matcher m = p.matcher(str); 
		String tmp=m.replaceFirst(" ");
		
		char[] ch=tmp.toCharArray();
		int num=ch.length;
		for(int i=0;i<ch.length;i++){
			if(String.valueOf(ch[i]).equals(".")){
				num=i;
			}
		}
		
		return tmp.substring(0, num);
	}
}

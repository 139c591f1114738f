/*
 * Keeps one merchant profile, which setEnterprise parses from a ksoap2 SoapObject. All fields are
 * static, so there is only one profile at a time. Every constructor call, every setter call and
 * every setEnterprise run overwrites the values that all Enterprise instances and the static
 * getters then report.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class Enterprise {
	 
	/**
	 * Static, like every field below: the value belongs to the class, not to an instance, so two
	 * Enterprise objects can never hold different merchants.
	 */
	private static int ID;					//商家表的ID
	private static String LogoPath;			//商家图标路径
	private static String Introduction;		//商家介绍
	private static int UID;					//卖家ID
	private static String BuilderName;		//商家名字
	private static String Address;			//商家地址
	private static String Phone;			//商家客服电话
	public static int getID() {
		return ID;
	}
	public static void setID(int iD) {
		ID = iD;
	}
	public static String getLogoPath() {
		return LogoPath;
	}
	public static void setLogoPath(String logoPath) {
		LogoPath = logoPath;
	}
	public static String getIntroduction() {
		return Introduction;
	}
	public static void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public static int getUID() {
		return UID;
	}
	public static void setUID(int uID) {
		UID = uID;
	}
	public static String getBuilderName() {
		return BuilderName;
	}
	public static void setBuilderName(String builderName) {
		BuilderName = builderName;
	}
	public static String getAddress() {
		return Address;
	}
	public static void setAddress(String address) {
		Address = address;
	}
	public static String getPhone() {
		return Phone;
	}
	public static void setPhone(String phone) {
		Phone = phone;
	}
	/**
	 * Writes its arguments into the static fields, so constructing an Enterprise replaces the
	 * profile for every existing instance as well.
	 */
	public Enterprise(int iD, String logoPath, String introduction, int uID,
			String builderName, String address, String phone) {
		super();
		ID = iD;
		LogoPath = logoPath;
		Introduction = introduction;
		UID = uID;
		BuilderName = builderName;
		Address = address;
		Phone = phone;
	}
	/**
	 * Changes nothing; the static fields keep whatever was stored last.
	 */
	public Enterprise() {
		super();
	}
	@Override
	public String toString() {
		// Reports the current static values, so any two instances always print the same text.
		return "Enterprise [ID=" + ID + ", LogoPath=" + LogoPath
				+ ", Introduction=" + Introduction + ", UID=" + UID
				+ ", BuilderName=" + BuilderName + ", Address=" + Address
				+ ", Phone=" + Phone + "]";
	}
	
	/**
	 * Writes the parsed values into the shared static fields and returns a new Enterprise that
	 * holds nothing of its own. An unparsable ID or UID is set to 0. Text fields are set to null
	 * on any exception.
	 */
	public static Enterprise setEnterprise(SoapObject result) {
		Enterprise Enter = new Enterprise();
		try {
			// setID is static and is called through the instance reference; the call resolves to
			// Enterprise.setID whatever Enter refers to.
			Enter.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
			Enter.setID(0);
		}
		try {
			// The logo path goes through replaceFirst after ReplaceSoap, as the icon and path
			// fields do in the other entities.
			Enter.setLogoPath(WebServiceUtils.replaceFirst(WebServiceUtils.ReplaceSoap(result.getProperty("LogoPath").toString())));
		} catch (Exception e) {
			Enter.setLogoPath(null);
		}
		try {
			Enter.setIntroduction(WebServiceUtils.ReplaceSoap(result.getProperty("Introduction").toString()));
		} catch (Exception e) {
			Enter.setIntroduction(null);
		}
		try {
			Enter.setUID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("UID").toString())));
		} catch (NumberFormatException e) {
			Enter.setUID(0);
		}
		try {
			Enter.setBuilderName(WebServiceUtils.ReplaceSoap(result.getProperty("BuilderName").toString()));
		} catch (Exception e) {
			Enter.setBuilderName(null);
		}
		try {
			Enter.setAddress(WebServiceUtils.ReplaceSoap(result.getProperty("Address").toString()));
		} catch (Exception e) {
			Enter.setAddress(null);
		}
		try {
			Enter.setPhone(WebServiceUtils.ReplaceSoap(result.getProperty("Phone").toString()));
		} catch (Exception e) {
			Enter.setPhone(null);
		}
		// Prints the shared profile right after it has been filled.
		System.out.println("Enterprise:" + Enter);
		return Enter;
	}
}

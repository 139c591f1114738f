/*
 * Holds a company profile tied to a user and builds it from a SOAP result. setUserInfo reads each
 * named property and cleans it with WebServiceUtils.ReplaceSoap. It parses ID and UID as ints and
 * also sends LogoPath through WebServiceUtils.replaceFirst. It then logs the new instance and
 * returns it.
 */
package com.selnetec.huntaotao.entity;

import com.selnetec.huntaotao.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 企业信息类
 */
public class UserInfo {
	private int ID;         //主键
	private String LogoPath; //logo地址
	private String Introduction;  //企业简介
	/**
	 * setUserInfo leaves this at 0 when the service value does not parse.
	 */
	private int UID;//所属用户ID
	private String BuilderName;//员工姓名
	private String Address;  //员工地址
	private String Phone;//员工电话
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getLogoPath() {
		return LogoPath;
	}
	public void setLogoPath(String logoPath) {
		LogoPath = logoPath;
	}
	public String getIntroduction() {
		return Introduction;
	}
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	public int getUID() {
		return UID;
	}
	public void setUID(int uID) {
		UID = uID;
	}
	public String getBuilderName() {
		return BuilderName;
	}
	public void setBuilderName(String builderName) {
		BuilderName = builderName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	/**
	 * Argument order follows field declaration order. The neighbouring String parameters compile
	 * silently if swapped.
	 */
	public UserInfo(int iD, String logoPath,
			String introduction, int uID, String builderName, String address,
			String phone) {
		super();
		ID = iD;
		LogoPath = logoPath;
		Introduction = introduction;
		UID = uID;
		BuilderName = builderName;
		Address = address;
		Phone = phone;
	}
	public UserInfo() {
		super();
	}
	@Override
	public String toString() {
		// The printed label is Enterprise, so log lines from setUserInfo read "UserInfo:Enterprise
		// [...]".
		return "Enterprise [ID=" + ID + ", LogoPath=" + LogoPath
				+ ", Introduction=" + Introduction + ", UID=" + UID
				+ ", BuilderName=" + BuilderName + ", Address=" + Address
				+ ", Phone=" + Phone + "]";
	}
	/**
	 * Returns a new UserInfo and leaves the receiver untouched. ID and UID catch only
	 * NumberFormatException and stay 0, while other exceptions there propagate. Text fields fall
	 * back to null on any Exception.
	 */
	public  UserInfo setUserInfo(SoapObject result){
		UserInfo uInfo=new UserInfo();
		try {
			uInfo.setID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("ID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			
			// The logo path is cleaned with ReplaceSoap before replaceFirst. If either call
			// throws, LogoPath is null.
			String pathString=WebServiceUtils.ReplaceSoap(result.getProperty("LogoPath").toString());
			uInfo.setLogoPath(WebServiceUtils.replaceFirst(pathString));
		} catch (Exception e) {
			uInfo.setLogoPath(null);
		}  
		try {
			uInfo.setIntroduction(WebServiceUtils.ReplaceSoap(result.getProperty("Introduction").toString()));
		} catch (Exception e) {
			uInfo.setIntroduction(null);
		}
		try {
			uInfo.setUID(Integer.parseInt(WebServiceUtils.ReplaceSoap(result.getProperty("UID").toString())));
		} catch (NumberFormatException e) {
			
		}
		try {
			uInfo.setBuilderName(WebServiceUtils.ReplaceSoap(result.getProperty("BuilderName").toString()));
		} catch (Exception e) {
			uInfo.setBuilderName(null);
		}
		try {
			uInfo.setAddress(WebServiceUtils.ReplaceSoap(result.getProperty("Address").toString()));
		} catch (Exception e) {
			uInfo.setAddress(null);
		}
		try {
			uInfo.setPhone(WebServiceUtils.ReplaceSoap(result.getProperty("Phone").toString()));
		} catch (Exception e) {
			uInfo.setPhone(null);
		}
		
		System.out.println("UserInfo:"+uInfo);
		return uInfo;
		
	}
	
}

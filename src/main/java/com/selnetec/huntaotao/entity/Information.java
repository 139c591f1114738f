/*
 * Holds eight values (an int ID and seven strings) that are filled either through the setters, the
 * full constructor, or SetDate, which copies the current row of an Android Cursor into a fresh
 * instance by fixed column position. The getters and setters do no checking, so any field may be
 * null or left at its default.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

public class Information {
	private int ID;//int	ID	
	private String Phone;//string	手机号	
	private String PassWord;//string	密码	
	private String HeadPic;//string	头像	
	private String AliasName;//string	别名	
	private String RealName;//string	真实姓名	
	private String Address;//string	地址	
	private String Gender;//string	性别	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public String getHeadPic() {
		return HeadPic;
	}
	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}
	public String getAliasName() {
		return AliasName;
	}
	public void setAliasName(String aliasName) {
		AliasName = aliasName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	@Override
	public String toString() {
		return "Information [ID=" + ID + ", Phone=" + Phone + ", PassWord="
				+ PassWord + ", HeadPic=" + HeadPic + ", AliasName="
				+ AliasName + ", RealName=" + RealName + ", Address="
				+ Address + ", Gender=" + Gender + "]";
	}
	/**
	 * Parameters follow the same order as the cursor columns read by SetDate, so both ways of
	 * building an instance agree on field order.
	 */
	public Information(int iD, String phone, String passWord, String headPic,
			String aliasName, String realName, String address, String gender) {
		super();
		ID = iD;
		Phone = phone;
		PassWord = passWord;
		HeadPic = headPic;
		AliasName = aliasName;
		RealName = realName;
		Address = address;
		Gender = gender;
	}
	public Information() {
		super();
	}
	
	/**
	 * 数据结构转换
	 */
	public Information SetDate(Cursor cursor) {
		// A new instance is returned and the receiver is left unchanged. The cursor must already
		// sit on a row whose columns 0 to 7 match the order ID, Phone, PassWord, HeadPic,
		// AliasName, RealName, Address, Gender; a query with another column order puts values into
		// the wrong fields without any error.
		Information entity=new Information();
		entity.setID(cursor.getInt(0));
		entity.setPhone(cursor.getString(1));		
		entity.setPassWord(cursor.getString(2));
		entity.setHeadPic(cursor.getString(3));		
		entity.setAliasName(cursor.getString(4));
		entity.setRealName(cursor.getString(5));
		entity.setAddress(cursor.getString(6));	
		entity.setGender(cursor.getString(7));
		return entity;
	}
	
}

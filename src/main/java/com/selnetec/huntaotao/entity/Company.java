/*
 * Holds one company record read from a database query. SetDate copies the current row of an
 * Android Cursor into a new Company by column position, and the class is Serializable so the whole
 * record can be passed on. No field is checked or converted; every value is stored exactly as the
 * cursor returns it. Columns are addressed by index 0 to 21 rather than by name, so the query that
 * feeds SetDate must select its columns in the same order as the fields are declared here.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

import java.io.Serializable;

public class Company implements Serializable {

	/**
	 * 物流公司实体类
	 */
	 
	private int _id;       		//_id
	private int id;       		//编号
	private String number;      //标识符
	private String name;        //名称
	private String shortName;   //简称
	private int topIdx;  		// 置顶标识 0不显示，1显示 
	private String idxChar;   	//首字母
	private String idxCharId;   //数字首字母
	private String contact;     //联系方式
	private String url;         //网址
	private int available;		// 是否可用 0不可用，1可用  
	private String logoMd5;    	//Logo的MD5
	private String testNum;     //物流公司测试号码
	private String reg;			//单号规则
	private String regInfo;  	//提示信息 
	private int version;		// 格式版本号 
	/**
	 * Kept as the text read from column 16; nothing in this class decodes it.
	 */
	private String logo_base64; //Logo数据的Base64
	private int tipsColor;		//字体颜色
	private String queryUrl;	//查询网址
	private int isFav; 			// 是否置顶 0未置，1置顶 
	private String notify;  	// 推送通知
	private String notifyUrl;	//推送通知URL		
	
	public int get_Id() {
		return _id;
	}

	public void set_Id(int _id) {
		this._id = _id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getTopIdx() {
		return topIdx;
	}

	public void setTopIdx(int topIdx) {
		this.topIdx = topIdx;
	}

	public String getIdxChar() {
		return idxChar;
	}

	public void setIdxChar(String idxChar) {
		this.idxChar = idxChar;
	}

	public String getIdxCharId() {
		return idxCharId;
	}

	public void setIdxCharId(String idxCharId) {
		this.idxCharId = idxCharId;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public String getLogoMd5() {
		return logoMd5;
	}

	public void setLogoMd5(String logoMd5) {
		this.logoMd5 = logoMd5;
	}

	public String getTestNum() {
		return testNum;
	}

	public void setTestNum(String testNum) {
		this.testNum = testNum;
	}

	public String getReg() {
		return reg;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getRegInfo() {
		return regInfo;
	}

	public void setRegInfo(String regInfo) {
		this.regInfo = regInfo;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getLogo_base64() {
		return logo_base64;
	}

	public void setLogo_base64(String logo_base64) {
		this.logo_base64 = logo_base64;
	}

	public int getTipsColor() {
		return tipsColor;
	}

	public void setTipsColor(int tipsColor) {
		this.tipsColor = tipsColor;
	}

	public String getQueryUrl() {
		return queryUrl;
	}

	public void setQueryUrl(String queryUrl) {
		this.queryUrl = queryUrl;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	
	/**
	 * Leaves every field at its default (0 or null). SetDate uses this constructor before filling
	 * the fields.
	 */
	public Company() {
	}

	/**
	 * Takes its values in the same order as the column indices that SetDate reads, so the
	 * positional arguments line up with cursor columns 0 to 21.
	 */
	public Company(int _id, int id, String number, String name, String shortName,
			int topIdx, String idxChar, String idxCharId, String contact,
			String url, int available, String logoMd5, String testNum,
			String reg, String regInfo, int version, String logo_base64,
			int tipsColor, String queryUrl, int isFav, String notify,
			String notifyUrl) {
		super();
		this._id = _id;
		this.id = id;
		this.number = number;
		this.name = name;
		this.shortName = shortName;
		this.topIdx = topIdx;
		this.idxChar = idxChar;
		this.idxCharId = idxCharId;
		this.contact = contact;
		this.url = url;
		this.available = available;
		this.logoMd5 = logoMd5;
		this.testNum = testNum;
		this.reg = reg;
		this.regInfo = regInfo;
		this.version = version;
		this.logo_base64 = logo_base64;
		this.tipsColor = tipsColor;
		this.queryUrl = queryUrl;
		this.isFav = isFav;
		this.notify = notify;
		this.notifyUrl = notifyUrl;
	}
	
	@Override
	public String toString() {
		// Prints every field except _id, including the full logo_base64 text.
		return "Company [id=" + id + ", number=" + number + ", name=" + name
				+ ", shortName=" + shortName + ", topIdx=" + topIdx
				+ ", idxChar=" + idxChar + ", idxCharId=" + idxCharId
				+ ", contact=" + contact + ", url=" + url + ", available="
				+ available + ", logoMd5=" + logoMd5 + ", testNum=" + testNum
				+ ", reg=" + reg + ", regInfo=" + regInfo + ", version="
				+ version + ", logo_base64=" + logo_base64 + ", tipsColor="
				+ tipsColor + ", queryUrl=" + queryUrl + ", isFav=" + isFav
				+ ", notify=" + notify + ", notifyUrl=" + notifyUrl + "]";
	}

	/**
	 * Does not read or change this instance; it returns a new Company built from the cursor's
	 * current row. The cursor must already be on a row, for example after moveToNext, before the
	 * call. The method neither moves nor closes the cursor, so iterating and closing are left to
	 * the caller.
	 */
	public Company SetDate(Cursor cursor) {
		Company entity = new Company();
		// Column 0 goes to _id and column 1 to id. Shifting any column in the query shifts every
		// later assignment along with it.
		entity.set_Id(cursor.getInt(0));
		entity.setId(cursor.getInt(1));
		entity.setNumber(cursor.getString(2));
		entity.setName(cursor.getString(3));
		entity.setShortName(cursor.getString(4));
		entity.setTopIdx(cursor.getInt(5));
		entity.setIdxChar(cursor.getString(6));
		entity.setIdxCharId(cursor.getString(7));
		entity.setContact(cursor.getString(8));
		entity.setUrl(cursor.getString(9));
		entity.setAvailable(cursor.getInt(10));
		entity.setLogoMd5(cursor.getString(11));
		entity.setTestNum(cursor.getString(12));
		entity.setReg(cursor.getString(13));
		entity.setRegInfo(cursor.getString(14));
		entity.setVersion(cursor.getInt(15));
		entity.setLogo_base64(cursor.getString(16));
		entity.setTipsColor(cursor.getInt(17));
		entity.setQueryUrl(cursor.getString(18));
		entity.setIsFav(cursor.getInt(19));
		entity.setNotify(cursor.getString(20));
		entity.setNotifyUrl(cursor.getString(21));
		return entity;
	}
	
}

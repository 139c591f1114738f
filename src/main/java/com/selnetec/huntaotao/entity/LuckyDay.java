/*
 * Holds nine strings describing one day and builds an instance from the current row of an Android
 * Cursor in SetDate, reading columns 0 to 8 by position. No field is checked or converted, so
 * values are stored exactly as the cursor returns them, including null.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

public class LuckyDay {
	private String cur_date;  //当前日期
	private String date;  //日期
	private String nongli; //农历
	private String yi;   //宜
	private String ji;   //忌
	private String chong; //相冲
	private String wuxing; //五行
	private String pengzu; //彭祖
	private String cisui;     
	

	public String getCur_date() {
		return cur_date;
	}

	public void setCur_date(String cur_date) {
		this.cur_date = cur_date;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNongli() {
		return nongli;
	}

	public void setNongli(String nongli) {
		this.nongli = nongli;
	}

	public String getYi() {
		return yi;
	}

	public void setYi(String yi) {
		this.yi = yi;
	}

	public String getJi() {
		return ji;
	}

	public void setJi(String ji) {
		this.ji = ji;
	}

	public String getChong() {
		return chong;
	}

	public void setChong(String chong) {
		this.chong = chong;
	}

	public String getWuxing() {
		return wuxing;
	}

	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}

	public String getPengzu() {
		return pengzu;
	}

	public void setPengzu(String pengzu) {
		this.pengzu = pengzu;
	}

	public String getCisui() {
		return cisui;
	}

	public void setCisui(String cisui) {
		this.cisui = cisui;
	}

	public LuckyDay() {
		super();
	}

	/**
	 * Arguments come in the same order as the cursor columns SetDate reads, so both ways of
	 * building an instance agree on field order.
	 */
	public LuckyDay(String cur_date, String date, String nongli, String yi,
			String ji, String chong, String wuxing, String pengzu, String cisui) {
		super();
		this.cur_date = cur_date;
		this.date = date;
		this.nongli = nongli;
		this.yi = yi;
		this.ji = ji;
		this.chong = chong;
		this.wuxing = wuxing;
		this.pengzu = pengzu;
		this.cisui = cisui;
	}
	

	@Override
	public String toString() {
		return "LuckyDay [cur_date=" + cur_date + ", date=" + date
				+ ", nongli=" + nongli + ", yi=" + yi + ", ji=" + ji
				+ ", chong=" + chong + ", wuxing=" + wuxing + ", pengzu="
				+ pengzu + ", cisui=" + cisui + "]";
	}

	/**
	 * 数据结构转换
	 */
	public LuckyDay SetDate(Cursor cursor) {
		// A new instance is created and returned; the receiver's own fields are not touched. The
		// cursor must already be positioned on a row, and the query must list its columns in the
		// order cur_date, date, nongli, yi, ji, chong, wuxing, pengzu, cisui, since a different
		// order assigns values to the wrong fields without any error.
		LuckyDay entity = new LuckyDay();
		entity.setCur_date(cursor.getString(0));
		entity.setDate(cursor.getString(1));
		entity.setNongli(cursor.getString(2));
		entity.setYi(cursor.getString(3));
		entity.setJi(cursor.getString(4));
		entity.setChong(cursor.getString(5));
		entity.setWuxing(cursor.getString(6));
		entity.setPengzu(cursor.getString(7));
		entity.setCisui(cursor.getString(8));
		return entity;
	}
}

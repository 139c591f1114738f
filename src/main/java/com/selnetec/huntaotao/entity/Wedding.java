/*
 * Holds one row of the Wedding table, keyed by user ID. SetDate, with a capital S, builds a new
 * object from the cursor's current row. setDate, with a lower-case s, only replaces the Date
 * field, so the two are easy to mix up.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

/**
 * 婚期（Wedding表，_id为用户ID）
 */
public class Wedding {
	private int ID;			//用户ID
	private String Date;	//婚礼日期
	private String Text;	//说明
	private String Time;	//时间
	private String Demo;	//保留字段

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public String getTime() {
		return Time;
	}
	public String getDemo() {
		return Demo;
	}
	@Override
	public String toString() {
		return "Wedding [ID=" + ID + ", Date=" + Date + ", Text=" + Text + ", Time=" + Time
				+ ", Demo=" + Demo + "]";
	}

	/**
	 * 从游标当前行取出一条记录，返回新对象
	 */
	public Wedding SetDate(Cursor cursor) {
		// Time and Demo have no setters, so they are assigned directly; the cursor must be on a
		// row that contains all five columns.
		Wedding entity = new Wedding();
		entity.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		entity.setDate(cursor.getString(cursor.getColumnIndex("Date")));
		entity.setText(cursor.getString(cursor.getColumnIndex("Text")));
		entity.Time = cursor.getString(cursor.getColumnIndex("Time"));
		entity.Demo = cursor.getString(cursor.getColumnIndex("Demo"));
		return entity;
	}
}

/*
 * Holds one row of the local Clipboard table. setDate reads the cursor's current row by column
 * name into a new object. Being Serializable lets a record be passed whole in an Intent extra, as
 * the memo list does.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 本地备忘录（Clipboard表）的一条记录
 */
public class Clipboard implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;			//主键_id
	/**
	 * CID and Title have no setters and are filled only by setDate.
	 */
	private int CID;		//所属用户ID
	private String Title;	//标题
	private String Text;	//内容
	private String Time;	//最后编辑时间
	private String Demo;	//保留字段

	public int getId() {
		return id;
	}
	public String getTitle() {
		return Title;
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
	public void setTime(String time) {
		Time = time;
	}
	public String getDemo() {
		return Demo;
	}
	@Override
	public String toString() {
		return "Clipboard [id=" + id + ", CID=" + CID + ", Title=" + Title + ", Text=" + Text
				+ ", Time=" + Time + ", Demo=" + Demo + "]";
	}

	/**
	 * 从游标当前行取出一条记录，返回新对象
	 */
	public Clipboard setDate(Cursor cursor) {
		// A new object is built and returned, leaving the receiver untouched. The cursor must
		// already be on a row, and the table must have the columns _id, CID, Title, Text, Time and
		// Demo.
		Clipboard entity = new Clipboard();
		entity.id = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.CID = cursor.getInt(cursor.getColumnIndex("CID"));
		entity.Title = cursor.getString(cursor.getColumnIndex("Title"));
		entity.Text = cursor.getString(cursor.getColumnIndex("Text"));
		entity.Time = cursor.getString(cursor.getColumnIndex("Time"));
		entity.Demo = cursor.getString(cursor.getColumnIndex("Demo"));
		return entity;
	}
}

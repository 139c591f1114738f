/*
 * Holds one row of the Gender table; setData copies the cursor's current _id and Gender columns
 * into a new object, and only the Gender value is exposed.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

/**
 * 性别（Gender表，_id为用户ID）：1 男，2 女，3 保密
 */
public class Gender {
	private int ID;
	private int Gender;

	public int getGender() {
		return Gender;
	}

	/**
	 * 从游标当前行取出一条记录，返回新对象
	 */
	public Gender setData(Cursor cursor) {
		Gender entity = new Gender();
		entity.ID = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.Gender = cursor.getInt(cursor.getColumnIndex("Gender"));
		return entity;
	}
}

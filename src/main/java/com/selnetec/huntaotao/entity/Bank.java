/*
 * Plain data holder for a bank record: ids, names, logo, phone numbers, sort position and deletion
 * flag, with getters, setters, two constructors and toString. SetDate reads the current row of a
 * database Cursor by column position into a new Bank, so any query feeding it must return its
 * thirteen columns in the order SetDate reads them.
 */
package com.selnetec.huntaotao.entity;

import android.database.Cursor;

public class Bank {
    private int max_free_peirod;
    /**银行id*/
    private int bank_id;
    /**简称*/
    private String simple_name;
    /**排序*/
    private int order_index;
    private String long_tel;
    /**删除时间*/
    private String delete_time;
    /**是否删除*/
    private int is_deleted;
    /**银行logo*/
    private String logo;
    /**银行名称*/
    private String bank_name;
    /**银行类型*/
    private int bank_type;
    private String short_tel;
    private String point_mall;
    /**全名*/
    private String full_name;
	public int getMax_free_peirod() {
		return max_free_peirod;
	}
	public void setMax_free_peirod(int max_free_peirod) {
		this.max_free_peirod = max_free_peirod;
	}
	public int getBank_id() {
		return bank_id;
	}
	public void setBank_id(int bank_id) {
		this.bank_id = bank_id;
	}
	public String getSimple_name() {
		return simple_name;
	}
	public void setSimple_name(String simple_name) {
		this.simple_name = simple_name;
	}
	public int getOrder_index() {
		return order_index;
	}
	public void setOrder_index(int order_index) {
		this.order_index = order_index;
	}
	public String getLong_tel() {
		return long_tel;
	}
	public void setLong_tel(String long_tel) {
		this.long_tel = long_tel;
	}
	public String getDelete_time() {
		return delete_time;
	}
	public void setDelete_time(String delete_time) {
		this.delete_time = delete_time;
	}
	public int getIs_deleted() {
		return is_deleted;
	}
	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public int getBank_type() {
		return bank_type;
	}
	public void setBank_type(int bank_type) {
		this.bank_type = bank_type;
	}
	public String getShort_tel() {
		return short_tel;
	}
	public void setShort_tel(String short_tel) {
		this.short_tel = short_tel;
	}
	public String getPoint_mall() {
		return point_mall;
	}
	public void setPoint_mall(String point_mall) {
		this.point_mall = point_mall;
	}
	public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	/**
	 * Prints every field, for logging.
	 */
	@Override
	public String toString() {
		return "Bank [max_free_peirod=" + max_free_peirod + ", bank_id="
				+ bank_id + ", simple_name=" + simple_name + ", order_index="
				+ order_index + ", long_tel=" + long_tel + ", delete_time="
				+ delete_time + ", is_deleted=" + is_deleted + ", logo=" + logo
				+ ", bank_name=" + bank_name + ", bank_type=" + bank_type
				+ ", short_tel=" + short_tel + ", point_mall=" + point_mall
				+ ", full_name=" + full_name + "]";
	}
	/**
	 * Parameters follow the same order as SetDate's column indices 0 to 12.
	 */
	public Bank(int max_free_peirod, int bank_id, String simple_name,
			int order_index, String long_tel, String delete_time,
			int is_deleted, String logo, String bank_name, int bank_type,
			String short_tel, String point_mall, String full_name) {
		super();
		this.max_free_peirod = max_free_peirod;
		this.bank_id = bank_id;
		this.simple_name = simple_name;
		this.order_index = order_index;
		this.long_tel = long_tel;
		this.delete_time = delete_time;
		this.is_deleted = is_deleted;
		this.logo = logo;
		this.bank_name = bank_name;
		this.bank_type = bank_type;
		this.short_tel = short_tel;
		this.point_mall = point_mall;
		this.full_name = full_name;
	}
	/**
	 * Leaves int fields at 0 and String fields null until they are set.
	 */
	public Bank() {
		super();
	}
	
	/**
	 * Reads max_free_peirod, bank_id, simple_name, order_index, long_tel, delete_time, is_deleted,
	 * logo, bank_name, bank_type, short_tel, point_mall and full_name from columns 0 to 12, so a
	 * different column order fills the wrong fields. The cursor must already be on a row, and the
	 * object it is called on is left unchanged.
	 */
	public Bank SetDate(Cursor cursor)
	{
		Bank entity=new Bank();
		// A NULL integer column comes back as 0, so it cannot be told apart from a stored 0; NULL
		// text columns come back as null.
		entity.setMax_free_peirod(cursor.getInt(0));
		entity.setBank_id(cursor.getInt(1));
		entity.setSimple_name(cursor.getString(2));
		entity.setOrder_index(cursor.getInt(3));
		entity.setLong_tel(cursor.getString(4));
		entity.setDelete_time(cursor.getString(5));
		entity.setIs_deleted(cursor.getInt(6));
		entity.setLogo(cursor.getString(7));
		entity.setBank_name(cursor.getString(8));
		entity.setBank_type(cursor.getInt(9));
		entity.setShort_tel(cursor.getString(10));
		entity.setPoint_mall(cursor.getString(11));
		entity.setFull_name(cursor.getString(12));
		// The caller owns the cursor; it is neither advanced nor closed here.
		return entity;
		
	}
}

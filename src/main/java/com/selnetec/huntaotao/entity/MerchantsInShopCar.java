/*
 * Groups one merchant's ID and name with a list of CShopCar items. Being Serializable, it can be
 * passed whole only if the list and its elements are serializable too.
 */
package com.selnetec.huntaotao.entity;

import java.io.Serializable;
import java.util.List;

public class MerchantsInShopCar implements Serializable{
	
	/**
	 * 商户信息
	 */
	private int ID;// 商户ID
	private String name;// 商户名
	/**
	 * Stored and returned by reference, not copied, so callers share the same list instance.
	 */
	private List<CShopCar> list;// 商户产品列表
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<CShopCar> getList() {
		return list;
	}
	public void setList(List<CShopCar> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "MerchantsInShopCar [ID=" + ID + ", name=" + name + ", list="
				+ list + "]";
	}
	public MerchantsInShopCar(int iD, String name, List<CShopCar> list) {
		super();
		ID = iD;
		this.name = name;
		this.list = list;
	}
	public MerchantsInShopCar(){
		super();
	}

}

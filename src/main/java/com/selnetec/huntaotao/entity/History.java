/*
 * Wraps one product ID; HistoryModel treats entries with equal IDs as the same record.
 */
package com.selnetec.huntaotao.entity;

/**
 * 一条浏览记录（商品ID）
 */
public class History {
	private int ID;

	public History(int iD) {
		ID = iD;
	}

	public int getID() {
		return ID;
	}
}

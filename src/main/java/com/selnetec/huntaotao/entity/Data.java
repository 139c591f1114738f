/*
 * Carries one tracking entry's time and description, filled by Gson inside IckdApi's data list.
 */
package com.selnetec.huntaotao.entity;

/**
 * 一条物流跟踪记录
 */
public class Data {
	private String time;	//时间，如"2016-05-01 12:30:00"
	private String context;	//描述

	public String getTime() {
		return time;
	}
	public String getContext() {
		return context;
	}
	@Override
	public String toString() {
		return "Data [time=" + time + ", context=" + context + "]";
	}
}

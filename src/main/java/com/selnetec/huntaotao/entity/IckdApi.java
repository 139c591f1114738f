/*
 * Receives the express tracking reply as parsed by Gson, which fills the private fields by name,
 * so renaming a field breaks the mapping. message has no getter and appears only in toString.
 */
package com.selnetec.huntaotao.entity;

import java.util.List;

/**
 * 快递查询接口的返回结果，由Gson按字段名填充
 */
public class IckdApi {
	private int status;			//0 失败，1 正常，2 派送中，3 已签收，4 退回
	private int errCode;		//status为0时的错误码
	private String message;		//接口说明文字
	/**
	 * Null when the reply has no data key, because Gson then leaves the field unset.
	 */
	private List<Data> data;	//物流跟踪记录

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	public List<Data> getData() {
		return data;
	}
	@Override
	public String toString() {
		return "IckdApi [status=" + status + ", errCode=" + errCode + ", message=" + message + ", data=" + data + "]";
	}
}

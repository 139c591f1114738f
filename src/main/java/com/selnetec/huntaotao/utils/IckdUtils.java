/*
 * Queries express tracking for one waybill. The constructor stores the company code and waybill
 * number. doPost form-encodes them, posts them with fixed timeouts and returns the whole reply as
 * UTF-8 text, letting any network exception reach the caller. Because it is a network call, it
 * must run off the main thread.
 */
package com.selnetec.huntaotao.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 快递查询接口（POST提交，返回JSON）
 */
public class IckdUtils {
	private static final String URL_STRING = "http://api.ickd.example/";
	private String companyCode;
	private String waybillNo;

	/**
	 * @param companyCode 快递公司代码
	 * @param waybillNo 运单号
	 */
	public IckdUtils(String companyCode, String waybillNo) {
		this.companyCode = companyCode;
		this.waybillNo = waybillNo;
	}

	/**
	 * 提交查询，返回接口的JSON文本
	 */
	public String doPost() throws Exception {
		// Both values are URL-encoded, so for company "abc" and waybill "123" the body is
		// "com=abc&nu=123&type=json&encode=utf8".
		String body = "com=" + URLEncoder.encode(companyCode, "UTF-8") + "&nu="
				+ URLEncoder.encode(waybillNo, "UTF-8") + "&type=json&encode=utf8";
		HttpURLConnection conn = (HttpURLConnection) new URL(URL_STRING).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// Bytes are collected first and decoded once, so a multi-byte character split across two
		// 1024-byte reads stays intact.
		return bytes.toString("UTF-8");
	}
}

/*
 * Sends UPID requests to the web service, the update one also sending User.getID() as ID, and
 * reads the first property of each SOAP reply.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.entity.Enterprise;
import com.selnetec.huntaotao.entity.User;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class MarryStoreUtils {

	/**
	 * 与服务器交互
	 */
	public static boolean UpdateUConsumer(String UPID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("UPID", UPID);
		rpc.put("ID", User.getID());
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("UpdateUConsumer", rpc);
		if (result == null) {
			return false;
		}
		return isTrue(result);
	}

	/**
	 * It reads property 0 without a null check, so each caller tests for a null reply first.
	 */
	private static boolean isTrue(SoapObject result) {
		return result.getProperty(0).toString().equals("true");
	}
	
	/**
	 * 验证UPID是否存在
	 */
	public static boolean ExistUPID(String UPID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("UPID", UPID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("ExistUPID", rpc);
		if (result == null) {
			return false;
		}
		return isTrue(result);
	}
	
	/**
	 * Returns nothing. The fetched data is visible only through Enterprise.setEnterprise, which
	 * receives the reply's first property.
	 */
	public static void getEnterpriseByUID(String UPID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("UPID", UPID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetEnterpriseByUID", rpc);
		// No response leaves the kept enterprise as it was.
		if (result == null) {
			return;
		}
		SoapObject base = (SoapObject) result.getProperty(0);
		Enterprise.setEnterprise(base);
	}
	
}

/*
 * Sends order changes to the web service by order ID and turns each SOAP reply into a success flag
 * through isTrue.
 */
package com.selnetec.huntaotao.utils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class OrderUtils {
	
	/**
	 * 更新订单状态
	 */
	public static boolean UpdateOrderState(int OID,int OrderState) {
		// OrderState is passed through unchecked; false covers both a refused update and no reply.
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("OID", OID);
		rpc.put("OrderState", OrderState);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("UpdateOrderState", rpc);
		return isTrue(result);
	}
	
	/**
	 * 删除用户订单
	 */
	public static boolean DeleteOrderByOID(int OID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("OID", OID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("DeleteOrderByOID", rpc);
		return isTrue(result);
	}

	/**
	 * Any text other than exactly "true", or a null reply, gives false.
	 */
	private static boolean isTrue(SoapObject result) {
		return result != null && result.getProperty(0).toString().equals("true");
	}
}

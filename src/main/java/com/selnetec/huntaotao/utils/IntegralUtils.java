/*
 * Calls the Integral web service operations through WebServiceUtils.callWebService for the current
 * user, sending User.getID() as CID. Each call builds a parameter map, sends it and reads the
 * first property of the SOAP reply. The add calls report success only when that property is the
 * text true.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.ActivityLogin;
import com.selnetec.huntaotao.entity.Integral;
import com.selnetec.huntaotao.entity.IntegralDetail;
import com.selnetec.huntaotao.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class IntegralUtils {

	/**
	 * 获取用户积分
	 */
	public static Integral GetIntegralByCID() {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("CID", User.getID());
		// A null reply gives null here, not an empty Integral.
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetIntegralByCID", rpc);
		if (result == null) {
			return null;
		}
		Integral integral = new Integral();
		SoapObject base = (SoapObject) result.getProperty(0);
		return integral.setData(base);
	}
	
	/**
	 * 获取用户积分记录
	 */
	public static List<IntegralDetail> GetIntegralDetail() {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("CID", User.getID());
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetIntegralDetail", rpc);
		List<IntegralDetail> searchList = new ArrayList<IntegralDetail>();
		if (result == null) {
			return searchList;
		}
		SoapObject base = (SoapObject) result.getProperty(0);
		// Each child of the first property becomes one IntegralDetail, in reply order; a null
		// reply gives an empty list.
		for (int i = 0; i < base.getPropertyCount(); i++) {
			SoapObject soapObject = (SoapObject) base.getProperty(i);
			IntegralDetail integral = new IntegralDetail();
			searchList.add(integral.setData(soapObject));
		}
		return searchList;
	}
	
	/**
	 * Looks up the consumer by phone and password through the login activity's static instance;
	 * with no match, nothing is sent and false is returned. Otherwise it posts a fixed 100 with
	 * Type 0 for User.getID().
	 */
	public static boolean RegisterDetail(String number,String password) {
		SoapObject consumer = ActivityLogin.activityLogin.GetUConsumerByPhone(number, password);
		if (consumer == null) {
			return false;
		}
		User user = new User();
		user = user.SetDate(consumer);
		System.out.println("user:"+user.toString());
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("Integral", 100);
		rpc.put("CID", User.getID());
		rpc.put("Type", 0);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("AddIntegralDetail", rpc);
		return isTrue(result);
	}

	/**
	 * 添加积分记录
	 * 类型1到6使用固定积分,其他类型使用传入的Integral
	 */
	public static boolean AddIntegralDetail(int Type, int Integral) {
		// For types 1 to 6 the passed Integral is discarded: Type 2 with 50 sends 10, and Type 3
		// sends 2. Type 7 with 50 sends 50 unchanged.
		switch (Type) {
		case 1:
			Integral = 3;
			break;
		case 2:
			Integral = 10;
			break;
		case 3:
			Integral = 2;
			break;
		case 4:
			Integral = 10;
			break;
		case 5:
			Integral = 5;
			break;
		case 6:
			Integral = 5;
			break;
		default:
			break;
		}
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("Integral", Integral);
		rpc.put("CID", User.getID());
		rpc.put("Type", Type);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("AddIntegralDetail", rpc);
		return isTrue(result);
	}

	/**
	 * True only when the first property's text is exactly "true"; any other text, or no reply, gives false.
	 */
	private static boolean isTrue(SoapObject result) {
		return result != null && result.getProperty(0).toString().equals("true");
	}

}

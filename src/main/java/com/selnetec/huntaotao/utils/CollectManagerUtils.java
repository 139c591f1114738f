/*
 * Wraps the favorites web service calls for listing, looking up, adding and deleting favorites.
 * Each method packs its arguments into a map keyed by the service's parameter names and calls
 * WebServiceUtils.callWebService. A null result becomes an empty list, null, 0 or false, so
 * callers never handle the raw SOAP reply.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.entity.Collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 收藏夹的服务端操作。Type：0 店铺，1 商品
 */
public class CollectManagerUtils {

	/**
	 * 查询用户某一类的全部收藏，没有时为空集合
	 * @param Type 收藏类别
	 * @param CID 用户id
	 */
	public static List<Collect> GetCFavoritesByType(int Type, int CID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("Type", Type);
		rpc.put("CID", CID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetCFavoritesByType", rpc);
		List<Collect> list = new ArrayList<>();
		if (result != null) {
			// The list reply nests records one level down: property 0 is a container, and each of
			// its children is one favorite.
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				list.add(new Collect().setData((SoapObject) soapObject.getProperty(i)));
			}
		}
		return list;
	}

	/**
	 * 查询用户是否收藏了某商品/店铺，未收藏返回null
	 * @param BPID 商品或店铺id
	 * @param CID 用户id
	 * @param Type 收藏类别
	 */
	public static Collect GetCFavoritesByBPID(int BPID, int CID, int Type) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("BPID", BPID);
		rpc.put("CID", CID);
		rpc.put("Type", Type);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("GetCFavoritesByBPID", rpc);
		if (result == null) {
			return null;
		}
		// Here property 0 is itself the record; if it has no properties, the item is not among the
		// favorites.
		SoapObject soapObject = (SoapObject) result.getProperty(0);
		if (soapObject.getPropertyCount() == 0) {
			return null;
		}
		return new Collect().setData(soapObject);
	}

	/**
	 * 添加收藏
	 * @return 新收藏记录的id，失败为0
	 */
	public static int AddCFavorites(Collect collect) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("ProTitle", collect.getProTitle());
		rpc.put("ProPrice", collect.getProPrice());
		rpc.put("ProPath", collect.getProPath());
		rpc.put("BTID", collect.getBTID());
		rpc.put("BPID", collect.getBPID());
		rpc.put("CID", collect.getCID());
		rpc.put("Type", collect.getType());
		rpc.put("AddTime", collect.getAddTime());
		rpc.put("DemoA", collect.getDemoA());
		rpc.put("DemoB", collect.getDemoB());
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("AddCFavorites", rpc);
		if (result == null) {
			return 0;
		}
		try {
			// The service returns the new id as text, so "57" becomes 57; non-numeric text is
			// treated like a failed call and gives 0.
			return Integer.parseInt(result.getProperty(0).toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 删除指定id的收藏
	 * @return 成功返回true
	 */
	public static boolean DeleteByID(int ID) {
		HashMap<String, Object> rpc = new HashMap<>();
		rpc.put("ID", ID);
		SoapObject result = (SoapObject) WebServiceUtils.callWebService("DeleteCFavoritesByID", rpc);
		// Success requires the exact text "true"; any other reply, including "True", or no reply
		// at all counts as failure.
		return result != null && "true".equals(result.getProperty(0).toString());
	}
}

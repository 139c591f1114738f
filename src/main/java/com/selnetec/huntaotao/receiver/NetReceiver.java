/*
 * Turns connectivity broadcasts into a NetState and passes it to every handler in the static
 * ehList. onReceive computes the state once through isConnected. It then calls each non-null
 * handler in list order with the same value and context. isConnected can also be called directly
 * to read the current network type.
 */
package com.selnetec.huntaotao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播，通知所有已登记的处理者
 */
public class NetReceiver extends BroadcastReceiver {
	/**
	 * Shared by all receivers. Handlers must not add to or remove from it inside netState, because
	 * the for-each loop in onReceive would then throw a ConcurrentModificationException.
	 */
	public static List<NetEventHandle> ehList = new ArrayList<NetEventHandle>();

	public enum NetState {
		NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
	}

	public interface NetEventHandle {
		void netState(NetState netCode, Context ctx);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetState state = isConnected(context);
		// 空项跳过（ActivityMain登记的BaceActivity.ba可能为空）
		for (NetEventHandle handle : ehList) {
			if (handle != null) {
				handle.netState(state, context);
			}
		}
	}

	/**
	 * 当前网络状态；context为空时无从判断，返回NET_UNKNOWN
	 */
	public static NetState isConnected(Context context) {
		if (context == null) {
			return NetState.NET_UNKNOWN;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so both cases
		// lead to NET_NO.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.NET_NO;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetState.NET_WIFI;
		}
		// A connection that is neither Wi-Fi nor mobile, such as Ethernet, cannot be classified
		// and gives NET_UNKNOWN.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetState.NET_UNKNOWN;
		}
		// Mobile subtypes are grouped by generation; for example, NETWORK_TYPE_HSPA gives NET_3G
		// and NETWORK_TYPE_LTE gives NET_4G. Any subtype not listed falls through to NET_UNKNOWN.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetState.NET_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return NetState.NET_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetState.NET_4G;
		default:
			return NetState.NET_UNKNOWN;
		}
	}
}

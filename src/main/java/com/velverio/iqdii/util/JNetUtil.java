/*
 * Reads the active network from ConnectivityManager. It reports either a numeric state or a label
 * for the network request parameter. Both methods treat a missing or unconnected network as none.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class JNetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return checkNetWork(context) != 0;
	}

	/**
	 * @return 0 无网络, 1 WIFI, 2 移动网络
	 */
	public static int checkNetWork(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type that is not WIFI counts as mobile, so 2 means "connected but not
		// WIFI".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 请求参数 network 的取值: wifi, 2g, 3g, 4g, none
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Only the listed subtypes count as 2g and only LTE as 4g. Every other subtype, including
		// unknown ones, is reported as 3g.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "3g";
		}
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is handled the same way as having no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}

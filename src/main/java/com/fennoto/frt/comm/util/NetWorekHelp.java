/*
 * Reports whether an active network is connected, and keeps a process-wide reconnect flag that any
 * code can set, read or clear.
 */
package com.fennoto.frt.comm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorekHelp {
	public static final String CONNECT_AGAIN = "RECONNECT";
	/**
	 * Because this is static, every caller shares one flag. It starts false, and
	 * clearReConnectStatus has the same effect as setReConnectStatus(false).
	 */
	private static boolean reConnectStatus = false;
	public static boolean checkNetWorkStatus(Context context){
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so that case gives
		// false.
		if(netinfo != null && netinfo.isConnected()){
			result = true;
		}
		return result;
	}
	
    public static boolean getReConnectStatus(){
    	return reConnectStatus;
    }
    
    public static void setReConnectStatus(boolean status){
    	reConnectStatus = status;
    }
    
    public static void clearReConnectStatus(){
    	reConnectStatus = false;
    }
}

/*
 * Holds the trade module's login state as static fields that every screen importing this class
 * shares. init reads the Wi-Fi MAC address and loads the server list from either the UAT or the
 * production resource array, chosen by a boolean resource. It then resets the login flag, id,
 * password, user info and stock. claesr does only that reset and leaves the MAC address and server
 * list as they are. Neither method touches serverIndex or mConfigDict, so callers set the index
 * themselves.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeStock;
import com.velverio.iqdii.module.trade.gks.model.GKS_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GKS_TradeGlobal {
	/**
	 * 本机MAC地址
	 */
	public static String SYSTEM_MAC_ADDRESS = "";
	
	/**
	 * 交易是否已经登录了
	 */
	public static boolean flag_trade_logined = false;
	
	/**
	 * 配置信息
	 */
	public static HashMap<String, String> mConfigDict = new HashMap<String, String>();
	
	/**
	 * 交易登录ID
	 */
	public static String tradeLoginId = "";
	
	/**
	 * 交易登录Password
	 */
	public static String tradeLoginPwd = "";
	
	/**
	 * 交易用户信息
	 */
	public static GKS_UserInfo tradeUserInfo = new GKS_UserInfo();
	
	/**
	 * 交易的股票
	 */
	public static GKS_TradeStock tradeStock = new GKS_TradeStock();
	
	/**
	 * 服务器列表
	 */
	public static ArrayList<ServerInfo> serverList;
	
	/**
	 * 服务器索引
	 */
	public static int serverIndex = 0;

	/**
	 * Must run before anything reads serverList, which stays null until one of the two branches
	 * below assigns it.
	 */
	public static void init(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		SYSTEM_MAC_ADDRESS = info.getMacAddress();
		
		boolean is_uat = ResConfigHelper.isUAT(context, R.bool.gks_is_uat);
		if (is_uat) {
			serverList = ResConfigHelper.getServerList(context,
					R.array.gks_server_list_uat);
		} else {
			serverList = ResConfigHelper.getServerList(context,
					R.array.gks_server_list);
		}
		
		flag_trade_logined = false;
		tradeStock = new GKS_TradeStock();
		tradeUserInfo = new GKS_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}
	
	public static void claesr() {
		flag_trade_logined = false;
		tradeStock = new GKS_TradeStock();
		tradeUserInfo = new GKS_UserInfo();
		tradeLoginId = "";
		tradeLoginPwd = "";
	}
	
}

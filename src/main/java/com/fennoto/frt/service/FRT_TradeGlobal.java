/*
 * Holds the trading session's process-wide state in public static fields and offers small lookups
 * over it. init reads the current Wi-Fi connection info and the app resources to fill the device
 * identifier, the server list and the market-code prefix and suffix maps. The two market-code
 * lookups read those maps, so init should run before them. clear resets the login, user, account
 * and holdings fields and the three login flags on logout, while clearAccountInfo resets only the
 * account fields for an account switch. No synchronization guards any of these fields.
 */
package com.fennoto.frt.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fennoto.frt.FRT_Agent;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.model.FRT_ChargeInfo;
import com.fennoto.frt.model.FRT_DelegationDetailInfo;
import com.fennoto.frt.model.FRT_ExchangeRate;
import com.fennoto.frt.model.FRT_ExchangeRateMain;
import com.fennoto.frt.model.FRT_FundsAndStockHolding;
import com.fennoto.frt.model.FRT_TradeAccountInfo;
import com.fennoto.frt.model.FRT_TradeAccountList;
import com.fennoto.frt.model.FRT_UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FRT_TradeGlobal
{
	/**
	 * Empty until init runs; afterwards holds the string WifiInfo.getMacAddress returned for the
	 * current connection.
	 */
	public static String SYSTEM_MAC_ADDRESS = "";
	public static boolean flag_trade_logined = false;
	public static HashMap<String, String> mConfigDict = new HashMap<String,String>();
	
	// login info
	public static String tradeLoginId = "";
	public static String tradeLoginPwd = "";
	public static FRT_UserInfo tradeUserInfo = new FRT_UserInfo();
	
	public static FRT_TradeAccountList tradeAccountList = new FRT_TradeAccountList();
	public static FRT_TradeAccountInfo currentAccountInfo = new FRT_TradeAccountInfo();
	public static String defaultAccountId = "";
	public static FRT_FundsAndStockHolding fundsAndStockHolding = new FRT_FundsAndStockHolding();
	
	public static ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
	/**
	 * init replaces serverList but never touches this index, so a value kept from earlier must
	 * still fit the size of the newly loaded list.
	 */
	public static int serverIndex = 0; // 默认的服务器ip index 值为在服务器列表中的index,0即为第1个
	
	/**
	 * clear sets isReLogin, isLoging and flag_trade_logined back to false; clearAccountInfo leaves
	 * all three as they are.
	 */
	public static boolean isReLogin = false;
	public static boolean isLoging = false;

	public static FRT_DelegationDetailInfo delegationDetailInfo; // 委托单详情
	public static FRT_ChargeInfo chargeInfo = new FRT_ChargeInfo(); // 费用信息
	public static String buyMaxQty; // 最大可买数量
	
	/**
	 * Has no initializer, so it stays null until assigned, and getCurrencyRate reads it directly.
	 */
	public static FRT_ExchangeRateMain exchangeRateMain; // 汇率对象
	
	public static HashMap<String, String> marketPreFix = new HashMap<String, String>(); // 市场代码对应的交易代码对应的前缀  key:市场代码 value:前缀
	public static HashMap<String, String> marketEndFix = new HashMap<String, String>(); // 市场代码对应的交易代码对应的后缀  key:市场代码 Value:后缀
	
	FRT_Agent agent = new FRT_Agent();
	

	// 初始化全局变量
	public static void init(Context context)
	{
		// The identifier comes from the connection info of the WifiManager that the given context
		// returns for WIFI_SERVICE.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		SYSTEM_MAC_ADDRESS = info.getMacAddress();
		
		// The boolean resource picks which string-array becomes serverList; the previous list is
		// replaced, not merged.
		boolean uat = ResConfigHelper.isUAT(context, R.bool.frt_is_uat);
		if(uat)
			serverList = ResConfigHelper.getServerList(context, R.array.frt_server_list_uat);
		else
			serverList = ResConfigHelper.getServerList(context, R.array.frt_server_list);
		
		// Both maps are rebuilt from string-array resources and replace the earlier maps, so any
		// entry put in before init is lost.
		marketPreFix = ResConfigHelper.getStringMap(context, R.array.frt_trade_stock_code_market_pre);
		marketEndFix = ResConfigHelper.getStringMap(context, R.array.frt_trade_stock_code_market_end);
	}
	
	// 登出时清除信息
	public static void clear()
	{
		// Fields are given fresh empty objects rather than null, so readers after logout see empty
		// data; serverList, the market maps, exchangeRateMain, chargeInfo and defaultAccountId
		// keep their values.
		tradeLoginId = "";
		tradeLoginPwd = "";
		tradeUserInfo = new FRT_UserInfo();
		fundsAndStockHolding = new FRT_FundsAndStockHolding();
		
		tradeAccountList = new FRT_TradeAccountList();
		currentAccountInfo = new FRT_TradeAccountInfo();
		
		isLoging = false;
		flag_trade_logined = false;
		isReLogin = false;
	}

	// 初始化账号信息，用于切换账号
	public static void clearAccountInfo()
	{
		// Login id, password, user info and holdings survive an account switch; only these two are
		// reset.
		tradeAccountList = new FRT_TradeAccountList();
		currentAccountInfo = new FRT_TradeAccountInfo();
	}
	
	// 获取币种兑换率
	public static String getCurrencyRate(String ccyCode){
		
		// Used when no entry matches, so an unknown code converts at one to one; exchangeRateMain
		// and its rateList must be set, or the loop throws NullPointerException.
		String retRate = "1.0";
		// The loop never stops early, so when two entries share a currency the later rate wins;
		// for example, entries USD 7.8 and HKD 1.0 give "7.8" for "USD", and "JPY" gives "1.0".
		for(FRT_ExchangeRate exch : exchangeRateMain.rateList){
			
			if(exch.currency.equals(ccyCode)){
				retRate = exch.rate;
			}
		}
		
		return retRate;
	}
	
	// 根据市场代码获取前缀
	public static String getMarketCodeToPrefix(String marketCode){
		String prefix = "";
		// A market code missing from the map, or mapped to null, yields an empty prefix; for
		// example, "USA" with no entry returns "".
		if(marketPreFix.get(marketCode) == null){
			prefix = "";
		}else{
			prefix = marketPreFix.get(marketCode);
		}
		
		return prefix;
	}
	
	// 根据市场代码获取后缀
	public static String getMarketCodeEndFix(String marketCode){
		String endfix = "";
		// Follows the same rule as the prefix lookup: no entry means an empty suffix.
		if(marketEndFix.get(marketCode) == null){
			endfix = "";
		}else{
			endfix = marketEndFix.get(marketCode);
		}
		return endfix;
	}

	/**
	 * getCurrencyRate compares codes with equals, so these must match the case of the rate entries
	 * exactly.
	 */
	public static final String CURRENCY_CNY="CNY";    //人民币
	public static final String CURRENCY_HKD="HKD";    //港币
	public static final String CURRENCY_USD="USD";    //美元
	
	public static final String MARKET_HKG="HKG";      //香港市场
	public static final String MARKET_CHY="CHY";      //中国市场
	public static final String MARKET_USA="USA";      //美国市场
}

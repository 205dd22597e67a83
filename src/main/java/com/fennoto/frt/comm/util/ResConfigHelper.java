/*
 * Builds lists and maps from Android resources, mostly string arrays whose entries hold fields
 * separated by '|'. Each method reads one resource id and splits every entry on a literal pipe;
 * the backslashes are needed because split takes a regex. The pieces are then wrapped in beans or
 * stored as key and value. No state is kept between calls, so each call reads the resource again.
 */
package com.fennoto.frt.comm.util;

import android.content.Context;

import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ResConfigHelper {

	public static boolean isUAT(Context context,int id){
		// The id must name a boolean resource, or getBoolean throws Resources.NotFoundException.
		return context.getResources().getBoolean(id);
	}
	
	public static ArrayList<ServerInfo> getServerList(Context context,int id){
		String[] servers = context.getResources().getStringArray(id);
		ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
		for (int i = 0; i < servers.length; i++) {
			// Each entry needs at least three fields, with an integer in the second, so "a|8080|b"
			// becomes ServerInfo("a", 8080, "b"). Fewer fields throw
			// ArrayIndexOutOfBoundsException and a non-numeric second field throws
			// NumberFormatException; neither is caught here.
			String[] serverInfo = servers[i].split("\\|");
			serverList.add(new  ServerInfo(serverInfo[0], Integer.valueOf(serverInfo[1]), serverInfo[2]));
		}
		return serverList;
	}
	
	
	
	public static ArrayList<MarketTypeItem> getOrderMarketTypeList(Context context,int id){
		String[] markets = context.getResources().getStringArray(id);
		ArrayList<MarketTypeItem> marketList = new ArrayList<MarketTypeItem>();
		for (int i = 0; i < markets.length; i++) {
			String[] marketItem = markets[i].split("\\|");
			// The fields are passed in reverse order, so "x|y" creates MarketTypeItem("y", "x").
			marketList.add(new MarketTypeItem(marketItem[1], marketItem[0]));
		}
		return marketList;
	}
	
		
	public static ArrayList<CurrencyItem> getCurrencyList(Context context,int id){
		String[] markets = context.getResources().getStringArray(id);
		ArrayList<CurrencyItem> currencyList = new ArrayList<CurrencyItem>();
		for (int i = 0; i < markets.length; i++) {
			String[] marketItem = markets[i].split("\\|");
			// Unlike the market list, the fields go to CurrencyItem in resource order.
			currencyList.add(new CurrencyItem(marketItem[0], marketItem[1]));
		}
		return currencyList;
	}
	
	public static ArrayList<PriceTypeItem> getOrderPriceTypeList(Context context,int id){
		String[] priceTypes = context.getResources().getStringArray(id);
		ArrayList<PriceTypeItem> priceList = new ArrayList<PriceTypeItem>();
		for (int i = 0; i < priceTypes.length; i++) {
			String[] priceTypeItem = priceTypes[i].split("\\|");
			// Fields beyond the second are ignored. An entry with no pipe, or one ending in '|',
			// splits to a single element, because split drops trailing empty strings, and that
			// throws.
			priceList.add(new PriceTypeItem(priceTypeItem[0], priceTypeItem[1]));
		}
		return priceList;
	}
	
	public static ArrayList<String> getCommonList(Context context, int resId){
		String[] items = context.getResources().getStringArray(resId);
		ArrayList<String> mList = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			// Entries are copied as they are, without splitting.
			mList.add(items[i]);
		}
		return mList;
	}
	
	public static HashMap<String, String> getOrderPriceTypeMap(Context context,int id){
		String[] priceTypes = context.getResources().getStringArray(id);
		HashMap<String, String> priceMap = new HashMap<String, String>();
		for (int i = 0; i < priceTypes.length; i++) {
			String[] priceTypeItem = priceTypes[i].split("\\|");
			// The first field is the key and the second the value. A later entry with the same key
			// overwrites the earlier one.
			priceMap.put(priceTypeItem[0], priceTypeItem[1]);
		}
		return priceMap;
	}
	
	public static HashMap<String, String> getAccountTypeMap(Context context, int resId){
		String[] accountTypes = context.getResources().getStringArray(resId);
		HashMap<String, String> mAccountTypeMap = new HashMap<String, String>();
		for (int i = 0; i < accountTypes.length; i++) {
			String[] accountTypeItem = accountTypes[i].split("\\|");
			// Same split, keying and overwrite rules as getOrderPriceTypeMap.
			mAccountTypeMap.put(accountTypeItem[0], accountTypeItem[1]);
		}
		return mAccountTypeMap;
	}
	
	public static HashMap<String, String> getBankMap(Context context, int resId){
		String[] banks = context.getResources().getStringArray(resId);
		HashMap<String, String> mBankMap = new HashMap<String, String>();
		for (int i = 0; i < banks.length; i++) {
			String[] bankItem = banks[i].split("\\|");
			// Same split, keying and overwrite rules as getOrderPriceTypeMap.
			mBankMap.put(bankItem[0], bankItem[1]);
		}
		return mBankMap;
	}
	
	public static HashMap<String, String> getBrokerMap(Context context, int resId){
		String[] brokers = context.getResources().getStringArray(resId);
		HashMap<String, String> mBrokerMap = new HashMap<String, String>();
		for (int i = 0; i < brokers.length; i++) {
			String[] bankItem = brokers[i].split("\\|");
			// Same split, keying and overwrite rules as getOrderPriceTypeMap.
			mBrokerMap.put(bankItem[0], bankItem[1]);
		}
		return mBrokerMap;
	}
	
	public static HashMap<String, String> getDelegationStateMap(Context context, int resId){
		String[] delegationStates = context.getResources().getStringArray(resId);
		HashMap<String, String> mDelegationStateMap = new HashMap<String, String>();
		for (int i = 0; i < delegationStates.length; i++) {
			String[] delegationState= delegationStates[i].split("\\|");
			// Same split, keying and overwrite rules as getOrderPriceTypeMap.
			mDelegationStateMap.put(delegationState[0], delegationState[1]);
		}
		return mDelegationStateMap;
	}
	
	public static HashMap<String, String> getCommonMap(Context context, int resId){
		String[] items = context.getResources().getStringArray(resId);
		HashMap<String, String> mMap = new HashMap<String, String>();
		for (int i = 0; i < items.length; i++) {
			String[] item= items[i].split("\\|");
			// Same split, keying and overwrite rules as getOrderPriceTypeMap.
			mMap.put(item[0], item[1]);
		}
		return mMap;
	}
	
	public static HashMap<String, String> getStringMap(Context context,int id){
		String[] priceTypes = context.getResources().getStringArray(id);
		HashMap<String, String> priceMap = new HashMap<String, String>();
		// Unlike the other map builders, this one catches a malformed entry: the stack trace is
		// printed and the map keeps only the entries read before it.
		try {
			for (int i = 0; i < priceTypes.length; i++) {
				String[] priceTypeItem = priceTypes[i].split("\\|");
				priceMap.put(priceTypeItem[0], priceTypeItem[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return priceMap;
	}
}

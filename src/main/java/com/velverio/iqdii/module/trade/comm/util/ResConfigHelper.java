/*
 * Parses string-array resources whose entries are pipe-separated fields into server lists, market
 * lists, price-type lists and code-to-name maps. Each method reads the whole array and builds a
 * new collection on every call. The list methods keep resource order; the maps do not keep it.
 */
package com.velverio.iqdii.module.trade.comm.util;

import android.content.Context;

import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读取资源里以 "|" 分隔的配置项
 */
public class ResConfigHelper {

	public static boolean isUAT(Context context, int id) {
		return context.getResources().getBoolean(id);
	}

	/**
	 * 每项为 "ip|port|name"
	 */
	public static ArrayList<ServerInfo> getServerList(Context context, int id) {
		ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
		for (String server : context.getResources().getStringArray(id)) {
			// The pipe is escaped because split takes a regular expression; an unescaped | would
			// split between every character.
			String[] item = server.split("\\|");
			// "srv|9000|Main" gives ip srv, port 9000 and name Main. A non-numeric port throws
			// NumberFormatException, and any fields after the third are ignored.
			serverList.add(new ServerInfo(item[0], Integer.valueOf(item[1]), item[2]));
		}
		return serverList;
	}

	/**
	 * 每项为 "代码|名称"
	 */
	public static ArrayList<MarketTypeItem> getOrderMarketTypeList(Context context, int id) {
		ArrayList<MarketTypeItem> marketList = new ArrayList<MarketTypeItem>();
		for (String market : context.getResources().getStringArray(id)) {
			String[] item = market.split("\\|");
			// Arguments are passed as the second field and then the first, the reverse of the
			// order used in getOrderPriceTypeList.
			marketList.add(new MarketTypeItem(item[1], item[0]));
		}
		return marketList;
	}

	/**
	 * 每项为 "代码|名称"
	 */
	public static ArrayList<PriceTypeItem> getOrderPriceTypeList(Context context, int id) {
		ArrayList<PriceTypeItem> priceList = new ArrayList<PriceTypeItem>();
		for (String priceType : context.getResources().getStringArray(id)) {
			String[] item = priceType.split("\\|");
			priceList.add(new PriceTypeItem(item[0], item[1]));
		}
		return priceList;
	}

	/**
	 * Both map getters delegate to getMap and differ only in the resource id that the caller
	 * passes in.
	 */
	public static HashMap<String, String> getOrderPriceTypeMap(Context context, int id) {
		return getMap(context, id);
	}

	public static HashMap<String, String> getDelegationStateMap(Context context, int id) {
		return getMap(context, id);
	}

	private static HashMap<String, String> getMap(Context context, int id) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String entry : context.getResources().getStringArray(id)) {
			String[] item = entry.split("\\|");
			// Entries are keyed by the first field, so when a code repeats, the last entry's name
			// wins.
			map.put(item[0], item[1]);
		}
		return map;
	}
}

/*
 * Process-wide singleton mapping a broker code to its short name. Reads and writes go through a
 * ConcurrentHashMap, and a later put replaces the earlier name for that code.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 经纪编号 -> 经纪简称，由 TeletextDataService 查询经纪名称的返回填充
 */
public class BrokersMap {

	private static final BrokersMap instance = new BrokersMap();

	/**
	 * ConcurrentHashMap rejects null keys and values, so putSimpleName with a null name throws.
	 */
	private ConcurrentHashMap<Integer, String> names = new ConcurrentHashMap<Integer, String>();

	public static BrokersMap getInstance() {
		return instance;
	}

	/**
	 * @return 未查询过的编号返回 null
	 */
	public String getSimpleName(int brokerCode) {
		return names.get(brokerCode);
	}

	public void putSimpleName(int brokerCode, String name) {
		names.put(brokerCode, name);
	}
}

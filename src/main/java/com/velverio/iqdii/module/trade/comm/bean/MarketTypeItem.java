/*
 * Pairs a market's display name with its code; note that the name comes first in the constructor.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class MarketTypeItem {
	public String marketName;		//市场名称
	public String marketCode;		//市场代码
	
	public MarketTypeItem(String marketName, String marketCode) {
		this.marketName = marketName;
		this.marketCode = marketCode;
	}
}

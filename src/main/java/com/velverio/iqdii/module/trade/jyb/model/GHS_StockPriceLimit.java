/*
 * Holds a trading-system code with its limit-down (dt) and limit-up (zt) prices, all kept as
 * strings.
 */
package com.velverio.iqdii.module.trade.jyb.model;

public class GHS_StockPriceLimit {


	public String code;		//代码（交易系统代码）
	public String dt;		//跌停
	public String zt;		//涨停
	
}

/*
 * Serializable trading-system code with limit-down, limit-up and previous-close prices as strings.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.io.Serializable;

public class JYB_StockPriceLimit implements Serializable {


	public String code;		//代码（交易系统代码）
	public String dt;		//跌停
	public String zt;		//涨停
	public String zs;		//昨收
	
}

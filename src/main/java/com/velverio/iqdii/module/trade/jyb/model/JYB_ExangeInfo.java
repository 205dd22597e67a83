/*
 * One exchange-rate entry: a base currency and a trade currency with buy and sell rates as
 * strings, plus the inherited result status.
 */
package com.velverio.iqdii.module.trade.jyb.model;

/**
 * name:汇率信息
 * 
 */
public class JYB_ExangeInfo extends JYB_BaseModel {
	public String basic_currency;		// 基础货币
	public String trade_currency;			// 交易货币
	public String buy_exchange;           //购买汇率
	public String sell_exchange;		// 卖出汇率
}

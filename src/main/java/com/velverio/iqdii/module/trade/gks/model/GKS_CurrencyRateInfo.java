/*
 * Holds a currency pair and its rate strings; GKS_TradeStock matches currencyTo against a
 * holding's currency and skips the multiplication when rate is empty.
 */
package com.velverio.iqdii.module.trade.gks.model;

/**
 * 汇率-model
 */
public class GKS_CurrencyRateInfo extends GKS_BaseModel  
{
	private static final long	serialVersionUID	= 1L;
	
	public String currencyFrom;  //股票交易汇率，当前币种
	public String currencyTo;    //计算后的目标币种
	public String rate;
	public String reversedRate;
}

/*
 * Pairs a currency code with its display name, both set by the constructor.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class CurrencyItem {
	public String currencyCode;		//币种代码
	public String currencyName;		//币种名称
	
	public CurrencyItem(String currencyCode, String currencyName) {
		this.currencyCode = currencyCode;
		this.currencyName = currencyName;
	}
}

/*
 * Plain string holder for a stock's code, name, price, currency code and close.
 */
package com.velverio.iqdii.module.trade.comm.model;

public class TradeStockInfo {

	public String code;
	public String name;
	public String price;
	public String currencyCode;
	public String close;
}

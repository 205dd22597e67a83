/*
 * Holds one position row as display strings: name, code, market, close price, value, two main and
 * sub data pairs, and profit with its percentage. The constructor takes the eleven strings in
 * field order, so swapping two adjacent arguments still compiles. sortNum is not a constructor
 * argument and stays 0 until it is set.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class StockPositionItem {
	public String stockName;
	public String stockCode;
	public String stockMarket;
	public String close_price;
	public String stockValue;
	public String stockMainData1;
	public String stockSubData1;
	public String stockMainData2;
	public String stockSubData2;
	public String stockProfit;
	public String stockProfitPercent;
	public int sortNum=0;
	
	public StockPositionItem(String stockName, String stockCode,
			String stockMarket,String close_price, String stockValue, String stockMainData1,
			String stockSubData1, String stockMainData2, String stockSubData2,
			String stockProfit, String stockProfitPercent) {
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.stockMarket = stockMarket;
		this.close_price = close_price;
		this.stockValue = stockValue;
		this.stockMainData1 = stockMainData1;
		this.stockSubData1 = stockSubData1;
		this.stockMainData2 = stockMainData2;
		this.stockSubData2 = stockSubData2;
		this.stockProfit = stockProfit;
		this.stockProfitPercent = stockProfitPercent;
	}

}

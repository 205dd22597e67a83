/*
 * Search result entry of stock name and code; the no-argument constructor leaves both as empty
 * strings rather than null.
 */
package com.velverio.iqdii.module.trade.comm.bean;

public class StockSearchItem {
	public String stockName = "";		//港股名称
	public String stockCode = "";		//港股代码
	public StockSearchItem(){} 
	public StockSearchItem(String stockName,String stockCode) {
		this.stockName = stockName;
			this.stockCode = stockCode;
		}
}

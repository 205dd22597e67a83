/*
 * Stock search result that adds a market code. The three-argument constructor passes the name and
 * code to the parent.
 */
package com.fennoto.frt.comm.bean;

/**
 * 股票搜索结果，另带市场代码（HKG、USA、CHY）
 */
public class StockSearchItem extends com.velverio.iqdii.module.trade.comm.bean.StockSearchItem {
	public String marketCode = "";		//市场代码

	public StockSearchItem() {
	}

	public StockSearchItem(String stockName, String stockCode, String marketCode) {
		super(stockName, stockCode);
		this.marketCode = marketCode;
	}
}

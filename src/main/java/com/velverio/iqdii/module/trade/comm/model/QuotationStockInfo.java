/*
 * Quote snapshot whose values are all kept as strings.
 */
package com.velverio.iqdii.module.trade.comm.model;

import java.io.Serializable;

public class QuotationStockInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String stockName = "";		//股票名称
	public String stockCode = "";		//股票代码
	public String lotSize;				//每手股数
	public String nowPrice;			//现时价
	public String currency;		//币值标识
	public String sell_1;			//卖1
	public String buy_1;				//买1


	/**
	 * 清空数据
	 */
	public void ClearData()
	{
		// Only name and code start as empty strings; the other five start as null until this
		// method sets all seven to empty strings.
		stockName ="";
		stockCode = "";
		lotSize = "";
		nowPrice = "";
		currency = "";
		sell_1 = "";
		buy_1 = "";
	}
	
}

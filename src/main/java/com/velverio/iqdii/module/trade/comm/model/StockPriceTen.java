/*
 * Ten-level buy and sell depth, together with the latest price and the previous close, all as
 * strings.
 */
package com.velverio.iqdii.module.trade.comm.model;

import com.velverio.iqdii.module.trade.comm.bean.PriceItem;

import java.util.ArrayList;

public class StockPriceTen {
	public int result=0;
	public String err_msg = "";	// 说明信息
	public String Now = "";		//最新价格
	public String PrvClose = "";//昨日收盘价格
	
	/** 买1-买10信息 */
	public ArrayList<PriceItem> stockPriceTenListBuy = new ArrayList<PriceItem>();
	/** 卖1-卖10信息 */
	public ArrayList<PriceItem> stockPriceTenListSell = new ArrayList<PriceItem>();
	
	/**
	 * 参数初始化
	 */
	public void initData()
	{
		// Appends ten placeholder entries to each list and does not replace existing ones, so a
		// second call leaves twenty entries per side.
		for(int i = 0 ;i<10; i++)
		{
			stockPriceTenListBuy.add(new PriceItem("", "--", "--"));
			stockPriceTenListSell.add(new PriceItem("", "--", "--"));
		}
		
	}
	
}

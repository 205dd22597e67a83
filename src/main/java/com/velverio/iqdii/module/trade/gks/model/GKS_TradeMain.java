/*
 * Holds the list of trades and two sets of column positions, one for today's trades and one for
 * history. The sets differ only in that history has no ORDER_ID column, so STOCK_CODE moves from 6
 * to 5.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.util.ArrayList;
import java.util.List;

public class GKS_TradeMain extends GKS_BaseModel
{
	public List<GKS_TradeInfo> tradeList = new ArrayList<GKS_TradeInfo>();
	
	/**
	 * Returns tradeList itself as a raw List, so changes made through it change this model.
	 */
	public List getChildList()
	{
		return tradeList;
	}
	
	public static class TodayTradeIndex
	{
		public static final int STOCK_NAME = 0 ;
		public static final int ORDER_SIDE = 1 ;
		public static final int PRICE = 2 ;
		public static final int FILLED_QTY = 3 ;
		public static final int TRADE_TIME = 4 ;
		public static final int ORDER_ID = 5 ;
		public static final int STOCK_CODE = 6 ;
	}
	
	public static class HistoryTradeIndex
	{
		public static final int STOCK_NAME = 0 ;
		public static final int ORDER_SIDE = 1 ;
		public static final int PRICE = 2 ;
		public static final int FILLED_QTY = 3 ;
		public static final int TRADE_TIME = 4 ;
		public static final int STOCK_CODE = 5 ;
	}
}

/*
 * Holds one stock position as strings. GKS_TradeStock.updateMarketInfo overwrites the name, price,
 * currency and close price and derives profitLoss, profitLossRate and market_value. The int
 * constants are column positions 0 to 9, one per displayed field, with STOCK_CODE last.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.io.Serializable;

public class GKS_TradeStockInfo implements Serializable
{
	public static final int STOCK_NAME = 0 ;
	public static final int QUANTITY = 1 ;
	public static final int NOMINAL_PRICE = 2 ;
	public static final int AVAILABLE_QUANTITY = 3 ;
	
	public static final int MARKET_VALUE = 4 ;
	public static final int AVG_PRICE = 5 ;
	public static final int PROFIT_RATE = 6 ;
	public static final int PROFIT_VALUE = 7 ;
	public static final int TODAY_BUY = 8 ;		// 当日买入
	public static final int STOCK_CODE = 9 ;
	
	public String market_code ;	
	public String stock_code ;	
	public String stockName ;
	public String qty ;
	public String availableQty ;
	public String avg_price ;
	public String close_price ;
	public String nominalPrice ;
	public String profitLoss ;
	public String profitLossRate ;
	public String market_value ;
	public String currencyCode ;
	public String qty_on_hold ; // 可卖数量
	public String sum_buy_amount ; // 累计买入数量
	public String sum_sell_amount ; // 累计卖出数量
	public String real_buy_amount ; // 实买数量
	public String real_sell_amount ; // 实卖数量
	public String correct_amount ; // 交收调整
	public String pos_str ;//用于逼仓时的校验
}

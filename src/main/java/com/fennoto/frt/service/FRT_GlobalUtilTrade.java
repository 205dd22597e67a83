/*
 * Holds the most recently reported funds, holdings, trade and cash-movement models in static
 * fields shared across the app, plus the stock-movement rows as maps keyed by column name.
 */
package com.fennoto.frt.service;

import com.fennoto.frt.model.FRT_FundsInfo;
import com.fennoto.frt.model.FRT_HistoryMoneyMain;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.model.FRT_TradeStock;

import java.util.List;
import java.util.Map;

/**
 * 已回报的资金、持仓、成交及流水，登录前清空
 */
public class FRT_GlobalUtilTrade {
	public static FRT_FundsInfo reportedFundsInfo;
	public static FRT_TradeStock reportedTradeStock;
	public static FRT_TradeMain reportedTrade;
	public static FRT_HistoryMoneyMain reportedCashMovement;
	public static List<Map<String, Object>> reportedStockMovement; // 股票流水（SM 记录）
}

/*
 * Groups funds, stock holdings, currency rates and the account list in one object. Each field
 * starts as an empty instance, so readers can use them before any data is filled in.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.util.ArrayList;

public class GKS_FundsAndStockHolding {
	public GKS_FundsInfo mFunds = new GKS_FundsInfo();
	public GKS_TradeStock mHolding = new GKS_TradeStock();
	public ArrayList<GKS_CurrencyRateInfo> mRate = new ArrayList<GKS_CurrencyRateInfo>();
	public GKS_AccountMain accountMain = new GKS_AccountMain(); // 股票多资金账号
}

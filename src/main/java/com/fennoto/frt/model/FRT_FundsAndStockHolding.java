/*
 * Pairs funds with holdings; both fields start as empty objects.
 */
package com.fennoto.frt.model;

/**
 * 资金与持仓，两部分初始都不为 null
 */
public class FRT_FundsAndStockHolding {
	public FRT_FundsInfo mFunds = new FRT_FundsInfo();
	public FRT_TradeStock mHolding = new FRT_TradeStock();
}

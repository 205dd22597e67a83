/*
 * Pairs today's order list with the trade list; both fields start as empty objects.
 */
package com.fennoto.frt.model;

/**
 * 当日委托与成交
 */
public class FRT_DelegationWrapper {
	public FRT_OrderMain orderMain = new FRT_OrderMain();
	public FRT_TradeMain tradeMain = new FRT_TradeMain();
}

/*
 * Trade record that adds a currency code, left null until set.
 */
package com.fennoto.frt.comm.bean;

/**
 * 成交记录，另带币种
 */
public class TradeItem extends com.velverio.iqdii.module.trade.comm.bean.TradeItem {

	public String ccyCode;				//币种
}

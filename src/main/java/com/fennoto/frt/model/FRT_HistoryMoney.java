package com.fennoto.frt.model;

/**
 * 资金流水
 */
public class FRT_HistoryMoney extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String type;			// Deposit 转入 / Withdraw 转出
	public String amount;
	public String currency;
	public String trade_date;	// yyyyMMdd
	public String value_date;	// yyyyMMdd
}

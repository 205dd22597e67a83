/*
 * One trading account's type, code and name, all kept as text.
 */
package com.fennoto.frt.model;

public class FRT_TradeAccountInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String account_type;	// 1 现金帐号，其他为保证金帐号
	public String account_code;
	public String account_name;
}

/*
 * One currency and its exchange rate, both kept as text.
 */
package com.fennoto.frt.model;

public class FRT_ExchangeRate extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public String currency;	// 币种
	public String rate;		// 汇率
}

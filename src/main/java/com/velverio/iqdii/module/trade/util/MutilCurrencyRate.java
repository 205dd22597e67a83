/*
 * Plain holder pairing a currency code with its exchange rate, both as strings.
 */
package com.velverio.iqdii.module.trade.util;

//汇率信息
public class MutilCurrencyRate
{
	public String Currency_Code;
	public String ExchangeRate;
}

/*
 * Simulated-account response: total assets as a double, currency defaulting to RMB, profit rate as
 * a float, and held positions as StockInBlock entries.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseSimulateTradingAccountInfo extends Response {

	public double m_totalAmount = 0; // 账户总资产
	public String m_currencyUnit = "RMB"; // 账户总资产货币币种
	public float m_rateProfit = 0; // 账户盈亏率

	public Vector<StockInBlock> m_stocks = new Vector<StockInBlock>();

}

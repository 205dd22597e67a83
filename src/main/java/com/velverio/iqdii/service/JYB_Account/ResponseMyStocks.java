/*
 * Stock response that groups stocks into StockBlock entries. Totals, profit rate and count are
 * kept as preformatted strings with zero defaults, so an unfilled response still shows 0.00 and 0.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseMyStocks extends Response {

	public String m_userId = "";
	
	/**
	 * 标识码
	 */
	public String m_chkCode = "";
	
	/**
	 * 总市值
	 */
	public String m_total_amount = "0.00";

	public String m_rate_profit = "0.00";
	
	public String m_count = "0";
	
	/**
	 * 按股票的分组,根据分组id排序，第一个分组是默认分组(自选股)
	 */
	public  Vector<StockBlock> m_blocks = new Vector<StockBlock>();
}

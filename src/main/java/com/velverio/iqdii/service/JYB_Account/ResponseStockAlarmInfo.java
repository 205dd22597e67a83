package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**回复股票报警信息(指定股票的报警信息)
 * 
 * 
 * 
 */
public class ResponseStockAlarmInfo extends Response {

	/**
	 * 指定股票的报警信息
	 */
	public StockAlarmInfo m_alarmInfo = new StockAlarmInfo();
}

package com.velverio.iqdii.service.JYB_Account;

/**
 * 获取自选股警报信息
 */
public class RequestStockAlarmInfo extends com.velverio.iqdii.service.base.RequestSmart {

	/**
	 * 指定股票
	 */
	public String m_itemcode = "";

}

package com.velverio.iqdii.service.reportService;

/**
 * 
 * 交易信号
 * 
 * 
 */
public class TradeingSignal{
	/**日期(格式为 YYYYMMDD)*/
	public int m_date = 0;
	/**交易方向*/
	public String m_dir = "";
	/**价格*/
	public float m_price = 0;
	 /**天数*/
	public int m_days = 0;
}

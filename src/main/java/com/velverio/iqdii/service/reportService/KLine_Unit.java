/*
 * One candlestick bar with date, minute, open, high, low, close, share volume and turnover,
 * mirroring KLineInfo's fields; all start at zero.
 */
package com.velverio.iqdii.service.reportService;

public class KLine_Unit {
	public int m_date = 0; //同名：KLineInfo::m_date
	public float m_open = 0; //同名：KLineInfo::m_open
	public float m_high = 0; //同名：KLineInfo::m_high
	public float m_low = 0; //同名：KLineInfo::m_low
	public float m_close = 0; //同名：KLineInfo::m_close
	public double m_shares = 0; //同名：KLineInfo::m_shares
	public double m_turnover = 0; //同名：KLineInfo::m_turnover
	public int m_minute = 0; //同名：KLineInfo::m_minute
}

/*
 * One intraday point: time, price, average price, shares and turnover; m_position defaults to -1
 * while every other field defaults to zero.
 */
package com.velverio.iqdii.service.reportService;

public class OL_Unit {
	public int m_time = 0; //同名：KLineInfo::m_time
	public float m_price = 0; //同名：KLineInfo::m_price
	public float m_avgPrice = 0; //同名：KLineInfo::m_avgPrice
	public int m_shares = 0; //同名：KLineInfo::m_shares
	public double m_turnover = 0; //同名：KLineInfo::m_turnover
	public int m_position = -1; //同名：KLineInfo::m_position
}

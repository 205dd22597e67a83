/*
 * Holds one tick trade: time, price, volume, direction and optional trade detail.
 */
package com.velverio.iqdii.service.reportService;

public class TradeTick
{
	public int m_time = 0;
	public float m_price = 0;
	public int m_vol = 0;
	public int m_dir = 0;
	
	public char m_tradeType = ' ';
	/**
	 * -1 marks that no broker number was set.
	 */
	public int m_brokerNumber = -1;
	
	public int m_lastpos = -1;//索引使用
	public boolean m_isDefualt;
}

/*
 * Serializable market status entry: a one-letter market code stored as a string, its status, and a
 * separate F-market status.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class MarketInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	///市场类型号（'A'深证A股 'B'上证A股 'E'港股(新浪) 'C'上证B股 'N'美股 'F'港股F市场）
	public String m_martket = ""; 
	///状态
	public String m_status = "";
	//F市场状态
	public String m_F = "";
	
	public MarketInfo() {
		
	}
	
	/**
	 * Leaves m_F empty.
	 */
	public MarketInfo(String market, String state) {
		m_martket = market;
		m_status = state;
	}
}

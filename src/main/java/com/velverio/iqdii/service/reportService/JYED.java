/*
 * Serializable trade-amount entry: code, name, Chinese and English buy/sell tags, share of
 * turnover and amount as strings, with net inflow as a float.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class JYED implements Serializable {
	private static final long serialVersionUID = 1L;
	///代码
	public String m_code = "";
	///名称
	public String m_name = "";
	///买卖标识
	public String m_fix = "";
	///占成交金额比
	public String m_per = "";
	///成交金额
	public String m_jye = "";
	///净流入
	public float m_flow = 0;
	///买卖标识(英文)
	public String f_fix = "";

	public JYED() {
		
	}
	
	/**
	 * Leaves m_flow at zero and f_fix empty.
	 */
	public JYED(String _code, String _name, String _fix, String _per, String _jye) {
		m_code = _code;
		m_name = _name;
		m_fix = _fix;
		m_per = _per;
		m_jye = _jye;
	}
}

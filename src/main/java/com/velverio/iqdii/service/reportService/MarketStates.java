/*
 * Serializable set of status strings, one field per market letter plus EQ and the F-market status,
 * all starting empty.
 */
package com.velverio.iqdii.service.reportService;

import java.io.Serializable;

public class MarketStates implements Serializable {
	private static final long serialVersionUID = 1L;
	///深证
	public String A = "";
	///上证
	public String B = "";
	///上证B
	public String C = "";
	///港交所
	public String E = "";
	///美股
	public String N = "";
	///股期
	public String EQ = "";
	//F市场状态
	public String m_F = "";
}

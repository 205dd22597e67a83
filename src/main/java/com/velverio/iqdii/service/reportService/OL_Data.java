/*
 * One day of intraday data: the trading sessions, the OL_Unit points and the night-session state
 * in m_grey and m_greySession; both vectors start empty.
 */
package com.velverio.iqdii.service.reportService;

import java.util.Vector;

public class OL_Data {
	public int m_date = 0; //同名：KLineInfo::m_date
	public Vector<TradeSession> m_tses = new Vector<TradeSession>(); //同名：ItemFormatHead::m_tses
	public Vector<OL_Unit> m_units = new Vector<OL_Unit>(); //同名：KLineInfo::m_units

	//m_grey=1表示正处于夜市时段
	public int m_grey = 0;
	public TradeSession m_greySession = new TradeSession(); //仅用于判断是否夜市
}

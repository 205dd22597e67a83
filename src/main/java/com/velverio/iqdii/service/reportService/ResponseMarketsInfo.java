/*
 * Holds server time, per-market info and a Hong Kong delay value, which defaults to 0.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 13.取市场信息
 * 
 */
public class ResponseMarketsInfo extends Response
{	
	public String m_serverTime = "";
	public Vector<MarketInfo> m_marketsInfo = new Vector<MarketInfo>();
	public int m_hkdelay = 0;

}

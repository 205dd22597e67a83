/*
 * Holds the begin and end values of one trading session as integers.
 */
package com.velverio.iqdii.service.reportService;

public class TradeSession
{
	public int m_begin = 0;
	public int m_end = 0;
}

/*
 * Holds the list of trading signals returned for one stock.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

/**
 * 3.交易信号查询
 * 
 */
public class ResponseTradingSignal extends Response {
	
	public ArrayList<TradeingSignal> m_datas = new ArrayList<TradeingSignal>();//3.交易信号

}

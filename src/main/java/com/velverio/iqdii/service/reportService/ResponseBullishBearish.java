/*
 * Holds the vote counts for one stock together with the current user's click state.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

public class ResponseBullishBearish extends Response {

	private static final long serialVersionUID = 1L;

	public String m_code;	/** 股票代码 */
	public int m_total;	/** 总数 */
	public int m_bullish;	/** 看涨数量 */
	public int m_bearish;	/** 看跌数量 */
	/**
	 * -1 means not clicked, 1 bullish and -2 bearish.
	 */
	public int m_status;	/** 用户点击状态： -1:未点击，1：看涨,：-2：看跌 */
	
}

/*
 * Sends a stock code when asking for today's bullish and bearish vote counts, adding it to the
 * inherited JSON parameters.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 某文章的今日看涨看跌的人数
 * 
 * 
 */
public class RequestQueryBullishBearish extends RequestSmart {

	public String m_code = "";	/** 行情代码 */

	@Override
	public String toParams() {
		// A JSON failure is only printed, and the parent serialization still runs with whatever
		// was already put.
		try {
			jsonParams.put("code", m_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();
	}
}

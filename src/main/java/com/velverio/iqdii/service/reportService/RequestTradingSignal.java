/*
 * Queries trading signals for one stock between two times; the constructor sets all three fields
 * and toParams writes them under the keys code, begin and end.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 3.交易信号查询
 * 
 */
public class RequestTradingSignal extends RequestSmart {

	/**股票代码*/
	public String m_code = "";
	/**起始时间*/
	public String m_begin = "";
	/**结束时间*/
	public String m_end = "";

	/**
	 * The only constructor, so every instance gets its code and time range at creation.
	 */
	public RequestTradingSignal(String m_code, String m_begin, String m_end) {
		super();
		this.m_code = m_code;
		this.m_begin = m_begin;
		this.m_end = m_end;
	}
	
	@Override
	public String toParams() {
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("begin", m_begin);
			jsonParams.put("end", m_end);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();
	}
}

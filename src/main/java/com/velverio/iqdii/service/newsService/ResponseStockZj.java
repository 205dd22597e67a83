/*
 * Holds m_code, m_name and m_date plus four float amounts, m_zllr, m_shlr, m_zllc and m_shlc, each
 * 0.0 by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

// 进场出场资金流向

public class ResponseStockZj extends Response {
	
	public String m_code = "";
	public String m_name = "";
	
	public String m_date = "";
	public float m_zllr = 0.0f;
	public float m_shlr = 0.0f;
	public float m_zllc = 0.0f;
	public float m_shlc = 0.0f;
}

/*
 * Sends a like for a comment, putting the stock code and comment id into the inherited JSON
 * parameters.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 点赞
 * 
 */
public class RequestStockPraise extends RequestSmart{

	public String m_code = ""; /** 股票代码 */
	public String m_mid = "";/** 点赞的评论id */

	@Override
	public String toParams() {
		// Errors are printed, not thrown, so the request is still built.
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("mid", m_mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();
	}
}

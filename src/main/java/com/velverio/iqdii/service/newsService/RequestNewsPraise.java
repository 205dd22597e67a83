/*
 * Praise request sending code, nickname and post ID as JSON; no user ID key is added here.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestNewsPraise extends RequestSmart {
	// 正股市场代码
	public String m_code = "";
	// 用户昵称
	public String m_unm = "";
	// 帖子ID
	public String m_mid = "";

	@Override
	public String toParams2() {
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("unm", m_unm);
			jsonParams.put("mid", m_mid);
		} catch (JSONException e) {
			// The exception is only printed; the JSON is returned regardless.
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

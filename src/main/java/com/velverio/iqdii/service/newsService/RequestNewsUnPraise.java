/*
 * Un-praise request writing the same code, unm and mid keys as RequestNewsPraise.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestNewsUnPraise extends RequestSmart {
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
			// Errors from put are printed and swallowed, and the partly filled JSON is still
			// returned.
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

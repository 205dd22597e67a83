/*
 * Builds a third-party login request: toParams writes the type, user id and token under the _3rd_
 * keys and returns that JSON text directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

public class RequestThirdLogin extends Request {

	public int m_thirdType = 0;// 第三方登录类型
	public String m_3Type = "";
	public String m_userId = "";// 第三方用户ID
	public String m_token = "";// 第三方登录token

	public String toParams() {
		try {
			// The type key is filled from the string m_3Type, and the int m_thirdType is not sent.
			jsonParams.put("_3rd_type", m_3Type);
			jsonParams.put("_3rd_uid", m_userId);
			jsonParams.put("_3rd_token", m_token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}
}

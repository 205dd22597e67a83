/*
 * Builds the phone-verification request: toParams writes the number, code, action and verify flag
 * into jsonParams and returns that JSON text directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

/* 一.手机验证
        1. 获取手机验证码
        
        将如下json串转成String作为接口的参数
                d={"phoneNumber":手机号}
        其中phoneNumber对应的值可配置
*/

public class RequestVerifyMobileNumber extends Request {
	

	public String m_mobileNumber = "";
	public String m_verifyCode = "";
	public String m_action = "";
	public boolean m_isVerify = true;

	public String toParams() {
		try {
			jsonParams.put("phoneNumber", m_mobileNumber);
			jsonParams.put("verifyCode", m_verifyCode);
			jsonParams.put("action", m_action);
			// Stored as a JSON boolean rather than a string.
			jsonParams.put("isVerify", m_isVerify);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns the raw JSON text, unlike the RequestSmart-based requests, which return
		// super.toParams().
		return jsonParams.toString();
	}
}

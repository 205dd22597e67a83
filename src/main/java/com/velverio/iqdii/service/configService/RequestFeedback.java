/*
 * Feedback request that writes its text and type into the inherited JSON parameters before the
 * superclass serializes them.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestFeedback extends RequestSmart {
    /**反馈内容*/
	public String m_text = "";
	/**
	文本反馈，用户手动输入文本进行反馈
	log 日志
	 */
	public String m_type = "log";

	@Override
	public String toParams() {
		// A JSONException is only printed, so the call still returns.
		try {
			jsonParams.put("text", m_text);
			jsonParams.put("type", m_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();

	}

}

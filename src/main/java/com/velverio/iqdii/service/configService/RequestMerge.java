/*
 * Merge request whose toParams puts token, trade and orgcode into the inherited JSON parameters,
 * then returns the superclass's serialization.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 描述：用户信息
 */
public class RequestMerge extends RequestSmart {
    /**访问token*/
	public String token = "";
	public String trade = "";
	public String orgcode = "";

	@Override
	public String toParams() {
		// A JSONException is only printed, so the call still returns a result.
		try {
			jsonParams.put("token", token);
			jsonParams.put("trade", trade);
			jsonParams.put("orgcode", orgcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();

	}

}

/*
 * Road-show page request: the overridden toParams puts page, num and code, all as strings, into
 * the inherited JSON params and returns their text.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 路演信息接口请求封装
 * */
public class RequestRoadShow extends RequestSmart {
	public String page = "";
	public String num = "";
	public String code = "";

	@Override
	public String toParams() {
		try {
			jsonParams.put("page", page);
			jsonParams.put("num", num);
			jsonParams.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

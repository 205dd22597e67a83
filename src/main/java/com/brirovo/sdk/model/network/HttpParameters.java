/*
 * Defines the request field-name constants and wraps one service call's parameters into the
 * envelope text that is posted to the server.
 */
package com.brirovo.sdk.model.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 请求字段名与请求报文的封装
 */
public class HttpParameters {
	public static final String USER_ID_CLS = "USER_ID_CLS";
	public static final String USER_ID = "USER_ID";
	public static final String COMPANY_ID = "COMPANY_ID";
	public static final String CURRENCY = "CURRENCY";
	public static final String SESSION = "SESSION";

	/**
	 * 生成 {"REQUESTS":[{"REQ_MSG_HDR":{"SERVICE_ID":command},"REQ_COMM_DATA":params}]}；
	 * params 不是 JSON 对象时返回 null
	 */
	public static String makeRequestParam(String jsonParams, String command) {
		// Any failure ends in the catch and yields null, including text that is not JSON at all,
		// so callers must check the result before posting it.
		try {
			JSONObject header = new JSONObject();
			header.put("SERVICE_ID", command);
			JSONObject request = new JSONObject();
			request.put("REQ_MSG_HDR", header);
			request.put("REQ_COMM_DATA", JSON.parseObject(jsonParams));
			// The envelope always holds exactly one request, even though REQUESTS is an array.
			JSONArray requests = new JSONArray();
			requests.add(request);
			JSONObject root = new JSONObject();
			root.put("REQUESTS", requests);
			return root.toJSONString();
		} catch (Exception e) {
			return null;
		}
	}
}

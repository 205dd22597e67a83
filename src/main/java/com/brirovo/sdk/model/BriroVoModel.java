/*
 * Builds JSON request bodies for four backend service codes and posts them over HTTP. Each public
 * query starts from an empty map, adds the user-type field "D" plus its own fields, serializes the
 * map with fastjson and passes the string to sendRequest with its service code. sendRequest wraps
 * the body and code through HttpParameters and hands the result to HttpUtils.HttpPost, which
 * reports back to the caller's listener. The class keeps no state between calls.
 */
package com.brirovo.sdk.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brirovo.sdk.model.network.HttpParameters;
import com.brirovo.sdk.net.http.HttpUtils;
import com.brirovo.sdk.net.http.IHttpResponeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 网络相关的数据流模块
 */
public class BriroVoModel {
	/**
	 * 800004 查询开后证相关信息的接口
	 */
	private static final String SERVICE_QUERY_SECU_URL = "800004";
	
	/**
	 * 800005 独家代理券商配置地址
	 */
	private static final String SERVICE_QUERY_TRADE_H5_URL = "800005";

	/**
	 * 600003 查询签约信息的接口
	 */
	private static final String SERVICE_QUERY_SIGN_INFO = "600003";

	/**
	 * 600120 查询资产信息的接口
	 */
	private static final String SERVICE_QUERY_CAPITAL_INFO = "600120";

	/**
	 * 查询资产信息
	 * 
	 * @param context
	 * @param host
	 *            (网络请求的Host)
	 * @param session
	 * @param userId
	 *            (登录生成的唯一识别码)
	 * @param companyId
	 *            (平台生成的ID)
	 * @param currency
	 *            (币种)
	 * @param responseListener
	 */
	public static void queryCapitalInfo(Context context, String host,
			String session, String userId, int companyId, String currency,
			IHttpResponeListener responseListener) {
		// Unlike the other queries, this one also carries the currency and the session in the
		// request body.
		Map<String, Object> param = getCommData();
		param.put(HttpParameters.USER_ID_CLS, "D");
		param.put(HttpParameters.USER_ID, userId);
		param.put(HttpParameters.COMPANY_ID, companyId);
		param.put(HttpParameters.CURRENCY, currency);
		param.put(HttpParameters.SESSION, session);
		String params = JSON.toJSONString(param);
		sendRequest(context, host, params, SERVICE_QUERY_CAPITAL_INFO,
				responseListener);
	}

	/**
	 * 
	 * 查询签约信息
	 * 
	 * @param context
	 * @param host
	 * @param userId
	 *            登录生成的唯一识别码
	 * @param companyId
	 *            平台生成的ID
	 * @param responseListener
	 */
	public static void querySignInfo(Context context, String host,
			String userId, int companyId,
			IHttpResponeListener responseListener) {
		Map<String, Object> param = getCommData();
		param.put(HttpParameters.USER_ID_CLS, "D");
		param.put(HttpParameters.USER_ID, userId);
		param.put(HttpParameters.COMPANY_ID, companyId);
		String params = JSON.toJSONString(param);
		sendRequest(context, host, params, SERVICE_QUERY_SIGN_INFO,
				responseListener);
	}

	/**
	 * 
	 * 查询开证券相关信息的接口
	 * 
	 * @param context
	 * @param host
	 * @param agentId
	 *            平台生成的ID
	 * @param responseListener
	 */
	public static void querySecuUrl(Context context, String host,
			int agentId, IHttpResponeListener responseListener) {
		Map<String, Object> param = getCommData();
		param.put(HttpParameters.USER_ID_CLS, "D");
		// agentId is sent under the company-id key, so the server receives it in the same field
		// that companyId fills in the other queries.
		param.put(HttpParameters.COMPANY_ID, agentId);
		String params = JSON.toJSONString(param);
		sendRequest(context, host, params, SERVICE_QUERY_SECU_URL,
				responseListener);
	}
	
	/**
	 * 
	 * 查询开证券相关信息的接口
	 * 
	 * @param context
	 */
	public static void querySecuUrl(Context context, String host,
			IHttpResponeListener responseListener) {
		// Sends only the user-type field, so this request has no company id, unlike the overload
		// above.
		Map<String, Object> param = getCommData();
		param.put(HttpParameters.USER_ID_CLS, "D");
		String params = JSON.toJSONString(param);
		sendRequest(context, host, params, SERVICE_QUERY_SECU_URL,
				responseListener);
	}
	
	/**
	 * 
	 * 800005 独家代理券商配置地址 
	 * 
	 * @param context
	 */
	public static void queryTradeH5Url(Context context, String host,
			IHttpResponeListener responseListener) {
		// The body is identical to the no-id querySecuUrl; only the service code differs.
		Map<String, Object> param = getCommData();
		param.put(HttpParameters.USER_ID_CLS, "D");
		String params = JSON.toJSONString(param);
		sendRequest(context, host, params, SERVICE_QUERY_TRADE_H5_URL,
				responseListener);
	}

	private static void sendRequest(Context context, String host,
			String params, String command,
			IHttpResponeListener responseListener) {

		// 请求参数可能包含会话信息，只记录服务号
		Log.d(BriroVoModel.class.getName(), "command->" + command);

		// If makeRequestParam returns null, nothing is posted and the listener is never called, so
		// callers get no error callback for that case.
		String param = HttpParameters.makeRequestParam(params, command);

		if (param != null) {
			HttpUtils.HttpPost(context, host, param, responseListener);
		}
	}

	private static Map<String, Object> getCommData() {
		// A new map on each call keeps one request's fields from leaking into another's.
		Map<String, Object> params = new HashMap<String, Object>();
		return params;
	}

}

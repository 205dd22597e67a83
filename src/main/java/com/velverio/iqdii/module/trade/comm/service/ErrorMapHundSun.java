/*
 * An eagerly created singleton that turns client error codes into user-facing messages. Only three
 * codes are mapped; any other code, null included, yields a generic system-error text with the
 * code appended.
 */
package com.velverio.iqdii.module.trade.comm.service;

import java.util.HashMap;

/**
 * 交易（恒生）客户端错误码对应的提示
 */
public class ErrorMapHundSun {
	private static ErrorMapHundSun instance = new ErrorMapHundSun();
	private HashMap<String, String> errorMap = new HashMap<String, String>();

	private ErrorMapHundSun() {
		errorMap.put("-1", "连接服务器失败");
		errorMap.put("-5", "无法连接服务器");
		errorMap.put("-9", "等待应答超时");
	}

	public static ErrorMapHundSun getInstance() {
		return instance;
	}

	public String getErrorMsg(String code) {
		String msg = errorMap.get(code);
		return msg == null ? "系统错误(" + code + ")" : msg;
	}
}

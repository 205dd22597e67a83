/*
 * Builds ordered request parameter maps whose first entry is the current user's session value read
 * from JYB_User, which is empty when none is stored.
 */
package com.velverio.iqdii.module.trade.comm.service;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;

import java.util.LinkedHashMap;
import java.util.Map;

public class URL {

	/**
	 * 由 key、value 交替的参数生成请求参数，带上当前用户的 session
	 */
	public static Map<String, Object> paramsToMapCantainSessionId(Object... params) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(JYB_User.FLAG_SESSION, JYB_User.getInstance(MyApplaction.baseContext).getString(JYB_User.FLAG_SESSION, ""));
		// Arguments are read two at a time, so an odd trailing argument is dropped, and a later
		// key equal to the session key overwrites the session value.
		for (int i = 0; i + 1 < params.length; i += 2) {
			map.put(String.valueOf(params[i]), params[i + 1]);
		}
		return map;
	}
}

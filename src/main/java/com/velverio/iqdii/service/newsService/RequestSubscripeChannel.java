/*
 * A subscription request whose toParams2 writes the user id, key and ischn value into the
 * inherited JSON parameters and returns them as text.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 订阅新闻或相关讨论
 */
public class RequestSubscripeChannel extends RequestSmart {
	public String m_key = "";
	public int m_ischn = 2;

	@Override
	public String toParams2() {

		// A JSONException is only printed, so the returned text may lack the keys after the failed
		// put.
		try {
			jsonParams.put("uid", m_userId);
			jsonParams.put("key", m_key);
			jsonParams.put("ischn", m_ischn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

/*
 * Builds the request for posting a topic comment; toParams2 writes the stock code and comment text
 * into the inherited JSON params and returns their text.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 发表话题评论请求封装
 * */
public class RequestPostSubjectComment extends RequestSmart {
	public String m_code = ""; // 股票代码
	public String m_dstr = ""; // 评论内容

	public String toParams2() {
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("dstr", m_dstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

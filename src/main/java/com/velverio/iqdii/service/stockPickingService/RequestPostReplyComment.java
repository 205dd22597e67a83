/*
 * Builds the request for replying to a comment: toParams2 writes the stock code, the reply text
 * and the replied-to comment id, user id and nickname into the inherited JSON params.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 评论回复请求封装
 * */
public class RequestPostReplyComment extends RequestSmart {
	public String m_code = ""; // 股票代码
	public String m_dstr = ""; // 评论内容
	public String m_mid2 = ""; // 被回复评论ID
	public String m_uid2 = ""; // 被回复者用户ID
	public String m_unm2 = ""; // 被回复者用户昵称

	public String toParams2() {
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("dstr", m_dstr);
			jsonParams.put("mid2", m_mid2);
			jsonParams.put("uid2", m_uid2);
			jsonParams.put("unm2", m_unm2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

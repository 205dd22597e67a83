/*
 * Sends a reply to an existing comment by copying five public fields into the inherited JSON
 * parameters before the parent serializes them.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 回复评论
 * 
 */
public class RequestReplyComment extends RequestSmart{

	public String m_code = ""; /** 第一个参数：行情代码item_code */
	public String m_dstr = "";/** 第二个参数：需要回复的评论内容（最多30个字） */
	public String m_mid2 = "";/** 需要回复的评论(评论的 mid) */
	public String m_uid2 = "";/** 需要回复的评论用户uid */
	public String m_unm2 = "";/** 需要回复的评论昵称 */

	
	@Override
	public String toParams() {
		// Keys are written in a fixed order; on a JSON error the later keys are skipped, but
		// super.toParams() still runs with the partial set.
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("dstr", m_dstr);
			jsonParams.put("mid2", m_mid2);
			jsonParams.put("uid2", m_uid2);
			jsonParams.put("unm2", m_unm2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();
	}
}

/*
 * Builds a like request; toParams2 writes code and mid into the inherited JSON params and returns
 * their text, leaving operaType out of them.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/***
 * 天天问及评论回复点赞的请求封装
 * 
 * */
public class RequestSubjectReplyPraise extends RequestSmart {
	public String m_code = "";
	public String m_mid = ""; //评论或者天天问ID，和operaType配合使用
	public int operaType = 0; // 对应操作的接口，0 表示评论点赞，1 表示天天问及路演点赞，3 表示回复点赞

	public String toParams2() {
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("mid", m_mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonParams.toString();
	}

}

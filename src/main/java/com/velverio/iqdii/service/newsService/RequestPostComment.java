/*
 * Post-comment request that serializes two fields as JSON.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestPostComment extends RequestSmart {
	// 正股市场代码
	public String m_nid = "";
	// 评论内容
	public String m_cstr = "";

	@Override
	public String toParams2() {
		try {
			// m_nid is sent under the key code and m_cstr under dstr, not under their own names.
			jsonParams.put("code", m_nid);
			jsonParams.put("dstr", m_cstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

/*
 * Request for one topic's comment list; toParams2 builds the JSON params from the serial number
 * and mid.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

/**
 * 话题评论列表请求封装
 * */
public class RequestSubjectComments extends Request {
	public String m_serialno = ""; // 信息ID
	public String m_type = ""; // 板块类型,aggregate为投资管理等多个汇总信息,session为单个话题的评论信息
	public String m_mid = "";

	public String toParams2() {
		try {
			// The serial number is sent under the key code.
			jsonParams.put("code", m_serialno);
			// Fixed page size of 15 and retmid 0.
			jsonParams.put("num", 15);
			jsonParams.put("retmid", 0);
			jsonParams.put("mid", m_mid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParams.toString();
	}
}

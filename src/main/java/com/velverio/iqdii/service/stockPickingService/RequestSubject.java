/*
 * Request to expand one topic; toParams2 adds its serial number to the inherited JSON params and
 * returns their text.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

/**
 * 单个话题请求封装（展开详情）
 * */
public class RequestSubject extends Request {
	public String m_serialno = "";
	
	public String toParams2() {
		try {
			jsonParams.put("serialno", m_serialno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

}

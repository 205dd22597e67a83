/*
 * Carries a subject serial number and an operation type; toParams2 writes only the serial number
 * into the inherited JSON params and returns their text.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 收藏和标记已读请求封装
 * */
public class RequestMarkSubject extends RequestSmart {
	public String m_serialno = "";
	public int m_operType = 0; // 0已读，1收藏，2取消收藏

	public String toParams2() {
		try {
			jsonParams.put("serialno", m_serialno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}
}

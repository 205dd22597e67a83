/*
 * Paged tag request; toParams2 writes the serial number, page size and page index, which default
 * to 15 per page from page 1, into the inherited JSON params.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

/**
 * 标签接口请求封装
 * */
public class RequestTag extends Request {
	public String m_serialno = "";
	public int m_pagesize = 15;
	public int m_pageindex = 1;
	
	public String toParams2() {
		try {
			jsonParams.put("serialno", m_serialno);
			jsonParams.put("pagesize", m_pagesize);
			jsonParams.put("pageindex", m_pageindex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}
	
}

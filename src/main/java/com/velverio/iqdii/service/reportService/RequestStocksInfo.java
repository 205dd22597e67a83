/*
 * Builds a snapshot request from a list of item codes plus the last match number, turning the list
 * into a JSON array before delegating to the parent serializer.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 3.取实时快照集合,不带分时了
 * 
 */
public class RequestStocksInfo extends RequestSmart {

	public Vector<String> m_items = new Vector<String>();// 产品代码,既是参数，又是返回的内容
	public String m_matchno = "";//最新一次查询服务器返回的matchno

	@Override
	public String toParams() {
		try {
			// Codes are copied in vector order; an empty vector sends an empty "list" array, not a
			// missing key.
			JSONArray jsonArray = new JSONArray();
			for(int i = 0; i < m_items.size(); i++) {
				jsonArray.put(m_items.get(i));
			}
			this.jsonParams.put("list", jsonArray);
			this.jsonParams.put("matchno", m_matchno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toParams();
	}
	
	
	
}

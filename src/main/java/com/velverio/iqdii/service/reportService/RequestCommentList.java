/*
 * Paged comment-list request starting from m_mid; toParams adds code and mid as strings and num as
 * a JSON number, then returns the base class's result even after a JSONException.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestCommentList extends RequestSmart {

	public String m_code = ""; //个股代码

	public String m_mid = ""; //起始id

	public int m_num = 20; //每次获取的数据数量

	@Override
	public String toParams() 
	{
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("mid", m_mid);
			jsonParams.put("num", m_num);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.toParams();
	}
}

/*
 * Request for posting a comment: toParams adds the code and text to jsonParams, prints and ignores
 * any JSONException, then returns the base class's toParams result.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestComment extends RequestSmart {
	
	public String m_code = "";  //个股代码

	public String m_dstr = ""; //留评内容
	
	@Override
	public String toParams() 
	{
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("dstr", m_dstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.toParams();
	}
	
}

/*
 * Request for casting or cancelling a bullish or bearish vote; toParams writes the code, cnm and
 * nominal fields into the inherited jsonParams before delegating to the base class.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestBullishBearish extends RequestSmart {
	
	public String m_code = ""; //个股代码

	public String m_cnm = ""; //留评:1, 评论：2,回复：3

	// 多空标识  1看多  2看空
	public String m_nominal = ""; //多方:1, 空方：2
	
	@Override
	public String toParams() 
	{
		try {
			jsonParams.put("code", m_code);
			jsonParams.put("cnm", m_cnm);
			jsonParams.put("nominal", m_nominal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.toParams();
	}

}

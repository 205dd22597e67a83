/*
 * toParams writes the user id into the inherited JSON object under "uid", then serializes the
 * object; toParams2 gives the same result.
 */
package com.velverio.iqdii.service.base;

import org.json.JSONException;

public class RequestSmart extends Request 
{

	public String     m_userId = "";
	
	public RequestSmart()
	{

	}
	
	public String  toParams() {
		try {
			jsonParams.put("uid", m_userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}

	public String  toParams2() {
		return toParams();
	}
}

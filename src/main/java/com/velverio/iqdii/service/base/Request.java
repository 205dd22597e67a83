/*
 * Base request fields: a JSON object that subclasses such as RequestSmart fill with parameters,
 * plus session, language, network and version defaults.
 */
package com.velverio.iqdii.service.base;

import org.json.JSONObject;

public class Request 
{

	public JSONObject    jsonParams = new JSONObject();
	public String        m_session = "";
	public int           m_lang = 1;
	public String        m_network = "";
	public String        m_version = "1.0";
	
	public String        m_org = "org_jyb";
	public String		 m_ver = "3.1.1";
	
	public Request()
	{

	}
}

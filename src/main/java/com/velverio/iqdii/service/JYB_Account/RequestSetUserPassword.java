/*
 * Builds the password-change request: toParams writes the old value, new value and subType into
 * the inherited jsonParams, then defers to RequestSmart for the final string.
 */
package com.velverio.iqdii.service.JYB_Account;

import org.json.JSONException;

public class RequestSetUserPassword extends com.velverio.iqdii.service.base.RequestSmart {
	public String m_old="";
	public String m_new="";
	public String m_subType="";
	
	@Override
	public String toParams()
	{
		try {
			jsonParams.put("old", m_old);
			jsonParams.put("_new", m_new);
			jsonParams.put("subType", m_subType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.toParams();
	}
}

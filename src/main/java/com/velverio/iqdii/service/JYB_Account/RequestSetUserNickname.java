/*
 * Builds the nickname-change request by adding the old and new names to the inherited jsonParams,
 * then letting RequestSmart produce the final string.
 */
package com.velverio.iqdii.service.JYB_Account;

import org.json.JSONException;

public class RequestSetUserNickname extends com.velverio.iqdii.service.base.RequestSmart {
	public String m_oldName="";
	public String m_newName="";
	@Override
	public String toParams()
	{
		try {
			jsonParams.put("old", m_oldName);
			jsonParams.put("_new", m_newName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return super.toParams();
	}
}

/*
 * Builds a bind request for a third-party account: toParams writes three _3rd_ keys into
 * jsonParams, then RequestSmart produces the final string.
 */
package com.velverio.iqdii.service.JYB_Account;

import org.json.JSONException;

public class RequestThirdpartyBind extends com.velverio.iqdii.service.base.RequestSmart {
	public int m_thirdPartyType = 4;
	public String m_3login = "";
	public String m_thirdPartyUserID = "";
	public String m_access_token = "";

	@Override
	public String toParams() {
		try {
			// The type key takes the string m_3login, not the int m_thirdPartyType.
			jsonParams.put("_3rd_type", m_3login);
			jsonParams.put("_3rd_uid", m_thirdPartyUserID);
			jsonParams.put("_3rd_token", m_access_token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return super.toParams();
	}
}

/*
 * Builds an unbind request for a third-party account: toParams writes the same three _3rd_ keys as
 * the bind request and then hands off to RequestSmart.toParams for the final string.
 */
package com.velverio.iqdii.service.JYB_Account;

import org.json.JSONException;

/*
 * 解除用户的某个第三方账号的绑定
 */
public class RequestThirdpartyUnbind extends com.velverio.iqdii.service.base.RequestSmart {
	public String m_userId = "";
	public int m_thirdPartyType = 4;
	public String m_3login = "";
	public String m_thirdPartyUserID = "";
	public String m_access_token = "";
	public int m_force = 0;

	@Override
	public String toParams() {
		try {
			jsonParams.put("_3rd_type", m_3login);
			jsonParams.put("_3rd_uid", m_thirdPartyUserID);
			jsonParams.put("_3rd_token", m_access_token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return super.toParams();
	}
}

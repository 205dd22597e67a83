/*
 * Turns a QQ login result into an AuthResult outcome. onComplete reads access_token, openid and
 * expires_in from the JSON. A missing key throws into the catch and reports failure, as does an
 * empty token or openid. Otherwise it reports success with platform "qq", the openid and the
 * token. The cancel and error callbacks do nothing.
 */
package com.velverio.iqdii.module.personal.auth;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class AuthListenerQQ implements IUiListener{
	private Context context;
	private AuthResult.AuthType mAuthType;
	private AuthResult mAuthResult;
	private String access_token;
	private String openid;
	private String expires_in;
	public AuthListenerQQ(Context context,AuthResult.AuthType auth_type,AuthResult mAuthResult){
		this.context = context;
		this.mAuthType = auth_type;
		this.mAuthResult = mAuthResult;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(JSONObject result) {
		try {
			access_token = result.getString("access_token");
			openid = result.getString("openid");
			expires_in = result.getString("expires_in");
			if("".equals(access_token) || "".equals(openid)){
				mAuthResult.fail("获取QQ信息失败");
			}else{
				mAuthResult.success("qq", openid, access_token);
			}
		} catch (Exception e) {
			mAuthResult.fail("获取QQ信息失败");
		}
	}

	@Override
	public void onError(UiError arg0) {
		
	}
}

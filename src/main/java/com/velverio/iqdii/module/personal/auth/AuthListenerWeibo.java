/*
 * Turns a Weibo authorization result into an AuthResult outcome. onComplete reads access_token and
 * uid from the returned Bundle and reports failure if either is empty. Otherwise it reports
 * success with platform "wb", the uid and the token. The cancel and exception callbacks do
 * nothing.
 */
package com.velverio.iqdii.module.personal.auth;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthListenerWeibo implements WeiboAuthListener{
	private Context context;
	private AuthResult.AuthType mAuthType;
	private AuthResult mAuthResult;
	private String token;
	private String third_uid;
	public AuthListenerWeibo(Context context,AuthResult.AuthType auth_type,AuthResult mAuthResult){
		this.context = context;
		this.mAuthType = auth_type;
		this.mAuthResult = mAuthResult;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(Bundle values) {
		token = values.getString("access_token");
		third_uid = values.getString("uid");
		if("".equals(token) || "".equals(third_uid)){
			mAuthResult.fail("获取微博信息失败");
		}else{
			mAuthResult.success("wb", third_uid, token);
		}
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		
	}
	
}

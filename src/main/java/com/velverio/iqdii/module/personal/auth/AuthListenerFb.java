/*
 * Turns a Facebook session callback into an AuthResult outcome. Once the session is open, it keeps
 * the access token and then asks the Graph API for the current user asynchronously. The user id is
 * taken only if the session is still the active one. An empty token or id reports failure, and
 * otherwise success is reported with platform "fb". Other session states are ignored.
 */
package com.velverio.iqdii.module.personal.auth;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

public class AuthListenerFb implements Session.StatusCallback{
	private Context context;
	private String token = "";
	private String user_ID = "";
	private AuthResult.AuthType mAuthType;
	private AuthResult mAuthResult;
	public AuthListenerFb(Context context,AuthResult.AuthType auth_type,AuthResult mAuthResult){
		this.context = context;
		this.mAuthType = auth_type;
		this.mAuthResult = mAuthResult;
	}
	
	@Override
	public void call(final Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			token = session.getAccessToken();
			Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (session == Session.getActiveSession()) {
						if (user != null) {
							user_ID = user.getId();
						}
					}
					if("".equals(token) || "".equals(user_ID)){
						mAuthResult.fail("获取FaceBook信息失败");
					}else{
						mAuthResult.success("fb", user_ID, token);
					}
				}
			});
			Request.executeBatchAsync(request);
		}
	}
}

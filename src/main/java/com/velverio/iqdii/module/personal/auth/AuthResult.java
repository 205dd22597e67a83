/*
 * Callback for a third-party login: success receives the platform, id and token, and fail receives
 * a message.
 */
package com.velverio.iqdii.module.personal.auth;

public interface AuthResult {
	public enum AuthType {
		LOGIN, BIND
	}
	public void success(String plate_name,String third_id,String third_accesstoken);
	public void fail(String message);
}

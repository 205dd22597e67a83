// Stands in for Sina Weibo's com.sina.weibo.sdk.auth.AuthInfo: the app key, redirect URL and scope of a sign-in.
// Only the app key is kept: the sign-in stand-in reads it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}

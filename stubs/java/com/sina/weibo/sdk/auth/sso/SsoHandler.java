// Stands in for Sina Weibo's com.sina.weibo.sdk.auth.sso.SsoHandler. Sign-in completes as the user's approval on
// Weibo's own page would: after the caller's click has returned, the main thread hands the listener the Bundle
// Weibo gives (uid, access_token, expires_in). The uid is one stand-in Weibo account per app key, so a second
// sign-in finds the same user; the token is fresh each time. No activity is started, so no result comes back to
// authorizeCallBack.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        long id = UUID.nameUUIDFromBytes(("wb:" + authInfo.getAppKey()).getBytes()).getMostSignificantBits();
        values.putString("uid", String.valueOf(1000000000L + (id & Long.MAX_VALUE) % 9000000000L));
        values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

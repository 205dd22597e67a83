// Stands in for Sina Weibo's com.sina.weibo.sdk.auth.sso.SsoHandler on a device without Weibo: sign-in reports an
// exception to the listener and starts no activity, so no result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("未安装微博"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

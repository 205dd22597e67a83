// Stands in for QQ's com.tencent.tauth.Tencent. Login completes as the user's approval on QQ's own login page would:
// after the caller's click has returned, the main thread hands the listener the JSON QQ gives (openid, access_token,
// expires_in). The openid is one stand-in QQ account per app id, so a second login finds the same user; the token is
// fresh each time. Share reports an error: a device without QQ to share to.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String NO_QQ = "未安装QQ";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", hex(UUID.nameUUIDFromBytes(("qq:" + appId).getBytes())));
            response.put("access_token", hex(UUID.randomUUID()));
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(NO_QQ));
    }

    private static String hex(UUID id) {
        return id.toString().replace("-", "").toUpperCase();
    }
}

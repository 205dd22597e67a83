/*
 * OkHttp interceptor that logs each outgoing request URL and then forwards a rebuilt copy of the
 * request with the query parameter IsDemoMode=true added to it.
 */
package com.velverio.iqdii.module.base.http;

import com.velverio.iqdii.util.LogUtil;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        URI url = originalRequest.url().uri();
        String s1 = url.toString();
        /**
         xxxx.htm?a=1&b=2
         */
        LogUtil.e("tag", s1);
        // addQueryParameter appends instead of replacing, so a URL that already has IsDemoMode
        // ends up with two of them.
        Request newRequest = originalRequest.newBuilder()
                .url(originalRequest.url().newBuilder().addQueryParameter("IsDemoMode", "true").build())
                .build();
        return chain.proceed(newRequest);
    }
}

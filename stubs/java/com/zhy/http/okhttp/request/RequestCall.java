// Stands in for okhttputils' com.zhy.http.okhttp.request.RequestCall: sends a built request on the shared client,
// with this call's own timeouts if set, and brings the callbacks back to the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Call call = client.newCall(request);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Here onBefore runs later, on the main thread after execute has returned, and
                // with id 0. okhttputils calls it at once on the caller's thread, with the id set
                // on the builder.
                callback.onBefore(request, 0);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(main, callback, call, null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("request failed, response code is " + response.code());
                            }
                            deliver(main, callback, call, callback.parseNetworkResponse(response, 0), null);
                        } catch (Exception e) {
                            deliver(main, callback, call, null, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    /** A cancelled call reports nothing more: whoever cancelled it wants no result. */
    private static <T> void deliver(Handler main, final Callback<T> callback, final Call call, final T result,
                                    final Exception e) {
        // okhttputils instead reports a cancelled call to onError with a "Canceled!" IOException,
        // followed by onAfter. Here neither callback runs.
        if (call.isCanceled()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onError(call, e, 0);
                } else {
                    callback.onResponse(result, 0);
                }
                callback.onAfter(0);
            }
        });
    }
}

/*
 * Adapts the OkHttpUtils callback to typed JSON replies: the raw body is parsed with Gson into the
 * model class that ClassTypeReflect returns for the concrete subclass, and the result code then
 * routes to onSuccess or onFailure. A result of 1 is success; -1000 calls onFailure and then posts
 * a SessionInvalidEvent; any other code only calls onFailure. Transport errors reach onFailure
 * with code 500.
 */
package com.velverio.iqdii.module.base.http;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.velverio.iqdii.module.base.event.SessionInvalidEvent;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallBack<T extends BaseResponseBean> extends Callback<T> {
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // A response body can be read only once, so it is consumed here into a string.
        String string = response.body().string();
        Gson gson = new Gson();
        T responseBean = (T) gson.fromJson(string, ClassTypeReflect.getModelClazz(this.getClass()));
        return responseBean;
    }

    @Override
    public void onResponse(T response, int id) {
        if (response instanceof BaseResponseBean) {
            T resp = response;
            int result = resp.getResult();
            String msg = resp.getMsg();
            if (result == 1) {
                onSuccess(response);
            } else if (result == -1000) {// session invalid
                // Appending an empty string turns a null message into the text "null". onFailure
                // runs before the event is posted, so the caller handles the error first.
                onFailure(result, msg + "");
                EventBus.getDefault().post(new SessionInvalidEvent());
            } else{
                onFailure(result, msg + "");
            }
        } else {
            // A null response fails the instanceof test and reaches onSuccess as null.
            onSuccess(response);
        }
    }


    @Override
    public void onError(Call call, Exception e, int id) {
        com.apkfuns.logutils.LogUtils.e(String.valueOf(e.getClass()) + " : " + call.request().url().toString());
        onFailure(500, "服务器异常，获取数据失败");
        e.printStackTrace();
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);

    }


    protected abstract void onFailure(int err, String errMsg);

    public abstract void onSuccess(T rs);


}

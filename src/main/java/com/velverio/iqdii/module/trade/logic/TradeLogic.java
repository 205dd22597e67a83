/*
 * Fetches the broker list off the main thread through one shared config-service client and hands
 * the outcome to a callback. The single instance is built when the class loads, and getInstance
 * returns it to every caller, ignoring the context argument.
 */
package com.velverio.iqdii.module.trade.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.configService.RequestBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseBrokeragesList;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;

/**
 * 交易界面业务接口类
 */
public class TradeLogic {

    private static TradeLogic sLogic = new TradeLogic();

    private IConfigServer_Impl mConfigService;

    private TradeLogic() {
        mConfigService =new IConfigServer_Impl();
    }

    public static TradeLogic getInstance(Context context) {
        return sLogic;
    }

    /**
     * 查询券商列表
     * @param req
     * @param mCallBack
     */
    public void queryBrokeragesList(RequestBrokeragesList req, final ReqCallBack< ResponseBrokeragesList > mCallBack) {
        // Calls the service's queryBrokeragesList in doInBackground and reports on the main thread
        // in onPostExecute, so the callback may touch the UI.
        AsyncTask<Void, Void, ResponseBrokeragesList> brAsy = new AsyncTask<Void, Void, ResponseBrokeragesList>() {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseBrokeragesList doInBackground(Void... params) {
                return mConfigService.queryBrokeragesList(req);
            }

            protected void onPostExecute(ResponseBrokeragesList res) {
                super.onPostExecute(res);
                // A result code of exactly 1 goes to success and any other value to fail, so the
                // callback gets exactly one of the two calls. The response is dereferenced
                // directly, so the service must return a non-null object.
                if (res.m_result == 1) {
                    mCallBack.success(res);
                } else {
                    mCallBack.fail(res);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        brAsy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}

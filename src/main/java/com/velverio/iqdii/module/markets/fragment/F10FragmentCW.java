/*
 * Shows a stock's finance data as groups in a ListView and loads it lazily. newInstance stores the
 * stock code in the arguments. On first user visibility the fragment reads that code, creates the
 * logic and an empty adapter, and sends the request; a successful response hands its groups to the
 * adapter. Two flags coordinate loading: reqPending is true while a request is outstanding, and
 * dataHasLoad becomes true once a response is shown. As a result, onResume asks again only when
 * nothing has loaded and no request is in flight.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.adapter.F10CWAdapter;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.util.Vector;

/**
 * 个股tab - F10 -财务
 */

public class F10FragmentCW extends BaseLazyLoadFragment {

    private static final String TAG = F10FragmentCW.class.getSimpleName();

    public static final String TAB_FLAG = "cw";

    private ListView mLvCW;

    private F10CWAdapter mAdapter;

    private MarketsLogic mMarketLogic;


    private Handler mHandler = new Handler();
    private String code;
    private boolean dataHasLoad;
    private boolean reqPending;


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // A non-null mMarketLogic means initData has run, so the adapter and code are set; before
        // that, the first load is left to onFirstUserVisible.
        if (!dataHasLoad && !reqPending && mMarketLogic != null) {
            LogUtil.i(TAG, "refresh from onresume");
            execReqStockFinance();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_stock_cw);
        setViews(mContentView);
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        // With no arguments, nothing is initialized or requested.
        if (arguments != null) {
            code = arguments.getString("code");
            if (!dataHasLoad) {
                initData();
                execReqStockFinance();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach");

    }

    private void setViews(View rootView) {
        mLvCW = (ListView) rootView.findViewById(R.id.lv_cw);
    }

    private void initData() {
        mMarketLogic = MarketsLogic.getInstance(context);
        mAdapter = new F10CWAdapter(context, new Vector<>());
        mLvCW.setAdapter(mAdapter);
    }

    public void execReqStockFinance() {
        RequestStockFinance req = new RequestStockFinance();
        putSession(req);
        req.m_code = code;
        reqPending = true;
        mMarketLogic.queryStockFinance(req, new ReqCallBack<ResponseStockFinance>() {

                    @Override
                    public void success(ResponseStockFinance t) {
                        // This flag is cleared before the isResumed check, so a response that
                        // arrives while paused still lets the next onResume send a new request.
                        reqPending = false;
                        // A success received while not resumed is dropped and dataHasLoad stays
                        // false, which makes onResume request again.
                        if (!isResumed()) {
                            return;
                        }
                        dataHasLoad = true;
                        updateStockFinance(t);
                    }

                    @Override
                    public void fail(Response t) {
                        reqPending = false;
                        if (!isResumed()) {
                            return;
                        }
                        JToast.toast(context, t.m_msg);

                        // The response's result code is passed on for session-error handling.
                        handleInValidSessionError(t.m_result);

                    }
                }
        );
    }

    public void updateStockFinance(ResponseStockFinance res) {
        mAdapter.updateData(res.m_groups);
    }

    public static F10FragmentCW newInstance(String code) {
        LogUtil.i(TAG, "newInstance");
        F10FragmentCW f = new F10FragmentCW();
        Bundle argument = new Bundle();
        argument.putString("code", code);
        f.setArguments(argument);
        return f;
    }

}

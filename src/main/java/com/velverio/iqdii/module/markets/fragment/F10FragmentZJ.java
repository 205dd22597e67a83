/*
 * Requests data for one stock code and passes four fields of the response (m_zllr, m_zllc, m_shlr,
 * m_shlc) to an F10ZJView. Unlike the other tabs, it extends PageFragment and builds its view and
 * MarketsLogic in onCreateView. It has no loaded or pending flag, so it requests again on every
 * onResume and on every onPageSelected while resumed. Each new request cancels the AsyncTask held
 * from the previous one.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.markets.view.F10ZJView;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockZj;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

public class F10FragmentZJ extends PageFragment {
	private static final String TAG = F10FragmentZJ.class.getSimpleName();

	public static final String TAB_FLAG = "zj";

	private F10ZJView mCvZj;
	private MarketsLogic mMarketLogic;
	private Handler mHandler = new Handler();
    private boolean isEmpty=true;//标记当前得到的数据是否为空

    /**
     * Holds the task returned by the latest queryStockZj call so the next request can cancel it.
     */
    AsyncTask<Void, Void, ResponseStockZj> mTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.market_fragment_stock_zj, container, false);
		setViews(v);
		setListeners();
		// initData must run here, before onResume calls execReqStockZj, because the request goes
		// through mMarketLogic.
		initData();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
        execReqStockZj();
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged");
    }

    @Override
    public void onPageSelected() {
        LogUtil.i(TAG,"onPageSelected");

        // Selecting the page before the fragment is resumed sends nothing; the onResume that
        // follows sends the request instead.
        if(isResumed() ) {
            LogUtil.i(TAG, "refresh from onpageselected");
            execReqStockZj();
        }
    }

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.i(TAG, "onDetach");
	}

	private void setViews(View v) {
		mCvZj = (F10ZJView) v.findViewById(R.id.cv_zj);
	}

	private void setListeners() {
	}

	private void initData() {
		mMarketLogic = MarketsLogic.getInstance(context);
	}

	/**
	 * 获取资金的数据
	 */
	private void execReqStockZj() {
        // The earlier task is cancelled with interruption allowed before a new one replaces it, so
        // mTask never holds more than the latest query.
        if(mTask!=null){
            mTask.cancel(true);
        }

		RequestStockZj req = new RequestStockZj();
		putSession(req);
		req.m_code =getArguments().getString("code");
		mTask=mMarketLogic.queryStockZj(req, new ReqCallBack<ResponseStockZj>() {

			@Override
			public void success(ResponseStockZj t) {
                // A response arriving while not resumed is dropped, and a failure only shows the
                // message; the next resume or page selection asks again.
                if(isResumed()) {
                    isEmpty = false;
                    updateStockZj(t);
                }
			}

			@Override
			public void fail(Response t) {
				JToast.toast(context, t.m_msg);
				handleInValidSessionError(t.m_result);
			}
		});
	}

	/**
	 * 刷新主力资金面板
	 * 
	 * @param t
	 */
	private void updateStockZj(ResponseStockZj t) {
		if (isResumed()) {
			mCvZj.setData(t.m_zllr, t.m_zllc, t.m_shlr, t.m_shlc);
		}
	}

	/**
	 * The code goes into the arguments Bundle, where execReqStockZj reads it on each request.
	 */
	public static F10FragmentZJ newInstance(String code) {
		LogUtil.i(TAG, "newInstance");
		F10FragmentZJ fragment = new F10FragmentZJ();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
		return fragment;
	}
}

/*
 * Lists the "warr" derivative rows for one stock code in a ScrollListView and opens the stock
 * detail screen when a row is tapped. The code arrives in the "code" argument from newInstance.
 * onFirstUserVisible creates the StockReportLogic and sends the first query, and onResume resends
 * it only while nothing has loaded, no query is pending and the logic object exists. Successful
 * rows accumulate in m_rows for click lookup, and the adapter is given the whole response.
 * onAttach, onHiddenChanged and onDetach only log.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.adapter.F10WLNXAdapter;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.RequestItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.ScrollListView;

import java.util.Vector;

public class F10FragmentWL extends BaseLazyLoadFragment {

    private static final String TAG = F10FragmentWL.class.getSimpleName();
    private String code;

    public static final String TAB_FLAG = "wl";

    private RelativeLayout mRlWL;
    private StockReportLogic mStockLogic;
    private Handler mHandler = new Handler();
    private Vector<CommonRow> m_rows = new Vector<CommonRow>();
    private F10WLNXAdapter mAdapter;
    private ScrollListView mLvWL;
    private RelativeLayout empty_view;
    private boolean dataHasLoad;
    private boolean reqPending;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.i(TAG, "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // mStockLogic is null until onFirstUserVisible, so this resend can only follow a first
        // visible moment whose query failed or arrived while paused.
        if (!dataHasLoad && !reqPending && mStockLogic != null) {
            LogUtil.i(TAG, "refresh from onresume");
            execReqItemDeriveSrotInfo();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.market_fragment_stock_wlnx);
        setViews(mContentView);
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle extras = getArguments();
        if (extras != null) {
            code  = extras.getString("code");
            // dataHasLoad is checked here too, so a first-visible call after data has already
            // arrived does not query again.
            if (!dataHasLoad) {
                initData();
                execReqItemDeriveSrotInfo();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach");
    }

    private void setViews(View v) {
        empty_view =(RelativeLayout) v.findViewById(R.id.empty_view);
        mRlWL = (RelativeLayout) v.findViewById(R.id.rl_wlnx);
        mLvWL = (ScrollListView) v.findViewById(R.id.lv_wlnx);
        mAdapter = new F10WLNXAdapter(context);
        mLvWL.setAdapter(mAdapter);

        mLvWL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is looked up in m_rows, so m_rows must list rows in the
                // adapter's order. Each is cast to CommonRankRowUnit to get the name, code and
                // type passed to startStockDetailActivity.
                CommonRankRowUnit mRankRowUnit = (CommonRankRowUnit) m_rows.get(i);
                String name = mRankRowUnit.m_name;
                String code = mRankRowUnit.m_code;
                String marketType = mRankRowUnit.m_type;

                startStockDetailActivity(name, code, marketType);
            }
        });
    }

    private void initData() {
        mStockLogic = StockReportLogic.getInstance();
    }

    /**
     * 获取窝轮证
     */
    public void execReqItemDeriveSrotInfo() {
        RequestItemDeriveSortInfo req = new RequestItemDeriveSortInfo();
        req.m_code = getArguments().getString("code");
        // The type literal is what separates this query from the "cbbc" one; both share the same
        // request class and adapter.
        req.m_type = "warr";//固定数据
        putSession(req);
        reqPending = true;
        mStockLogic.queryItemDeriveSortInfo(req, new ReqCallBack<ResponseItemDeriveSortInfo>() {

            @Override
            public void success(ResponseItemDeriveSortInfo t) {
                reqPending = false;
                // If the fragment has paused, the response is discarded and dataHasLoad stays
                // false, so the next onResume repeats the query.
                if(isResumed()) {
                    // Rows are appended, never cleared; if responses repeat, the list keeps
                    // earlier rows, and the empty check looks at the total.
                    m_rows.addAll(t.m_rows);
                    dataHasLoad =true;
                    mAdapter.updateData(t);

                    if(m_rows.isEmpty())
                    {
                        showEmptyView(NODATA,mLvWL, "",empty_view);
                    }else{
                        closeEmptyView(mLvWL);
                    }
                }
            }

            @Override
            public void fail(Response t) {
                reqPending = false;
                // The FAILURE empty state is shown only while a context is present; the toast and
                // session handling run either way.
                if(context!=null ) {
                    showEmptyView(FAILURE,mLvWL,"",empty_view);
                }
                JToast.toast(context, t.m_msg);
                handleInValidSessionError(t.m_result);
            }
        });
    }

    public static F10FragmentWL newInstance(String code) {
        LogUtil.i(TAG, "newInstance");
        F10FragmentWL fragment = new F10FragmentWL();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }
}

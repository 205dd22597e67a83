/*
 * Lists the "cbbc" derivative rows for one stock code and opens the stock detail screen for a
 * tapped row. The code comes from the "code" argument set by newInstance. onFirstUserVisible
 * creates the StockReportLogic and sends the first query, and onResume sends it again while
 * nothing has loaded and no query is pending. Rows from a successful response are appended to
 * m_rows, which the click handler indexes by list position, while the adapter receives the whole
 * response.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.Vector;

public class F10FragmentNX extends BaseLazyLoadFragment {

    public static final String TAB_FLAG = "nx";

    private static final String TAG = F10FragmentNX.class.getSimpleName();
    private String code;

    private RelativeLayout mRlNX;
    private StockReportLogic mStockLogic;
    private Handler mHandler = new Handler();
    private Vector<CommonRow> m_rows = new Vector<CommonRow>();
    private F10WLNXAdapter mAdapter;
    private ListView mLvNX;
    private RelativeLayout empty_view;
    private boolean dataHasLoad;
    private boolean reqPending;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // mStockLogic stays null until onFirstUserVisible runs initData, so a resume before the
        // tab is first shown sends nothing.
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
            if (!dataHasLoad) {//check the current data has load?
                initData();
                execReqItemDeriveSrotInfo();
            }
        }
    }

    private void setViews(View v) {
        empty_view =(RelativeLayout) v.findViewById(R.id.empty_view);
        mRlNX = (RelativeLayout) v.findViewById(R.id.rl_wlnx);
        mLvNX = (ListView) v.findViewById(R.id.lv_wlnx);
        mAdapter = new F10WLNXAdapter(context);
        mLvNX.setAdapter(mAdapter);

        mLvNX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes m_rows, so this relies on m_rows holding the same rows in the
                // same order as the adapter. Each row is cast to CommonRankRowUnit to read its
                // name, code and type.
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
     * 获取相关牛熊证
     */
    public void execReqItemDeriveSrotInfo() {
        RequestItemDeriveSortInfo req = new RequestItemDeriveSortInfo();
        // The code is read again from the arguments, not from the code field, so this also works
        // when called from onResume.
        req.m_code = getArguments().getString("code");
        req.m_type = "cbbc";//固定数据
        putSession(req);
        reqPending = true;
        mStockLogic.queryItemDeriveSortInfo(req, new ReqCallBack<ResponseItemDeriveSortInfo>() {

            @Override
            public void success(ResponseItemDeriveSortInfo t) {
                reqPending = false;
                // Only a resumed fragment takes the response; otherwise it is dropped, dataHasLoad
                // stays false and the next onResume asks again.
                if(isResumed()) {
                    // addAll appends without clearing, so the empty check below covers every row
                    // kept so far, not just this response.
                    m_rows.addAll(t.m_rows);
                    dataHasLoad =true;
                    mAdapter.updateData(t);

                    if(m_rows.isEmpty())
                    {
                        showEmptyView(NODATA,mLvNX, "",empty_view);
                    }else{
                        closeEmptyView(mLvNX);
                    }
                }
            }

            @Override
            public void fail(Response t) {
                reqPending = false;
                // A failure puts the FAILURE empty state in place of the list, even when not
                // resumed, and leaves dataHasLoad false so a later resume retries.
                showEmptyView(FAILURE,mLvNX,"",empty_view);
                JToast.toast(context, t.m_msg);
                handleInValidSessionError(t.m_result);
            }
        });
    }

    public static F10FragmentNX newInstance(String code) {
        LogUtil.i(TAG, "newInstance");
        F10FragmentNX fragment = new F10FragmentNX();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }
}

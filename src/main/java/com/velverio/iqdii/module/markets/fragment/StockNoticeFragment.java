/*
 * Shows the first page of announcements for one stock, reusing the news fragment's layout. On
 * first visibility it reads the stock code, attaches a StockNoticeAdapter and requests page 1 with
 * 10 items. A full page adds a footer that opens the full announcement screen, an empty page shows
 * the no-data view, and a failure shows a retry view that repeats the page-1 request. Unlike the
 * news fragment, success replies are applied even when the fragment is not resumed, and only
 * failures check isResumed.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.activity.StockNoticeActivity;
import com.velverio.iqdii.module.markets.adapter.StockNoticeAdapter;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.view.ScrollListView;

/**
 * 股票详情公告Fragment
 */

public class StockNoticeFragment extends BaseLazyLoadFragment {

    private String mStockCode;

    private StockNoticeAdapter mAdapter;

    private ScrollListView scrollListView;
    private RelativeLayout empty_view;
    private StockReportLogic mStockReportLogic;

    /**
     * Set to true after any successful reply, so a later onFirstUserVisible skips creating the
     * adapter and requesting again.
     */
    private boolean dataHasLoad;

    public static StockNoticeFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        StockNoticeFragment fragment = new StockNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_stock_news);
        scrollListView = (ScrollListView) mContentView.findViewById(R.id.scroll_view);
        empty_view = (RelativeLayout) mContentView.findViewById(R.id.empty_view);
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry always asks for page 1 with 10 items, so the list is replaced rather
                // than appended to.
                execReqStockNotice(1, 10);
            }
        });
    }

    @NonNull
    private void addFootView() {
        View footer = View.inflate(context, R.layout.market_view_click_seemore, null);
        scrollListView.addFooterView(footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockNoticeActivity.intentMe(context, mStockCode);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        if (arguments != null && !dataHasLoad) {
            mStockCode = arguments.getString("code");
            mStockReportLogic = StockReportLogic.getInstance();
            mAdapter = new StockNoticeAdapter(context);
            scrollListView.setAdapter(mAdapter);
            execReqStockNotice(1, 10);
        }

    }

    /**
     * page is final so the callback can tell an append (page > 1) from a fresh load that replaces
     * the adapter's data.
     */
    private void execReqStockNotice(final int page, int num) {
        RequestStockNoticeList req = new RequestStockNoticeList();
        req.m_itemcode = mStockCode;
        req.m_page = page;
        req.m_pageNumber = num;
        putSession(req);
        mStockReportLogic.queryStockNoticeList(req, new ReqCallBack<ResponseStockNoticeList>() {
            @Override
            public void success(ResponseStockNoticeList response) {
                if (page > 1) {
                    mAdapter.addData(response.m_notices);
                } else {
                    if (response.m_notices.size() == 0) {
                        showEmptyView(NODATA, scrollListView, "暂无最新公告", empty_view);
                    }
                    mAdapter.updateData(response.m_notices);
                    // Example: 10 announcements add the "see more" footer, while 9 are treated as
                    // the complete list.
                    if (response.m_notices.size() >= 10) {
                        addFootView();
                    }
                }
                dataHasLoad = true;
            }

            @Override
            public void fail(Response response) {
                if (isResumed()) {
                    showEmptyView(FAILURE, scrollListView, "请确认网络是否已连接，点击可重新加载", empty_view);
                    if (isResumed()) {
                        // After the failure view is shown, the result code goes to
                        // handleInValidSessionError.
                        handleInValidSessionError(response.m_result);
                    }
                }
            }
        });
    }
}

/*
 * Shows the first page of news for one stock. On first visibility it reads the stock code,
 * attaches a StockNewsAdapter and requests page 1 with 10 items. A full page adds a footer that
 * opens the full news screen, an empty page shows the no-data view, and a failure shows a retry
 * view whose click repeats the page-1 request. Replies that arrive while the fragment is not
 * resumed are dropped.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.activity.StockNewsctivity;
import com.velverio.iqdii.module.markets.adapter.StockNewsAdapter;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.view.ScrollListView;

/**
 * 股票详情新闻Fragment
 */

public class StockNewsFragment extends BaseLazyLoadFragment {

    private String mStockCode;
    private StockNewsAdapter mAdapter;
    private StockReportLogic mStockReportLogic;

    private ScrollListView scrollListView;
    private RelativeLayout empty_view;

    /**
     * Set to true after a page-1 success, so a later onFirstUserVisible does not rebuild the
     * adapter and request again.
     */
    private boolean dataHasLoad;

    public static StockNewsFragment newInstance(String code) {
        Bundle args = new Bundle();
        StockNewsFragment fragment = new StockNewsFragment();
        args.putString("code", code);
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
                // A retry always asks for page 1 with 10 items, so the page-1 branch rebuilds the
                // list.
                execReqStockNews(1, 10);
            }
        });

    }

    /**
     * Called only after a page-1 reply with at least 10 items; the footer opens the full news
     * screen for the same stock code.
     */
    private void addFootView() {
        View footer = View.inflate(context, R.layout.market_view_click_seemore, null);
        scrollListView.addFooterView(footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockNewsctivity.intentMe(context, mStockCode);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        if (arguments != null && !dataHasLoad) {
            mStockCode = arguments.getString("code");
            mStockReportLogic = StockReportLogic.getInstance();
            mAdapter = new StockNewsAdapter(context);
            scrollListView.setAdapter(mAdapter);
            execReqStockNews(1, 10);
        }

    }

    /**
     * page is final so the callback can tell an append (page > 1) from a fresh load that replaces
     * the adapter's data.
     */
    private void execReqStockNews(final int page, int num) {
        RequestStockNewsList req = new RequestStockNewsList();
        req.m_itemcode = mStockCode;
        req.m_page = page;
        req.m_pageNumber = num;
        putSession(req);
        mStockReportLogic.queryStockNewsList(req, new ReqCallBack<ResponseStockNewsList>() {
            @Override
            public void success(ResponseStockNewsList response) {
                if (isResumed()) {
                    if (page > 1) {
                        mAdapter.addData(response.m_news);
                    } else {

                        if (response.m_news.size() == 0) {
                            showEmptyView(NODATA, scrollListView, "暂无最新新闻", empty_view);
                        }
                        dataHasLoad = true;
                        mAdapter.updateData(response.m_news);

                        // Example: 10 items add the "see more" footer, while 9 items are treated
                        // as the whole list and add no footer.
                        if (response.m_news.size() >= 10) {
                            addFootView();
                        }
                    }
                }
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

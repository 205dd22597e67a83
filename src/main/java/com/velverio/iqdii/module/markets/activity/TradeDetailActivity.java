/*
 * Shows tick-by-tick trades for one stock, loading batches of up to 100 ticks through
 * MarketService and showing them with TradeDetailAdapter. startActivity stores the stock code and
 * previous close in static fields before launching; the adapter and every request read them. The
 * first load and each pull-down request position -1. Reaching the bottom of the list requests from
 * lastPos, which each successful batch updates from its first tick. New batches are inserted at
 * the front of a shared vector, and that whole vector is handed to the adapter.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.TradeDetailAdapter;
import com.velverio.iqdii.service.market.MarketParser;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.market.response.ResponseTradeTick;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.JToast;
import com.drasaza.PullToRefreshBase;
import com.drasaza.PullToRefreshListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Vector;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 交易明细
 */
public class TradeDetailActivity extends BaseActivity {

    private TradeDetailAdapter mAdapter;
    /**
     * Static so startActivity can set it before any instance exists; it must be set before launch
     * and is shared by every instance.
     */
    private static String stockCode;
    private static float m_preclose;
    /**
     * Position cursor for the next scroll-triggered load: -1 after a pull-down, then the m_lastpos
     * of the first tick of the latest batch.
     */
    private int lastPos;
    /**
     * Passed both as the starting position of the first load and as the direction argument on
     * every request.
     */
    private int dir = -1;
    /**
     * Accumulates every received batch, newest batch first; the adapter is always given the whole
     * vector.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<>();
    private PullToRefreshListView refreshListView;
    private ListView refreshableView;

    public static void startActivity(Context context, String code, float preClose) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        stockCode = code;
        m_preclose = preClose;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_trade_detail);

        initViews();
        initData();
    }

    private void initViews() {
        setTitleBackPress();

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshableView = refreshListView.getRefreshableView();

        // Pull-up is off and scroll-load is on, so reaching the list end calls onPullUpToRefresh.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshableView.setDivider(null);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mAdapter.clearData();
                // Resets the cursor to the same value the initial load uses.
                lastPos = -1;
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshListView.setLastUpdatedLabel(label);
                getTradeDetail(lastPos);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getTradeDetail(lastPos);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshListView != null) {
        }
    }

    private void initData() {
        mAdapter = new TradeDetailAdapter(context, stockCode, TradeDetailAdapter.TYPE_ACTIVITY);
        refreshableView.setAdapter(mAdapter);

        getTradeDetail(dir);
    }

    /* 获取逐笔成交 */
    private void getTradeDetail(int pos) {
        // Arguments are the cursor, the direction dir and a page size of 100.
        MarketService.getInstance(). getTradeDetail(getRequestSmart(), stockCode, pos, dir, 100, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.setHasMoreData(false);
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseTradeTick responseTick;
                try {
                    responseTick = MarketParser.parseTradeDetail(response);
                    int result = responseTick.getResult();
                    // Result 1 prepends the batch and moves the cursor: a first tick with
                    // m_lastpos 500 makes the next scroll load request 500. Result 1008 shows a
                    // toast and stops further loading. Any other result only closes the
                    // indicators.
                    switch (result) {
                        case 1:
                            Vector<TradeTick> vec = responseTick.tradeTicks;
                            TradeTick tick = vec.firstElement();
                            tradeTickVector.addAll(0, vec);
                            lastPos = tick.m_lastpos;

                            mAdapter.setData(tradeTickVector,
                                    m_preclose);
                            refreshListView.setHasMoreData(true);
                            break;
                        case 1008:
                            JToast.toast(context, "暂无更多数据");
                            refreshListView.setHasMoreData(false);
                            break;
                        default:
                            break;
                    }
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            }
        });
    }

}

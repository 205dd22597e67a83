/*
 * Shows one page of a stock's trade ticks spread alternately over two lists, and opens
 * TradeDetailActivity when any row in either list is tapped. The constructor binds both lists and
 * adapters. getTradeDetail sends a single request, guarded by the tradeDataLoading and
 * tradeDataHasLoad flags. A successful response is split on a background thread into tradeTicks01
 * and tradeTicks02, while an error or a non-1 result fills both with ten placeholder ticks. In
 * every case except a parse failure, the handler then passes both vectors to their adapters.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.TradeDetailActivity;
import com.velverio.iqdii.module.markets.adapter.TradeDetailAdapter;
import com.velverio.iqdii.service.market.MarketParser;
import com.velverio.iqdii.service.market.MarketService;
import com.velverio.iqdii.service.market.response.ResponseTradeTick;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.view.ScrollListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Vector;

import okhttp3.Call;

import org.json.JSONException;

public class StockTradeDetailViewHolder {
    private final String stockCode;
    private final Context context;
    private View rootView;
    /**
     * Fixed at construction and passed both to the adapters and to TradeDetailActivity.
     */
    private final float preClose;

    private boolean tradeDataHasLoad;
    /**
     * Only a parse failure resets this flag, which lets a later call retry. Every other path ends
     * with the handler setting tradeDataHasLoad.
     */
    private boolean tradeDataLoading;
    private ScrollListView scrollListView , scrollListView2;
    private TradeDetailAdapter mAdapter , mAdapter2;
    private ArrayList<TradeTick> tradeTicks = new ArrayList<>();
    /**
     * Filled by divideTwoList on a worker thread or by initDefaultTradeData, then handed to the
     * adapters in the handler.
     */
    Vector<TradeTick> tradeTicks01 = new Vector<>();
    Vector<TradeTick> tradeTicks02 = new Vector<>();

    public StockTradeDetailViewHolder(Context context, String code, float m_prevclose, View view) {

        this .context = context;
        this .rootView = view;
        this .stockCode = code;
        this .preClose = m_prevclose;
        initView(context);
    }

    private void initView(Context context) {
        scrollListView = (ScrollListView) rootView.findViewById(R.id.scrollListview01);
        scrollListView2 = (ScrollListView) rootView.findViewById(R.id.scrollListview02);

        mAdapter = new TradeDetailAdapter(context, stockCode , TradeDetailAdapter.TYPE_STOCK);
        mAdapter2 = new TradeDetailAdapter(context, stockCode , TradeDetailAdapter.TYPE_STOCK);

        scrollListView.setAdapter(mAdapter);
        scrollListView2.setAdapter(mAdapter2);

        // Both lists open the same screen whichever row is tapped.
        scrollListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeDetailActivity.startActivity(context, stockCode, preClose);
            }
        });

        scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeDetailActivity.startActivity(context, stockCode, preClose);
            }
        });

    }

    /**
     * 获取明细数据
     */
    public void getTradeDetail() {
        // tradeDataHasLoad is set only once the handler has run. Until then each call made while no
        // request is pending clears both lists and sends a new request; after that, calls do nothing.
        if(!tradeDataHasLoad && !tradeDataLoading){
            tradeDataLoading = true;
            // Clearing before the request means a retry after a parse failure starts from empty
            // lists.
            tradeTicks02.clear();
            tradeTicks01.clear();
            MarketService.getInstance().getTradeDetail(AccountUtils.getRequestSmart(context), stockCode, -1, -1, 20, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    initDefaultTradeData();
                }

                @Override
                public void onResponse(String response, int i) {
                    try {
                        final ResponseTradeTick responseTradeTick = MarketParser.parseTradeDetail(response);
                        int result = responseTradeTick.getResult();
                        if (result == 1) {
                            // The split runs on a new thread, and the empty message brings the
                            // adapter update back to the handler's thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    divideTwoList(responseTradeTick);
                                    handler.sendEmptyMessage(0);
                                }
                            }).start();
                        } else {
                            // Any result other than 1 is handled the same way as a network error.
                            initDefaultTradeData();
                        }

                    } catch (JSONException e) {
                        tradeDataLoading = false;
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initDefaultTradeData() {
        // Each TradeTick instance is added to both lists, so both end up with ten placeholder
        // entries that are shared between them.
        for (int j = 0 ; j < 10; j++){
            TradeTick tradeTick = new TradeTick();
            tradeTick.m_isDefualt = true;
            tradeTicks01.add(tradeTick);
            tradeTicks02.add(tradeTick);
        }
        handler.sendEmptyMessage(0);
    }


    private void divideTwoList(ResponseTradeTick responseTradeTick) {
        Vector<TradeTick> tempTradeTicks = responseTradeTick.tradeTicks;
        // Ticks alternate by index. For example, five ticks put indices 0, 2 and 4 into
        // tradeTicks01 and indices 1 and 3 into tradeTicks02, keeping their order.
        for (int i = 0 ; i < tempTradeTicks.size() ; i++){
            TradeTick tradeTick = tempTradeTicks.get(i);
            if(i%2 == 0){
                tradeTicks01.add(tradeTick);
            }else{
                tradeTicks02.add(tradeTick);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates this
     * object. Every message is handled the same way, because msg.what is not checked.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.setData(tradeTicks01, preClose);
            mAdapter2.setData(tradeTicks02, preClose);
            // The flag is set here rather than when the response arrives, so later getTradeDetail
            // calls become no-ops only once the adapters have their data.
            tradeDataHasLoad = true;
        }
    };



}

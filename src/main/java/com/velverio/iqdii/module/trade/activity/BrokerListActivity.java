/*
 * Shows the brokerages for one market, fetched from the server each time the page resumes.
 * onCreate binds the back button and the list to a BrokerListAdapter, then reads the market code
 * from the launching intent, falling back to a fixed code when it is missing. onResume builds a
 * brokerage-list request carrying that market and the session, and TradeLogic hands a successful
 * reply to the adapter. intentMe is the entry point, and it packs the market into the "market"
 * extra that initData reads back.
 */
package com.velverio.iqdii.module.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.trade.adapter.BrokerListAdapter;
import com.velverio.iqdii.module.trade.logic.TradeLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.configService.RequestBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseBrokeragesList;
import com.velverio.iqdii.util.JToast;

/**
 * 券商列表页面
 *
 */
public class BrokerListActivity extends BaseActivity implements View.OnClickListener {
    private ListView mLvBrokerList;
    private BrokerListAdapter mAdapter;
    private ImageButton mIbBack;

    /**
     * Market code sent with every request; initData sets it once and leaves it non-empty.
     */
    private String mMarket;

    private TradeLogic mTraeLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_broker_list);

        // setViews must run before setListeners, which uses the back button it finds. initData
        // must finish before onResume first queries, since the query reads mMarket and mTraeLogic.
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Querying here rather than in onCreate reloads the list each time the page comes back to
        // the foreground.
        execQueryBrokerListInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                back();
                break;

            default:
                break;
        }
    }

    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mLvBrokerList = (ListView) findViewById(R.id.lv_broker_list);

        mAdapter = new BrokerListAdapter(this);
        mLvBrokerList.setAdapter(mAdapter);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            mMarket = getIntent().getExtras().getString("market");
        }
        // An absent or empty extra falls back to a fixed market code with a debug toast, so every
        // request still carries a market.
        if (mMarket == null || "".equals(mMarket)) {
            mMarket = "AEN";
            JToast.debugToast(this, "error params in BrokerListActivity");
        }

        mTraeLogic = TradeLogic.getInstance(this);
    }

    private void execQueryBrokerListInfo() {
        RequestBrokeragesList req = new RequestBrokeragesList();
        putSession(req);
        req.m_martket = mMarket;

        mTraeLogic.queryBrokeragesList(req, new ReqCallBack<ResponseBrokeragesList>() {

            @Override
            public void success(ResponseBrokeragesList t) {
                // Each success replaces the adapter's whole list with the reply's vector.
                mAdapter.updateData(t.m_brokerages);
            }

            @Override
            public void fail(Response t) {
                // The error is shown only while the page is resumed, so a failure that arrives
                // after the user has left stays silent.
                if (isPageResumed()) JToast.toast(BrokerListActivity.this, t.m_msg);
            }
        });
    }

    /**
     * Stores the market under the "market" key that initData reads; the slide transition is
     * applied only when the caller is a BaseActivity.
     */
    public static void intentMe(Context context, String market, String from) {
        Intent intent = new Intent(context, BrokerListActivity.class);
        intent.putExtra("market", market);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}

/*
 * Opens a buy or sell order screen for one stock. intentMe puts orderType, stockCode and stockName
 * into the launch extras, and setViews reads them back. It derives a market code from the stock
 * code's first letter and hosts an FRT_OrderFragment built from these values. initData then sets
 * the title from orderType.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.frt.R;

public class FRT_OrderActivity extends FRT_TradeBaseActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private LinearLayout mLlFragment;

    private FragmentManager mFm;
    private FRT_OrderFragment mFragment;
    /**
     * Kept as a field for initData; setViews fills it from a local of the same name.
     */
    private String orderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frt_activity_order);


        setViews();

        setListeners();
        initData();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {

            back();

        }
    }

    private void setViews() {
        String stockCode = "";
        String stockName = "";
        String orderType = "";
        String marketCode = "";
        // With no extras, all four values stay empty strings and the fragment is built with them.
        if (getIntent().getExtras() != null) {

            stockCode = getIntent().getExtras().getString("stockCode");
            stockName = getIntent().getExtras().getString("stockName");
            orderType = getIntent().getExtras().getString("orderType");
            this.orderType = orderType;


            // The first letter picks the market: "E" gives HKG, "N" gives USA and "B" gives CHY.
            // For example, "E123" gives HKG; any other first letter leaves marketCode empty.
            if (!stockCode.equals("")) {
                if (stockCode.substring(0, 1).equals("E")) {
                    marketCode = "HKG";
                } else if (stockCode.substring(0, 1).equals("N")) {
                    marketCode = "USA";
                } else if (stockCode.substring(0, 1).equals("B")) {
                    marketCode = "CHY";
                }
            }
        }


        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mLlFragment = (LinearLayout) findViewById(R.id.ll_fragment);
        // The fragment is built on every creation, even when a restored one replaces it below.
        mFragment = FRT_OrderFragment.newInstance(orderType, stockCode, stockName, marketCode);

        mFm = getSupportFragmentManager();
        // A new fragment is added under an empty tag only when the container holds no restored one.
        if (mFm.findFragmentById(R.id.ll_fragment) == null) {
            mFm.beginTransaction().add(R.id.ll_fragment, mFragment, "").commit();
        } else {
            mFragment = (FRT_OrderFragment) mFm.findFragmentById(R.id.ll_fragment);
        }
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
    }

    private void initData() {


        // "1" shows the buy title and "2" the sell title; any other value leaves the layout's own
        // title.
        if (orderType != null && !orderType.equals("")) {
            if (orderType.equals("1")) {
                mTvTitle.setText("买入");
            } else if (orderType.equals("2")) {
                mTvTitle.setText("卖出");
            }
        }
    }

    @Override
    public void back() {
        // The exit slide reverses the right_in/left_out slide used by intentMe.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void intentMe(Context context, String orderType, String stockCode, String stockName, String from) {
        Intent intent = new Intent(context, FRT_OrderActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);

        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so a plain Context starts the screen
        // without the slide.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}

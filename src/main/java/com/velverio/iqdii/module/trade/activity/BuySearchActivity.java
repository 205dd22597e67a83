/*
 * Shows a search page under a spacer view that stands in for the status bar. The spacer is sized
 * to the status bar height when the base activity runs translucent, and hidden otherwise. intentMe
 * starts the page from any Context, adding FLAG_ACTIVITY_NEW_TASK when that context is not an
 * Activity, because Android needs a new task to start an activity from a non-activity context.
 */
package com.velverio.iqdii.module.trade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;

public class BuySearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton IbBack;
    private TextView mTvStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_buysearch_activity);

        initViews();
        setListeners();
    }

    private void initViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);

        // mTranslucent and getStatusBarHeight come from BaseActivity; matching the spacer to the
        // status bar pushes the page content below it.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }
        else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        IbBack = (ImageButton) findViewById(R.id.ib_back);
    }

    private void setListeners() {
        IbBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:

                break;
            default:

                break;
        }
    }

    public static void intentMe(Context context) {
        Intent intent = new Intent(context, BuySearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).overridePendingTransition(R.anim.empty, R.anim.empty);
        }
    }

}

/*
 * Trade "more" menu screen: onCreate inflates the layout, caches the row views, then registers
 * this activity as their shared click listener. onClick picks an action by view id: close with a
 * slide-back animation, open the password change screen, or open the broker list. The exit row is
 * set GONE during setup. The hardware back key closes the screen the same way as the back button.
 */
package com.fennoto.frt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.trade.activity.BrokerListActivity;
import com.fennoto.frt.R;

/**
 * @Class FRT_MoreActivity
 * @Description 交易的更多界面
 * 修改密码
 * 关闭交易
 */
public class FRT_MoreActivity extends FRT_TradeBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frt_more_activity);

        // setViews must run before setListeners, because setListeners dereferences the fields
        // setViews fills; reversed, it would throw a NullPointerException.
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
            // Called right after finish so the closing uses left_in/right_out, matching the
            // back-key path in onKeyDown.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.tv_edit_pwd == id) {
            Intent intent = new Intent(this, FRT_ChangePwdActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (R.id.tv_switch_broker == id) {
            // Passes the literal "EN" and this class's simple name; how they are used is up to
            // BrokerListActivity.intentMe.
            BrokerListActivity.intentMe(this, "EN", FRT_MoreActivity.class.getSimpleName());
        } else if (R.id.tv_exit == id) {
            comfirmExit();
        }
    }

    //关闭交易，修改密码
    private ImageButton mIbBack;
    private TextView mTvEditPwd;
    private TextView mTvSwitchBroker;
    private TextView mTvExit;

    private void setViews() {
        mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mTvExit.setVisibility(View.GONE);
        mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
        // INVISIBLE keeps the broker row's space in the layout, unlike the GONE used for the exit
        // row.
        if (!MyApplaction.isTradeBook()) {
            mTvSwitchBroker.setVisibility(View.INVISIBLE);
        } else {
            mTvSwitchBroker.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        mTvEditPwd.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        mTvSwitchBroker.setOnClickListener(this);
    }

    private void initData() {

    }

    //返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Returning true consumes the back key; any other key falls through to the superclass's
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}

/*
 * Settings screen for the trade module, offering a password change, a broker switch and an exit
 * row. onCreate builds the views, attaches this activity as the single click listener and then
 * runs an empty data step. onClick routes each tap by view id. Both the back button and the
 * hardware back key close the screen with the same slide-out animation.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.trade.activity.BrokerListActivity;

/**
 *其他界面
 * 
 */
public class GKS_MoreActivity extends GKS_TradeBaseActivity implements View.OnClickListener {
	private TextView mTvEditPwd; //修改登录密码
	private TextView mTvSwitchBroker; //切换券商
	private TextView mTvExit; //退出交易
	private ImageButton mIbBack;

	/**
	 * Order matters: the layout must be set before setViews looks up views, and setViews must run
	 * before setListeners, or the lookups and listener calls would hit null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_more_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(R.id.ib_back==id){
			finish();
			// left_in/right_out reverses the right_in/left_out animation used when opening the
			// password screen.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if (R.id.tv_edit_pwd == id) {
			//修改密码
			Intent intent = new Intent(this, GKS_ChangePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.tv_switch_broker == id) {
			//切换券商
			BrokerListActivity.intentMe(this, "EN", GKS_MoreActivity.class.getSimpleName());
		} else if (R.id.tv_exit == id) {
			//退出交易
			comfirmExit();
		}
	}

	/**
	 * 初始化控件对象
	 */
	private void setViews() {
		mTvEditPwd = (TextView) findViewById(R.id.tv_edit_pwd);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvExit = (TextView) findViewById(R.id.tv_exit);
		// The exit row is hidden here, so it receives no taps while it stays GONE.
		mTvExit.setVisibility(View.GONE);
		mTvSwitchBroker = (TextView) findViewById(R.id.tv_switch_broker);
		
		if(!MyApplaction.isTradeBook()){
			// INVISIBLE rather than GONE keeps the row's space in the layout when the app is not
			// in trade-book mode.
			mTvSwitchBroker.setVisibility(View.INVISIBLE);
		}else{
			mTvSwitchBroker.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		mTvEditPwd.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		mTvSwitchBroker.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		// The back key is consumed by returning true, so the base class's default back handling
		// never runs; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		if (!isProcessed) {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}
}

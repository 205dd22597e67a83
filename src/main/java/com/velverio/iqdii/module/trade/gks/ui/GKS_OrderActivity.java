/*
 * Hosts the trade order screen by placing one GKS_OrderFragment, built from the stockCode,
 * stockName and orderType extras, into the ll_fragment container. onCreate runs setViews, then
 * setListeners, then initData; only setViews does work. intentMe is the launcher that packs those
 * extras. On recreation the fragment already in the container is kept and no second one is added.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;

/**
 * 交易页面
 */
public class GKS_OrderActivity extends BaseActivity implements View.OnClickListener {
	// Fragment容器
	private LinearLayout	mLlFragment;

	// Fragment管理器
	private FragmentManager						mFm;
	private GKS_OrderFragment				    mFragment;	// 交易主页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_activity_order);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
			break;
		}
	}

	private void setViews() {
		// With no extras bundle the fragment gets empty strings; a bundle that lacks a key gives
		// null from getString instead.
		String stockCode = "";
		String stockName = "";
		String orderType = "";
		if(getIntent().getExtras()!=null){
			stockCode = getIntent().getExtras().getString("stockCode");
			stockName = getIntent().getExtras().getString("stockName");
			orderType = getIntent().getExtras().getString("orderType");
		}

		mLlFragment = (LinearLayout) findViewById(R.id.ll_fragment);

		// 实例化交易主页面
		mFragment = GKS_OrderFragment.newInstance(orderType,stockCode, stockName);
		mFm = getSupportFragmentManager();
		// The fragment goes into the ll_fragment container with an empty tag, unless the container
		// holds a restored one.
		if (mFm.findFragmentById(R.id.ll_fragment) == null) {
			mFm.beginTransaction().add(R.id.ll_fragment, mFragment, "").commit();
		} else {
			// The restored fragment replaces the new instance, so after recreation the fragment
			// keeps the arguments it was first created with.
			mFragment = (GKS_OrderFragment) mFm.findFragmentById(R.id.ll_fragment);
		}
	}

	private void setListeners() {

	}

	private void initData() {

	}

	public static void intentMe(Context context, String orderType, String stockCode, String stockName,String from) {
		Intent intent = new Intent(context, GKS_OrderActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockName", stockName);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and only an
		// Activity caller can take the slide-in transition.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if(context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}

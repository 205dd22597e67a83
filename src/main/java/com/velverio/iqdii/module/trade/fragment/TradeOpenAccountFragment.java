/*
 * Shows an open-account prompt whose label depends on the "type" argument set by newInstance: "EN"
 * gives the Hong Kong stock label, anything else the A-share label. updateAd rereads the arguments
 * when the view is created, each time the fragment is unhidden, and on onNewArgument. The
 * add-broker button opens BrokerListActivity and the open-account button opens
 * GKS_TradeLoginActivity.
 */
package com.velverio.iqdii.module.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.trade.activity.BrokerListActivity;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeLoginActivity;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

public class TradeOpenAccountFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = TradeOpenAccountFragment.class.getSimpleName();
	private String mArgType;
	private TextView mTvOpenAccount;
	private Button mBtOpenAccount;
	private Button mBtAddBroker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.trade_fragment_open_account, container, false);
		setViews(rootView);
		setListeners();
		initData();
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateAd();
		}
	}
	
	/**
	 * Lets a holder relabel the prompt after the arguments bundle has changed; it needs the view
	 * to exist, since updateAd sets text on mTvOpenAccount.
	 */
	public void onNewArgument() {
		updateAd();
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (R.id.bt_add == vId) {
			// BrokerListActivity is always given "EN" and this fragment's TAG, whatever mArgType
			// holds.
			BrokerListActivity.intentMe(getActivity(), "EN", TAG);
		} else if (R.id.bt_open_account == vId) {
			Intent intent =new Intent(getActivity(), GKS_TradeLoginActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	private void setViews(View rootView) {
		mTvOpenAccount = (TextView) rootView.findViewById(R.id.tv_open_account);
		mBtOpenAccount = (Button) rootView.findViewById(R.id.bt_open_account);
		mBtAddBroker = (Button) rootView.findViewById(R.id.bt_add);
	}
	
	private void setListeners() {
		mBtOpenAccount.setOnClickListener(this);
		mBtAddBroker.setOnClickListener(this);
	}
	
	private void initData() {
		updateAd();
	}
	
	private void updateAd() {
		// Arguments must be present, so the fragment is expected to come from newInstance;
		// getArguments would otherwise return null and this line would throw.
		mArgType = getArguments().getString("type");
		// A null or empty type shows an error toast and falls back to "A", so the label becomes
		// the A-share text.
		if (mArgType == null || mArgType.equals("")) {
			JToast.toast(getActivity(), TAG + ":error args");
			mArgType = "A";
		}
		
		if ("EN".equals(mArgType)) {
			mTvOpenAccount.setText("港股开户");
		} else {
			mTvOpenAccount.setText("A股开户");
		}
	}
	
	public static TradeOpenAccountFragment newInstance(String type) {
		LogUtil.i(TAG, "newInstance");
		TradeOpenAccountFragment f = new TradeOpenAccountFragment();
		Bundle arg = new Bundle();
		arg.putString("type", type);
		f.setArguments(arg);
		return f;
	}

}

/*
 * Shows a pull-to-refresh list of A-share brokers and lets the user pick one to sign with. getRes
 * asks AsharesLogic for the list, and each broker whose cc matches a companyId in AsharesLogic's
 * signed beans is flagged as signed. When isPageResumed() is true, the callbacks post message 0
 * (success) or 1 (failure) to mHandler on the main thread. The handler sets the empty-view text,
 * pushes beans into the adapter, ends the refresh and stops the loading animation. Tapping an
 * unsigned broker copies it into the shared Constants.beansigned, which SignMZSMActivity later
 * reads to build the signing URL.
 */
package com.velverio.iqdii.module.trade.ashares.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.personal.activity.OpenAccountAcitivty;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.adapter.ASignListAdapter;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.module.trade.ashares.bean.BeanYTH;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestYTHList;
import com.velverio.iqdii.service.configService.ResponseYTHList;
import com.velverio.iqdii.util.JToast;

import java.util.Vector;

/**
 * A股券商签约列表的Activity
 * 
 */
public class ASignListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to the most recently created instance in initBase; cleared in onDestroy.
	 */
	public static ASignListActivity activity;

	/**
	 * Inflated once and installed as the list's empty view only after a response arrives, so no
	 * blank or error state shows before the first result.
	 */
	private View blankView;
	private ImageView blankImage; // 空白页
	private ImageView failImage; // 加载失败
	private TextView TvMessage;
	private LayoutInflater inflater;
	private TextView mTvStatusBar;
	private ImageButton ib_back;
	private ListView mList;
	private PullToRefreshListView mPTRListView;
	private ASignListAdapter adapter;
	/**
	 * Backs the adapter and is indexed by onItemClick. A successful response replaces the whole
	 * reference with the response list, so the adapter only sees new data through adapter.update.
	 */
	private Vector<BeanYTH> beans;

	// 加载中控件
	private ImageView loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_a_signlist_activity);
		
		// Order matters: initBase creates beans before initPullRefresh builds the adapter from it,
		// and findViews must run before setListener and initPullRefresh use the views.
		initBase();
		initBlankView();
		findViews();
		setListener();
		initPullRefresh();
		initData();

	}

	private void initBase() {
		activity = this;
		beans = new Vector<BeanYTH>();
	}

	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		// All three parts of the empty view start hidden; mHandler shows the pair that fits the
		// outcome.
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);

	}

	private void findViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view takes the status bar's height; otherwise
		// it is removed from layout.
		if(mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();	
		}else {
			mTvStatusBar.setVisibility(View.GONE);	
		}		
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView) findViewById(R.id.rtfl_lv);
		loading = (ImageView) findViewById(R.id.iv_loading);
	}

	private void setListener() {
		ib_back.setOnClickListener(this);
		mPTRListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ib_back:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id is used as the index into beans. Header and footer rows of a ListView report
		// a negative id, so taps on the refresh header or the open-account footer are ignored
		// here.
		if (arg3 < 0) {
			return;
		}
		// Already-signed brokers only get a toast; nothing is copied or opened.
		if (beans.get((int) arg3).isSigned) {
			JToast.toast(this, "已签约该券商，无需再次签约");			
		} else {
			// Each field of the tapped broker is copied into the shared Constants.beansigned,
			// because SignMZSMActivity builds its URL from that object rather than from an extra.
			Constants.beansigned.cc = beans.get((int) arg3).cc;
			Constants.beansigned.cn = beans.get((int) arg3).cn;
			Constants.beansigned.mp = beans.get((int) arg3).mp;
			Constants.beansigned.ct = beans.get((int) arg3).ct;
			Constants.beansigned.iu = beans.get((int) arg3).iu;
			Constants.beansigned.tel = beans.get((int) arg3).tel;
			Constants.beansigned.sv = beans.get((int) arg3).sv;
			Constants.beansigned.cd = beans.get((int) arg3).cd;
			Constants.beansigned.ri = beans.get((int) arg3).ri;
			Constants.beansigned.bd = beans.get((int) arg3).bd;
			Constants.beansigned.bp = beans.get((int) arg3).bp;
			Constants.beansigned.pn = beans.get((int) arg3).pn;
			Constants.beansigned.bo = beans.get((int) arg3).bo;
			Constants.beansigned.hl = beans.get((int) arg3).hl;
			Constants.beansigned.ip = beans.get((int) arg3).ip;
			Constants.beansigned.tag = beans.get((int) arg3).tag;
			Constants.beansigned.companyId = beans.get((int) arg3).companyId;
			Constants.beansigned.trade_url = beans.get((int) arg3).trade_url;
			Constants.beansigned.jwl_url = beans.get((int) arg3).jwl_url;
			// Users who already have at least one signed broker skip the disclaimer page and go
			// straight to the web page. Others are sent to SignMZSMActivity first.
			if (AsharesLogic.getInstance(ASignListActivity.this).beans.size() > 0) {
				// The URL needs the PHONE_VER_URL entry, so an empty tradeH5Map ends with a toast
				// instead.
				if (AsharesLogic.getInstance(ASignListActivity.this).tradeH5Map.size() > 0) {

					//拼接签约url
					String info_URL = beans.get((int) arg3).trade_url
							+ AsharesLogic.getInstance(ASignListActivity.this).tradeH5Map.get("PHONE_VER_URL")
							+ "&company_id=" + beans.get((int) arg3).companyId;

					// For trade_url T, a PHONE_VER_URL value P and companyId 7, the page opened is
					// T + P + "&company_id=7", titled with the broker name cn. This list page is
					// then closed.
					BaseWebActivity.startActivity(this, info_URL, beans.get((int) arg3).cn);
					finish();
				} else {
					JToast.toast(this, "交易地址获取失败");
				}
			} else {

				// On the disclaimer path this list stays open beneath the new page.
				Intent intent = new Intent();
				intent.setClass(ASignListActivity.this, SignMZSMActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}

		}
	}

	private void initPullRefresh() {
		adapter = new ASignListAdapter(ASignListActivity.this, beans);
		mPTRListView.setAdapter(adapter);
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Hides the previous outcome's empty view parts before refetching.
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.GONE);
				getRes();
			}

		});
		// Adds a footer with the open-account link below the brokers.
		View FooterView = View.inflate(this, R.layout.trade_ashare_asignlist_foot, null);
		mList = mPTRListView.getRefreshableView();
		mList.setFooterDividersEnabled(false);
		mList.setHeaderDividersEnabled(false);
		mList.addFooterView(FooterView);
		TextView tv_ljkh = (TextView) FooterView.findViewById(R.id.tv_ljkh);
		tv_ljkh.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ASignListActivity.this, OpenAccountAcitivty.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
	}

	/**
	 * Starts the loading animation, which hideLoad stops once a response is handled or the page
	 * stops.
	 */
	private void initData() {
		((AnimationDrawable) loading.getDrawable()).start();

		getRes();
	}

	/**
	 * 请求券商列表接口
	 */
	private void getRes() {
		// Always asks for page 1 with 50 entries of market "A", so at most one page is requested.
		RequestYTHList request = new RequestYTHList();
		request = (RequestYTHList) putSession(request);
		request.market = "A";
		request.mode = "android";
		request.page = "1";
		request.num = "50";
		AsharesLogic.getInstance(ASignListActivity.this).queryYTHListGet(request, new SuccessCallBack() {

			@Override
			public void success(Response t) {
				// A response that arrives when isPageResumed() is false is dropped, leaving the
				// loading indicator running until onStop.
				if (isPageResumed()) {
					ResponseYTHList res = (ResponseYTHList) t;
					beans.clear();
					// Nested scan: a broker is flagged when its cc equals any signed bean's
					// companyId. Matching is by string equality, so a null cc would throw here.
					for (BeanYTH bean : res.ythList) {
						for (BeanSigned myBean : AsharesLogic.getInstance(ASignListActivity.this).beans) {
							if (bean.cc.equals(myBean.companyId)) {
								bean.isSigned = true;
							}
						}
					}
					// The cleared old vector is discarded and beans now points to the response
					// list.
					beans = res.ythList;
					mPTRListView.setEmptyView(blankView);
					// Message 0 means success. Its "无数据" text only appears when the list is empty,
					// because it lives inside the empty view.
					mHandler.sendEmptyMessage(0);
				}
			}
		}, new FailedCallBack() {

			@Override
			public void failed(Response t) {
				if (isPageResumed()) {
					mPTRListView.setEmptyView(blankView);
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// On failure (1), beans keep their previous contents, so earlier rows stay visible and
			// the network hint shows only if the list is empty. Both branches update the adapter,
			// end the refresh and hide loading.
			switch (msg.what) {
				case 1: {
					blankImage.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
					adapter.update(beans);
					mPTRListView.onRefreshComplete();
					hideLoad();
					break;
				}
				case 0: {
					blankImage.setVisibility(View.VISIBLE);
					failImage.setVisibility(View.GONE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("无数据");
					adapter.update(beans);
					mPTRListView.onRefreshComplete();
					hideLoad();
				}
					break;
			}

		};
	};

	/**
	 * Also called from onStop, so the indicator stays hidden after returning from another page.
	 */
	private void hideLoad() {
		((AnimationDrawable) loading.getDrawable()).stop();
		loading.setVisibility(View.INVISIBLE);
	}


	@Override
	protected void onStop() {
		super.onStop();

		hideLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer instance set in
		// initBase is not wiped.
		if (activity == this) {
			activity = null;
		}
	}
}

/*
 * Shows the user's broker stock merge list in a pull-to-refresh list. The adapter is built on
 * PortfolioLogic's beansMergeList, and every load goes through queryMergeListPost. Its callbacks
 * post message 0 on success or 1 on failure to a handler, which refreshes the adapter, ends the
 * pull gesture and stops the loading animation. A separately inflated blank layout serves as the
 * list's empty view, with its image and text chosen by the outcome.
 */
package com.velverio.iqdii.module.portfolio.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.adapter.BrokerStockSyncAdapter;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestMergeList;
import com.velverio.iqdii.util.JToast;

public class PortfolioBrokerStockSyncActivity extends BaseActivity implements OnClickListener 
{
	private ImageButton mIbBack;
	private PullToRefreshListView mPTRListView;
	private BrokerStockSyncAdapter adapter;
	private View blankView;
	private TextView TvMessage;
	private ImageView blankImage, failImage, loading;
	private LayoutInflater inflater;
	private TextView mTvStatusBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_brokerstocksync_activity);
		
		initBlankView();
		setViews();
		setListeners();
		
		init();
	}
	
	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is shown only through setEmptyView, which displays it
		// while the adapter has no rows.
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);

		// Unlike the blank views, the loading spinner is found in the activity's own layout.
		loading = (ImageView) findViewById(R.id.iv_loading);
	}
	
	private void setViews(){
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if(mTranslucent){
			// With a translucent status bar this spacer is sized to the status bar so content
			// starts below it; otherwise it is removed.
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}
		
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView)findViewById(R.id.rtfl_lv);
	}
	
	private void setListeners(){
		mIbBack.setOnClickListener(this);
	}
	
	private void init(){
		// The adapter and empty view must exist before getData, since the handler updates the
		// adapter when the reply arrives.
		initPullRefresh();
		
		((AnimationDrawable) loading.getDrawable()).start();
		
		getData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_back){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	private void initPullRefresh(){
		adapter = new BrokerStockSyncAdapter(this, PortfolioLogic
				.getInstance(this).beansMergeList);
		mPTRListView.setAdapter(adapter);
		// Both pull directions rerun the same full request, so there is no paging.
		mPTRListView.setMode(Mode.BOTH);
		mPTRListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getData();
			}
		});
		mPTRListView.setEmptyView(blankView);
	}
	
	private void getData(){
		RequestMergeList req = new RequestMergeList();
		// putSession's result is cast back to RequestMergeList, so it must return a request of the
		// type passed in.
		req = (RequestMergeList) putSession(req);
		PortfolioLogic.getInstance(this).queryMergeListPost(req, new SuccessCallBack() {
			@Override
			public void success(Response response) {
				// A reply that arrives while the page is not resumed is dropped: no toast and no
				// handler message, so the refresh indicator and loading animation stay as they
				// were.
				if (isPageResumed()) {
					JToast.toast(PortfolioBrokerStockSyncActivity.this, "请求成功");
					mHandler.sendEmptyMessage(0);
				}
			}

		}, new FailedCallBack() {
			@Override
			public void failed(Response response) {
				if (isPageResumed()) {
					JToast.toast(PortfolioBrokerStockSyncActivity.this, response.m_msg);
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success: the blank image and no-data text are prepared, but they appear only if the
			// refreshed list is empty.
			case 0:
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("暂无数据");
				adapter.update(PortfolioLogic.getInstance(PortfolioBrokerStockSyncActivity.this).beansMergeList);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;
			// Failure: shows the fail image and a retry hint, and still refreshes the adapter with
			// whatever beansMergeList now holds.
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				adapter.update(PortfolioLogic.getInstance(PortfolioBrokerStockSyncActivity.this).beansMergeList);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;
			default:
				break;
			}
		};
		
	};
	
	private void hideLoad() {
		((AnimationDrawable) loading.getDrawable()).stop();
		// INVISIBLE keeps the spinner's space in the layout, whereas GONE would release it.
		loading.setVisibility(View.INVISIBLE);
	}
}

/*
 * Shows a pull-to-refresh list of sector blocks for one market, whose id and title arrive as
 * intent extras set by intentMe. onCreate binds the views, the listeners and an adapter that
 * starts with an empty ResponseBlockSortInfo. onResume, pull-to-refresh and each scroll that comes
 * to rest all call execReqHotBlock, which fills the shared req with a sort flag and a start offset
 * and hands it to MarketsLogic. Only one request task is kept: a new call cancels the previous
 * one, and onStop cancels it too. A successful reply goes to the adapter together with the same
 * start offset.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.adapter.MarketHotPlateMoreAdapter;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * @Description 板块列表（行情页的板块更多页）
 */
public class HotBlockActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = HotBlockActivity.class.getSimpleName();

	private TextView mTvStatusBar;
	private TextView mTvTitle;
	private ImageButton mIbBack;

	private PullToRefreshListView mCvHotBlock;
	private ListView mLvHotBlock;
	private ImageView mIvLoading;

	private MarketHotPlateMoreAdapter mAdapter;

	private MarketsLogic mMarketLogic;

	/**
	 * Latest request task, kept so that the next request or onStop can cancel it.
	 */
	private AsyncTask<Void, Void, ResponseBlockSortInfo> mTask;

	/**
	 * True until the first successful reply, so the loading image is shown only for the initial
	 * load; nothing sets it back to true.
	 */
	private boolean isEmpty = true;

	private String market = "";

	private String title = "";

	/**
	 * Start offset sent as req.m_start and passed to the adapter. It changes only when scrolling
	 * stops, so a pull-to-refresh reuses the last offset.
	 */
	private int position = 0;
	private Handler mHandler = new Handler();

	/** 请求板块 */
	RequestBlockSortInfo req = new RequestBlockSortInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_hot_plate);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requests again on every resume, which also refills the list after onStop cancelled a
		// running task.
		execReqHotBlock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != mTask) {
			mTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}

	}

	private void setViews() {
		mTvStatusBar = (TextView)findViewById(R.id.tv_status_bar);
		// With a translucent status bar the placeholder view is sized to the bar height; otherwise
		// it is removed.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mCvHotBlock = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvHotBlock = mCvHotBlock.getRefreshableView();
		
		
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		// The loading image's drawable must be an AnimationDrawable for this cast; after this the
		// animation keeps running and is only shown or hidden.
		AnimationDrawable imgDrawable = (AnimationDrawable) mIvLoading.getDrawable();
		imgDrawable.start();
		
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mCvHotBlock.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pull-to-refresh is turned off while the list flings and set back to
				// pull-from-start for every other scroll state; setMode is called only when the
				// mode actually changes.
				if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					if (mCvHotBlock.getMode() != PullToRefreshBase.Mode.DISABLED) {
						mCvHotBlock.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					if(mCvHotBlock.getMode() != PullToRefreshBase.Mode.PULL_FROM_START){
						mCvHotBlock.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The offset is one row above the first visible row, floored at 0: a first
					// visible row of 5 gives start 4, and row 0 stays 0.
					position = view.getFirstVisiblePosition();
					if (position > 0)
						position = position - 1;
					execReqHotBlock(req.m_asc);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		mCvHotBlock.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The no-argument overload sends sort flag 0, so a pull-to-refresh (like onResume)
				// replaces any other sort flag kept in req.
				execReqHotBlock();
			}

		});
	}

	private void initData() {
		if (null != getIntent().getExtras()) {
			market = getIntent().getExtras().getString("market");
			title = getIntent().getExtras().getString("title");
		}
		
		// A null or empty title keeps whatever text the layout gives the title view.
		if(null != title && !"".equals(title)) mTvTitle.setText(title);

		mMarketLogic = MarketsLogic.getInstance(this);

		// The adapter starts with an empty reply so the list can be attached before any data
		// arrives.
		mAdapter = new MarketHotPlateMoreAdapter(this, new ResponseBlockSortInfo(), market);

		mLvHotBlock.setAdapter(mAdapter);
	}

	/**
	 * @param asc
	 * @return void
	 * @Description 请求板块最新数据
	 */
	public void execReqHotBlock(int asc) {
		// Cancels any request still running so that only the newest one is in flight.
		if(null != mTask) mTask.cancel(true);

		if (isEmpty) {
			showLoading();
		}

		req.m_asc = asc;
		req.m_start = position;
		putSession(req);
		// Block type is fixed at 0, and the market is read again from the intent extras on each
		// call rather than from the market field.
		req.m_blockType = 0;
		if (null != getIntent().getExtras()) {
			req.m_market = getIntent().getExtras().getString("market");
		}

		mTask = mMarketLogic.getBlockSortInfo(req, new ReqCallBack<ResponseBlockSortInfo>() {

			@Override
			public void success(ResponseBlockSortInfo t) {
				isEmpty = false;
				endLoading();
				mCvHotBlock.onRefreshComplete();

				// The adapter receives the reply together with the offset held in position at the
				// time the reply arrives.
				mAdapter.updateData(HotBlockActivity.this, t, position);
			}
			
			@Override
			public void fail(Response t) {
				endLoading();
				mCvHotBlock.onRefreshComplete();
				
				// Result code -1000 opens WXEntryActivity, but only while the page is resumed; any
				// other failure just stops the loading indicators.
				if (isPageResumed() && t.m_result == -1000) {
					Intent intent = new Intent(HotBlockActivity.this, WXEntryActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
				} 
			}
			
		});
	}

	public void execReqHotBlock() {
		execReqHotBlock(0 );
	}

	public void showLoading() {
		mIvLoading.setVisibility(View.VISIBLE);
	}

	public void endLoading() {
		mIvLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @param context
	 * @param market 市场id
	 * @param title 列表标题
	 * @param from 从哪个列表进入
	 * @return void
	 * @Description 跳转市场板块列表页
	 */
	public static void intentMe(Context context, String market, String title, String from) {
		// The context must be a BaseActivity, because it is cast for the transition after the new
		// activity has already been started.
		Intent intent = new Intent(context, HotBlockActivity.class);
		intent.putExtra("market", market);
		intent.putExtra("title", title);
		intent.putExtra("from", from);
		context.startActivity(intent);
		((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}

/*
 * Shows a paged list of announcements for one stock, whose code arrives in the launching intent
 * under "stockCode". onCreate wires the views and listeners, and each resume, pull-down or pull-up
 * requests 20 items through the StockReportLogic singleton. In the callback, page 1 replaces the
 * adapter's data and later pages append to it, and the blank view is set up for the no-content or
 * failure case. pageNow is shared by the pull handlers and the callbacks and steps back when a
 * later page is empty or fails. The loading image is hidden after the first answer and again in
 * onStop.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.velverio.iqdii.module.markets.adapter.StockNoticeAdapter;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;

public class StockNoticeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private ListView mLvNotice;
	private PullToRefreshListView mCvPTR;
	private ImageView mIvLoading;

	private Handler mHandler = new Handler();

	private String mStockCode;
	/**
	 * Page most recently requested, counted from 1; it is reset on resume and pull-down, raised on
	 * pull-up and lowered in the callbacks.
	 */
	private int pageNow = 1;
	private StockReportLogic mStockReportLogic;
	private StockNoticeAdapter mAdapter;

	private LayoutInflater inflater;
	/**
	 * Registered in setListeners as the list's empty view; initBlankView must run before that
	 * call.
	 */
	private View blankView;
	private ImageView blankImage;
	private TextView TvMessage;
	private ImageView failImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_notice);

		// setViews must come before setListeners, which uses mIbBack and mCvPTR; initData sets the
		// stock code and logic before the first request in onResume.
		initBlankView();
		setViews();
		setListeners();
		initData();
	}

	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater
				.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

		// Everything starts hidden, so no message appears until a response has arrived.
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_back == i) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A request goes out on each resume, reloading from page 1.
		pageNow = 1;
		execReqStockNotice(pageNow, 20);
	}

	/*
	 * 设置页面各个组件
	 */
	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// A translucent status bar gets a placeholder of the same height; otherwise the
		// placeholder is removed.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mAdapter = new StockNoticeAdapter(this);
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvNotice = mCvPTR.getRefreshableView();
		// BOTH allows pull-down to reload and pull-up to load the next page.
		mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
		mLvNotice.setAdapter(mAdapter);
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		// The image must carry an animation drawable for this cast; it keeps animating until
		// endLoading hides it.
		AnimationDrawable drawable = (AnimationDrawable) mIvLoading
				.getDrawable();
		drawable.start();
	}

	/**
	 * 设置各个组件监听事件
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Disables pulling during a fling and restores BOTH for any other state, so a
				// fling that hits an end of the list cannot start a request.
				if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					if (mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED)
						mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					if (mCvPTR.getMode() != PullToRefreshBase.Mode.BOTH)
						mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Restarting at page 1 makes the callback replace the list instead of appending to
				// it.
				pageNow = 1;
				execReqStockNotice(pageNow, 20);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// Example: with pageNow at 1, a pull-up requests page 2.
				pageNow++;
				execReqStockNotice(pageNow, 20);
			}
		});
		mCvPTR.setEmptyView(blankView);
	}

	private void initData() {
		// With no extras the stock code stays null, and each request then carries null.
		if (getIntent().getExtras() != null) {
			mStockCode = getIntent().getExtras().getString("stockCode");
		}
		mStockReportLogic = StockReportLogic.getInstance();
	}

	/**
	 * 请求个股公告列表
	 * 
	 * @param page
	 * @param num
	 */
	private void execReqStockNotice(int page, int num) {
		final StockNoticeActivity activity = this;

		// Keeps the page this request was for, since pageNow may change before the callback runs.
		final int page2 = page;
		RequestStockNoticeList req = new RequestStockNoticeList();
		req.m_itemcode = this.mStockCode;
		req.m_page = page;
		req.m_pageNumber = num;
		// The base activity's putSession is applied to the request before it is queued.
		this.putSession(req);

		mStockReportLogic.queryStockNoticeList(req,
				new ReqCallBack<ResponseStockNoticeList>() {

					@Override
					public void success(final ResponseStockNoticeList _result) {
						// Callbacks arriving while the activity is not resumed change nothing; a
						// later resume starts again from page 1.
						if (StockNoticeActivity.this.isPageResumed()) {
							// Sets the no-content image and message, which show only while the
							// list has no items.
							blankImage.setVisibility(View.VISIBLE);
							failImage.setVisibility(View.GONE);
							TvMessage.setVisibility(View.VISIBLE);
							TvMessage
									.setText("\u8fd9\u652f\u80a1\u7968\u8fd8\u6ca1\u6709\u4efb\u4f55\u516c\u544a\u54e6");

							// Stops the pull indicator for both pull directions.
							mCvPTR.onRefreshComplete();

							// Unlike the news list, an empty answer for a later page steps pageNow
							// back, and no toast is shown.
							if (_result.m_notices.size() == 0 && page2 > 1) {
								pageNow--;
							}
							// Example: page 2 is requested and returns nothing, so pageNow drops
							// back to 1 and the empty list is appended, so the next pull-up asks
							// for page 2 again.
							if (page2 > 1) {
								mAdapter.addData(_result.m_notices);
							} else {
								mAdapter.updateData(_result.m_notices);
							}
							endLoading();
						}
					}

					@Override
					public void fail(final Response _result) {
						if (StockNoticeActivity.this.isPageResumed()) {
							// Swaps to the failure image and message.
							blankImage.setVisibility(View.GONE);
							failImage.setVisibility(View.VISIBLE);
							TvMessage.setVisibility(View.VISIBLE);
							TvMessage
									.setText("\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u5df2\u8fde\u63a5\uff0c\u4e0b\u62c9\u5237\u65b0\u53ef\u91cd\u65b0\u52a0\u8f7d");
							mCvPTR.onRefreshComplete();
							endLoading();
							// A failure for a later page steps the page counter back by one.
							if (page2 > 1) {
								pageNow--;
							}
							// The result code is passed to the base activity's session-error
							// handling.
							if (((BaseActivity) activity)
									.isPageResumed()) {
								((BaseActivity) activity)
										.handleInValidSessionError(_result.m_result);
							}
						}
					}
				});
	}

	public void endLoading() {
		mIvLoading.setVisibility(View.GONE);
	}

	public void showLoading() {
		mIvLoading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		endLoading();
	}

	/**
	 * Launcher that stores the code under the key initData reads.
	 */
	public static void intentMe(Context context, String stockCode) {
		Intent intent = new Intent(context, StockNoticeActivity.class);
		intent.putExtra("stockCode", stockCode);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed so the activity closes with the slide transition; any other key goes to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 拦截返回键
		{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}

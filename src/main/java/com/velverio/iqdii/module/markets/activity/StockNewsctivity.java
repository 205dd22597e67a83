/*
 * Shows a paged list of news items for one stock, whose code arrives in the launching intent under
 * "stockCode". onCreate builds the views and listeners. Each resume, pull-down or pull-up sends a
 * request for 20 items through the StockReportLogic singleton. The callback replaces the adapter's
 * data for page 1 or appends it for later pages, and it prepares the blank view the list shows
 * when it holds nothing. The shared pageNow counter moves forward before a pull-up and back when
 * that page comes back empty or fails, so the next pull-up asks for the same page again.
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
import com.velverio.iqdii.module.markets.adapter.StockNewsAdapter;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.util.JToast;

public class StockNewsctivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private ListView mLvNews;
	private PullToRefreshListView mCvPTR;
	private ImageView mIvLoading;

	private Handler mHandler = new Handler();

	private String mStockCode;
	/**
	 * Page most recently requested, counted from 1; onResume, both pull handlers and the callbacks
	 * in execReqStockNews all change it.
	 */
	private int pageNow = 1;
	private StockReportLogic mStockReportLogic;
	private StockNewsAdapter mAdapter;

	private LayoutInflater inflater;
	/**
	 * Inflated with no parent and registered as the list's empty view; its images and message stay
	 * hidden until a response decides which ones to show.
	 */
	private View blankView;
	private ImageView blankImage;
	private TextView TvMessage;
	private ImageView failImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_stock_news);

		// initBlankView must run before setListeners, which registers blankView, and setViews must
		// run before it too, because setListeners uses mIbBack and mCvPTR; initData runs here, so
		// the code and logic are set before onResume sends the first request.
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

		// All three start hidden, so no empty or failure state shows before any response has
		// arrived.
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_back == i) {
			// Finishes with the same slide transition the back key uses in onKeyDown.
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first display, and reloads page 1.
		pageNow = 1;
		execReqStockNews(pageNow, 20);
	}

	/*
	 * 设置页面各个组件
	 */
	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar the placeholder takes the status bar's height so the
		// content starts below it; otherwise the placeholder is removed.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mAdapter = new StockNewsAdapter(this);
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvNews = mCvPTR.getRefreshableView();
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
		mLvNews.setAdapter(mAdapter);
		mIvLoading = (ImageView) findViewById(R.id.iv_loading);
		// The cast requires the layout to give this image an animation drawable; it keeps running
		// until endLoading hides the view.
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
				// Pulling is switched off while the list flings and restored for any other scroll
				// state, so a fling that reaches either end cannot trigger a load; the mode checks
				// avoid resetting a mode that is already set.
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
				// A pull-down always restarts at page 1, which makes the callback replace the
				// whole list.
				pageNow = 1;
				execReqStockNews(pageNow, 20);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// Example: with pages 1 and 2 loaded pageNow is 2, so a pull-up sets it to 3 and
				// requests page 3.
				pageNow++;
				execReqStockNews(pageNow, 20);
			}
		});
		
		mCvPTR.setEmptyView(blankView);
	}

	private void initData() {
		// Without extras mStockCode stays null, and every request then carries a null item code.
		if (getIntent().getExtras() != null) {
			mStockCode = getIntent().getExtras().getString("stockCode");
		}
		mStockReportLogic = StockReportLogic.getInstance();
	}

	/**
	 * 请求个股新闻列表
	 * 
	 * @param page
	 * @param num
	 */
	private void execReqStockNews(int page, int num) {
		final StockNewsctivity activity = this;

		// page2 keeps the page this request asked for, because pageNow can change again before the
		// response arrives.
		final int page2 = page;
		RequestStockNewsList req = new RequestStockNewsList();
		req.m_itemcode = this.mStockCode;
		req.m_page = page;
		req.m_pageNumber = num;
		// The request goes through the base activity's putSession before it is handed to the logic
		// singleton.
		this.putSession(req);

		mStockReportLogic.queryStockNewsList(req,
				new ReqCallBack<ResponseStockNewsList>() {

					@Override
					public void success(final ResponseStockNewsList _result) {
						// Responses that arrive while the activity is not resumed are dropped; the
						// next onResume reloads page 1 in any case.
						if (StockNewsctivity.this.isPageResumed()) {

							// Sets the no-content image and message, which the user sees only when
							// the list ends up empty.
							blankImage.setVisibility(View.VISIBLE);
							failImage.setVisibility(View.GONE);
							TvMessage.setVisibility(View.VISIBLE);
							TvMessage
									.setText("\u8fd9\u652f\u80a1\u7968\u8fd8\u6ca1\u6709\u4efb\u4f55\u65b0\u95fb\u54e6");

							// Ends the pull indicator, whichever pull started this request.
							mCvPTR.onRefreshComplete();

							if (page2 > 1) {
								// Example: a pull-up requests page 3 and gets no items, so pageNow
								// goes back to 2 and a toast is shown; the empty list is still
								// passed to addData.
								if (_result.m_news.size() == 0) {
									pageNow--;
									JToast.toast(StockNewsctivity.this,
											"\u6ca1\u6709\u66f4\u591a\u6d88\u606f\u4e86");
								}
								mAdapter.addData(_result.m_news);
							} else {
								// Page 1 replaces all items, so a resume or pull-down drops any
								// pages appended earlier.
								mAdapter.updateData(_result.m_news);
							}

							endLoading();
						}
					}

					@Override
					public void fail(final Response _result) {
						if (StockNewsctivity.this.isPageResumed()) {
							// On failure the blank view switches from the no-content image to the
							// failure image and its message.
							blankImage.setVisibility(View.GONE);
							failImage.setVisibility(View.VISIBLE);
							TvMessage.setVisibility(View.VISIBLE);
							TvMessage
									.setText("\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u5df2\u8fde\u63a5\uff0c\u4e0b\u62c9\u5237\u65b0\u53ef\u91cd\u65b0\u52a0\u8f7d");
							mCvPTR.onRefreshComplete();
							endLoading();
							// The counter drops by one when a later page fails.
							if (page2 > 1) {
								pageNow--;
							}
							// The response's result code goes to the base activity's session-error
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

	/**
	 * Static launcher that stores the code under the key initData reads.
	 */
	public static void intentMe(Context context, String stockCode) {
		Intent intent = new Intent(context, StockNewsctivity.class);
		intent.putExtra("stockCode", stockCode);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed here so the activity closes with the slide transition; every
		// other key goes to the base class.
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

/*
 * Lists the user's watched stocks with their latest price, change and alert settings, and opens
 * PriceAlertActivity3 for a tapped row. The data lives in the PriceAlert2Logic singleton: its
 * beans list feeds the adapter, and its myStock list carries the stock codes between requests.
 * Loading is a chain of three requests, each started from the previous one's success callback. Any
 * failure shows a toast and sends message 1; full success sends message 0. Either message
 * refreshes the list, ends the pull refresh and stops the loading animation.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.adapter.BeanAlert;
import com.velverio.iqdii.module.personal.adapter.PriceAlertAdapter2;
import com.velverio.iqdii.module.personal.logic.PriceAlert2Logic;
import com.velverio.iqdii.service.JYB_Account.RequestAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.util.JToast;

public class PriceAlertActivity2 extends BasePersonalActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView mTvStatusBar;
	private ImageButton mIbBack;

	private PullToRefreshListView mPTRListView;

	private ImageView loading;	
	private LayoutInflater inflater;	//为view添加数据的类
	private ImageView blankImage;
	private TextView TvMessage;
	private ImageView failImage;

	private PriceAlertAdapter2 mAdapterGJ2;                       //提醒管理
	private View blankView;                           //空白界面

	/**
	 * Both cases re-read the singleton's beans into the adapter and hide the loading image. They
	 * differ only in the empty-view image and text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:  //请求数据完成时显示空白界面
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("\u4f60\u8fd8\u6ca1\u6709\u6536\u85cf\u4efb\u4f55\u81ea\u9009\u80a1\u54e6");
				mAdapterGJ2.update(PriceAlert2Logic.getInstance(PriceAlertActivity2.this).beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;
			case 1:  //网络错误时显示空白界面
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u5df2\u8fde\u63a5\uff0c\u4e0b\u62c9\u5237\u65b0\u53ef\u91cd\u65b0\u52a0\u8f7d");
				mAdapterGJ2.update(PriceAlert2Logic.getInstance(PriceAlertActivity2.this).beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_pricealert2);
		initBlankView();
		initBase();
		setViews();
		setListeners();
		init();
	}

	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	/**数据初始化*/
	private void initBase() {
		// Empties the singleton's shared list, so data left from an earlier visit is not shown
		// before the new load finishes.
		PriceAlert2Logic.getInstance(this).beans.clear();
	}

	/**初始化View*/
	private void setViews() {
		//适配全透状态栏
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if(mTranslucent ){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight(); 
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}

		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView) findViewById(R.id.rtfl_lv);
		loading= (ImageView) findViewById(R.id.iv_loading);
	}

	/**监听事件初始化*/
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mPTRListView.setOnItemClickListener(this);
	}

	/**相关逻辑处理初始化*/
	private void init() {
		initPullRefresh();
		//骨架屏的动画
		AnimationDrawable loadingAd = (AnimationDrawable)  loading.getDrawable();	
		// The animation runs until hideLoad stops it, when a handler message arrives or in onStop.
		loadingAd.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the whole chain on every resume, so changes made in PriceAlertActivity3 appear
		// when the user comes back.
		getMyStockList();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id is used as the index into the singleton's beans, the same list the adapter
		// was built on.
		BeanAlert bean = PriceAlert2Logic.getInstance(this).beans.get((int) arg3);
		PriceAlertActivity3.intentMe(this, bean.m_name, bean.m_code, String.valueOf(bean.m_price), String.valueOf(bean.m_chgRatio),"");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	private void initPullRefresh() {
		// The adapter is given the singleton's beans list, and the handler later calls update with
		// that list after each load.
		mAdapterGJ2 = new PriceAlertAdapter2(this, PriceAlert2Logic.getInstance(this).beans);
		mPTRListView.setAdapter(mAdapterGJ2);
		// 设置刷新事件监听
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// 刷新
				getMyStockList();
			}
		});

		// The list shows blankView whenever the adapter is empty; the handler sets its image and
		// text.
		mPTRListView.setEmptyView(blankView);	
	}

	/**
	 * 到RequestMyStocks到股票列表
	 */

	private void getMyStockList() {
		RequestMyStocks req = new RequestMyStocks();
		// putSession returns the request cast back to its own type, and that prepared copy is the
		// one sent.
		final RequestMyStocks req_ = (RequestMyStocks) putSession(req);
		PriceAlert2Logic.getInstance(this).queryMyStocksGet(req_,
				new SuccessCallBack() {
			@Override
			public void success(Response t) {
				// Step one succeeded, so the stock codes can be used to request quotes.
				getMyStockMore();
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				JToast.toast(PriceAlertActivity2.this, t.m_msg);
				// A failure at any step ends the chain here, and message 1 shows the network-error
				// state.
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * 再到RequestStocksInfo拿到股票的最新价和涨幅
	 */
	private void getMyStockMore() {
		RequestStocksInfo req = new RequestStocksInfo();
		final RequestStocksInfo req_ = (RequestStocksInfo) putSession(req);
		// Every code from the first response's myStock is added to the quote request, so quotes
		// are fetched for the whole watch list at once.
		for (int i = 0; i < PriceAlert2Logic.getInstance(this).myStock.size(); i++) {
			req_.m_items.add(PriceAlert2Logic.getInstance(this).myStock.get(i));
		}
		PriceAlert2Logic.getInstance(this).queryStocksInfoPost(req_,
				new SuccessCallBack() {
			@Override
			public void success(Response t) {
				// Only after the quotes arrive are the alert settings requested, the last step of
				// the chain.
				getMyStockAlert();
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				JToast.toast(PriceAlertActivity2.this, t.m_msg);
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * 最后到RequestAlarmStocksList
	 */
	private void getMyStockAlert() {
		RequestAlarmStocksList req = new RequestAlarmStocksList();
		final RequestAlarmStocksList req_ = (RequestAlarmStocksList) putSession(req);
		PriceAlert2Logic.getInstance(this).queryAlarmStocksListGet(
				req_, new SuccessCallBack() {
					@Override
					public void success(Response t) {
						// The whole chain succeeded; message 0 refreshes the adapter and sets the
						// empty view to its no-data state.
						mHandler.sendEmptyMessage(0);
					}
				}, new FailedCallBack() {
					@Override
					public void failed(Response t) {
						JToast.toast(PriceAlertActivity2.this, t.m_msg);
						mHandler.sendEmptyMessage(1);
					}
				});
	}
	/**
	 * 隐藏loading
	 */
	private void hideLoad(){
		((AnimationDrawable) loading.getDrawable()).stop();
		// INVISIBLE rather than GONE keeps the image's layout space, so the layout does not shift
		// when loading ends.
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the animation when the screen is left, even if no request has finished.
		hideLoad();
	}
}

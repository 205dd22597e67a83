/*
 * Shows a user's stock order records, either today's orders or those within a chosen date range,
 * in a pull-to-refresh list with a header and an empty-state footer. initData reads the mode once
 * from the intent. After that, onResume, pull-to-refresh and each accepted date pick start a
 * background load. Today's mode reads the order snapshot the shared trader service already holds,
 * while history mode asks that service for orders between mStartDate and mEndDate. Both loaders
 * look up stock names and prices, then post to the main thread, where setDelegationItem rebuilds
 * the adapter rows from the shared mOrderMain.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.trade.comm.adapter.QueryDelegationAdapter;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.fennoto.frt.comm.util.DateHelper;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderMain;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Any intent mode other than TYPE_HISTORY_DELEGATION loads and titles the page as today's orders,
 * but setDelegationItem fills the row time only when the mode is exactly 1 or 2.
 */
public class JYB_QueryDelegationActivity extends JYB_TradeBaseActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	public static final int TYPE_TODAY_DELEGATION = 1;
	public static final int TYPE_HISTORY_DELEGATION = 2;

	/**
	 * This default is replaced in initData, which runs before the first onResume load.
	 */
	private int orderType = TYPE_TODAY_DELEGATION;
	private ImageButton mIbBack;
	private Button mBtStartDate;
	private Button mBtEndDate;
	private ListView mLvDelegation;
	private PullToRefreshListView mCvPTR;
	private QueryDelegationAdapter mAdapter;
	private ArrayList<DelegationItem> mDelegationDatas;

	/**
	 * Formats the range sent to the history query; the date buttons render with the same pattern
	 * literal.
	 */
	private String pattern = "yyyy-MM-dd";
	/**
	 * mStartDate and mEndDate start as full timestamps from Calendar.getInstance(); the date
	 * pickers later overwrite only their year, month and day.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;

	private View mCvFoot;

	private TextView mTvStatusBar;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private TextView mTvFooter;

	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Singleton shared with other screens; today's mode reads its todayOrderMain field directly
	 * instead of making a request.
	 */
	private JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();
	/**
	 * Written by the loader threads and read in the runnables they post to the main thread; each
	 * load replaces the whole reference.
	 */
	private JYB_OrderMain mOrderMain = new JYB_OrderMain();
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Optional filter passed to the history query; a missing or empty extra becomes "".
	 */
	private String matchNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setViews must come first because setListeners and initData use the views it looks up.
		this.setContentView(R.layout.jyb_query_delegation_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		// Runs on first display and on every return to the page, so the list is reloaded each
		// time.
		super.onResume();
		if (orderType == TYPE_HISTORY_DELEGATION)
			getHistoryOrderThread();
		else
			getTodayOrderThread();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.bt_start_time == id) {
			execSelectStartTime();
		} else if (R.id.bt_end_time == id) {
			execSelectEndTime();
		} else if (R.id.ib_back == id) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if (R.id.ib_refresh == id){
			if (orderType == TYPE_HISTORY_DELEGATION)
				getHistoryOrderThread();
			else
				getTodayOrderThread();
		}
	}

	private void setViews() {
		// Inflated without a parent; it holds the empty-state text that setDelegationItem shows or
		// hides.
		mCvFoot = getLayoutInflater().inflate(R.layout.jyb_fragment_query_footer, null);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from the base activity; the spacer takes the status bar height only
		// when the window draws under it.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		View headView = getLayoutInflater().inflate(R.layout.jyb_activity_query_delegation_head, null);
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvDelegation = mCvPTR.getRefreshableView();
		// Header and footer are added here, before initData sets the adapter; older Android
		// versions require header views to be added before setAdapter.
		mLvDelegation.addHeaderView(headView);
		mLvDelegation.addFooterView(mCvFoot);
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
		mBtStartDate = (Button) findViewById(R.id.bt_start_time);
		mBtEndDate = (Button) findViewById(R.id.bt_end_time);
		mTvFooter = (TextView) mCvFoot.findViewById(R.id.query_footer_non);
		mTvFooter.setText("这个时间段你没有任何委托记录哦");
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtStartDate.setOnClickListener(this);
		mBtEndDate.setOnClickListener(this);
		// A pull reloads whichever mode the page is in.
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (orderType == TYPE_HISTORY_DELEGATION)
					getHistoryOrderThread();
				else
					getTodayOrderThread();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// getExtras() is used directly, so the intent must carry an extras bundle.
		orderType = this.getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		matchNo = this.getIntent().getStringExtra("matchNo");
		if(TextUtils.isEmpty(matchNo)){
			matchNo = "";
		}
		// Hidden by default and shown only in history mode, since today's list has no range to
		// choose.
		mLlDateBar.setVisibility(View.GONE);
		if (orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}

		ORDER_TYPE_BUY = getResources().getString(R.string.jyb_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.jyb_trade_order_type_sell);
		// Lookup tables built from string-array resources and handed to the adapter together with
		// the buy and sell labels.
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.jyb_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.jyb_trade_delegation_state);

		mStartDate = Calendar.getInstance();
		// The default history window is the seven days before now, ending at the current moment.
		mStartDate.add(Calendar.DATE, -7);
		mEndDate = Calendar.getInstance();
		mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		// This list is owned here and reused across loads; setDelegationItem clears and refills it
		// in place.
		mDelegationDatas = new ArrayList<DelegationItem>();
		mAdapter = new QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		DatePickerDialog dlgDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// A new listener is created each time the dialog opens, so this flag resets for every
			// pick.
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// only the first callback of this dialog is handled
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					// Only the date fields are replaced, so tmpDate keeps the current time of day.
					tmpDate.set(year, monthOfYear, dayOfMonth);

					// A positive compareTime result rejects the pick with a toast and leaves
					// mStartDate unchanged.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(JYB_QueryDelegationActivity.this, JYB_QueryDelegationActivity.this.getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else {
						// A range for which getBetweenDay returns more than 91 is rejected;
						// exactly 91 is accepted.
						if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
							Toast.makeText(JYB_QueryDelegationActivity.this, JYB_QueryDelegationActivity.this.getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
						} else {
							// The field changes only after every check passes, then both buttons
							// are redrawn and the history reloads.
							mStartDate.set(year, monthOfYear, dayOfMonth);
							mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
							mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
							getHistoryOrderThread();
						}
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DATE));
		dlgDate.show();
	}

	private void execSelectEndTime() {
		DatePickerDialog dlgDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// only the first callback of this dialog is handled
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);

					// Rejects an end date that compareTime places before the current start.
					if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
						Toast.makeText(JYB_QueryDelegationActivity.this, JYB_QueryDelegationActivity.this.getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else {
						// Rejects any end date after the present moment; both sides carry the
						// current time of day, so today itself passes.
						if (DateHelper.compareTime(tmpDate, Calendar.getInstance()) > 0) {
							Toast.makeText(JYB_QueryDelegationActivity.this, "结束时间不能超过今天", Toast.LENGTH_SHORT).show();
						} else {
							// The 91-day limit is measured from the current start date to the new
							// end date.
							if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
								Toast.makeText(JYB_QueryDelegationActivity.this, JYB_QueryDelegationActivity.this.getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
							} else {
								mEndDate.set(year, monthOfYear, dayOfMonth);
								mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
								mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
								getHistoryOrderThread();
							}
						}
					}
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DATE));
		dlgDate.show();
	}

	private void getTodayOrderThread() {
		// Anonymous users get no request; the refresh indicator is simply stopped and the list
		// stays as it is.
		if(isAnonymous()){
			mHandler.post(new Runnable() {
				public void run() {
					mCvPTR.onRefreshComplete();
				}
			});
		}else{
			// Shown on the calling thread and dismissed only in the posted runnable, whether or
			// not the load succeeds.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
				loadingDialog.show();
			new Thread() {
				public void run() {
					// No network request is made for the order list itself; the service's cached
					// today snapshot is used.
					mOrderMain = mDataService.todayOrderMain;
					// Only a result of "1" counts as success; any other value leads to the error
					// toast below.
					if ("1".equals(mOrderMain.result)) {
						ArrayList<String> codes = new ArrayList<String>();
						if (mOrderMain.orderList != null && mOrderMain.orderList.size() > 0) {
							for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
								String code = orderInfo.stockCode;
								// Lookup codes carry a market prefix built from market_code.
								code = StockUtil.marketCodeToPrefix(orderInfo.market_code)+code;
								if (code != null && !"".equals(code)) {
									codes.add(code);
								}
							}
						}
						// One batched market lookup covers all listed stocks and runs on this
						// worker thread.
						HashMap<String, TradeStockInfo> mDatas = mDataService.getTradeStockMarket(codes);
						if (mOrderMain.orderList != null) {
							for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
								if (mDatas.get(orderInfo.stockCode) != null) {
									// Fills the order objects in place before the UI reads them;
									// averageprice is overwritten with the market price.
									orderInfo.stockName = mDatas.get(orderInfo.stockCode).name;
									orderInfo.averageprice = mDatas.get(orderInfo.stockCode).price;
								}
							}
						}
					}
					// All view and toast work is posted back to the main thread.
					mHandler.post(new Runnable() {
						public void run() {
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							// If the page is no longer in the foreground, the indicator and dialog
							// still close, but the list and toasts are skipped.
							if (isPageResumed()) {
								if ("1".equals(mOrderMain.result)) {
									setDelegationItem();
								} else {
									if (mOrderMain.errMsg != null && !mOrderMain.errMsg.equals(""))
										Toast.makeText(JYB_QueryDelegationActivity.this, mOrderMain.errMsg, Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(JYB_QueryDelegationActivity.this, "请求委托数据失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				}
			}.start();
		}
	}

	private void getHistoryOrderThread() {
		if(isAnonymous()){
			mHandler.post(new Runnable() {
				public void run() {
					mCvPTR.onRefreshComplete();
				}
			});
		}else{

			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				public void run() {
					// A blocking call on the worker thread that sends the formatted range, the
					// stored session string and matchNo.
					mOrderMain = mDataService.getOrderHistory(mDataService.ACCOUNTID, "", DateHelper.getFormatDateTime(mStartDate, pattern), DateHelper.getFormatDateTime(mEndDate, pattern), JYB_User.getInstance(JYB_QueryDelegationActivity.this).getString("session", ""),matchNo);
					if ("1".equals(mOrderMain.result)) {
						ArrayList<String>codes= new ArrayList<String>();
						if (mOrderMain.orderList != null && mOrderMain.orderList.size() > 0) {
							for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
								String code = orderInfo.stockCode;
								code = StockUtil.marketCodeToPrefix(orderInfo.market_code)+code;
								if (code != null && !"".equals(code)) {
									codes.add(code);
								}
							}
						}
						HashMap<String, TradeStockInfo> mDatas = mDataService.getTradeStockMarket(codes);
						if (mOrderMain.orderList != null) {
							for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
								if (mDatas.get(orderInfo.stockCode) != null) {
									orderInfo.stockName = mDatas.get(orderInfo.stockCode).name;
									orderInfo.averageprice = mDatas.get(orderInfo.stockCode).price;
								}
							}
						}
					}
					mHandler.post(new Runnable() {
						public void run() {
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							if (isPageResumed()) {
								if ("1".equals(mOrderMain.result)) {
									setDelegationItem();
								} else {
									if (mOrderMain.errMsg != null && !mOrderMain.errMsg.equals(""))
										Toast.makeText(JYB_QueryDelegationActivity.this, mOrderMain.errMsg, Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(JYB_QueryDelegationActivity.this, "请求委托数据失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				}
			}.start();
		}

	}

	private void setDelegationItem() {
		// The list is cleared first, so a failed or empty result never leaves rows from an earlier
		// load mixed in.
		mDelegationDatas.clear();
		for (int i = 0; mOrderMain.orderList != null && i < mOrderMain.orderList.size(); i++) {
			DelegationItem item = new DelegationItem();
			item.accountId = "";
			// The same orderId serves as both the edit id and the cancel id.
			item.editOrderId = mOrderMain.orderList.get(i).orderId;
			item.cancelOrderId = mOrderMain.orderList.get(i).orderId;
			item.stockMarket = mOrderMain.orderList.get(i).market_code;
			item.stockCode = mOrderMain.orderList.get(i).stockCode;
			item.stockName = mOrderMain.orderList.get(i).stockName;
			item.orderType = mOrderMain.orderList.get(i).orderSide;
			item.priceType = mOrderMain.orderList.get(i).priceType;
			item.stockMarket = mOrderMain.orderList.get(i).market_code;
			// The number of decimals kept comes from JYB_Utils.getDecimal, based on the market and
			// the price string itself.
			item.averagePrice = StringHelper.cutDecimal(mOrderMain.orderList.get(i).averageprice, JYB_Utils.getDecimal(item.stockMarket,mOrderMain.orderList.get(i).averageprice));
			item.delegationPrice = StringHelper.cutDecimal(mOrderMain.orderList.get(i).orderPrice, JYB_Utils.getDecimal(item.stockMarket,mOrderMain.orderList.get(i).orderPrice));
			item.mTradeNumber = mOrderMain.orderList.get(i).filledQuantity;
			item.mDelegationNumber = mOrderMain.orderList.get(i).orderQuantity;

			// History rows show the order date and today's rows show the time, since every today
			// row shares one date.
			if (orderType == TYPE_HISTORY_DELEGATION)
				item.mDateTime = mOrderMain.orderList.get(i).getFormattedDate();
			else if (orderType == TYPE_TODAY_DELEGATION)
				item.mDateTime = mOrderMain.orderList.get(i).getFormattedTime();

			item.mDelegationState = mOrderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		// The footer message appears only when the load produced zero rows.
		if (mDelegationDatas.size() > 0)
			mTvFooter.setVisibility(View.GONE);
		else
			mTvFooter.setVisibility(View.VISIBLE);

		mAdapter.updateData(mDelegationDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the back button: closes with the reverse slide animation and returns true to
		// consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

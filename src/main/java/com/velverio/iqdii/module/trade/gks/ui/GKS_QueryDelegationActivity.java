/*
 * Lists the account's order delegations, either today's or history, chosen by the delegation_type
 * int extra. Every refresh source (onResume, pull-to-refresh, date changes, refresh click) calls
 * getTodayOrderThread or getHistoryOrderThread. These fetch orders and stock names on a background
 * thread, then post to mHandler so that orderMain is stored and setDelegationItem rebuilds
 * mDelegationDatas for the adapter on the main thread. History queries use mStartDate and
 * mEndDate, which the date pickers keep ordered and within 91 days. initData must run before
 * onResume because it creates the adapter, the maps and the dates that loading uses.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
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
import com.velverio.iqdii.module.trade.comm.adapter.QueryDelegationAdapter;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderMain;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 委托列表
 */
public class GKS_QueryDelegationActivity extends GKS_TradeBaseActivity implements View.OnClickListener {
	// 委托类型
	public static final String	INTENT_EXTRA_TYPE_NAME		= "delegation_type";
	/**
	 * Compared against the delegation_type extra. Any value other than 2 takes the today branch
	 * when loading.
	 */
	public static final int		TYPE_TODAY_DELEGATION		= 1;
	public static final int		TYPE_HISTORY_DELEGATION		= 2;

	/**
	 * Overwritten in initData. A missing extra makes getInt return 0, which then follows the today
	 * branches.
	 */
	private int orderType = TYPE_TODAY_DELEGATION;
	/**
	 * Format of the dates sent to the history query. The buttons show yyyy-MM-dd instead.
	 */
	private String pattern = "yyyyMMdd";
	// 头部
	// 返回
	private ImageButton			mIbBack;
	// 标题
	private TextView			mTvTitle;
	// 时间段栏
	private LinearLayout		mLlDateBar;
	private Button				mBtStartDate;
	private Button				mBtEndDate;

	// 委托列表
	private PullToRefreshListView mCvPTR;
	private ListView			mLvDelegation;
	private ArrayList<DelegationItem> mDelegationDatas;
	private QueryDelegationAdapter mAdapter;

	// 历史委托
	private Calendar			mStartDate;
	private Calendar			mEndDate;

	// 订单类型文字
	private String				ORDER_TYPE_BUY;
	private String				ORDER_TYPE_SELL;
	private HashMap<String, String>	mPriceTypeMap;

	private HashMap<String, String> mDelegationStateMap;

	// 网络相关
	private GKS_TradeDataService	mDataService;
	/**
	 * Starts as an empty instance and is replaced wholesale on the main thread after each load, so
	 * setDelegationItem always reads one complete response.
	 */
	private GKS_OrderMain orderMain = new GKS_OrderMain();

	/**
	 * Created in onCreate on the main thread, so runnables posted to it from loader threads run on
	 * the UI thread.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_query_delegation_activity);

		mHandler = new Handler();

		mDataService = GKS_TradeDataService.getInstance();

		setViews();
		setListeners();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity comes to the foreground, including the first showing
		// after onCreate.
		if (orderType == TYPE_HISTORY_DELEGATION) {
			getHistoryOrderThread();
		} else {
			getTodayOrderThread();
		}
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

		} else if (R.id.ib_refresh == id) {
			if (orderType == TYPE_HISTORY_DELEGATION) {
				getHistoryOrderThread();
			} else {
				getTodayOrderThread();
			}
		}
	}

	private void setViews() {
		// Inflated with no parent and added as a list header before initData sets the adapter.
		// Older ListView versions require headers to be added before setAdapter.
		View headView = getLayoutInflater().inflate(R.layout.gks_activity_query_delegation_head, null);
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvDelegation = mCvPTR.getRefreshableView();
		mLvDelegation.addHeaderView(headView);

		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
		mBtStartDate = (Button) findViewById(R.id.bt_start_time);
		mBtEndDate = (Button) findViewById(R.id.bt_end_time);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtStartDate.setOnClickListener(this);
		mBtEndDate.setOnClickListener(this);
		
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (orderType == TYPE_HISTORY_DELEGATION) {
					getHistoryOrderThread();
				} else {
					getTodayOrderThread();
				}
			}
		});
	}

	private void initData() {
		// getExtras must be non-null here. The mode read here decides the title, the date bar and
		// which loader runs.
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		
		// Hidden by default and shown only in history mode, because only history queries use a
		// date range.
		mLlDateBar.setVisibility(View.GONE);
		if (orderType == TYPE_HISTORY_DELEGATION) {
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		} else {
			mTvTitle.setText("今日委托");
		}

		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.gks_trade_order_price_type);

		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.gks_trade_delegation_state);

		// The default history range runs from seven days ago to now. Calendar.add carries across
		// months, so from the 3rd of a month the start lands in the previous month.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DAY_OF_MONTH, -7);
		mEndDate = Calendar.getInstance();

		mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

		mDelegationDatas = new ArrayList<>();
		mAdapter = new QueryDelegationAdapter(this, mDelegationDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Reacts to the first onDateSet only; any later callback from the same dialog is
			// ignored, so one pick triggers at most one reload.
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					// Only year, month and day are set; the time of day stays at the current time.
					tmpDate.set(year, monthOfYear, dayOfMonth);
					// A start after the current end is rejected with a toast and no state changes.
					if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
						Toast.makeText(GKS_QueryDelegationActivity.this, getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else {
						int day = DateHelper.getBetweenDay(tmpDate, mEndDate);
						// The span is counted by DateHelper.getBetweenDay: 91 days is accepted and
						// 92 is rejected.
						if (day > 91) {
							Toast.makeText(GKS_QueryDelegationActivity.this, getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
						} else {
							// 已选择
							mStartDate.set(year, monthOfYear, dayOfMonth);

							mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
							mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

							// The history list reloads right away with the new range.
							getHistoryOrderThread();
						}
					}
				}
			}
		}, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void execSelectEndTime() {
		// Mirrors the start picker, but checks the picked end against the current start and
		// changes only mEndDate.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
						Toast.makeText(GKS_QueryDelegationActivity.this, getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else {
						int day = DateHelper.getBetweenDay(mStartDate, tmpDate);
						if (day > 91) {
							Toast.makeText(GKS_QueryDelegationActivity.this, getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
						} else {
							// 已选择
							mEndDate.set(year, monthOfYear, dayOfMonth);

							mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
							mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

							getHistoryOrderThread();
						}
					}
				}
			}
		}, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void getTodayOrderThread() {
		// Loading happens only while the trade socket is connected. Otherwise the method only ends
		// the pull-to-refresh, without showing the dialog.
		if (GKS_TradeDataService.socket_conn != null && GKS_TradeDataService.socket_conn.isConnected()) {
			// A new dialog is made on each call and dismissed in the posted runnable once the load
			// finishes.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					// Network calls run here, off the main thread. Stock names are added only when
					// handleDulplicateLogin returns false for the list result.
					GKS_OrderMain main = mDataService.getOrderList();
					if (!handleDulplicateLogin(main.result)) {
						main = mDataService.getOrderStockName(main);
					}
					final GKS_OrderMain loaded = main;
					// UI fields and views are touched only inside this posted runnable, never on
					// the loader thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							orderMain = loaded;
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							// "1" means success and fills the list. Otherwise errMsg is toasted
							// unless handleDulplicateLogin returns true.
							if ("1".equals(orderMain.result)) {
								setDelegationItem();
							} else if(!handleDulplicateLogin(orderMain.result)) {
								Toast.makeText(GKS_QueryDelegationActivity.this, orderMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});

				};
			}.start();
		} else {
			// Without a connection only the refresh spinner stops. The list keeps its previous
			// rows.
			mCvPTR.onRefreshComplete();
		}
	}

	/**
	 * Same flow as getTodayOrderThread, but queries getOrderHistory with the start and end dates
	 * formatted as yyyyMMdd.
	 */
	private void getHistoryOrderThread() {
		if (GKS_TradeDataService.socket_conn != null && GKS_TradeDataService.socket_conn.isConnected()) {
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					GKS_OrderMain main = mDataService.getOrderHistory(DateHelper.getFormatDateTime(mStartDate, pattern), DateHelper.getFormatDateTime(mEndDate, pattern));
					if (!handleDulplicateLogin(main.result)) {
						main = mDataService.getOrderStockName(main);
					}
					final GKS_OrderMain loaded = main;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							orderMain = loaded;
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							if ("1".equals(orderMain.result)) {
								setDelegationItem();
							} else if(!handleDulplicateLogin(orderMain.result)) {
								Toast.makeText(GKS_QueryDelegationActivity.this, orderMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				};
			}.start();
		} else {
			mCvPTR.onRefreshComplete();
		}
	}
	
	private void setDelegationItem() {
		// Cleared first so repeated refreshes replace the rows instead of appending duplicates.
		mDelegationDatas.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			DelegationItem item = new DelegationItem();
			// Every row takes the same account id from GKS_TradeGlobal.tradeLoginId.
			item.accountId = GKS_TradeGlobal.tradeLoginId;
			// 订单号
			item.editOrderId = orderMain.orderList.get(i).orderId;
			// 删单号
			item.cancelOrderId = orderMain.orderList.get(i).orderId;
			// 股票市场
			item.stockMarket = orderMain.orderList.get(i).marketCode;
			// 股票代码
			item.stockCode = orderMain.orderList.get(i).stockCode;
			// 股票名称
			item.stockName = orderMain.orderList.get(i).stockName;
			// 订单方向
			item.orderType = orderMain.orderList.get(i).orderSide;
			// 订单类型
			item.priceType = orderMain.orderList.get(i).tradeType;

			// Average and order prices are cut to two decimals by StringHelper.cutDecimal.
			item.averagePrice = StringHelper.cutDecimal(orderMain.orderList.get(i).averagePrice, 2);
			// 委托价格
			item.delegationPrice = StringHelper.cutDecimal(orderMain.orderList.get(i).orderPrice, 2);
			// 成交数量
			item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
			// 委托数量
			item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;

			// 历史委托显示日期，今日委托显示时间
			if (orderType == TYPE_HISTORY_DELEGATION) {
				item.mDateTime = orderMain.orderList.get(i).getFormattedDate();
			} else if (orderType == TYPE_TODAY_DELEGATION) {
				item.mDateTime = orderMain.orderList.get(i).getFormattedTime();
			}
			// 委托状态
			item.mDelegationState = orderMain.orderList.get(i).orderStatus;
			mDelegationDatas.add(item);
		}
		// Passes the same list instance the adapter was built with in initData.
		mAdapter.updateData(mDelegationDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and closes the screen with the same left_in/right_out
		// animation as ib_back; other keys go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}

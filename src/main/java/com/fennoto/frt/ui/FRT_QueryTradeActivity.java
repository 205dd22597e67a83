/*
 * Shows a pull-to-refresh list of filled trades, either for today or for a chosen date range,
 * chosen by an int extra in the launching intent. onCreate binds views and wires listeners, then
 * initData reads the type and sets a default range from seven days ago to yesterday; onResume and
 * each pull then call the loader for the current type. For the history type, getHistroyTradeThread
 * fetches orders on a worker thread, keeps those with a positive filled quantity as trades in the
 * shared tradeMain field and fills in stock names. It then posts back to the main thread, where
 * setTradeItem turns those trades into adapter rows.
 */
package com.fennoto.frt.ui;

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
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.adapter.QueryTradeAdapter;
import com.fennoto.frt.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_TradeInfo;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeProtocalHandler;
import com.fennoto.frt.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * For query today trade and histroy trade
 */
public class FRT_QueryTradeActivity extends FRT_TradeBaseActivity implements View.OnClickListener{
	
	/**
	 * Key of the int extra read in initData; TYPE_HISTORY_TRADE selects history, and any other
	 * value, including the 0 that getInt gives for a missing key, is handled as today.
	 */
	public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
	public static final int TYPE_TODAY_TRADE = 1;
	public static final int TYPE_HISTORY_TRADE = 2;
	/**
	 * Holds today until initData overwrites it from the intent; onResume runs after onCreate, so
	 * its first load already sees the intent value.
	 */
	private int tradeType = TYPE_TODAY_TRADE;
	private ListView mLvTrade;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private Button mBtStartDate;
	private Button mBtEndDate;
	/**
	 * Range bounds shared by both pickers and the worker thread; they are always formatted or
	 * compared by day, not by time.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private PullToRefreshListView mCvPTR;
	private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();
	private QueryTradeAdapter mAdapter;
	private LinearLayout mLlDateBar;
	/**
	 * Format of the range handed to the fetch: eight digits, year then month then day, with no
	 * separators.
	 */
	private String pattern = "yyyyMMdd";
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private ArrayList<TradeItem> mTradeDatas;
	/**
	 * Created on the main thread, so runnables posted from the worker run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Starts as an empty object so the posted runnable never reads null; the worker replaces it on
	 * each fetch that is not a duplicate login.
	 */
	private FRT_TradeMain tradeMain = new FRT_TradeMain();
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.frt_query_trade_activity);
        
        setViews();
        setListeners();
        initData();
    }  

	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * to refresh the list before home or back to this activity
		 */
		if (tradeType == TYPE_HISTORY_TRADE) {
			getHistroyTradeThread();
		} else {
			getTodayTradeThread();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.bt_start_time == id) {
			execSelectStartTime();
		} else if (R.id.bt_end_time == id) {
			execSelectEndTime();
		} else if (R.id.ib_back == id) {
			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
    
    private void setViews() {
    	// Inflated with no parent and added as a list header, so it scrolls along with the rows.
    	View headView = getLayoutInflater().inflate(R.layout.frt_activity_query_trade_head, null);
    	mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
    	// Rows live in the ListView wrapped by the pull-to-refresh view, not in a separate list.
    	mLvTrade = mCvPTR.getRefreshableView();
    	mLvTrade.addHeaderView(headView);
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
    	// A pull reloads the same way onResume does, according to the trade type.
    	mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (tradeType == TYPE_HISTORY_TRADE) {
					getHistroyTradeThread();
				} else {
					getTodayTradeThread();
				}
				
			}
		});
    }

    private void initData() {
    	// The launching intent must carry extras, since getExtras() is read directly.
    	tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
    	// The date bar stays hidden unless the type is history.
    	mLlDateBar.setVisibility(View.GONE);
    	if (tradeType == TYPE_HISTORY_TRADE) {
    		mTvTitle.setText("历史成交");
    		mLlDateBar.setVisibility(View.VISIBLE);
    	} else {
    		mTvTitle.setText("今日成交");
    	}
    	
    	ORDER_TYPE_BUY = getResources().getString(R.string.frt_trade_order_type_buy);
    	ORDER_TYPE_SELL = getResources().getString(R.string.frt_trade_order_type_sell);
    	
    	// Default range: start seven days back and end one day back, so the end already meets the
    	// before-today rule in execSelectEndTime.
    	mStartDate = Calendar.getInstance();
    	mStartDate.add(Calendar.DAY_OF_MONTH, -7);
    	mEndDate = Calendar.getInstance();
    	mEndDate.add(Calendar.DAY_OF_MONTH, -1);
    	mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
    	mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
    	
    	mTradeDatas = new ArrayList<TradeItem>();
        // The adapter gets mTradeDatas, which setTradeItem clears and refills before calling
        // updateData.
        mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTrade.setAdapter(mAdapter);
    }
    
    private void execSelectStartTime() {
    	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			// Lets only the first onDateSet call on this listener act; any later call returns at
			// once.
			boolean isFirst = false;
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				if(!isFirst) {
					isFirst = true;
				} else {
					return;
				}
				
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				// The chosen day is stored and shown even when a check below fails; a failing
				// check only skips the fetch.
				mStartDate.set(year, monthOfYear, dayOfMonth);
				mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
				// Checks in order: start not after end, then a span of at most 91 days; the first
				// failure shows a toast instead of fetching.
				if (DateHelper.compareTime(tmpDate, mEndDate)>0) {
					Toast.makeText(FRT_QueryTradeActivity.this, getResources().getString(R.string.frt_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
					Toast.makeText(FRT_QueryTradeActivity.this, getResources().getString(R.string.frt_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					//设置你的时间选择后的操作 
					getHistroyTradeThread();
				}
			}
		};
		// The picker opens on the current start; Calendar.MONTH is zero-based, matching what
		// DatePickerDialog expects.
		int year = mStartDate.get(Calendar.YEAR);
		int month = mStartDate.get(Calendar.MONTH);
		int day = mStartDate.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(FRT_QueryTradeActivity.this, dateListener, year, month, day).show();
    }
    
    private void execSelectEndTime() {
    	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				if(!isFirst) {
					isFirst = true;
				} else {
					return;
				}
				
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, monthOfYear, dayOfMonth);
				mEndDate.set(year, monthOfYear, dayOfMonth);
				mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
				// Same order as the start picker, with an extra check that the end is before
				// today.
				if (DateHelper.compareTime(mStartDate, tmpDate)>0) {
					Toast.makeText(FRT_QueryTradeActivity.this, getResources().getString(R.string.frt_query_time_beyond), Toast.LENGTH_SHORT).show();
				} else if (NumberUtil.getInt(DateHelper.getFormatDateTime(mEndDate, "yyyyMMdd"),0,10) >= NumberUtil.getInt(DateHelper.getFormatDateTime(Calendar.getInstance(), "yyyyMMdd"),0,10)) {
					Toast.makeText(FRT_QueryTradeActivity.this, getResources().getString(R.string.frt_query_time_beyond_today), Toast.LENGTH_SHORT).show();
				} else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
					Toast.makeText(FRT_QueryTradeActivity.this, getResources().getString(R.string.frt_query_time_limit), Toast.LENGTH_SHORT).show();
				} else {
					//设置你的时间选择后的操作 
					getHistroyTradeThread();
				}
				
			}
		};
		int year = mEndDate.get(Calendar.YEAR);
		int month = mEndDate.get(Calendar.MONTH);
		int day = mEndDate.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(FRT_QueryTradeActivity.this, dateListener, year, month, day).show();
    }
    
    private void getTodayTradeThread() {
    	
    }
    
    private void getHistroyTradeThread() {
    	// Without a connected socket this returns before any loading dialog is shown, after
    	// ending the pull-to-refresh spinner.
    	if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			mCvPTR.onRefreshComplete();
			return;
		}
    	
    	// Shown on the main thread here and dismissed in the posted runnable once the fetch ends.
    	final LoadingDialog loadingDialog = new LoadingDialog(this);
    	loadingDialog.show();
    	new Thread(){
			public void run() {
				// Formatting and reparsing gives fresh calendars at midnight of each day, so the
				// fetch gets its own copies rather than the shared fields; if parsing throws, both
				// calendars keep the current time.
				String stratTime = DateHelper.getFormatDateTime(mStartDate, pattern);		
				String endTime = DateHelper.getFormatDateTime(mEndDate, pattern);		
				Calendar startCalendar = Calendar.getInstance();
				Calendar endCalendar = Calendar.getInstance();
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date date = sdf.parse(stratTime);
					startCalendar.setTime(date);
					date = sdf.parse(endTime);
					endCalendar.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				 FRT_OrderMain orderMain = new FRT_OrderMain();
				 orderMain = (FRT_OrderMain) FRT_TradeProtocalHandler.getOrdersOrTradeList(startCalendar, endCalendar,true);
				 
				 // tradeMain is rebuilt only when handleDulplicateLogin returns false for the
				 // result code; otherwise the previous tradeMain stays and is read in the runnable
				 // below.
				 if (!handleDulplicateLogin(orderMain.result)) {
					 tradeMain = new FRT_TradeMain();
						 tradeMain.result = orderMain.result;
					 for (FRT_OrderInfo orderInfo : orderMain.orderList) {
						 // An order counts as a trade only with a filled quantity above zero, with
						 // 0.0 passed as the fallback value.
						 if (NumberUtil.getDouble(orderInfo.filledQuantity, 0.0) > 0) {
							 tradeMain.tradeList.add(orderToTrade(orderInfo));
						 }
					 }
					 
					 // Runs on the worker thread, so names are filled in before the UI reads
					 // tradeMain.
					 getStockName();
				 }
					
					
				// Whatever the result, the runnable ends the refresh spinner and dismisses the
				// dialog first.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mCvPTR.onRefreshComplete();
						loadingDialog.dismiss();
						
						if (tradeMain != null) {
							if (handleDulplicateLogin("")) {
								return;
							}
							
							// Result "1" fills the list; any other code shows the server's errMsg,
							// or a generic refresh-failed toast when errMsg is empty.
							if ("1".equals(tradeMain.result)) {
								setTradeItem();
							} else if (!handleDulplicateLogin(tradeMain.result)) {
								if (TextUtils.isEmpty(tradeMain.errMsg)) {
									Toast.makeText(FRT_QueryTradeActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(FRT_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
			};
		}.start();
    }
    
    private void getStockName() {
    	// Looks up every code in a single call; each returned map carries Code, Name and
    	// CurrencyCode.
    	List<Map<String, String>> list = mDataService.getTradeStockMarket2(tradeMain.getStockCodes(), this);
    	for (FRT_TradeInfo info : tradeMain.tradeList) {
    		// A null lookup leaves all names unset; the check sits inside the loop, so it also
    		// ends the loop.
    		if (list == null) {
    			break;
    		}
    		
    		// Every matching map is applied, so with duplicate codes the last match wins.
    		for (Map<String, String> map: list) {
    			if (info.stockCode.equals(map.get("Code"))) {
    				info.stockName = map.get("Name");
    				info.ccyCode = map.get("CurrencyCode");
    			}
    		}
    	}
    }
    
    /**
     * The order price becomes the trade price and the filled quantity becomes the traded quantity;
     * ccyCode gets the market code until getStockName replaces it.
     */
    private FRT_TradeInfo orderToTrade(FRT_OrderInfo info) {
    	FRT_TradeInfo tradeInfo = new FRT_TradeInfo();
    	tradeInfo.result = info.result;
	    tradeInfo.orderId = info.orderId;
	    tradeInfo.orderSide = info.orderSide;
	    tradeInfo.filledQty = info.filledQuantity;
	    tradeInfo.tradePrice = info.orderPrice;
	    tradeInfo.tradeDate = info.date;
	    tradeInfo.tradeTime = info.getTime();
	    tradeInfo.td = info.date;
	    tradeInfo.tt = info.time;
	    tradeInfo.marketCode = info.marketCode;
	    tradeInfo.result = info.result;
	    tradeInfo.stockCode = info.stockCode;
	    tradeInfo.stockName = info.stockName;
	    tradeInfo.ccyCode = info.marketCode;
	    tradeInfo.tradeType = info.tradeType;
	    tradeInfo.tradeType = info.tradeType;
	    return tradeInfo;
    }
    
    private void setTradeItem() {
    	// Rebuilds every row from tradeMain, so rows from an earlier range do not linger.
    	mTradeDatas.clear();
    	for (int i = 0; i < tradeMain.tradeList.size(); i++) {
    		TradeItem mTradeItem = new TradeItem();
    		mTradeItem.mOrderType = tradeMain.tradeList.get(i).orderSide;
    		mTradeItem.mStockCode = tradeMain.tradeList.get(i).stockCode;
    		mTradeItem.mStockName = tradeMain.tradeList.get(i).stockName;
    		mTradeItem.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate() + " " + tradeMain.tradeList.get(i).getFormattedTime();
    		mTradeItem.mTradeNumber = tradeMain.tradeList.get(i).filledQty;
    		// The price is cut to the number of decimals StockCodeUtil gives for this market code
    		// and price.
    		mTradeItem.mTradePrice = StringHelper.cutDecimal(tradeMain.tradeList.get(i).tradePrice, StockCodeUtil.getDecimalByMarketCode(tradeMain.tradeList.get(i).marketCode, tradeMain.tradeList.get(i).tradePrice));
    		mTradeDatas.add(mTradeItem);
    	}
    	
    	mAdapter.updateData(mTradeDatas);
    }
    
    /**
     * The back key leaves with the same slide-out animation as the back button.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

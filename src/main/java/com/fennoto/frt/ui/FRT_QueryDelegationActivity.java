/*
 * Shows a pull-to-refresh list of trade orders, either for today or for a historical date range
 * chosen with two date buttons. The mode comes from an intent extra read in initData, and
 * onResume, pull-to-refresh and onClick all branch on it. A history load sends the protocol
 * request on a worker thread, fills in stock names and currency codes from the data service, then
 * posts to the main thread to stop the spinner, dismiss the loading dialog and rebuild the
 * adapter's list. orderMain is shared between that worker thread and the posted runnable. In today
 * mode a refresh only ends the spinner.
 */
package com.fennoto.frt.ui;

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
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.DelegationItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.service.FRT_TradeProtocalHandler;
import com.fennoto.frt.ui.adapter.FRT_QueryDelegationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FRT_QueryDelegationActivity extends FRT_TradeBaseActivity implements View.OnClickListener
{
	/**
	 * Key of the int extra read in initData; the starting intent must carry extras, since
	 * getExtras() is dereferenced without a null check.
	 */
	public final static String INTENT_EXTRA_TYPE_NAME = "delegation_type";
	
	/**
	 * Any mode value other than TYPE_HISTORY_DELEGATION is handled as today mode by every branch
	 * in this class.
	 */
	public static final int TYPE_TODAY_DELEGATION   = 0x01;	// 今日委托
	public static final int TYPE_HISTORY_DELEGATION = 0x02;	// 历史委托
	
	private PullToRefreshListView mCvPTR;
	private ListView mLvDelegation;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private LinearLayout mLlDateBar;
	private Button mBtStartDate;
	private Button mBtEndDate;
	
	/**
	 * Overwritten from the intent in initData before onResume first runs.
	 */
	private int orderType  = TYPE_TODAY_DELEGATION ;
	/**
	 * Format of the range sent to getOrdersListHistory: eight digits with no separators, unlike
	 * the yyyy-MM-dd text shown on the date buttons.
	 */
	private String pattern = "yyyyMMdd";
	
	private FRT_QueryDelegationAdapter mAdapter;
	private ArrayList<DelegationItem> mDelegationDatas;
	/**
	 * Both calendars are changed in place by the date pickers, even when the chosen range is then
	 * rejected, so the next query uses the last picked days.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	/**
	 * Built from string arrays by ResConfigHelper and handed to the adapter together with the buy
	 * and sell labels.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
    
    /**
     * Its socket_conn decides whether a history query is sent at all.
     */
    private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();
	/**
	 * Replaced by each history response; written on the worker thread, then read by the posted
	 * runnable and setDelegationItem.
	 */
	private FRT_OrderMain orderMain = new FRT_OrderMain();
    
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		// setViews must run before setListeners and initData, because both use the view fields it
		// assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frt_query_delegation_activity);
		
		setViews();
		setListeners();
		
		// 初始化数据
		initData();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Runs on every return to the foreground, including right after onCreate, so the list
		// loads without a pull.
		if(orderType == TYPE_HISTORY_DELEGATION)
			getHistoryOrderThread();
		else
			getTodayOrderThread();
	}
		
	private void setViews()
	{
		// The header is added before initData calls setAdapter, which older Android versions
		// require for addHeaderView.
		View headView = getLayoutInflater().inflate(R.layout.frt_activity_query_delegation_head, null);
		// 获取ListView对象
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
		mLvDelegation = mCvPTR.getRefreshableView();
		mLvDelegation.addHeaderView(headView);
		
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
		mBtStartDate = (Button) findViewById(R.id.bt_start_time);
		mBtEndDate = (Button) findViewById(R.id.bt_end_time);
	}
	
	private void setListeners()
	{
		mIbBack.setOnClickListener(this);
		mBtStartDate.setOnClickListener(this);
		mBtEndDate.setOnClickListener(this);
		// A pull gesture reloads through the same mode branch as onResume.
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if(orderType == TYPE_HISTORY_DELEGATION)
					getHistoryOrderThread();
				else
					getTodayOrderThread();
			}
		});
	}
	
	private void initData()
	{
		orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		
		// The date bar starts hidden and is shown only in history mode.
		mLlDateBar.setVisibility(View.GONE);
		if(orderType == TYPE_HISTORY_DELEGATION)
		{
			mTvTitle.setText("历史委托");
			mLlDateBar.setVisibility(View.VISIBLE);
		}
		else
		{
			mTvTitle.setText("今日委托");
		}
		
		ORDER_TYPE_BUY = getResources().getString(R.string.frt_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.frt_trade_order_type_sell);
		
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.frt_trade_order_price_type_for_check);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.frt_trade_delegation_state);
		
		// Default range runs from seven days ago to yesterday: if today is the 10th, start is the
		// 3rd and end is the 9th.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7);
		
		mEndDate = Calendar.getInstance();
		mEndDate.add(Calendar.DATE, -1);
		
		mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, 
				"yyyy-MM-dd"));
		mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, 
				"yyyy-MM-dd"));
		
		mDelegationDatas = new ArrayList<DelegationItem>();
		// The adapter gets the same list instance that setDelegationItem clears and refills.
		mAdapter = new FRT_QueryDelegationAdapter(this, mDelegationDatas, 
				ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
		mLvDelegation.setAdapter(mAdapter);
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(R.id.bt_start_time == v.getId())
			execSelectStartTime();
		else if(R.id.bt_end_time == v.getId())
			execSelectEndTime();
		else if(R.id.ib_back == v.getId())
		{
			// Leaves with the same transition as the hardware back key in onKeyDown.
			this.finish();
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		else if(R.id.ib_refresh == v.getId())
		{
			if(orderType == TYPE_HISTORY_DELEGATION)
				getHistoryOrderThread();
			else
				getTodayOrderThread();
		}
	}
	
	private void execSelectStartTime()
	{
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Only the first onDateSet call on this listener is handled; any later call returns at
			// once.
			boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) 
			{
				if(!isFirst){
					isFirst = true;
				}else{
					return;
				}
				// tmpDate holds the picked day with the current time of day, for the range checks.
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, month, day);
				// The start date is stored and shown before validation, so a rejected pick stays
				// on the button.
				mStartDate.set(year, month, day);
				mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, 
						"yyyy-MM-dd"));
				
				// Order of checks: start after end shows a toast; otherwise a span that
				// getBetweenDay reports as over 91 days shows a toast; only a range passing both
				// is queried.
				if(DateHelper.compareTime(tmpDate, mEndDate) > 0)
					Toast.makeText(FRT_QueryDelegationActivity.this, getResources().getString(R.string.frt_query_time_beyond) , Toast.LENGTH_SHORT).show();
				else if(DateHelper.getBetweenDay(tmpDate, mEndDate) > 91)
					Toast.makeText(FRT_QueryDelegationActivity.this, getResources().getString(R.string.frt_query_time_limit) , Toast.LENGTH_SHORT).show();
				else
					getHistoryOrderThread();
			}
		}, mStartDate.get(Calendar.YEAR), 
		mStartDate.get(Calendar.MONTH), 
		mStartDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	private void execSelectEndTime()
	{
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Same first-call-only guard as the start-date listener.
			boolean isFirst = false;
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) 
			{
				if(!isFirst)
				{
					isFirst = true;
				}
				else
				{
					return;
				}
				Calendar tmpDate = Calendar.getInstance();
				tmpDate.set(year, month, day);
				// Stored and shown before validation, as with the start date.
				mEndDate.set(year, month, day);
				mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, 
						"yyyy-MM-dd"));
				
				// The end date must not fall before the start, must be before today (both turned
				// into yyyyMMdd strings and compared as numbers, so time of day is ignored) and
				// must be within 91 days of the start.
				if(DateHelper.compareTime(mStartDate, tmpDate) > 0)
					Toast.makeText(FRT_QueryDelegationActivity.this, getResources().getString(R.string.frt_query_time_beyond) , Toast.LENGTH_SHORT).show();
				else if((NumberUtil.getInt(DateHelper.getFormatDateTime(mEndDate, 
						"yyyyMMdd"), 0, 10)) >= 
					(NumberUtil.getInt(DateHelper.getFormatDateTime(Calendar.getInstance(), 
							"yyyyMMdd"), 0, 10)))
					Toast.makeText(FRT_QueryDelegationActivity.this, getResources().getString(R.string.frt_query_time_beyond_today) , Toast.LENGTH_SHORT).show();
				else if(DateHelper.getBetweenDay(mStartDate, tmpDate) > 91)
					Toast.makeText(FRT_QueryDelegationActivity.this, getResources().getString(R.string.frt_query_time_limit) , Toast.LENGTH_SHORT).show();
				else
					getHistoryOrderThread();
			}
		}, mEndDate.get(Calendar.YEAR), 
		mEndDate.get(Calendar.MONTH), 
		mEndDate.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it can
	 * touch views.
	 */
	private Handler mHandler = new Handler();
	private void getTodayOrderThread()
	{
		// Today mode sends no request here; it only stops the pull-to-refresh indicator.
		mCvPTR.onRefreshComplete();
	}
	
	private void getHistoryOrderThread()
	{
		// Without a connected socket this call only ends the pull-to-refresh spinner.
		if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected())
		{
			// Shown on the main thread and dismissed only inside the runnable posted below.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread()
			{
				public void run()
				{
					// The shared calendars are read on the worker thread at the moment the request
					// is built.
					String stratTime = DateHelper.getFormatDateTime(mStartDate, pattern);
					String endTime = DateHelper.getFormatDateTime(mEndDate, pattern);
					orderMain = (FRT_OrderMain) FRT_TradeProtocalHandler.getOrdersListHistory(stratTime,endTime);
	                // Stock names are looked up only when handleDulplicateLogin returns false for
	                // the result code.
	                if(!handleDulplicateLogin(orderMain.result)){
	                	 getStockName();
	                }
	                // Views and the adapter are updated on the main thread through mHandler, not
	                // on this worker thread.
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	mCvPTR.onRefreshComplete();
	                    	loadingDialog.dismiss();
	                    	if(!handleDulplicateLogin("")){
			                    // A result of "1" rebuilds the list; any other code shows errMsg
			                    // as a toast unless handleDulplicateLogin handles that code.
			                    if("1".equals(orderMain.result))
			                    {
			                    	setDelegationItem();
			                    }else if(!handleDulplicateLogin(orderMain.result)){
			                    	Toast.makeText(FRT_QueryDelegationActivity.this, orderMain.errMsg, Toast.LENGTH_SHORT).show();
			                    }
	                    	}
	                    }
	                });
				}
			}.start();
		}
		else
		{
			mCvPTR.onRefreshComplete();
		}
	}
	
	/**
	 * Fetches market rows for every order's stock code, then for each order copies Name and
	 * CurrencyCode from the rows whose Code matches; if several rows match, the last wins. A null
	 * result leaves all orders unchanged, and orders with no match keep their fields. Runs on the
	 * worker thread.
	 */
	private void getStockName(){
		List<Map<String, String>> orderData = mDataService.getTradeStockMarket2(orderMain.getStockCodes(), this);
		for (FRT_OrderInfo stockInfo : orderMain.orderList) {
			if(orderData == null){
				break;
			}
			for (Map<String, String> stockDetail : orderData) {
				if(stockInfo.stockCode.equals(stockDetail.get("Code"))){
					stockInfo.stockName = stockDetail.get("Name");
					stockInfo.ccyCode = stockDetail.get("CurrencyCode");
				}
			}
		}
	}

	/**
	 * Maps each FRT_OrderInfo to a DelegationItem in order. An exception stops the copy, is
	 * printed, and updateData is then not called.
	 */
	private void setDelegationItem(){
		 try{
		mDelegationDatas.clear();
        for(int i=0; i<orderMain.orderList.size(); i++){
        	DelegationItem item = new DelegationItem();
        	item.accountId = FRT_TradeGlobal.tradeLoginId;
        	// The same order id is used for both the edit and the cancel action.
        	item.editOrderId = orderMain.orderList.get(i).orderId;
        	item.cancelOrderId = orderMain.orderList.get(i).orderId;
        	item.stockMarket  = orderMain.orderList.get(i).marketCode;
        	item.stockCode = orderMain.orderList.get(i).stockCode;
        	item.stockName = orderMain.orderList.get(i).stockName;
        	item.orderType = orderMain.orderList.get(i).orderSide;
        	item.priceType = orderMain.orderList.get(i).tradeType;
        	// Prices are cut to the decimal count that StockCodeUtil derives from the market code
        	// and the price string.
        	item.averagePrice = StringHelper.cutDecimal(orderMain.orderList.get(i).averagePrice, StockCodeUtil.getDecimalByMarketCode(orderMain.orderList.get(i).marketCode,orderMain.orderList.get(i).averagePrice));
        	item.delegationPrice = StringHelper.cutDecimal(orderMain.orderList.get(i).orderPrice, StockCodeUtil.getDecimalByMarketCode(orderMain.orderList.get(i).marketCode,orderMain.orderList.get(i).orderPrice));
        	item.mTradeNumber = orderMain.orderList.get(i).filledQuantity;
        	item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity;
        	item.priceType = orderMain.orderList.get(i).priceType;
        	// Date and time are joined with one space into a single display string.
        	item.mDateTime = orderMain.orderList.get(i).date+" "+orderMain.orderList.get(i).getTime();
        	item.mDelegationState = orderMain.orderList.get(i).orderStatus;
        	
        	mDelegationDatas.add(item);
        }
		// Hands the refilled list to the adapter so the ListView redraws.
		mAdapter.updateData(mDelegationDatas);
		 }catch (Exception e) {
			 e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key finishes with the slide-out animation and consumes the event; any other key
		// goes to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			this.finish();
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}


	
}

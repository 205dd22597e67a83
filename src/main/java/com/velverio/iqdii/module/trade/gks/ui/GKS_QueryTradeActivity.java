/*
 * Shows a pull-to-refresh list of the trader's fills, either for today or for a start/end date
 * range, chosen by an int extra read in initData. onCreate builds the views and an empty adapter.
 * onResume, a pull gesture or an accepted date pick each start a load on a worker thread through
 * GKS_TradeDataService. The worker posts its GKS_TradeMain back through mHandler, which stores it
 * in tradeMain and, on result "1", lets setTradeItem rebuild the list shared with the adapter.
 * Loads only run while the service socket is connected; otherwise the refresh indicator is simply
 * closed.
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
import com.velverio.iqdii.module.trade.comm.adapter.QueryTradeAdapter;
import com.velverio.iqdii.module.trade.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.DateHelper;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeMain;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class GKS_QueryTradeActivity extends GKS_TradeBaseActivity implements View.OnClickListener {

    public static final int TYPE_TODAY_TRADE = 1;
    public static final int TYPE_HISTORY_TRADE = 2;
    public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private LinearLayout mLlDateBar;
    private Button mBtStartDate, mBtEndDate;
    private PullToRefreshListView mCvPTR;
    private ListView mLvTrade;

    private QueryTradeAdapter mAdapter;
    private ArrayList<TradeItem> mTradeDatas;

    /**
     * Starts as TYPE_TODAY_TRADE; initData overwrites it from the intent before onResume first
     * reads it.
     */
    private int tradeType = 1;
    private Calendar mStartDate, mEndDate;
    /**
     * Localized buy and sell labels, handed to the adapter for showing each row's order side.
     */
    private String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
    /**
     * Date form sent to the history query, eight digits with no separators, while the buttons show
     * yyyy-MM-dd.
     */
    private String pattern = "yyyyMMdd";

    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    private GKS_TradeMain tradeMain = new GKS_TradeMain();

    /**
     * Created with the activity on the main thread, so runnables posted from the worker threads
     * run there and may touch views.
     */
    private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_query_trade_activity);
		
		setViews();
		setListeners();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(tradeType == TYPE_HISTORY_TRADE){
			getHistroyTradeThread();
		} else {
			getTodayTradeThread();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(R.id.bt_start_time == id){
			execSelectStartTime();
		}else if(R.id.bt_end_time == id){
			execSelectEndTime();
		}else if(R.id.ib_back == id){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}
	
	private void setViews() {
		// Inflated without a parent and added as a list header, so it scrolls with the rows; it is
		// added before setAdapter runs in initData, which older Android versions require.
		View headView = getLayoutInflater().inflate(R.layout.gks_activity_query_trade_head, null);
		
		mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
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
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(tradeType == TYPE_HISTORY_TRADE){
					getHistroyTradeThread();
				} else {
					getTodayTradeThread();
				}
			}
		});
	}

	private void initData() {
		// Requires the launching intent to carry extras. A missing key reads as 0, which is
		// handled like today mode because only TYPE_HISTORY_TRADE selects the history branch.
		tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
		
		// The date bar is hidden first and shown again only in history mode.
		mLlDateBar.setVisibility(View.GONE);
		if(tradeType == TYPE_HISTORY_TRADE){			
			mTvTitle.setText("历史成交");
			mLlDateBar.setVisibility(View.VISIBLE);
		}else {
			mTvTitle.setText("今日成交");
		}
		
		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
		
		// The default range runs from seven days before now up to now.
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DATE, -7);
		
		mEndDate = Calendar.getInstance();
		
		mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
		mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
		
		mTradeDatas = new ArrayList<TradeItem>();
		// The adapter receives the same list object that setTradeItem later clears and refills.
		mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvTrade.setAdapter(mAdapter);
	}

	private void execSelectStartTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			// Set on the first callback, so any further call of this listener is ignored and one
			// dialog applies at most one date.
			boolean isFirst = false;
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if(!isFirst) {
					isFirst = true;
				    Calendar tmpDate = Calendar.getInstance();
				    tmpDate.set(year, monthOfYear, dayOfMonth);
				    
					// A start after the current end is rejected, as is a span that
					// DateHelper.getBetweenDay reports as above 91 days. Only an accepted date is
					// copied into mStartDate and triggers a new history query.
					if(DateHelper.compareTime(tmpDate, mEndDate) > 0){
						Toast.makeText(GKS_QueryTradeActivity.this, getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					}else if(DateHelper.getBetweenDay(tmpDate, mEndDate)>91){
						Toast.makeText(GKS_QueryTradeActivity.this, getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
					}else {
				    	mStartDate.set(year, monthOfYear, dayOfMonth);
						mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistroyTradeThread();			
				    }
			    }
			}
		},
		mStartDate.get(Calendar.YEAR), // 传入年份
		mStartDate.get(Calendar.MONTH), // 传入月份
		mStartDate.get(Calendar.DAY_OF_MONTH) // 传入天数
		).show();
	}
	
	private void execSelectEndTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			boolean isFirst = false;
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if(!isFirst) {
					isFirst = true;
					Calendar tmpDate = Calendar.getInstance();
					tmpDate.set(year, monthOfYear, dayOfMonth);
					
					// Mirrors the start check: the picked end may not fall before mStartDate nor
					// stretch the span past 91 days, and mEndDate is left unchanged when either
					// check fails.
					if(DateHelper.compareTime(mStartDate, tmpDate) > 0){
						Toast.makeText(GKS_QueryTradeActivity.this, getResources().getString(R.string.gks_query_time_beyond), Toast.LENGTH_SHORT).show();
					} else if(DateHelper.getBetweenDay(mStartDate, tmpDate)>91){
						Toast.makeText(GKS_QueryTradeActivity.this, getResources().getString(R.string.gks_query_time_limit), Toast.LENGTH_SHORT).show();
					}else {						
						mEndDate.set(year, monthOfYear, dayOfMonth);
						mBtStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
						mBtEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
						getHistroyTradeThread();						
					}
				}
			}
		},
		mEndDate.get(Calendar.YEAR), // 传入年份
		mEndDate.get(Calendar.MONTH), // 传入月份
		mEndDate.get(Calendar.DAY_OF_MONTH) // 传入天数
		).show();
	}
	
	private void getTodayTradeThread() {
		// Without a connected socket nothing is fetched; the else branch only ends a pull gesture
		// that may still be showing its spinner.
		if(mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()) {
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				public void run() {
					GKS_TradeMain main = mDataService.getTradeList();
					// Stock names are resolved in a second service call only when the first result
					// is not the code that handleDulplicateLogin handles. That method posts its
					// own dialog, so this check can run off the main thread.
					if(!handleDulplicateLogin(main.result)) {
						main = mDataService.getTradeStockName(main);
					}
					final GKS_TradeMain loaded = main;
					
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// tradeMain is assigned here on the main thread, the same thread on
							// which setTradeItem later reads it.
							tradeMain = loaded;
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							
							if(tradeMain != null) {
								// "1" marks success. Any other result shows errMsg, unless it is
								// the code that forces an exit.
								if("1".equals(tradeMain.result)) {
									setTradeItem();
								} else {
									if(!handleDulplicateLogin(tradeMain.result)) {
										Toast.makeText(GKS_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
									}	
								}
							}
						}
					});
				}
			}.start();
		} else {
			mCvPTR.onRefreshComplete();
		}
	}

	private void getHistroyTradeThread() {
		if(mDataService.socket_conn != null
				&& mDataService.socket_conn.isConnected()) {
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			new Thread() {
				public void run() {
					// Both range ends are sent in the pattern form; the rest of this method
					// follows the same steps as getTodayTradeThread.
					GKS_TradeMain main = mDataService.getTradeHistory(DateHelper.getFormatDateTime(mStartDate, pattern), DateHelper.getFormatDateTime(mEndDate, pattern));
					if(!handleDulplicateLogin(main.result)) {
						main = mDataService.getTradeStockName(main);
					}
					final GKS_TradeMain loaded = main;
					
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							tradeMain = loaded;
							mCvPTR.onRefreshComplete();
							loadingDialog.dismiss();
							
							if(tradeMain != null) {
								if("1".equals(tradeMain.result)) {
									setTradeItem();
								} else {
									if(!handleDulplicateLogin(tradeMain.result)) {
										Toast.makeText(GKS_QueryTradeActivity.this, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
									}	
								}
							}
						}
					});
				}
			}.start();
		} else {
			mCvPTR.onRefreshComplete();
		}
	}

	private void setTradeItem() {
		// Rebuilds from scratch each time, so a refresh replaces rows rather than appending them;
		// an empty tradeList leaves an empty list.
		mTradeDatas.clear();
		for(int i=0; i< tradeMain.tradeList.size(); i++) {
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			// Date and time are joined with one space into the single text that the row shows.
			item.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate() + " " + tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			mTradeDatas.add(item);
		}
		
		mAdapter.updateData(mTradeDatas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the back button in the title bar, finishing with the same slide
		// animation. Returning true stops the default handling from running after it.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}

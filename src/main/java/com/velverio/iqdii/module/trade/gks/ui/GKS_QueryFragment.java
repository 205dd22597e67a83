/*
 * Shows today's filled trades for the GKS trade page in a pull-to-refresh list, with buttons that
 * open the trade and delegation history screens and an exit action. Building the view finds the
 * views, wires the listeners, then binds an adapter to an empty list. A fetch starts on resume
 * when this is the selected GKS page, when the fragment is unhidden, or on a pull. The fetch runs
 * on the thread pool. It reads the trade list from the shared data service and fills in stock
 * names, then on the UI thread it stops the spinner and dialog and either rebuilds the rows or
 * toasts the error.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.adapter.QueryTradeAdapter;
import com.velverio.iqdii.module.trade.comm.bean.TradeItem;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeMain;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class GKS_QueryFragment extends GKS_BaseFragment implements View.OnClickListener {
	
	/**
	 * Set in onAttach and cleared in onDetach; isSelected treats null as not selected. The cast in
	 * onAttach throws ClassCastException for any host that is not a MainTabActivity.
	 */
	private MainTabActivity mParentActivity;
	
	private View mCvHead;
	
	private PullToRefreshListView mCvPTR;
	
	private ListView mLvTodayOrder;
	
	private Button mBtHisOrder;
	
	private Button mBtHisDelegation;
	
	private TextView mTvExit;
	
	/**
	 * Loaded from string resources in initData and handed to the adapter together with the row
	 * list.
	 */
	private String ORDER_TYPE_BUY;
	
	private String ORDER_TYPE_SELL;
	
	private GKS_TradeDataService mDataService;
	
	private ArrayList<TradeItem> mTradeDatas;
	
	private QueryTradeAdapter mAdapter;
	
	private HashMap<String, String> mPriceTypeMap;
	
	private HashMap<String, String> mDelegationStateMap;
	
	private LoadingDialog loadingDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mParentActivity = (MainTabActivity) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		mParentActivity = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A resumed fragment fetches only when it is the visible GKS page inside the trade tab, so
		// other tabs resuming do not trigger requests.
		if(isSelected()) {
			execTodayTrade();
		}			
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Becoming visible again refetches, because hiding and showing a fragment does not call
		// onResume.
		if(!hidden) {
			execTodayTrade();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gks_fragment_query, container, false);
		
		// setViews must run first, because setListeners and initData use the views it finds;
		// initData attaches the adapter to mLvTodayOrder.
		setViews(view);
		
		setListeners();
		
		initData();
		
		return view;
	}
	
	public boolean isSelected() {
        // All conditions must hold: host attached, its current fragment is a TradeFragment whose
        // static checked id and page tag point at the GKS page, and this fragment is shown and
        // resumed.
        return null != mParentActivity 
                && null != mParentActivity.getCurFragment() 
                && mParentActivity.getCurFragment() instanceof TradeFragment
                && TradeFragment.curCheckedId == R.id.rb_jtrade_h
                && TradeFragment.curFragmentHTag.equals("fragment_trade_hGKS")                
                && !isHidden() && isResumed();
    }

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		if (R.id.bt_his_order == vId) {
			Intent intent = new Intent(getActivity(), GKS_QueryTradeActivity.class);
			// The same value 2 is sent under delegation_type for the delegation screen; the target
			// activities read these extras.
			intent.putExtra("trade_type", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.bt_his_delegation == vId) {
			Intent intent = new Intent(getActivity(), GKS_QueryDelegationActivity.class);
			intent.putExtra("delegation_type", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.tv_exit == vId) {                     
			comfirmExit();
		}
	}

	private void setViews (View view) {

		// The header is added here, before initData sets the adapter, which older ListView
		// versions require for addHeaderView.
		mCvHead = getActivity().getLayoutInflater().inflate(R.layout.gks_fragment_query_head, null);
		mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
		mLvTodayOrder = mCvPTR.getRefreshableView();
		mLvTodayOrder.addHeaderView(mCvHead);
		mCvPTR.setMode(Mode.PULL_FROM_START);
		mBtHisOrder = (Button) view.findViewById(R.id.bt_his_order);
		mBtHisDelegation = (Button) view.findViewById(R.id.bt_his_delegation);			
		mTvExit = (TextView) view.findViewById(R.id.tv_exit);
		
		loadingDialog = new LoadingDialog(getActivity());
	}
	
	private void setListeners() {
		
		mBtHisOrder.setOnClickListener(this);
		mBtHisDelegation.setOnClickListener(this);
		mTvExit.setOnClickListener(this);	
		
		mCvPTR.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				execTodayTrade();
			}           
        });
		
		// Pull-to-refresh is turned off while the list is flinging
		mCvPTR.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (OnScrollListener.SCROLL_STATE_FLING == scrollState){
					if (mCvPTR.getMode() != Mode.DISABLED) {
						mCvPTR.setMode(Mode.DISABLED);
					}
				}else{
					// Idle or touch scrolling restores PULL_FROM_START; the getMode checks avoid
					// resetting a mode that is already in place.
					if (mCvPTR.getMode() != Mode.PULL_FROM_START) {
						mCvPTR.setMode(Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}});
		
	}
	
	private void initData() {
		// Shared singleton; its static socket_conn decides in execTodayTrade whether any fetch
		// happens.
		mDataService = GKS_TradeDataService.getInstance();
		
		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
		
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(getActivity(), R.array.gks_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(getActivity(), R.array.gks_trade_delegation_state);
        
		// At first the adapter holds this list; updateTodayTrade later builds a new list and
		// passes it through updateData instead of changing this one.
		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new QueryTradeAdapter(getActivity(), mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvTodayOrder.setAdapter(mAdapter);
	}

	public static GKS_QueryFragment newInstance() {	
		return new GKS_QueryFragment();
	}
	
	/**
	 * Fetches only while the shared trade socket exists and is connected. Otherwise nothing is
	 * fetched, the loading dialog is not touched, and the pull-to-refresh spinner is completed.
	 */
	private void execTodayTrade() {
		if(null != GKS_TradeDataService.socket_conn && GKS_TradeDataService.socket_conn.isConnected()) {
			(new AsyncTask<Void, Void, GKS_TradeMain>(){				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
					// Showing only when hidden avoids stacking shows if fetches overlap; the first
					// fetch to finish dismisses the dialog.
					if(!loadingDialog.isShowing()) {
						loadingDialog.show();
					}	
				}
				
				@Override
				protected GKS_TradeMain doInBackground(Void... params) {
					// Runs on a pool thread; the returned object is read immediately, so
					// getTradeList must not return null.
					GKS_TradeMain tradeMain = mDataService.getTradeList();									
					
					// When handleDulplicateLogin returns true the name lookup is skipped. The
					// object still reaches onPostExecute, where the same check skips display.
					if(!handleDulplicateLogin(tradeMain.result)) {
						ArrayList<String> stockCodes = new ArrayList<String>();
						
						if("1".equals(tradeMain.result)) {
		            		
		            		for(GKS_TradeInfo tradeInfo : tradeMain.tradeList) {
		            			// Codes are requested with an "E" prefix and without duplicates:
		            			// trades for 600001, 600001 and 000002 produce two codes, E600001
		            			// and E000002.
		            			String stockCode = "E" + tradeInfo.stockCode;
		            			
		            			if(!stockCodes.contains(stockCode)) {
		            				stockCodes.add(stockCode);
		            			}
		                	}		            		
		            	}
						
						// When the result is not "1" the list stays empty, so no market request is
						// made.
						if(stockCodes.size() > 0) {
							HashMap<String, TradeStockInfo> stockInfos = mDataService.getTradeStockMarket(stockCodes);
							
							for(GKS_TradeInfo tradeInfo : tradeMain.tradeList) {				            			
								// The lookup uses the bare stockCode without the prefix; trades
								// with no entry keep their existing stockName.
								TradeStockInfo stockInfo = stockInfos.get(tradeInfo.stockCode);
								
								if(null != stockInfo) {				            				
				            		tradeInfo.stockName = stockInfo.name;	            			            			
				            	}				            				
				            }
						}
					}
					
					return tradeMain;
				}
				
				@Override
				protected void onPostExecute(GKS_TradeMain tradeMain) {
					super.onPostExecute(tradeMain);
					
					// The spinner and dialog are closed on every outcome, before the result is
					// examined.
					mCvPTR.onRefreshComplete();
					loadingDialog.dismiss();				
					
					if(!handleDulplicateLogin(tradeMain.result)) {				
		            	if("1".equals(tradeMain.result)) {
		            		updateTodayTrade(tradeMain);
		            	}else {
		            		// Any result other than "1" that is not a duplicate login shows the
		            		// server's errMsg.
		            		JToast.toast(getActivity(), tradeMain.errMsg);
		            	}
					}
				}	
				
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (null != mCvPTR) {
			// With no connected socket nothing is fetched, but an active pull still needs its
			// spinner stopped; the null check covers calls made before onCreateView has built the
			// views.
			mCvPTR.onRefreshComplete();
		}
	}

	private void updateTodayTrade(GKS_TradeMain tradeMain) {
		// A fresh list on each fetch keeps rows from earlier fetches from piling up; one TradeItem
		// is built per trade, in server order.
		mTradeDatas = new ArrayList<TradeItem>();
		
		for (int i=0;i<tradeMain.tradeList.size();i++){
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			// Formatted date and time joined by a single space, for example a date then a time
			// such as "10:15:30".
			item.mTradeDateTime = tradeMain.tradeList.get(i).getFormattedDate() + " " + tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQuantity;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			mTradeDatas.add(item);
		}
		
		mAdapter.updateData(mTradeDatas);
	}
}

/*
 * Shows today's filled trades in a pull-to-refresh list, with buttons that open the history
 * screens and an exit prompt. onCreateView builds the views, listeners and adapter in order. When
 * the shared data service's socket is connected, execTodayTrade loads today's orders on a
 * background thread and keeps only those with a positive filled quantity. It converts them to
 * trade records and fills in stock name and currency from one market lookup. updateTodayTrade
 * keeps only today's dates and fills both the adapter rows and mTradeList, which item clicks use
 * to compute a commission and open a detail dialog. Loads start on resume while selected, whenever
 * the fragment is unhidden, and on pull.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.bean.TradeItem;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.comm.util.StockCodeUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_OrderCommissionFee;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_TradeInfo;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeProtocalHandler;
import com.fennoto.frt.ui.adapter.FRT_TodayTradeAdapter;
import com.fennoto.frt.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FRT_QueryFragment extends FRT_BaseFragment implements View.OnClickListener {

	/**
	 * Header row inflated on its own and attached to the list in setViews, so it takes a list
	 * position ahead of the trade rows.
	 */
	private View mCvHead;

	private Button mBtHisOrder;
	private Button mBtHisDelegation;
	private TextView mTvExit;

	private PullToRefreshListView mCvPTR;
	private ListView mLvTodayOrder;

	private FRT_TodayTradeAdapter mAdapter;

	private FRT_TradeDataService mDataService;
	
	
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	/**
	 * Rows handed to the adapter; updateTodayTrade builds a fresh list each load rather than
	 * editing this one.
	 */
	private ArrayList<TradeItem> mTradeDatas;

	private MainTabActivity mParentActivity;
	
	/**
	 * Trade records behind the displayed rows, in the same order. It is cleared when each load
	 * starts and appended only in updateTodayTrade, and item clicks read from it.
	 */
	private ArrayList<FRT_TradeInfo> mTradeList = new ArrayList<FRT_TradeInfo>();
	
	private LoadingDialog loadingDialog;
	
	private FRT_TradeDetailDialog tradeDetailDialog;
	private FRT_OrderCommissionFee orderCommissionFee;
	
	public FRT_QueryFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity, otherwise this cast throws when the fragment
		// attaches.
		mParentActivity = (MainTabActivity) activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that isSelected reports false once the fragment is detached.
		mParentActivity = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(MyApplaction.isTradeBook()){
			// Reload only when isSelected holds, so a resume while another tab is current triggers
			// no load.
			if(isSelected()){
				execTodayTrade();
			}
		}else{
			if(isSelected()){
				execTodayTrade();
			}
		}
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again its trades reload, with no isSelected check.
		if(!hidden){
			execTodayTrade();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frt_fragment_query, container,
				false);
		// Order matters: setViews creates the list and loadingDialog, which setListeners and
		// initData then use.
		setViews(view);
		setListeners();
		initData();
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.bt_his_order == id) {
			// 历史成交
			Intent intent = new Intent(getActivity(),
					FRT_QueryTradeActivity.class);
			intent.putExtra("trade_type", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.bt_his_delegation == id) {
			// 历史委托
			Intent intent = new Intent(getActivity(),
					FRT_QueryDelegationActivity.class);
			intent.putExtra("delegation_type", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (R.id.tv_exit == id) {
			// 退出
			comfirmExit();
		}
	}

	private void setViews(View view) {
		mCvHead = getActivity().getLayoutInflater().inflate(
				R.layout.frt_fragment_query_head, null);

		mCvPTR = (PullToRefreshListView) view.findViewById(R.id.cv_ptr);
		mLvTodayOrder = mCvPTR.getRefreshableView();
		// The header is added here, before initData calls setAdapter, because older Android list
		// views need headers added before the adapter is set.
		mLvTodayOrder.addHeaderView(mCvHead);
		// Only a pull down from the top of the list triggers a refresh.
		mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mBtHisOrder = (Button) view.findViewById(R.id.bt_his_order);
		mBtHisDelegation = (Button) view.findViewById(R.id.bt_his_delegation);
		mTvExit = (TextView) view.findViewById(R.id.tv_exit);
		loadingDialog = new LoadingDialog(getActivity());
	}

	private void setListeners() {
		mBtHisOrder.setOnClickListener(this);
		mBtHisDelegation.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    execTodayTrade();
			}
		});
		
		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pulling is disabled while the list flings and restored for the other scroll
				// states, so only a drag starts a refresh.
				if(AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState){
					if(mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED){
						mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}else{
					if(mCvPTR.getMode() != PullToRefreshBase.Mode.PULL_FROM_START){
						mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		mLvTodayOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.e("mLvTodayOrder :  ", position + "");
				TradeItem bean = (TradeItem) parent.getItemAtPosition(position);
				// Positions 0 and 1 are treated as non-trade rows. For position 5 the fallback
				// index is 3, but any mTradeList entry whose orderId equals the clicked item's
				// replaces it, and the last match wins.
				if(position >= 2) {
					int trade_position = position - 2;
					if (bean != null) {
						for (int i = 0; i < mTradeList.size(); i++) {
							if (bean.orderId.equals(mTradeList.get(i).orderId)) {
								trade_position = i;
							}
						}
					}
					// Guards against a stale index, for example when mTradeList was cleared by a
					// load still in progress.
					if (trade_position < mTradeList.size()) {
						getCommission(mTradeList.get(trade_position));
					}
				}
			}
		});
	}
	
	
	private void initData() {
		// Shared singleton whose socket connection gates every load.
		mDataService = FRT_TradeDataService.getInstance();
		
		ORDER_TYPE_BUY = getResources().getString(R.string.frt_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.frt_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(getActivity(), R.array.frt_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(getActivity(), R.array.frt_trade_delegation_state);
		mTradeDatas = new ArrayList<TradeItem>();
		mAdapter = new FRT_TodayTradeAdapter(getActivity(), mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvTodayOrder.setAdapter(mAdapter);
	}
	
	public static FRT_QueryFragment newInstance() {
		FRT_QueryFragment fragment = new FRT_QueryFragment();
		return fragment;
	}
	
	private void execTodayTrade() {
		// Without a connected socket the method returns without loading and leaves the current
		// rows in place.
		if(mDataService.socket_conn != null && mDataService.socket_conn.isConnected()){
			
			new AsyncTask<Void, Void, FRT_TradeMain>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
					// Cleared on the UI thread before the background work, so clicks during a load
					// find no entry and do nothing.
					mTradeList.clear();
					if(!loadingDialog.isShowing()){
						loadingDialog.show();
					}
				}
				
				@Override
				protected FRT_TradeMain doInBackground(Void... params) {
					FRT_TradeMain rootBean = new FRT_TradeMain();
					FRT_OrderMain ordersMain = new FRT_OrderMain();
					// Both range ends are the current time, which limits the request to today.
					ordersMain = (FRT_OrderMain) FRT_TradeProtocalHandler
							.getOrdersOrTradeList(Calendar.getInstance(),
									Calendar.getInstance(), true);
					
					// On a duplicate login, an empty FRT_TradeMain is returned and no orders are
					// converted.
					if(handleDulplicateLogin(ordersMain.result)){
						return rootBean;
					}
					
					
					// 对象简单转换
					rootBean.result = ordersMain.result;
					for (FRT_OrderInfo bean : ordersMain.orderList) {
						// A missing or non-numeric filled quantity falls back to 0 and is dropped.
						// "100" becomes a trade, while "0" or "" do not.
						if (NumberUtil.getDouble(bean.filledQuantity, 0) > 0) {
							rootBean.tradeList.add(orderToTrade(bean));
						}
					}
					
					// One lookup covers every stock code in the list; a null result leaves names
					// and ccyCode as orderToTrade set them.
					List<Map<String, String>> smList = mDataService
							.getTradeStockMarket2(rootBean.getStockCodes(), mParentActivity);
					for (FRT_TradeInfo bean : rootBean.tradeList) {
						if (smList == null)
							break;
						
						for (Map<String, String> stockMarketMap : smList) {
							// Every matching map overwrites the name and currency, so the last
							// match wins.
							if (bean.stockCode.equals(stockMarketMap.get("Code"))) {

								bean.stockName = stockMarketMap.get("Name");
								bean.ccyCode=stockMarketMap.get("CurrencyCode");
							}
						}
					}
					return rootBean;
				}

				@Override
				protected void onPostExecute(
						FRT_TradeMain result) {
					super.onPostExecute(result);
					
					// The refresh indicator and dialog end before the result is checked, so they
					// close on failure too.
					mCvPTR.onRefreshComplete();
					
					loadingDialog.dismiss();
					
					if(handleDulplicateLogin(result.result)){
						return;
					}
					
					// "1" marks success; any other result shows the server's errMsg in a toast.
					if ("1".equals(result.result)) {
						updateTodayTrade(result);
					}else{
						JToast.toast(getActivity(), result.errMsg);
					}
				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Copies an order into a trade record, using the order price as the trade price and the order
	 * date and time for both date fields. ccyCode starts as the market code until the market
	 * lookup replaces it.
	 */
	private FRT_TradeInfo orderToTrade(FRT_OrderInfo bean) {
		FRT_TradeInfo ret = new FRT_TradeInfo();
		ret.result = bean.result;
		ret.orderId = bean.orderId;
		ret.orderSide = bean.orderSide;
		ret.filledQty = bean.filledQuantity;
		ret.tradePrice = bean.orderPrice;
		ret.tradeDate = bean.date;
		ret.tradeTime = bean.time;
		ret.td = bean.date;
		ret.tt = bean.time;
		ret.marketCode = bean.marketCode;
		ret.result = bean.result;
		ret.stockCode = bean.stockCode;
		ret.stockName = bean.stockName;
		ret.ccyCode = bean.marketCode;
		ret.tradeType= bean.tradeType;
		ret.tradeType=bean.tradeType;
		return ret;
	}
	
	

	/**
	 * 从本地拿到费率数据
	 */
	private void getCommission(FRT_TradeInfo trade) {
		// A fresh fee object is made per click. Only HKD or CNY trades get a calculated
		// commission, from the parsed price and base-10 filled quantity (each defaulting to 0);
		// any other currency shows "0".
		orderCommissionFee = new FRT_OrderCommissionFee();
		
		if (trade.ccyCode.equals("HKD") || trade.ccyCode.equals("CNY")) {
			orderCommissionFee.total_fee = NumberUtil.formatDouble(mDataService.calcCommission(NumberUtil.getDouble(trade.tradePrice, 0), NumberUtil.getLong(trade.filledQty, 0, 10), NumberUtil.getDouble(trade.ccyCode, 1d))) ;
		}else{
			orderCommissionFee.total_fee = "0";
		}
		
		
		// A new dialog opens only when none is showing, so a second tap while one is open just
		// recomputes the fee.
		if(tradeDetailDialog == null || !tradeDetailDialog.isShowing()){
			tradeDetailDialog = new FRT_TradeDetailDialog(mParentActivity, trade, orderCommissionFee);
			tradeDetailDialog.setCanceledOnTouchOutside(true);
			tradeDetailDialog.show();
		}
	}
	
	

	private void updateTodayTrade(FRT_TradeMain delegationAllMain) {
		// mTradeList is not cleared here; it relies on the clear in onPreExecute to stay in step
		// with the new rows.
		mTradeDatas = new ArrayList<TradeItem>();
		for (int i = 0; i < delegationAllMain.tradeList.size(); i++) {
			TradeItem mTradeItem = new TradeItem();
			mTradeItem.orderId = delegationAllMain.tradeList.get(i).orderId;
			mTradeItem.mOrderType = delegationAllMain.tradeList.get(i).orderSide;
			mTradeItem.mStockCode = delegationAllMain.tradeList.get(i).stockCode;
			mTradeItem.mStockName = delegationAllMain.tradeList.get(i).stockName;
			mTradeItem.mTradeDateTime = delegationAllMain.tradeList.get(i).getFormattedTT();
			mTradeItem.mTradeNumber = delegationAllMain.tradeList.get(i).filledQty;
			mTradeItem.ccyCode = delegationAllMain.tradeList.get(i).ccyCode;
			
			// Price is shown with the decimal places that StockCodeUtil picks for this market and
			// price.
			mTradeItem.mTradePrice = StringHelper.keepDecimal(delegationAllMain.tradeList.get(i).tradePrice, StockCodeUtil.getDecimalByMarketCode(delegationAllMain.tradeList.get(i).marketCode, delegationAllMain.tradeList.get(i).tradePrice));
			
			// Today's date is formatted as yyyy-MM-dd, and getFormattedDate must yield the same
			// form for the comparison to match.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String todayDate = sdf.format(Calendar.getInstance().getTime());
			
			// 只显示今日
			if(delegationAllMain.tradeList.get(i).getFormattedDate().equals(todayDate))
			{
				// Rows and trade records are added together, keeping each mTradeList index equal
				// to its adapter row.
				mTradeDatas.add(mTradeItem);
				mTradeList.add(delegationAllMain.tradeList.get(i));
			}
		}
		mAdapter.updateData(mTradeDatas);
	}
	
	public boolean isSelected(){
		// True only while attached, the parent has a current fragment, and this fragment is
		// visible and resumed.
		if(mParentActivity != null && mParentActivity.getCurFragment() != null && !isHidden() && isResumed()){
			return true;
		}else{
			return false;
		}
	}
	
}

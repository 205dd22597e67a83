/*
 * Shows the account's unfinished orders for today in a pull-to-refresh list, with swipe menus to
 * edit or cancel each one. execTodayOrder checks the socket, fetches the order list off the main
 * thread, fills in stock names from one batch query, and updateTodayOrder filters by status into
 * DelegationItems for the adapter. Resume while selected, becoming visible, pull-to-refresh and a
 * successful cancel or edit all lead back to execTodayOrder. Every background task shares
 * loadingDialog, which setViews builds from the activity saved in onAttach, so onCreateView must
 * have run before any task starts.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.CancelOrderConfirmDialog;
import com.velverio.iqdii.module.trade.comm.view.EditOrderConfirmDialog;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenu;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuCreator;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuItem;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.gks.model.GKS_DelegationWrapper;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderMain;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderResult;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeInfo;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.ui.adapter.GKS_DelegationAdapter;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 当日委托
 */
public class GKS_DelegationFragment extends GKS_BaseFragment {

	private PullToRefreshSwipeListView mCvPTR;
	private SwipeMenuListView mLvDelegation;
	private MainTabActivity mParentActivity;
	private TextView mTvExit;

	/**
	 * Singleton service that owns the socket connection and performs every query and order action
	 * made here.
	 */
	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
	/**
	 * Replaced with each refresh result in onPostExecute of execTodayOrder.
	 */
	private GKS_DelegationWrapper mDataWrapper = new GKS_DelegationWrapper();

	/**
	 * Overwritten from worker threads by the cancel and modify tasks, then passed back to their
	 * onPostExecute.
	 */
	private GKS_OrderResult orderResult = new GKS_OrderResult();

	private GKS_DelegationAdapter mDelegationAdapter;

	/**
	 * Buy and sell labels are read from resources in initData and stay null until then; the
	 * adapter and both confirm dialogs receive them.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * Only its lotSize is read, as the result of the quantity steppers in the edit dialog.
	 */
	private QuotationInfo quotationStockInfo = new QuotationInfo();
	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	/**
	 * Built in initData: the price-type map feeds the cancel dialog and the state map feeds the
	 * edit dialog.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	
    /**
     * Replaced by a fresh list on each update, so it always matches the list last given to the
     * adapter.
     */
    private ArrayList<DelegationItem> mUnfinishedDelegations; // 未成交的委托

	private Handler mHandler = new Handler();
	private LoadingDialog loadingDialog;

	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Order matters: setViews must find the views and create the dialog before setListener and
	 * initData use them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.gks_fragment_delegation, container, false);
		setViews(view);
		setListener();
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity; any other activity makes this cast throw
		// ClassCastException.
		mParentActivity = (MainTabActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on resume only when this fragment is the visible GKS page of the trade tab.
		if (isSelected()) {
	    	execTodayOrder();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes each time the fragment is shown again after being hidden.
		if (!hidden) {
			execTodayOrder();
		}
	}

    /**
     * Opens a confirmation dialog; confirming runs the cancel request in the background, and
     * dismissing it does nothing.
     */
    public void cancelOrder(int position, final DelegationItem item) {
    	new CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new CancelOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder() {
				new AsyncTask<Void, Void, GKS_OrderResult>() {

					@Override
					protected void onPreExecute() {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}

					@Override
					protected GKS_OrderResult doInBackground(Void... params) {
						orderResult = mDataService.cancelOrder(item.cancelOrderId, item.stockCode, "", item.delegationPrice, item.mDelegationNumber, item.priceType);

						// A null result marks a duplicate login, as reported by
						// handleDulplicateLogin, so onPostExecute only closes the loading dialog.
						return !handleDulplicateLogin(orderResult.result) ? orderResult : null;
					}

					@Override
					protected void onPostExecute(GKS_OrderResult orderResult) {
						loadingDialog.dismiss();
						if (orderResult != null ) {
							// Result "1" means success, and the list is reloaded so the cancelled
							// order drops out.
							if (orderResult.result.equals("1")) {
								Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
								execTodayOrder();
							} else {
								// With no error text, the result code goes back to
								// handleDulplicateLogin instead of an empty toast.
								if (orderResult.errMsg == null || orderResult.errMsg.equals("")) {
									handleDulplicateLogin(orderResult.result);
								}	else{
									Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}.execute();
			}

			@Override
			public void onClickCancel() {
			}

		}
		).show();
    }

	private void setViews(View view) {
		View mCvHead = getActivity().getLayoutInflater().inflate(R.layout.gks_fragment_deletation_head, null);
		mCvPTR = (PullToRefreshSwipeListView) view.findViewById(R.id.cv_ptr);
		// Starts in pull-from-start mode; the scroll listener below switches between this mode and
		// DISABLED.
		mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvDelegation = mCvPTR.getRefreshableView();
		mLvDelegation.addHeaderView(mCvHead);

		mTvExit = (TextView) view.findViewById(R.id.tv_exit);

		// Every background task here shows and dismisses this one dialog.
		loadingDialog = new LoadingDialog(mParentActivity);
	}

	private void setListener() {
		mTvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirmExit();
			}
		});

		mLvDelegation.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Indexes follow the order the menu creator adds items: 0 is edit, 1 is cancel.
				switch (index) {
				case 0: // 改单
			    	// 如果是沪股通的单子，要提示不允许修改
			    	if ("CHY".equals(mDelegationAdapter.getItem(position).stockMarket)) {
			    		JToast.toast(mParentActivity, "沪股通不允许改单");
			    	} else {
			    		execEdidtOrder(mDelegationAdapter.getItem(position));
			    	}
					break;
				case 1: // 撤单
					cancelOrder(position, mDelegationAdapter.getItem(position));
					break;
				}
				return false;
			}
		});

		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				execTodayOrder();
			}
		});

		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Pull-to-refresh is off during a fling and back on in any other scroll state, so
				// a fling that reaches the top starts no refresh.
				if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					if (mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED) {
						mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					if (mCvPTR.getMode() != PullToRefreshBase.Mode.PULL_FROM_START) {
						mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void initData() {
		// Price types, markets and state maps all come from array resources through
		// ResConfigHelper.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.gks_trade_order_market_type);

		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.gks_trade_order_price_type);
	    mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.gks_trade_delegation_state);

		// The adapter starts empty; updateTodayOrder supplies rows after the first successful
		// query.
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mDelegationAdapter = new GKS_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvDelegation.setAdapter(mDelegationAdapter);

		// Each row gets two 64dp items, edit then cancel; this order fixes the indexes used in the
		// menu click listener.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(
						getActivity());
				// set item background
				editItem.setBackground(new ColorDrawable(Color.rgb(0x30, 143,
						0xff)));
				// set item width
				editItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
				// set item title
				editItem.setTitle("改 单");
				// set item title color
				editItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				editItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(editItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 80,
						70)));
				// set item width
				deleteItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
				// set item title
				deleteItem.setTitle("撤 单");
				// set item title color
				deleteItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		mLvDelegation.setMenuCreator(creator);

	}

	// 点击改单按钮，先查询当前行情
	private void execEdidtOrder(final DelegationItem item) {
		// Runs on the thread pool executor, so the quote query can run alongside the refresh and
		// order tasks started with execute().
		new AsyncTask<Void, Void, QuotationInfo>() {

			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected QuotationInfo doInBackground(Void... params) {
				// Quote queries use the stock code with an "E" prefix, the same form used for the
				// name lookup in execTodayOrder.
				QuotationInfo quotationInfo = mDataService.queryStockDetail("E"+item.stockCode);
				return quotationInfo;
			}


			@Override
			protected void onPostExecute(QuotationInfo result) {
				loadingDialog.dismiss();
				// A good quote passes its price tick and lot size; a failed quote, or a fragment
				// no longer selected, still opens the editor with 0.01 and 1000 and shows a toast.
				if (isSelected() && result.result == 1) {
					GKS_EditOrderActivity.intentMe(mParentActivity, item, StockCodeUtil.getPriceDownDiff(result.nowPrice), result.lotSize);
				} else {
					// 如果获取不到当前行情的话，单子仍然可以修改，使用默认信息
					GKS_EditOrderActivity.intentMe(mParentActivity, item, 0.01f, 1000);
					JToast.toast(mParentActivity, "无法获取当前股票信息");
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// 点击撤单按钮
	private void execCancelOrder(final DelegationItem item) {
	}

	/**
	 * Without a connected socket it stops the refresh spinner and returns, so a pull never leaves
	 * the spinner running.
	 */
	private void execTodayOrder() {
		// 如果socket不可用就返回
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			mCvPTR.onRefreshComplete();
			return;
		}

		new AsyncTask<Void, Void, GKS_DelegationWrapper> () {

			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected GKS_DelegationWrapper doInBackground(Void... params) {
				// Each run builds its own wrapper and touches fragment state only in
				// onPostExecute.
				GKS_DelegationWrapper dataWrapper = new GKS_DelegationWrapper();
				dataWrapper.orderMain = mDataService.getOrderList();

				// Stock names are looked up only when the login is not a duplicate and the query
				// returned "1".
				if(!handleDulplicateLogin(dataWrapper.orderMain.result)){
					// 如果查询委托返回成功，则查询股票名称
					ArrayList<String> stockCodes = new ArrayList<String>();
					if ("1".equals(dataWrapper.orderMain.result)) {
						// Codes are de-duplicated: two orders for 00700 give a single "E00700"
						// entry in the batch request.
						for (GKS_OrderInfo orderInfo : dataWrapper.orderMain.orderList) {
							String stockCode = "E" + orderInfo.stockCode;
							if (!stockCodes.contains(stockCode)) {
								stockCodes.add(stockCode);
							}
						}
					}

					if (stockCodes.size() > 0) {
						 HashMap<String, TradeStockInfo> stockInfos = mDataService.getTradeStockMarket(stockCodes);

						for (GKS_OrderInfo orderInfo : dataWrapper.orderMain.orderList) {
							// The result map is read with the plain code; an order with no match
							// keeps whatever name it already had.
							TradeStockInfo stockInfo = stockInfos.get(orderInfo.stockCode);

							if (stockInfo != null) {
								orderInfo.stockName = stockInfo.name;
							}
						}
					}
				}
				return dataWrapper;
			}

			@Override
			protected void onPostExecute(GKS_DelegationWrapper result) {
				// The dialogs are closed before the isAdded check, so they close even if the
				// fragment has been detached.
				mDataWrapper = result;
				loadingDialog.dismiss();
				mCvPTR.onRefreshComplete();

				//如果没addFragment上直接返回
				if (!isAdded()){
					return ;
				}

				// Any result other than "1" shows the server's error text as a toast.
				if ("1".equals(result.orderMain.result)) {
					updateTodayOrder( result.orderMain);
				} else {
					Toast.makeText(mParentActivity, result.orderMain.errMsg, Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}

	private void updateTodayOrder(GKS_OrderMain orderMain){
		// Keeps only orders with status 0, 1, 2, 3, 4, 5, 7 or 8; a status such as "6" or "9" is
		// left out of the list.
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			if (orderMain.orderList.get(i).orderStatus.equals("0") || orderMain.orderList.get(i).orderStatus.equals("1") ||
					orderMain.orderList.get(i).orderStatus.equals("2") || orderMain.orderList.get(i).orderStatus.equals("3") ||
					orderMain.orderList.get(i).orderStatus.equals("4") || orderMain.orderList.get(i).orderStatus.equals("5") ||
					orderMain.orderList.get(i).orderStatus.equals("7") || orderMain.orderList.get(i).orderStatus.equals("8")) {

				mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
			}
		}

		mDelegationAdapter.updateData(mUnfinishedDelegations);
	}

	/**
	 * The order id serves both edit and cancel, and the average and order prices are cut to two
	 * decimals.
	 */
	private DelegationItem setOrderDelegationItem(GKS_OrderInfo orderInfo){
		DelegationItem item = new DelegationItem();
		item.accountId = GKS_TradeGlobal.tradeLoginId;
		item.editOrderId = orderInfo.orderId;
		item.cancelOrderId = orderInfo.orderId;
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;
		item.orderType = orderInfo.orderSide;
		item.priceType = orderInfo.tradeType;
		item.averagePrice = StringHelper.cutDecimal(orderInfo.averagePrice, 2);		// 成交均价
		item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, 2);	// 委托价格
		item.mTradeNumber = orderInfo.filledQuantity;								// 成交数量
		item.mDelegationNumber = orderInfo.orderQuantity;							// 委托数量

		item.mDateTime = orderInfo.time;

		return item;
	}

	private DelegationItem setTradeDelegationItem (GKS_TradeInfo tradeInfo) {
		DelegationItem item = new DelegationItem();
		item.accountId = GKS_TradeGlobal.tradeLoginId;
		item.editOrderId = tradeInfo.orderId;
		item.cancelOrderId = tradeInfo.orderId;
		item.stockCode = tradeInfo.stockCode;
		item.stockName = tradeInfo.stockName;
		item.orderType = tradeInfo.orderSide;
		item.averagePrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);	// 成交均价
		item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);// 委托价格
		item.mTradeNumber = tradeInfo.filledQuantity;							// 成交数量
		item.mDateTime = tradeInfo.getFormattedDate() + tradeInfo.getFormattedTime();

		return item;
    }

	private void showEditOrderDialog(DelegationItem item) {

		new EditOrderConfirmDialog(mParentActivity, item, mDelegationStateMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new EditOrderConfirmDialog.OrderActionListener() {
			@Override
			public void onClickOrder(final Dialog dialog, final String newPrice, final String newNumber) {
				new AsyncTask<Void, Void, GKS_OrderResult>() {

					@Override
					protected void onPreExecute() {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}

					@Override
					protected GKS_OrderResult doInBackground(Void... params) {
						orderResult = mDataService.modifyOrder(item.editOrderId, item.stockCode, newPrice, newNumber, item.priceType);

						return !handleDulplicateLogin(orderResult.result) ? orderResult : null;
					}

					@Override
					protected void onPostExecute(GKS_OrderResult orderResult) {
						loadingDialog.dismiss();
						if (orderResult != null) {
							if (orderResult.result.equals("1")) {
								Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
								execTodayOrder();
							} else {
								if (orderResult.errMsg == null || orderResult.errMsg.equals("")) {
									handleDulplicateLogin(orderResult.result);
								}	else{
									Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}.execute();
			}

			@Override
			public void onClickCancel() {
			}

			@Override
			public String OnClickPriceAdd(String price) {
				return "" + StockCodeUtil.getPriceDownDiff(StringHelper.getFloat(price, 0f));
			}

			@Override
			public String OnClickPriceSub(String price) {
				return "" + StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(price, 0));
			}

			@Override
			public String OnClickNumAdd(String num) {
				return "" + quotationStockInfo.lotSize;
			}

			@Override
			public String OnClickNumSub(String num) {
				boolean isBigZero = StringHelper.getDouble(num, 0) <= 0;
				if(isBigZero){
					return num;
				}
				return "" + quotationStockInfo.lotSize;
			}
		}).show();
	}

	/**
	 * Creates the fragment with no arguments; it loads all its data once created and attached.
	 */
	public static GKS_DelegationFragment newInstance() {
		GKS_DelegationFragment fragment = new GKS_DelegationFragment();
		return fragment;
	}

	/**
	 * True only when the host is attached, its current fragment is a TradeFragment, the H-trade
	 * button is checked, the H tag names the GKS fragment, and this fragment is shown and resumed.
	 */
	public boolean isSelected(){
		return mParentActivity != null
				&& mParentActivity.getCurFragment() != null
				&& mParentActivity.getCurFragment() instanceof TradeFragment
				&& TradeFragment.curCheckedId == R.id.rb_jtrade_h
				&& TradeFragment.curFragmentHTag.equals("fragment_trade_hGKS")
				&& !isHidden() && isResumed();
	}

}

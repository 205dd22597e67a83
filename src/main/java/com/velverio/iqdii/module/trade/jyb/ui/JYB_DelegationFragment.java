/*
 * Shows today's orders for the logged-in trading account in a pull-to-refresh list, with open
 * orders in the list body and finished ones drawn into the footer. Refreshes go through
 * execTodayOrder, which fetches orders on a background task, fills in stock names from a batch
 * market query, and hands the result to updateTodayOrder to sort by status and date. Resume,
 * parent show, unhide and any String EventBus message refresh only when BaseConfig.curTradeType is
 * "MN", while a pull refreshes directly. A long press opens a pop window that leads to the cancel
 * screen or to the edit flow. A CancelOrderEvent sends the actual cancel request. onAttach must
 * set mParentActivity before the view is built, because setViews and every task read it.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.view.EditOrderConfirmDialog;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenu;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuCreator;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuItem;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.module.trade.fragment.ITradeFragment;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_CancelOrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_EditOrderActivity;
import com.velverio.iqdii.module.trade.jyb.model.CancelOrderEvent;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderMain;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderResult;
import com.velverio.iqdii.module.trade.jyb.model.JYB_StockPriceLimit;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeMain;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.module.trade.jyb.ui.adapter.JYB_DelegationAdapter;
import com.velverio.iqdii.module.trade.view.DelegationPopWindow;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implementing ITradeFragment lets the enclosing trade fragment tell this page when it is shown or
 * hidden.
 */
public class JYB_DelegationFragment extends JYB_BaseFragment implements ITradeFragment {

    private                 SwipeMenuListView                     mLvDelegation;
    private                 TextView                              mTVHeadNon;
    private                 TextView                              mTVFooterNon;
	private                 PullToRefreshSwipeListView            mCvPTR;
	private                 JYB_DelegationAdapter mDelegationAdapter;
	private                 DelegationPopWindow mPopWindow;
	private                 LinearLayout mLlFinished;

	/**
	 * Both lists are replaced by new instances on every refresh rather than cleared; the finished
	 * list is only read to decide whether the footer's empty label shows.
	 */
	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;

	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

    private HashMap<String, String>                    mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * The shared trader singleton performs every network call here; its public orderSuccess flag
	 * is read and cleared in onResume and onPause.
	 */
	private JYB_SMXTraderImpl                 mDataService = JYB_SMXTraderImpl.getInstance();
	/**
	 * Replaced by each fetch result in onPostExecute, failures included; updateTodayOrder reads
	 * its orderList.
	 */
	private JYB_OrderMain                     mOrderMain   = new JYB_OrderMain();
	private QuotationInfo quotationStockInfo     = new QuotationInfo();

	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList    = new ArrayList<MarketTypeItem>();

	/** 进行操作的item的下标 */
	private int operationId = 0;

	/**
	 * Created on the thread that builds the fragment; used only to end the refresh spinner for
	 * anonymous users.
	 */
	private Handler mHandler = new Handler();

	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

	/**
	 * Shared by all four background flows; each shows it only if not already showing and dismisses
	 * it in onPostExecute.
	 */
	private LoadingDialog loadingDialog;
    private TextView                              mTvExit;

	/**
	 * Assigned in onAttach; the cast fails with ClassCastException if the host is not a
	 * MainTabActivity.
	 */
	private MainTabActivity mParentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must exist before setListener wires them, and the header and footer must be added
		// before initData calls setAdapter.
		View view = inflater.inflate(R.layout.jyb_fragment_delegation, container, false);
		setViews(view);
		setListener();
		initData();
		// The guard prevents a duplicate registration when the view is recreated while this
		// instance stays registered, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (MainTabActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
        // Refreshes when this tab is visible or an order was just placed; the flag is cleared
        // first so the next resume does not refresh again on its account.
        if (isSelected() || JYB_SMXTraderImpl.getInstance().orderSuccess) {
            JYB_SMXTraderImpl.getInstance().orderSuccess = false;
			if("MN".equals(BaseConfig.curTradeType)){
				execTodayOrder();
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
        // Because the flag is cleared on pause, only a flag set after this point and before the
        // next resume triggers that resume's refresh.
        JYB_SMXTraderImpl.getInstance().orderSuccess = false;
        // Hides the long-press popup so it does not stay anchored to a row after leaving the
        // screen.
        if (mPopWindow != null) {
			mPopWindow.hide();
		}
	}

    @Override
    public void onParentFragmentShow() {
        // Refreshes only when this sub-tab is the one showing, per isSelected.
        if (isSelected() && "MN".equals(BaseConfig.curTradeType)) {
            execTodayOrder();
		}
	}

    @Override
    public void onParentFragmentHidden() {
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes when the fragment becomes visible again, but only in "MN" trade mode.
		if (!hidden && "MN".equals(BaseConfig.curTradeType)) {
            execTodayOrder();
		}
	}

	/**
	 * position is not used; the item goes to the cancel screen as the "item" extra, and the cancel
	 * request itself is sent from onEventMainThread(CancelOrderEvent).
	 */
	public void cancelOrder(int position, DelegationItem item) {
		Intent intent = new Intent();
        intent.setClass(getActivity(), JYB_CancelOrderActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	private void setViews(View view) {
		// Header and footer are inflated without a parent and then attached to the list as
		// non-selectable views.
		View mCvHead = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_deletation_head, null);
		View mCvFoot = getActivity().getLayoutInflater().inflate(R.layout.jyb_fragment_delegation_footer, null);
		mCvPTR = (PullToRefreshSwipeListView) view.findViewById(R.id.cv_ptr);
		// Only a pull from the top of the list starts a refresh.
		mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvDelegation = mCvPTR.getRefreshableView();
		mLvDelegation.addHeaderView(mCvHead, null, false);
		mLvDelegation.addFooterView(mCvFoot, null, false);
        mLlFinished = (LinearLayout) mCvFoot.findViewById(R.id.jyb_delegation_finish_order_linearLayout);
		// Holds the finished-order rows that updateTodayOrder builds by hand.
		mllFinishedData=(LinearLayout) mCvFoot.findViewById(R.id.ll_finished);
		mTVHeadNon=(TextView)mCvHead.findViewById(R.id.deletation_head_non);
		mTVFooterNon=(TextView)mCvFoot.findViewById(R.id.deletation_footer_non);
		mTvExit = (TextView) view.findViewById(R.id.tv_exit);

		// Needs mParentActivity, so onAttach must have run before this point.
		loadingDialog = new LoadingDialog(mParentActivity);

		mPopWindow = new DelegationPopWindow(getActivity());

		operationId = 0;
	}

	private void setListener() {
		mLvDelegation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is later used as the index for mDelegationAdapter.getItem. The popup
				// is placed 180 px left of the row's centre and two row heights above it.
				// Returning false leaves the long press unconsumed.
				operationId = (int) id;
				mPopWindow.show(view, ((view.getWidth() / 2) - 180), -2 * view.getHeight());
				return false;
			}
		});
		mPopWindow.setListner(new DelegationPopWindow.ActionListener() {

			@Override
			public void clickRight() {
                // Passes the selected row's item to cancelOrder, which opens the cancel screen.
                cancelOrder(operationId,mDelegationAdapter.getItem(operationId));
                mPopWindow.hide();
			}

			@Override
			public void clickLeft() {
                // SZ, SH and US orders only get a toast; any other market code goes on to the edit
                // flow.
                if ("SZ".equals(mDelegationAdapter.getItem(operationId).stockMarket) || "SH".equals(mDelegationAdapter.getItem(operationId).stockMarket) || "US".equals(mDelegationAdapter.getItem(operationId).stockMarket)) {
					JToast.toast(mParentActivity, "非港股不允许改单");
                } else {
					execEdidtOrder(mDelegationAdapter.getItem(operationId));
                }
                mPopWindow.hide();
			}
		});
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				 // A pull refreshes directly, without the "MN" trade-type check used by the other
				 // triggers.
				 execTodayOrder();
			}
		});
		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Turns off pull-to-refresh during a fling so a fast scroll reaching the top
				// cannot start a refresh; any other scroll state turns it back on.
				if (SCROLL_STATE_FLING == scrollState) {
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

	private LinearLayout mllFinishedData;
	private void initData() {
		// Lists and maps come from array resources. The price-type resource feeds both
		// mPriceTypeList and mPriceTypeMap.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.jyb_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.jyb_trade_order_market_type);

		// These localized buy and sell labels are compared with each order's orderType when
		// choosing the price-step direction in execEdidtOrder.
		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.jyb_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.jyb_trade_delegation_state);

		mUnfinishedDelegations = new ArrayList<DelegationItem>();

		mFinishedDelegations = new ArrayList<DelegationItem>();
		// The adapter starts with the empty unfinished list; updateTodayOrder later passes each
		// new list through updateData.
		mDelegationAdapter = new JYB_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvDelegation.setAdapter(mDelegationAdapter);
		// Defines two swipe menu items, each 64 dp wide with a white 16-size title: edit on a blue
		// background and cancel on a red one.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(getActivity());
				// set item background
				editItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0x8F, 0xFF)));
				// set item width
				editItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
				// set item title
				editItem.setTitle("改 单");
				// set item title color and fontsize
				editItem.setTitleColor(Color.WHITE);
				editItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(editItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEB, 0x50, 0x46)));
				// set item width
				deleteItem.setWidth((int) PixelUtil.dp2px(getActivity(), 64));
				// set item title
				deleteItem.setTitle("撤 单");
				// set item title color and fontsize
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Every String posted on the default EventBus is logged and triggers a refresh in "MN" mode,
	 * whatever its content.
	 */
	public void onEventMainThread(String msg){
		LogUtil.e("jyb_DelegationFragment:*****************", msg);
		if("MN".equals(BaseConfig.curTradeType)){
			execTodayOrder();
		}
	}

	/**
	 * Sends the cancel for the event's item on a background task; nothing happens outside "MN"
	 * mode.
	 */
	public void onEventMainThread(CancelOrderEvent even) {

		if("MN".equals(BaseConfig.curTradeType)){
		final DelegationItem item = even.getItem();
		new AsyncTask<Void, Void, JYB_OrderResult>() {
			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected JYB_OrderResult doInBackground(Void... params) {
				// Operation code "3" is the cancel, while showEditOrderDialog sends "2" for an
				// edit; the order id comes from cancelOrderId.
				JYB_OrderResult result = mDataService.handleOrder(item.cancelOrderId,// Order_ID
						"3",// 委託操作
						item.orderType,// 委託方向
						item.stockCode,// 股票代碼
						item.delegationPrice,// 委託價格
						item.priceType,// 委託類型
						item.mDelegationNumber,// 委託數量
						"0",// 委託條件
						item.stockMarket);// 委託市場

				return result;
			}

			@Override
			protected void onPostExecute(JYB_OrderResult orderResult) {
				loadingDialog.dismiss();
				// A null result only dismisses the dialog. A result of "1" toasts success and
				// refreshes. Otherwise the server's errMsg is shown, or a generic failure text
				// when it is null or empty.
				if (orderResult != null) {
					if (mParentActivity != null) {
						if ("1".equals(orderResult.result)) {
							JToast.toast(mParentActivity, "撤单成功");
							execTodayOrder();
						} else {
							if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
								JToast.toast(mParentActivity, orderResult.errMsg);
							} else {
								JToast.toast(mParentActivity, "撤单失败");
							}
						}
					}
				}
			}

		}.execute();
		}
	}

	/**
	 * Filled only by SH and SZ edit lookups; for other markets the map already held is passed to
	 * the edit screen unchanged.
	 */
	private HashMap<String, JYB_StockPriceLimit> stock_A_limit_data     =new HashMap<String, JYB_StockPriceLimit>();
	private void execEdidtOrder(final DelegationItem item) {
		if(mParentActivity==null){
			return ;
		}
		// Uses the thread-pool executor, so this lookup runs in parallel with tasks started
		// through execute(), which share one serial executor.
		new AsyncTask<Void, Void, QuotationInfo>() {

			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected QuotationInfo doInBackground(Void... params) {
				// The quote symbol is the market prefix from StockUtil followed by the plain stock
				// code.
				QuotationInfo quotationInfo = mDataService.queryStockDetail(StockUtil.marketCodeToPrefix(item.stockMarket) + item.stockCode);
				if ("SH".equals(item.stockMarket) || "SZ".equals(item.stockMarket)) {
					stock_A_limit_data = mDataService.queryStockLimit(StockUtil.marketCodeToPrefix(item.stockMarket) + item.stockCode, mParentActivity.putSession(new Request()));
				}
				return quotationInfo;
			}

			@Override
			protected void onPostExecute(QuotationInfo result) {
				loadingDialog.dismiss();
				// A quote result of 1 counts as success, and the edit screen opens with real
				// values only while this tab is still the visible one.
				if (isSelected() && result.result == 1) {
					// Overrides the quoted lot size: US orders trade in single shares and SH or SZ
					// orders in lots of 100.
					if ("US".equals(item.stockMarket)) {
						result.lotSize = 1;
					} else if ("SZ".equals(item.stockMarket) || "SH".equals(item.stockMarket)) {
						result.lotSize = 100;
					}
					double mPriceDiff = 0.01;
					// Buy orders get a downward price step from the best ask (sell_1), sell orders
					// an upward step from the best bid (buy_1); nowPrice is used when that side is
					// NaN. 0.01 is only the starting value before that choice.
					if (item.orderType.equals(ORDER_TYPE_BUY)) {
						if (!Float.isNaN(result.sell_1)) {
							mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(result.sell_1, item.stockMarket);
						} else {
							mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(result.nowPrice, item.stockMarket);
						}
					} else {
						if (!Float.isNaN(result.buy_1)) {
							mPriceDiff = StockCodeUtil.getPriceUpDiffForMarket(result.buy_1, item.stockMarket);
						} else {
							mPriceDiff = StockCodeUtil.getPriceUpDiffForMarket(result.nowPrice, item.stockMarket);
						}
					}

					JYB_EditOrderActivity.intentMe(mParentActivity, item, mPriceDiff, result.lotSize, stock_A_limit_data);

				} else {
					// On failure, or when the tab is no longer visible, the edit screen still
					// opens with a 0.01 step and a lot size of 1000, and a toast reports the
					// missing quote.
					JYB_EditOrderActivity.intentMe(mParentActivity, item, 0.01f, 1000, stock_A_limit_data);
					JToast.toast(mParentActivity, "无法获取当前股票信息");
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void execTodayOrder() {
		if(mParentActivity==null){
			return ;
		}
		// Anonymous users fetch nothing. The spinner is stopped through a posted Runnable, which
		// runs after the current callback returns.
		if (mParentActivity.isAnonymous()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 关闭刷新
					mCvPTR.onRefreshComplete();

				}
			});
		} else {
			new AsyncTask<Void, Void, JYB_OrderMain>() {
				@Override
				protected void onPreExecute() {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				@Override
				protected JYB_OrderMain doInBackground(Void... params) {
					// The session is read from JYB_User. Each run builds its own result, which
					// onPostExecute stores in mOrderMain.
					JYB_OrderMain orderMain = mDataService.getTodayOrderMain(JYB_User.getInstance(mParentActivity).getString("session", ""), "");
					// Stock names are filled in only when the order query reports result "1".
					if ("1".equals(orderMain.result)) {
						ArrayList<String> stockCodes = new ArrayList<String>();
						if (orderMain.orderList != null && orderMain.orderList.size() > 0) {
							for (JYB_OrderInfo orderInfo : orderMain.orderList) {
								String code = orderInfo.stockCode;
								// Codes sent to the market query carry the market prefix, as in
								// execEdidtOrder.
								code = StockUtil.marketCodeToPrefix(orderInfo.market_code) + code;
								if (code != null && !"".equals(code)) {
									stockCodes.add(code);
								}
							}
						}
						// One batch quote covers all orders. Names are then looked up by each
						// order's stockCode, and orders with no match keep their original name.
						HashMap<String, TradeStockInfo> mDatas = mDataService.getTradeStockMarket(stockCodes);
						if (orderMain.orderList != null) {
							for(JYB_OrderInfo orderInfo : orderMain.orderList){
								if(mDatas.get(orderInfo.stockCode)!=null){
									orderInfo.stockName = mDatas.get(orderInfo.stockCode).name;
								}
							}
						}
					}
					return orderMain;
				}

				@Override
				protected void onPostExecute(JYB_OrderMain result) {
					// The result is stored even on failure, but then only a toast shows and the
					// displayed lists stay as they were.
					mOrderMain = result;
					loadingDialog.dismiss();
					// 关闭刷新
					mCvPTR.onRefreshComplete();

					if (!"1".equals(mOrderMain.result)) {
						Toast.makeText(mParentActivity, "查询委托失败", Toast.LENGTH_SHORT).show();
					} else {
						updateTodayOrder();
					}
				}
			}.execute();
		}
	}

	/**
	 * 当前委托
	 */
	private void updateTodayOrder() {
		// New lists are built instead of clearing the old ones, so the adapter keeps its current
		// list until updateData swaps it.
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();
		// Finished rows are rebuilt from scratch on each refresh.
		mllFinishedData.removeAllViews();
		for (int i = 0; mOrderMain.orderList != null && i < mOrderMain.orderList.size(); i++) {
			// Statuses "0", "1" and "2" count as unfinished and "3" and "4" as finished; any other
			// status, and any order whose date differs from getTodayDate, is left out.
			if(mOrderMain.orderList.get(i).orderStatus.equals("0")||mOrderMain.orderList.get(i).orderStatus.equals("1")||mOrderMain.orderList.get(i).orderStatus.equals("2")){
				if(getTodayDate().equals(mOrderMain.orderList.get(i).date)){
					mUnfinishedDelegations.add(setOrderDelegationItem(mOrderMain.orderList.get(i)));
					}
			}else{
				if(mOrderMain.orderList.get(i).orderStatus.equals("4")||mOrderMain.orderList.get(i).orderStatus.equals("3")){
					if(getTodayDate().equals(mOrderMain.orderList.get(i).date)){
						mFinishedDelegations.add(setOrderDelegationItem(mOrderMain.orderList.get(i)));
						// Each finished row is a separate view from the adapter's getView(item,
						// null, null), inserted at index 0, so the footer shows them in the
						// reverse of the server's order.
						mllFinishedData.addView(mDelegationAdapter.getView(setOrderDelegationItem(mOrderMain.orderList.get(i)),null,null),0);
					}
				}
			}
		}
		// Only unfinished orders go to the adapter; finished ones live in the footer.
		mDelegationAdapter.updateData(mUnfinishedDelegations);

		// Shows the header's empty label when there is no open order today.
		if(mUnfinishedDelegations.size()==0) {
			mTVHeadNon.setVisibility(View.VISIBLE);
		}else{
			mTVHeadNon.setVisibility(View.GONE);
		}
		// Shows the footer's empty label when no order finished today.
		if(mFinishedDelegations.size()==0){
			mTVFooterNon.setVisibility(View.VISIBLE);
		}else{
			mTVFooterNon.setVisibility(View.GONE);
		}
	}
//	获取当天日期
	public  String getTodayDate(){
		// Uses the device's local clock in yyyyMMdd form; the result matches only order dates sent
		// in the same format.
		SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
		Calendar calendar=Calendar.getInstance();
		Date date=calendar.getTime();
		return sf.format(date);
	}

	/**
	 * 当前成交
	 */
	private void updateTodayTrade(JYB_TradeMain tradeMain) {
		// Builds finished items from trades rather than orders, with one item per entry in
		// tradeList.
		mFinishedDelegations = new ArrayList<DelegationItem>();
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
		}
	}

	/**
	 * 设置Order的委托
	 */
	private DelegationItem setOrderDelegationItem(JYB_OrderInfo orderInfo) {
		// One orderId serves as both the edit and the cancel id; accountId is always empty.
		DelegationItem item = new DelegationItem();
		item.accountId = "";
		item.editOrderId = orderInfo.orderId;
		item.cancelOrderId = orderInfo.orderId;
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;
		item.orderType = orderInfo.orderSide;
		item.priceType = orderInfo.priceType;
		item.stockMarket = orderInfo.market_code;

		// Decimal places come from JYB_Utils.getDecimal, using the market code and the order
		// price.
		item.averagePrice = StringHelper.cutDecimal(orderInfo.averageprice, JYB_Utils.getDecimal(orderInfo.market_code, orderInfo.orderPrice));
		item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, JYB_Utils.getDecimal(orderInfo.market_code, orderInfo.orderPrice));
		item.delegationPrice = orderInfo.orderPrice;
		item.mTradeNumber = orderInfo.filledQuantity;
		item.mDelegationNumber = orderInfo.orderQuantity;
		// Copies the order's time, state and quantities as given, without formatting.
		item.mDateTime = orderInfo.time;
		item.mDelegationState = orderInfo.orderStatus;
		return item;
	}

	/**
	 * 设置Trade的委托
	 */
	private DelegationItem setTradeDelegationItem(JYB_TradeInfo tradeInfo) {
		DelegationItem item = new DelegationItem();
		item.accountId = "";
		item.editOrderId = tradeInfo.orderId;
		item.cancelOrderId = tradeInfo.orderId;
		item.stockMarket = tradeInfo.market_code;

		item.stockCode = tradeInfo.stockCode;
		item.stockName = tradeInfo.stockName;

		item.orderType = tradeInfo.orderSide;
		// Trade prices are cut to 2 decimals whatever the market.
		item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);

		item.mTradeNumber = tradeInfo.filledQuantity;
		// Date and time strings are joined with no separator.
		item.mDateTime = tradeInfo.getFormattedDate() + tradeInfo.getFormattedTime();

		return item;
	}

	/**
	 * 弹出修改委托订单
	 * 
	 * @param item
	 */
	private void showEditOrderDialog(final DelegationItem item) {
		// The confirm callback sends operation "2" with the prefix stripped from the stock code.
		// Result handling mirrors the cancel flow but does not refresh the list.
		EditOrderConfirmDialog dialog = new EditOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new EditOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder(Dialog dialog, String newPrice, String newNumber) {
				new AsyncTask<Void, Void, JYB_OrderResult>() {
					@Override
					protected void onPreExecute() {
						if (!loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}

					@Override
					protected JYB_OrderResult doInBackground(Void... params) {
						JYB_OrderResult result = mDataService.handleOrder(item.editOrderId,// Order_ID
								"2",// 委託操作
								item.orderType,// 委託方向
								StockUtil.getStockCodeNoPrefix(item.stockCode),// 股票代碼
								item.delegationPrice,// 委託價格
								item.priceType,// 委託類型
								item.mDelegationNumber,// 委託數量
								"0",// 委託條件
								item.stockMarket);// 委託市場

						return result;
					}

					@Override
					protected void onPostExecute(JYB_OrderResult orderResult) {
						loadingDialog.dismiss();
						if (orderResult != null) {
							if ("1".equals(orderResult.result)) {
								JToast.toast(getActivity(), "改单成功");
							} else {
								if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
									JToast.toast(getActivity(), orderResult.errMsg);
								} else {
									JToast.toast(getActivity(), "改单失败");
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
				// Returns the upward step for the entered price, with unparsable text read as 0.
				return "" + StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getFloat(price, 0), item.stockMarket);
			}

			@Override
			public String OnClickPriceSub(String price) {
				// Returns the downward step for the entered price, with unparsable text read as 0.
				return "" + StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(price, 0), item.stockMarket);
			}

			@Override
			public String OnClickNumAdd(String num) {
				// Returns the lot size held in quotationStockInfo, whatever number was entered.
				return "" + quotationStockInfo.lotSize;
			}

			@Override
			public String OnClickNumSub(String num) {
				// A count of zero or less comes back unchanged; otherwise the lot size is
				// returned.
				if (StringHelper.getDouble(num, 0) <= 0) {
					return num;
				} else {
					return "" + quotationStockInfo.lotSize;
				}
			}

		});

		dialog.show();
	}

	public static JYB_DelegationFragment newInstance() {
        JYB_DelegationFragment mFragment = new JYB_DelegationFragment();
		return mFragment;
	}

	/**
	 * True only when the parent activity is attached, its current fragment is a TradeFragment with
	 * rb_jtrade_s checked, and this fragment is neither hidden nor paused.
	 */
	public boolean isSelected() {
        return mParentActivity != null && mParentActivity.getCurFragment() != null
                && mParentActivity.getCurFragment() instanceof TradeFragment
                && TradeFragment.curCheckedId == R.id.rb_jtrade_s && !isHidden() && isResumed();
	}
}

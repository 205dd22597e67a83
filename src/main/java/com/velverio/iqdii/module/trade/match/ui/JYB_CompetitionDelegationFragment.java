/*
 * Shows today's orders for the "DS" (competition) trade type and lets the user cancel or edit
 * them. execTodayOrder fetches the order list on a background thread into mOrderMain and fills in
 * stock names. updateTodayOrder then splits today's records: statuses 0, 1 and 2 go into the swipe
 * list, and statuses 3 and 4 become rows in the list footer. A reload runs on resume, reveal,
 * visibility, pull-to-refresh and MatchEvent. A long press stores operationId, which the popup's
 * two actions read: one opens the cancel screen, and the other fetches a quote and opens the edit
 * screen. A CancelOrderEvent sends the cancel request itself and reloads on success.
 */
package com.velverio.iqdii.module.trade.match.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.velverio.iqdii.module.trade.jyb.ui.JYB_BaseFragment;
import com.velverio.iqdii.module.trade.match.model.MatchEvent;
import com.velverio.iqdii.module.trade.match.ui.adapter.JYB_ComDelegationAdapter;
import com.velverio.iqdii.module.trade.view.DelegationPopWindow;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements ITradeFragment so the enclosing trade fragment can report when it is shown.
 * onParentFragmentShow reloads only when isSelected holds.
 */
public class JYB_CompetitionDelegationFragment extends JYB_BaseFragment implements ITradeFragment{
	
	/**
	 * Set in onAttach by casting the host, so a host that is not a MainTabActivity fails with
	 * ClassCastException there. Most async callbacks and execTodayOrder check it for null before
	 * use.
	 */
	private MainTabActivity mParentActivity;

	// 下拉刷新
	private PullToRefreshSwipeListView mCvPTR;
	private LinearLayout mLlFinished;
	/**
	 * Placeholder texts in the list header and footer. updateTodayOrder makes them visible when
	 * the open list or the finished list is empty.
	 */
	private TextView mTVHeadNon , mTVFooterNon;
	private TextView mTvExit;
	/**
	 * Footer container that receives one row view per finished order of today. It is cleared and
	 * refilled on each update.
	 */
	private LinearLayout mllFinishedData;

	// 适配器
	private JYB_ComDelegationAdapter mDelegationAdapter;
	
	private DelegationPopWindow mPopWindow;

	/**
	 * Shared trading service singleton. Its orderSuccess flag is read and reset in onResume and
	 * reset in onPause.
	 */
	private JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();

	/**
	 * Replaced on the background thread of execTodayOrder and read afterwards on the main thread
	 * in onPostExecute and updateTodayOrder. It starts as an empty object so those reads have a
	 * target.
	 */
	private JYB_OrderMain mOrderMain = new JYB_OrderMain();
	/**
	 * Its lotSize is the value returned by the quantity step buttons of the edit dialog.
	 */
	private QuotationInfo quotationStockInfo = new QuotationInfo();

	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

	/**
	 * Holds the id passed to onItemLongClick; both popup actions later pass it to
	 * mDelegationAdapter.getItem.
	 */
	private int operationId = 0;
	private ArrayList<DelegationItem> mUnfinishedDelegations;// 剩余部分未成交股票代码集合
	private ArrayList<DelegationItem> mFinishedDelegations;// 已成交集合
	/**
	 * Price type map from the resource array, handed to EditOrderConfirmDialog in
	 * showEditOrderDialog.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;
	
	/**
	 * Localised buy and sell labels. An order's orderType is compared with ORDER_TYPE_BUY to
	 * choose which quote side sets the edit price step.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private SwipeMenuListView mLvDelegation;
	private LoadingDialog loadingDialog;
	/**
	 * Bound to the looper of the thread that creates the fragment. execTodayOrder uses it to end
	 * the pull-to-refresh in a later message rather than inside the current call.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters here: setViews creates mLvDelegation and mPopWindow before setListener
	 * attaches to them, and initData then sets the adapter on that list. Registration is guarded
	 * because EventBus throws when the same subscriber registers twice, which could happen when
	 * the view is recreated while unregistering happens only in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jyb_fragment_delegation, container, false);
		setViews(view);
		setListener();
		initData();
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
	/**
	 * Reloads when this page is the selected trade tab or when the service flagged a successful
	 * order. Clearing the flag first means each flagged order causes only one reload.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("JYB_TRADE_ComDelegation:*****************" , "onResume");
		if(isSelected()||JYB_SMXTraderImpl.getInstance().orderSuccess) {
			JYB_SMXTraderImpl.getInstance().orderSuccess = false;
			execTodayOrder();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing here drops any flag set before pausing, so only orders flagged while this
		// fragment is in the background trigger the reload in onResume.
		JYB_SMXTraderImpl.getInstance().orderSuccess = false;
	}

	@Override
	public void onParentFragmentShow() {
		LogUtil.e("JYB_TRADE_ComDelegation:*****************" , "onParentFragmentShow");
		 if(isSelected()){
			 execTodayOrder();
			 }
	}

	@Override
	public void onParentFragmentHidden() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Unlike onParentFragmentShow, this reloads on every reveal without checking isSelected.
		LogUtil.e("JYB_TRADE_ComDelegation:*****************" , "onParentFragmentShow");
		super.onHiddenChanged(hidden);
		if(!hidden){
			 execTodayOrder();
		 }
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads whenever the pager marks this page visible. execTodayOrder does nothing if the
		// fragment is not yet attached.
		if (isVisibleToUser) {
			LogUtil.e("JYB_TRADE_ComDelegation","可见");
			execTodayOrder();
		} else {
			LogUtil.e("JYB_TRADE_ComDelegation", "不可见");
		}
	}

	// 跳转撤单页面
	public void cancelOrder(int position,
                            DelegationItem item) {
		// The position argument is not read. The item travels to JYB_CancelOrderActivity under the
		// extra key "item", so putExtra only compiles if DelegationItem is Parcelable or
		// Serializable.
		Intent i = new Intent();
		i.setClass(getActivity(), JYB_CancelOrderActivity.class);
		i.putExtra("item", item);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
	}

	// 初始化视图的方法
	@SuppressWarnings("static-access")
	private void setViews(View view) {
		// 获取头尾View
		View mCvHead = getActivity().getLayoutInflater().inflate(
				R.layout.jyb_fragment_deletation_head, null);
		View mCvFoot = getActivity().getLayoutInflater().inflate(
				R.layout.jyb_fragment_delegation_footer, null);

		// 初始化视图
		mCvPTR = (PullToRefreshSwipeListView) view.findViewById(R.id.cv_ptr);
		// 设置可以从上面下拉刷新
		mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Header and footer are added as non-selectable views. With the header present, list
		// positions are one higher than adapter positions.
		mLvDelegation = mCvPTR.getRefreshableView();
		// 将上下文headerView添加给mLvDelegation
		mLvDelegation.addHeaderView(mCvHead, null, false);

		// 将上下文footerView添加给mLvDelegation
		mLvDelegation.addFooterView(mCvFoot, null, false);

		mLlFinished = (LinearLayout) mCvFoot
				.findViewById(R.id.jyb_delegation_finish_order_linearLayout);
		mllFinishedData = (LinearLayout) mCvFoot.findViewById(R.id.ll_finished);
		mTVHeadNon = (TextView) mCvHead.findViewById(R.id.deletation_head_non);
		mTVFooterNon = (TextView) mCvFoot.findViewById(R.id.deletation_footer_non);
		
		mTvExit = (TextView) view.findViewById(R.id.tv_exit);
	
		// LoadingDialog is built from mParentActivity, which relies on onAttach having run before
		// onCreateView.
		loadingDialog = new LoadingDialog(mParentActivity);
		mPopWindow = new DelegationPopWindow(getActivity());
		operationId = 0;
	}

	// 为各控件添加监听事件
	private void setListener() {
		// 对长按委托监听事件
		mLvDelegation.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id becomes the adapter index used by the popup actions. Returning false
				// reports the long press as not handled to the list.
				operationId = (int) id;
				// Offsets are half the row width minus 180, and minus twice the row height. For
				// example, a 1080 by 120 row gives 360 and -240.
				mPopWindow.show(view, view.getWidth()  / 2 - 180 , view.getHeight() * -2);
				return false;
			}
		});
		
		mPopWindow.setListner(new DelegationPopWindow.ActionListener() {
			
			@Override
			public void clickRight() {
				// Right action: opens the cancel screen for the long-pressed item, then hides the
				// popup.
				cancelOrder(operationId, mDelegationAdapter.getItem(operationId));
				mPopWindow.hide();
			}
			
			@Override
			public void clickLeft() {
						//非港股不允许改单;US股不允许改单
				if (!"SZ".equals(mDelegationAdapter.getItem(operationId).stockMarket) && !"SH".equals(mDelegationAdapter.getItem(operationId).stockMarket) && !"US".equals(mDelegationAdapter.getItem(operationId).stockMarket)) {
					execEdidtOrder(mDelegationAdapter.getItem(operationId));
				}else {
					JToast.toast(JYB_CompetitionDelegationFragment.this.mParentActivity,  "非港股不允许改单");
				}
				mPopWindow.hide();
			}
		});

		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Pull-to-refresh reloads through the same path as the lifecycle triggers.
				// onRefreshComplete is called in onPostExecute, or via mHandler for anonymous
				// users.
				execTodayOrder();
			}
		});

		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动时禁止下拉刷新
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initData() {
		// Replaces the empty default lists with values from resource arrays. The adapter starts
		// over an empty mUnfinishedDelegations until the first load reaches updateTodayOrder.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
				R.array.jyb_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),
				R.array.jyb_trade_order_market_type);

		ORDER_TYPE_BUY = getResources().getString(
				R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(
				R.string.gks_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity,
				R.array.jyb_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(
				mParentActivity, R.array.jyb_trade_delegation_state);
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();
		mDelegationAdapter = new JYB_ComDelegationAdapter(getActivity(),
				mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvDelegation.setAdapter(mDelegationAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView. Between onDestroyView and onDestroy the
		// fragment still receives events.
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(MatchEvent event) {
		LogUtil.e("jyb_competitionDelegationFragment:*****************" , event.getMatchNo());
		// matchNo is stored for every event, but only the "DS" trade type triggers a reload.
		matchNo = event.getMatchNo();
		if("DS".equals(BaseConfig.curTradeType)){
			execTodayOrder();
		}
	}
	
	/** 撤单事件; events outside "DS" mode belong to the practice account's list. */
	public void onEventMainThread(CancelOrderEvent event) {
		if (!"DS".equals(BaseConfig.curTradeType)) {
			return;
		}
		// Captured by the anonymous task, which reads its cancel id, side, code, price, price
		// type, quantity and market on the background thread.
		DelegationItem item = event.getItem();
		new AsyncTask<Void, Void, JYB_OrderResult>() {
			@Override
			protected void onPreExecute() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			protected JYB_OrderResult doInBackground(Void... params) {
				String orderId = item.cancelOrderId;
				// Order type "3" is sent for this cancel request, while showEditOrderDialog sends
				// "2" for an edit. The other arguments come straight from the item.
				String orderTypeParm = "3";
				String orderModeParm = item.orderType;
				String stockCode = item.stockCode;
				String broken = "0";
				String priceParm = item.delegationPrice;
				String priceTypeParm = item.priceType;
				String quantity = item.mDelegationNumber;
				String marketCode = item.stockMarket;
				JYB_OrderResult result = mDataService.handleOrder(orderId,
						orderTypeParm, orderModeParm, stockCode, priceParm,
						priceTypeParm, quantity, broken, marketCode);
				return result;
			}

			@Override
			protected void onPostExecute(JYB_OrderResult orderResult) {
				// The dialog is dismissed for any result. A null result or a detached activity
				// shows nothing more.
				loadingDialog.dismiss();
				if (orderResult != null && mParentActivity != null) {
					// Result "1" means success and triggers a list reload. Otherwise the server
					// errMsg is shown if non-empty, or a generic failure text.
					if ("1".equals(orderResult.result)) {
						JToast.toast(mParentActivity, "撤单成功");
						execTodayOrder();
					} else if (orderResult.errMsg != null
							&& !orderResult.errMsg.equals(""))
						JToast.toast(mParentActivity, orderResult.errMsg);
					else
						JToast.toast(mParentActivity, "撤单失败");
				}
			}
		}.execute();
	}

	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";

	// 执行查询有关股票信息命令
	private void execEdidtOrder(final DelegationItem item) {
		if (mParentActivity != null) {
			// Started with executeOnExecutor on the thread pool, so it can run alongside the tasks
			// queued through execute(), which run one at a time on the serial executor.
			new AsyncTask<Void, Void, QuotationInfo>() {
				@Override
				protected void onPreExecute() {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				@Override
				protected com.velverio.iqdii.module.trade.comm.model.QuotationInfo doInBackground(
						Void... params) {
					// The query code is the market prefix from StockUtil followed by the bare
					// stock code.
					QuotationInfo quotationInfo = mDataService
							.queryStockDetail(StockUtil
									.marketCodeToPrefix(item.stockMarket)
									+ item.stockCode);
					// Price limits are queried only for SH and SZ, using the session attached by
					// mParentActivity.putSession. For other markets the field is left as it is and
					// still passed on.
					if ("SH".equals(item.stockMarket)
							|| "SZ".equals(item.stockMarket)) {
						stock_A_limit_data = mDataService
								.queryStockLimit(
										StockUtil
												.marketCodeToPrefix(item.stockMarket)
												+ item.stockCode, mParentActivity.putSession(new Request()));
					}
					return quotationInfo;
				}

				@Override
				protected void onPostExecute(QuotationInfo result) {
					loadingDialog.dismiss();
					// The edit screen gets market-specific values only when this page is selected
					// and the quote result is 1. Any other case uses the fixed values in the else
					// branch.
					if (isSelected() && result.result == 1) {
						double mPriceDiff;
						// Lot size is forced to 1 for US and 100 for SH and SZ. Other markets keep
						// the lotSize from the quote.
						if ("US".equals(item.stockMarket)) {
							result.lotSize = 1;
						} else if ("SZ".equals(item.stockMarket)
								|| "SH".equals(item.stockMarket)) {
							result.lotSize = 100;
						}
						// Buy orders use the best ask (sell_1) with the downward step. Sell orders
						// use the best bid (buy_1) with the upward step. Each falls back to
						// nowPrice when the quote price is NaN.
						if (item.orderType.equals(ORDER_TYPE_BUY)) {
							if (!Float.isNaN(result.sell_1)) {
								mPriceDiff = StockCodeUtil
										.getPriceDownDiffForMarket(
												result.sell_1,
												item.stockMarket);
							} else {
								mPriceDiff = StockCodeUtil
										.getPriceDownDiffForMarket(
												result.nowPrice,
												item.stockMarket);
							}
						} else {
							if (!Float.isNaN(result.buy_1)) {
								mPriceDiff = StockCodeUtil
										.getPriceUpDiffForMarket(
												result.buy_1, item.stockMarket);
							} else {
								mPriceDiff = StockCodeUtil
										.getPriceUpDiffForMarket(
												result.nowPrice,
												item.stockMarket);
							}
						}

						JYB_EditOrderActivity
								.intentMe(mParentActivity, item, mPriceDiff,
										result.lotSize, stock_A_limit_data);
					} else {
						// Fallback: the edit screen still opens, with a step of 0.01 and a lot
						// size of 1000, and a toast reports the missing quote.
						JYB_EditOrderActivity
								.intentMe(mParentActivity, item, 0.01f,
										1000, stock_A_limit_data);
						JToast.toast(mParentActivity, "无法获取当前股票信息");
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Price limits from the last SH or SZ lookup. Written on the background thread of
	 * execEdidtOrder and read in its onPostExecute.
	 */
	private HashMap<String, JYB_StockPriceLimit> stock_A_limit_data = new HashMap<String, JYB_StockPriceLimit>();

	// 执行今日委托命令
	private void execTodayOrder() {
		if (mParentActivity != null) {
			// Anonymous users get no query. The refresh indicator is still ended through mHandler,
			// so a pull does not stay spinning.
			if (mParentActivity.isAnonymous()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCvPTR.onRefreshComplete();
					}
				});
				return;
			}

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Uses the stored session, defaulting to an empty string, and the current
					// match id from BaseConfig. The result replaces mOrderMain even when it
					// reports failure.
					mOrderMain = mDataService.getTodayOrderMain(JYB_User
							.getInstance(mParentActivity).getString("session",
									""),BaseConfig.curMatchInfo.curMatchId);

					// Only a successful result gets name lookup. Codes are built as market prefix
					// plus code, and empty ones are skipped.
					if ("1".equals(mOrderMain.result)) {
						// 把委托列表的股票信息查询出来
						ArrayList<String> stockCodes = new ArrayList<String>();
						if (mOrderMain.orderList != null
								&& mOrderMain.orderList.size() > 0) {
							for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
								String code = orderInfo.stockCode;
								code = StockUtil
										.marketCodeToPrefix(orderInfo.market_code)
										+ code;
								if (code != null && !"".equals(code)) {
									stockCodes.add(code);
								}
							}
						}
						// Names are looked up by the bare orderInfo.stockCode, and orders without
						// a match keep their stockName.
						HashMap<String, TradeStockInfo> mDatas = mDataService
								.getTradeStockMarket(stockCodes);
						for (JYB_OrderInfo orderInfo : mOrderMain.orderList) {
							if (mDatas.get(orderInfo.stockCode) != null) {
								orderInfo.stockName = mDatas
										.get(orderInfo.stockCode).name;
							}
						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Dialog and refresh indicator are always ended first. The Toast duration 0
					// equals Toast.LENGTH_SHORT.
					loadingDialog.dismiss();
					mCvPTR.onRefreshComplete();
					if (!"1".equals(mOrderMain.result)) {
						Toast.makeText(mParentActivity, "查询委托失败", 0).show();
					} else {
						updateTodayOrder();
					}

				}
			}.execute();
		}
	}

	// 更新今日委托
	private void updateTodayOrder() {
		// Each update builds new lists and a new adapter and re-binds the list. The previous
		// adapter and the old list references are dropped.
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();
		mllFinishedData.removeAllViews();
		mDelegationAdapter = new JYB_ComDelegationAdapter(getActivity(),
				mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
		mLvDelegation.setAdapter(mDelegationAdapter);

		// Statuses 0, 1 and 2 count as open, and 3 and 4 as finished. Any other status is ignored,
		// as is any record whose date differs from getTodayDate, even if it is still open.
		for (int i = 0; i < mOrderMain.orderList.size(); i++) {
			if (mOrderMain.orderList.get(i).orderStatus.equals("0")
					|| mOrderMain.orderList.get(i).orderStatus.equals("1")
					|| mOrderMain.orderList.get(i).orderStatus.equals("2")) {
				if (getTodayDate().equals(mOrderMain.orderList.get(i).date)) {
					mUnfinishedDelegations
							.add(setOrderDelegationItem(mOrderMain.orderList
									.get(i)));
				}
			} else if (mOrderMain.orderList.get(i).orderStatus.equals("4")
					|| mOrderMain.orderList.get(i).orderStatus.equals("3")) {
				if (getTodayDate().equals(mOrderMain.orderList.get(i).date)) {
					mFinishedDelegations
							.add(setOrderDelegationItem(mOrderMain.orderList
									.get(i)));
					// A second DelegationItem is built for the view through the adapter's
					// item-based getView. Inserting at index 0 shows finished orders in reverse
					// list order, so for records A, B, C the footer reads C, B, A.
					mllFinishedData
							.addView(mDelegationAdapter.getView(
									setOrderDelegationItem(mOrderMain.orderList
											.get(i)), null, null), 0);// 将今日成交项加入委托成交中
				}
			}
		}

		// With no open orders, one blank DelegationItem is added and showEmptyData becomes true so
		// the adapter draws a single empty row. The list then has size 1 but still counts as
		// empty.
		if (mUnfinishedDelegations.size() == 0) {
			mDelegationAdapter.updateData(mUnfinishedDelegations, showEmptyData);
			mUnfinishedDelegations.add(new DelegationItem());
			showEmptyData = true;
			mDelegationAdapter.updateData(mUnfinishedDelegations, showEmptyData);
		} else {
			showEmptyData = false;
			mDelegationAdapter.updateData(mUnfinishedDelegations, showEmptyData);
		}

		// Because of that placeholder, the header text depends on showEmptyData and not on size
		// alone.
		if (mUnfinishedDelegations.size() != 0 && !showEmptyData) {
			mTVHeadNon.setVisibility(View.GONE);
		} else {
			mTVHeadNon.setVisibility(View.VISIBLE);
		}
		
		if (mFinishedDelegations.size() == 0) {
			mTVFooterNon.setVisibility(View.VISIBLE);
		} else {
			mTVFooterNon.setVisibility(View.GONE);
		}
	}

	public String getTodayDate() {
		// Formats the current date in the device's default time zone as yyyyMMdd, eight digits,
		// which is compared with each order's date field.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		return sf.format(Calendar.getInstance().getTime());
	}

	// 更新今日成交
	private void updateTodayTrade(JYB_TradeMain tradeMain) {
		// Rebuilds mFinishedDelegations from trade records using setTradeDelegationItem. It
		// changes no views and no adapter.
		mFinishedDelegations = new ArrayList<DelegationItem>();
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			mFinishedDelegations
					.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
		}
	}

	/**
	 * True while the adapter holds only the placeholder item added in updateTodayOrder.
	 */
	private boolean showEmptyData = false;
	private String matchNo = "";// 组赛编号

	// 把JYB_OrderInfo信息付给DelegationItem
	private DelegationItem setOrderDelegationItem(JYB_OrderInfo orderInfo) {
		// Edit and cancel ids are both the order id, and accountId is left empty. A five-character
		// time gets a leading zero, so 93005 becomes 093005 and matches six-character times.
		DelegationItem item = new DelegationItem();
		item.accountId = "";
		item.editOrderId = orderInfo.orderId;
		item.cancelOrderId = orderInfo.orderId;
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;
		item.orderType = orderInfo.orderSide;
		item.priceType = orderInfo.priceType;
		item.stockMarket = orderInfo.market_code;
		// Decimal places come from JYB_Utils.getDecimal, based on the market and the order price
		// string.
		item.averagePrice = StringHelper.cutDecimal(orderInfo.averageprice,
				JYB_Utils.getDecimal(orderInfo.market_code, orderInfo.orderPrice));
		item.delegationPrice = StringHelper.cutDecimal(orderInfo.orderPrice, JYB_Utils.getDecimal(orderInfo.market_code, orderInfo.orderPrice));
		item.delegationPrice = orderInfo.orderPrice;
		// 成交数量
		item.mTradeNumber = orderInfo.filledQuantity;
		// 委托数量
		item.mDelegationNumber = orderInfo.orderQuantity;
		// 日期
		item.mDateTime = orderInfo.time.length() == 5 ? "0" + orderInfo.time
				: orderInfo.time;
		item.mDelegationState = orderInfo.orderStatus;
		return item;
	}

	// 把JYB_TradeInfo信息付给DelegationItem
	private DelegationItem setTradeDelegationItem(JYB_TradeInfo tradeInfo) {
		// Trade prices are truncated to two decimals whatever the market. The date and formatted
		// time are joined into mDateTime.
		DelegationItem item = new DelegationItem();
		item.accountId = "";
		item.editOrderId = tradeInfo.orderId;
		item.cancelOrderId = tradeInfo.orderId;
		item.stockMarket = tradeInfo.market_code;
		item.stockCode = tradeInfo.stockCode;
		item.stockName = tradeInfo.stockName;
		item.orderType = tradeInfo.orderSide;
		// 成交价格
		item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 2);
		// 成交数量
		item.mTradeNumber = tradeInfo.filledQuantity;
		item.mDateTime = tradeInfo.getFormattedDate()
				+ tradeInfo.getFormattedTime();
		return item;
	}

	/**
	 * Sends order type "2" with the bare stock code and the item's price, price type, quantity and
	 * market. The result shows a success text, the server errMsg, or a generic failure.
	 */
	@SuppressWarnings("unused")
	private void showEditOrderDialog(final DelegationItem item) {
		EditOrderConfirmDialog dialog = new EditOrderConfirmDialog(
				mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY,
				ORDER_TYPE_SELL, new EditOrderConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder(Dialog dialog, String newPrice,
							String newNumber) {
						new AsyncTask<Void, Void, JYB_OrderResult>() {
							@Override
							protected void onPreExecute() {
								if (!loadingDialog.isShowing()) {
									loadingDialog.show();
								}
							}

							@Override
							protected JYB_OrderResult doInBackground(
									Void... params) {
								String orderId = item.editOrderId;
								String orderTypeParm = "2";
								String orderModeParm = item.orderType;
								String stockCode = StockUtil
										.getStockCodeNoPrefix(item.stockCode);
								String broken = "0";
								String priceParm = item.delegationPrice;
								String priceTypeParm = item.priceType;
								String quantity = item.mDelegationNumber;
								String marketCode = item.stockMarket;
								JYB_OrderResult result = mDataService.handleOrder(
										orderId, orderTypeParm, orderModeParm,
										stockCode, priceParm, priceTypeParm,
										quantity, broken,marketCode);
								return result;
							}

							@Override
							protected void onPostExecute(JYB_OrderResult orderResult) {
								loadingDialog.dismiss();
								if (orderResult != null) {
									if ("1".equals(orderResult.result)) {
										JToast.toast(getActivity(), "改单成功");
									} else if (orderResult.errMsg != null
											&& !orderResult.errMsg.equals(""))
										JToast.toast(getActivity(), orderResult.errMsg);
									else
										JToast.toast(getActivity(), "改单失败");

								}
							}
						}.execute();
					}

					@Override
					public void onClickCancel() {
					}

					@Override
					public String OnClickPriceAdd(String price) {
						// Price steps parse the field with a default of 0. Add uses getFloat with
						// the upward step, and subtract uses getDouble with the downward step.
						return "" + StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getFloat(price, 0), item.stockMarket);
					}

					@Override
					public String OnClickPriceSub(String price) {
						return "" + StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(price, 0), item.stockMarket);
					}

					@Override
					public String OnClickNumAdd(String num) {
						// Both quantity buttons return quotationStockInfo.lotSize. Subtract
						// instead returns the input unchanged when it parses to 0 or less.
						return "" + quotationStockInfo.lotSize;
					}

					@Override
					public String OnClickNumSub(String num) {
						if (StringHelper.getDouble(num, 0) <= 0) {
							return num;
						}
						return "" + quotationStockInfo.lotSize;
					}
				});
		dialog.show();
	}

	public static JYB_CompetitionDelegationFragment newInstance() {
		return new JYB_CompetitionDelegationFragment();
	}

	/**
	 * True only when attached, when the host's current fragment is a TradeFragment, and when this
	 * fragment is not hidden and is resumed. It gates reloads and the quote-based edit values.
	 */
	public boolean isSelected() {
		return mParentActivity != null
				&&mParentActivity.getCurFragment() != null
					    && mParentActivity.getCurFragment() instanceof TradeFragment
				  		&& !isHidden() 
				  		&& this.isResumed();
	}
}

/*
 * Shows the simulated trading account screen: a funds header with total assets, market value,
 * total and floating profit, available cash and a reference exchange rate, above an expandable
 * pull-to-refresh list of held stocks. Data loads through execReqFundsAndStockHolding. For
 * anonymous users it builds demo data; otherwise it fetches cash info, holdings and stock names
 * from the shared JYB_SMXTraderImpl on a background thread and hands them to
 * updateFundsAndStockHolding on the main thread. That method converts foreign holdings to CNY with
 * buy rates from the trader's exchange list, fills the header and rebuilds the adapter's rows.
 * Reloads are triggered on resume, on unhide, when the parent fragment shows, on pull-down and on
 * String events from EventBus, which stays registered while the view exists.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.trade.comm.adapter.StockPositionAdapter;
import com.velverio.iqdii.module.trade.comm.bean.CurrencyItem;
import com.velverio.iqdii.module.trade.comm.bean.StockPositionItem;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.trade.comm.view.TradeToOrderPopWindow;
import com.velverio.iqdii.module.trade.fragment.ITradeFragment;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.model.JYB_CashInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ExangeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class JYB_AccountFragment extends JYB_BaseFragment implements View.OnClickListener, ITradeFragment {
	/**
	 * Holds the simple name of JYB_BaseFragment, not of this class; it is passed as the caller tag
	 * whenever JYB_OrderActivity is opened from here.
	 */
	public static final String TAG = JYB_BaseFragment.class.getSimpleName();
	HashMap<String, String> mAccountTypeMap;
	private MainTabActivity mParentActivity;

	private Button mBtBuy, mBtSell;

	private TextView mTvTotalCash;
	/**
	 * 参考汇率
	 */
	private TextView mTvExchangeRate;
	private TextView mTvCCSZ, mTvZYK, mTvFDYK, mTvKYXJ;
	
	/**
	 * Rows built by updateFundsAndStockHolding; the field is replaced with a new list on each
	 * reload and then handed to the adapter.
	 */
	private ArrayList<StockPositionItem> mStockPosition;
	private View mCvFunds;
	private View mFootView;
	private PullToRefreshExpandableListView mCvPTR;
	private ExpandableListView mLvStockPosition;
	private StockPositionAdapter mStockPositionAdapter;

	private TextView mTvSort;

	private JYB_SMXTraderImpl mDataService = null;

	/**
	 * Last cash info, either from the background request or demo data for anonymous users;
	 * updateFundsAndStockHolding reads it without a null check, so it must be set first.
	 */
	private JYB_CashInfo mCashInfo;
	/**
	 * Last holdings; the previous value is kept when a request returns none.
	 */
	private JYB_HoldingStock mHoldingStock;
	/**
	 * CNY buy rates for USD and HKD used in the reference-rate text; a value of 0 means unknown
	 * and blanks that text.
	 */
	private float mDollarExchangeRate;
	private float mHKExchangeRate;

	private Handler mHandler = new Handler();
	private LoadingDialog mLoadingDialog;
	private CurrencyItem mCurrencyType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.jyb_fragment_account, container, false);
		setViews(rootView);
		setListener();
		initData();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment works only when hosted by MainTabActivity; setViews,
		// isSelected, the request and the click handlers all read this field.
		mParentActivity = (MainTabActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Buy and sell open the order screen with an empty code and name; the analytics event is
		// sent only when isTradeBook is set.
		if (id == R.id.bt_buy) {
			if (MyApplaction.isTradeBook()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "买入");
				MobclickAgent.onEventValue(mParentActivity, "clickTradePosition", map, 0);
			}
			JYB_OrderActivity.intentMe(mParentActivity, getResources().getString(R.string.jyb_trade_order_type_buy), "", "", TAG);
		} else if (id == R.id.bt_sell) {
			if (MyApplaction.isTradeBook()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "卖出");
				MobclickAgent.onEventValue(mParentActivity, "clickTradePosition", map, 0);
			}
			JYB_OrderActivity.intentMe(mParentActivity, getResources().getString(R.string.jyb_trade_order_type_sell), "", "", TAG);
		} else if (id == R.id.tv_sort) {
			// Sorting is done by the adapter using the sort label; updateFundsAndStockHolding
			// resets the label's arrow icon after each reload.
			mStockPositionAdapter.sort(mTvSort);
		}
	}

	private void setViews(View rootView) {
		// The funds panel is added as a list header, so it scrolls together with the holdings.
		mCvFunds = mParentActivity.getLayoutInflater().inflate(R.layout.jyb_fragment_account_funds, null);
		mCvPTR = (PullToRefreshExpandableListView) rootView.findViewById(R.id.cv_ptr);
		mLvStockPosition = mCvPTR.getRefreshableView();
		mLvStockPosition.addHeaderView(mCvFunds);
		// 股票持仓是空的时候显示的无数据
		mFootView = mParentActivity.getLayoutInflater().inflate(R.layout.jyb_view_account_empty_holding, null);
		// The footer is not selectable and is made visible only when a reload leaves no holdings.
		mLvStockPosition.addFooterView(mFootView, null, false);
		mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 去掉ExpandListView默认的箭头
		mLvStockPosition.setGroupIndicator(null);

		mTvTotalCash = (TextView) rootView.findViewById(R.id.jyb_account_funds_tv_total_cash);
		mTvExchangeRate = (TextView) rootView.findViewById(R.id.jyb_account_funds_tv_exchange_rate);
		mTvCCSZ = (TextView) rootView.findViewById(R.id.jyb_account_funds_tv_ccsz);
		mTvZYK = (TextView) rootView.findViewById(R.id.jyb_account_funds_tv_zyk);
		mTvFDYK = (TextView) rootView.findViewById(R.id.jyb_account_funds_tv_fdyk);
		mTvKYXJ = (TextView) rootView.findViewById(R.id.jyb_account_funds_available_cash);
		mBtBuy = (Button) rootView.findViewById(R.id.bt_buy);
		mBtSell = (Button) rootView.findViewById(R.id.bt_sell);
		mTvSort = (TextView) rootView.findViewById(R.id.tv_sort);
		
		mLoadingDialog = new LoadingDialog(mParentActivity);
	}

	private void initData() {
		// The trader service is a shared instance; this fragment reads its exchange list and
		// writes its cached cash and holdings.
		mDataService = JYB_SMXTraderImpl.getInstance();
		//股票持仓列表 的adapter 分组显示用的
		mStockPosition = new ArrayList<StockPositionItem>();
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);
		mLvStockPosition.setAdapter(mStockPositionAdapter);
		for (int i = 0; i < mStockPosition.size(); i++) {
			mLvStockPosition.expandGroup(i);
		}
		// Paired with the unregister in onDestroyView, so each created view registers once.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when this is the visible simulated-trading page (see isSelected). The
		// reference rate is shown only for the US_NON_ANONYMOUS login state; a missing stored
		// state counts as US_UNLOGIN.
		if (isSelected()) {
			execReqFundsAndStockHolding();
			//汇率
			int login_state = JYB_User.getInstance(getContext()).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
			if(login_state == JYB_AccountBase.US_NON_ANONYMOUS){
				setExchangeRate();
				mTvExchangeRate.setVisibility(View.VISIBLE);
			}else{
				mTvExchangeRate.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 请求资金和持仓
	 */
	private void execReqFundsAndStockHolding() {
		// 请求资金
		if (mParentActivity != null) {
			LogUtil.e("jyb_accountFragment", "模拟交易请求资金持仓");
			// Anonymous users get local demo data and no request; the refresh spinner is stopped
			// through a posted Runnable, which runs after the current callback, such as onRefresh,
			// has returned.
			if (mParentActivity.isAnonymous()) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mCvPTR.onRefreshComplete();
					}
				});
				initAnonymousData();
			} else {
				// Runs on the thread pool executor rather than the serial default, so it is not
				// queued behind other AsyncTasks. The task's own fields carry the results, and
				// only onPostExecute, on the main thread, copies them into the fragment.
				new AsyncTask<Void, Void, Void>() {
					private JYB_CashInfo cashInfo;
					private JYB_HoldingStock holdingStock;

					@Override
					protected void onPreExecute() {
						// Shown only if not already showing, so overlapping reloads share one
						// dialog.
						if (!mLoadingDialog.isShowing()) {
							mLoadingDialog.show();
						}
					}

					@Override
					protected Void doInBackground(Void... params) {
						// Holdings are fetched only when cash info returns result "1", and stock
						// names are filled in only when holdings also return "1"; otherwise
						// holdingStock stays null. The cash call uses the session stored in
						// JYB_User, the holdings call the activity's mSession.
						cashInfo = mDataService.getCashInfo(JYB_User.getInstance(mParentActivity).getString("session", ""), "");
						LogUtils.d("account" + cashInfo);
						if ("1".equals(cashInfo.result)) {
							holdingStock = mDataService.getHoldingStock(mParentActivity.mSession, "");
							if ("1".equals(holdingStock.result))
								holdingStock = mDataService.getStockName(holdingStock);
						}

						return null;
					}

					@Override
					protected void onPostExecute(Void param) {
						// mCashInfo is replaced even when the request failed, while a null
						// holdingStock leaves the previous holdings in place.
						mCashInfo = cashInfo;
						if (holdingStock != null)
							mHoldingStock = holdingStock;
						// The fragment may have been detached while the request ran. Nothing else
						// is touched in that case; onDestroyView has closed the loading dialog.
						if (!isAdded()) {
							return;
						}
						if (mLoadingDialog.isShowing())
							mLoadingDialog.dismiss();

						// The spinner stops before the isSelected check, so a reload that finishes
						// while another tab is shown ends the pull animation but leaves the screen
						// unchanged.
						mCvPTR.onRefreshComplete();
						if (mParentActivity == null || !isSelected()) {
							return;
						}

						// Result "1" redraws the screen. Any other non-empty result shows at most
						// one toast: "-4" a login failure, else the server's errMsg if present,
						// else "-8" or "-9" a timeout; any other code without errMsg shows
						// nothing. A null or empty result shows the generic failure toast.
						if ("1".equals(mCashInfo.result)) {
							updateFundsAndStockHolding();
						} else if (mCashInfo.result != null && !mCashInfo.result.equals("")) {
							if (mCashInfo.result.equals("-4")) {
								JToast.toast(mParentActivity, "登陆失败，请重新登陆");
							} else if (mCashInfo.errMsg != null && !mCashInfo.errMsg.equals("")) {
								JToast.toast(mParentActivity, mCashInfo.errMsg);
							} else if ("-8".equals(mCashInfo.result) ||
									"-9".equals(mCashInfo.result)) {
								JToast.toast(mParentActivity, "请求超时");
							}
						} else {
							JToast.toast(mParentActivity, "请求数据失败");
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	private void setListener() {
		mBtBuy.setOnClickListener(this);
		mBtSell.setOnClickListener(this);
		mTvSort.setOnClickListener(this);
		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 惯性滑动时禁用下拉刷新
				if(AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState){
					if(mCvPTR.getMode() != PullToRefreshBase.Mode.DISABLED){
						mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}else{
					// Any non-fling state, idle included, restores pull-from-start, the mode set
					// in setViews.
					if(mCvPTR.getMode() != PullToRefreshBase.Mode.PULL_FROM_START){
						mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mLvStockPosition.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View v,
					int groupPosition, int childPosition, long id) {
				// Each row tap opens a popup offering detail, sell and buy; when an action is
				// chosen the item is looked up again from the adapter's grouped data by the tapped
				// group and child positions.
				new TradeToOrderPopWindow(mParentActivity, JYB_AccountFragment.this.getView(), 
						new TradeToOrderPopWindow.ToOrderListener() {
					private StockPositionItem mItem;
					@Override
					public void toRead() {
						mItem = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						
						Vector<ItemBaseInfo> infos = new Vector<ItemBaseInfo>();
						ItemBaseInfo item = new ItemBaseInfo();
						item.m_name = mItem.stockName;
						// The item code is the market prefix from marketCodeToPrefix followed by
						// the stock code, the same form passed to the order screen below.
						item.m_itemcode = StockCodeUtil.marketCodeToPrefix(mItem.stockMarket)+ mItem.stockCode;
						item.m_type = "A";
						infos.add(item);
						StockUtil.startStockDetailActivity(context, 0, infos);
						
					}
					
					@Override
					public void toSell() {
						mItem = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						String marketPrefix = StockCodeUtil.marketCodeToPrefix(mItem.stockMarket);
						final String stockCode = marketPrefix + mItem.stockCode;
						// Uses the gks_ order type strings, while the buy and sell buttons use the
						// jyb_ ones.
						String orderType = getResources().getString(R.string.gks_trade_order_type_sell);
						JYB_OrderActivity.intentMe(mParentActivity, orderType, stockCode, mItem.stockName, TAG);
					}
					
					@Override
					public void toBuy() {
						mItem = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						String marketPrefix = StockCodeUtil.marketCodeToPrefix(mItem.stockMarket);
						final String stockCode = marketPrefix + mItem.stockCode;
						String orderType = getResources().getString(R.string.gks_trade_order_type_buy);
						JYB_OrderActivity.intentMe(mParentActivity, orderType, stockCode, mItem.stockName, TAG);
					}
					
					@Override
					public void cancel() {
						
					}
				}).show();
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Pull-down reloads without the isSelected check; onPostExecute still skips the
				// redraw when the tab is not selected.
				execReqFundsAndStockHolding();
			}
		});
	}

    public void onEventMainThread(String string) {
        // Any String posted on EventBus triggers this, on the main thread as the MainThread suffix
        // requests; the reload happens only when the stored trade type is "MN", which is also the
        // default when none is stored.
        if(JPreferences.getInstance(getActivity()).getString("flag_user_choose_tradeType","MN").equals("MN")){
            execReqFundsAndStockHolding();
            LogUtils.d("模拟练习");
        }

    }
	private void setExchangeRate(){
		// With entries in the shared exchange list, takes buy_exchange of the CNY-to-USD and
		// CNY-to-HKD pairs and caches each in preferences as a string. With an empty list the
		// cached values are used, or 0 if none were ever cached.
		if(JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos.size()>0){
			for(JYB_ExangeInfo info :JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos ){
				if(info.basic_currency.equals("CNY") && info.trade_currency.equals("USD")){
					if(null != info.buy_exchange){
						mDollarExchangeRate = Float.valueOf(info.buy_exchange);
						JPreferences.getInstance(getContext()).setString("dollarER", String.valueOf(mDollarExchangeRate));
					}
				}
				if(info.basic_currency.equals("CNY") && info.trade_currency.equals("HKD")){
					if(null != info.buy_exchange){
						mHKExchangeRate = Float.valueOf(info.buy_exchange);
						JPreferences.getInstance(getContext()).setString("HKER", String.valueOf(mHKExchangeRate));
					}
					
				}
			}
		}else{
			mDollarExchangeRate = Float.valueOf(JPreferences.getInstance(getContext()).getString("dollarER", "0"));
			mHKExchangeRate = Float.valueOf(JPreferences.getInstance(getContext()).getString("HKER", "0"));
		}
		// Both rates must be known: USD 6.8 and HKD 0.87 give "参考汇率：美元6.8/港元0.87", while a missing
		// HKD rate blanks the whole text.
		if(mDollarExchangeRate == 0 || mHKExchangeRate ==0){
			mTvExchangeRate.setText("");
		}else{
			mTvExchangeRate.setText("参考汇率："+"美元"+mDollarExchangeRate+"/"+"港元"+mHKExchangeRate);
		}
		
	}
	
	/**
	 * 更新界面用持仓和资金
	 */
	private void updateFundsAndStockHolding() {
		// Also reached from initAnonymousData and the task callback; stops when the fragment is
		// detached, since resources and the activity are needed below.
		if (!isAdded()) {
			return;
		}

		// Total assets add the balance, the CNY market value and cash on hold, with commas
		// stripped first. For example, balance "1,000.00", market value 500.25 and hold "0" give
		// 1500.25.
		double shizhi = calculateMarketValue();
		double cashOnHold = NumberUtil.getDouble(mCashInfo.cash_on_hold.replace(",", ""), 0d);
		double total_cash_temp = NumberUtil.getDouble(mCashInfo.account_balance.replace(",", ""), 0d) + shizhi + cashOnHold;
		String total_cash = StringHelper.cutDecimal("" + NumberUtil.formatDouble(total_cash_temp), 2);
		// 总资产
		mTvTotalCash.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(total_cash),
				R.style.trade_jyb_funds_total_cash_main_text_style, R.style.trade_funds_total_cash_tail_text_style));

		// 持仓市值
		mTvCCSZ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, "" + calculateMarketValue()));
		double account_initasset = NumberUtil.getDouble(mCashInfo.account_initasset, 0);
		double total_in_money = NumberUtil.getDouble(mCashInfo.total_in_money, 0);
		double total_out_money = NumberUtil.getDouble(mCashInfo.total_out_money, 0);
		// Parsed back from the formatted total_cash string, so the profit uses the two-decimal
		// total. For example, total 1500.25, initial asset 1000, money in 200 and money out 50
		// give 350.25.
		double totol_profit = NumberUtil.getDouble(total_cash, 0) - account_initasset - total_in_money + total_out_money;

		mTvZYK.setText(handleYingKui(StringHelper.cutDecimal("" + NumberUtil.formatDouble(totol_profit), 2)));
		// Floating profit is the per-row profit converted to CNY by getTotalProfit; available cash
		// shows the PP field with two decimals.
		mTvFDYK.setText(handleYingKui(StringHelper.cutDecimal("" + NumberUtil.formatDouble(getTotalProfit()), 2)));
		mTvKYXJ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity,
				StringHelper.cutDecimal(NumberUtil.formatDouble(NumberUtil.getDouble(mCashInfo.PP, 0d)), 2)));

		// A fresh list is built on each call, so rows from an earlier load never remain.
		mStockPosition = new ArrayList<StockPositionItem>();
		if (mHoldingStock.rows != null && mHoldingStock.rows.size() > 0) {
			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				// Rows with a zero total quantity are left out. The price decimals come from the
				// row's original nominalPrice, before the close price may replace it.
				if (stockInfo.getTotalQty() != 0) {
					int decimal = JYB_Utils.getDecimal(stockInfo.market_code, stockInfo.nominalPrice);
					
					// This runs after both calculateMarketValue calls above, and it writes the
					// close price into the row itself. Those two totals apply the same close
					// price fallback.
					if(stockInfo.nominalPrice.equals("0"))
						stockInfo.nominalPrice = stockInfo.close_price;
					StockPositionItem item = new StockPositionItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.market_code, stockInfo.close_price,
							StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.nominalPrice, 0d) * stockInfo.getTotalQty(), decimal),
							StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.nominalPrice, 0d), decimal),
							StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.avg_price, 0d), decimal),
							StringHelper.cutInteger("" + stockInfo.getTotalQty()), StringHelper.cutInteger(stockInfo.availableQty),
							StringHelper.cutDecimal("" + stockInfo.getProfit(), 2),
							StringHelper.decimalFormatNoGrouping(stockInfo.getProfitLossPercentage(), decimal));
					// sortNum records load order: 0 for the first kept row, 1 for the next, and so
					// on.
					item.sortNum = mStockPosition.size();
					mStockPosition.add(item);

				}
			}

		}

		// 重置
		mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);

		// The adapter receives the list view together with the new rows.
		mStockPositionAdapter.updateData(mLvStockPosition, mStockPosition);
		if (mStockPosition.size() > 0) {
			mFootView.setVisibility(View.GONE);
		} else {
			mFootView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onParentFragmentShow() {
		// Same isSelected gate as onResume.
		if (isSelected()) {
			execReqFundsAndStockHolding();
		}
	}

	@Override
	public void onParentFragmentHidden() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initData and closes the dialog; a task that finishes
		// later stores its results and returns at the isAdded check.
		EventBus.getDefault().unregister(this);
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible reloads without the isSelected check; the task callback applies that
		// check before redrawing.
		if (!hidden) {
			execReqFundsAndStockHolding();
		}

	}

	public static JYB_AccountFragment newInstance() {
		JYB_AccountFragment fragment = new JYB_AccountFragment();
		return fragment;
	}

	private SpannableString handleTotalCashStyle(String totalCashString) {
		double totalCash = StringHelper.getDouble(totalCashString, 0);
		SpannableString ss;
		if (totalCash < 0) {
			ss = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash),
					R.style.trade_funds_total_cash_main_text_negative_style, R.style.trade_funds_total_cash_tail_text_style);
		} else {
			ss = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash),
					R.style.trade_funds_total_cash_main_text_positive_style, R.style.trade_funds_total_cash_tail_text_style);
		}

		return ss;
	}

	private SpannableString handleYingKui(String data) {
		// Picks the main text style from the sign of the value and from whether the string is
		// longer than 11 characters; all cases share one tail style. A long string whose value is
		// 0 gets the same style as a long positive one.
		double dataTemp = StringHelper.getDouble(data, 0);
		SpannableString ss;
		if (dataTemp < 0) {
			ss = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(data), data.length() > 11 ? R.style.trade_240017_text_style : R.style.trade_320017_text_style,
					R.style.trade_220006_text_style);
		} else if (dataTemp > 0) {
			ss = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(data), data.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320015_text_style,
					R.style.trade_220006_text_style);
		} else {
			ss = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(data), data.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320007_text_style,
					R.style.trade_220006_text_style);
		}
		return ss;
	}

	public boolean isSelected() {
		// True only when the host's current fragment is a TradeFragment whose checked tab is
		// rb_jtrade_s, and this fragment is resumed and not hidden.
		return mParentActivity != null && mParentActivity.getCurFragment() != null &&
						mParentActivity.getCurFragment() instanceof TradeFragment &&
						TradeFragment.curCheckedId == R.id.rb_jtrade_s &&
						!isHidden() && isResumed();
	}

	/**
	 * 持仓浮动盈亏（按买入汇率折算）
	 */
	public double getTotalProfit() {
		double total_profit = 0;
		Map<String, Double> rate_map = new HashMap<String, Double>();
		// The rate map is keyed by currency codes (buy_USD, buy_HKD) and by market codes (buy_US,
		// buy_HK), so a row matches by ccy when that is set and by market_code when ccy is empty.
		// Only the buy rates are read below.
		if (mDataService.exangeList.exangeInfos != null) {
			if (mDataService.exangeList.exangeInfos.size() > 0) {
				for (JYB_ExangeInfo exchangeRate : mDataService.exangeList.exangeInfos) {
					if ("USD".equals(exchangeRate.trade_currency)) {
						rate_map.put("buy_USD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_USD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
						rate_map.put("buy_US", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_US", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					} else if ("HKD".equals(exchangeRate.trade_currency)) {
						rate_map.put("buy_HKD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_HKD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
						rate_map.put("buy_HK", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_HK", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					}
				}
			}
		}
		// Any exception in the loop, such as one from a null rows list, is logged and the sum so
		// far is returned.
		try {
			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				// 盈亏
				double bz = NumberUtil.getDouble(stockInfo.getProfit() + "", 0);
				// CNY rows, and rows with an empty ccy in SH or SZ, add their profit as is; other
				// rows multiply it by the buy rate. For example, a profit of 100 with ccy HKD and
				// buy_HKD 0.9 adds 90. A null ccy takes the non-CNY branch, finds no "buy_null"
				// entry and is skipped.
				if (!"".equals(stockInfo.ccy)) {
					if ("CNY".equals(stockInfo.ccy)) {
						total_profit += bz ;
					} else {
						// A currency with no "buy_" entry is skipped, and later rows are still
						// summed.
						Double rate = rate_map.get("buy_" + stockInfo.ccy);
						if (rate != null) total_profit += rate * bz;
					}
				} else {
					if ("SH".equals(stockInfo.market_code) || "SZ".equals(stockInfo.market_code)) {
						total_profit += bz ;
					} else {
						Double rate = rate_map.get("buy_" + stockInfo.market_code);
						if (rate != null) total_profit += rate * bz;
					}
				}
			}
		} catch (Exception e) {
			Log.e("oooooooooo", "模拟界面 计算持仓盈亏出错");
			e.printStackTrace();
		}

		return total_profit;
	}

	/**
	 * 持仓市值（用来计算）
	 */
	public double calculateMarketValue() {
		double marketVelue = 0;
		Map<String, Double> rate_map = new HashMap<String, Double>();
		if (this.mDataService.exangeList.exangeInfos != null) {
			if (mDataService.exangeList.exangeInfos.size() > 0) {
				// Builds the same rate map as getTotalProfit, but iterates a copy of the shared
				// list rather than the service's own list.
				ArrayList<JYB_ExangeInfo> exangeInfos = new ArrayList<JYB_ExangeInfo>();
				exangeInfos.addAll(mDataService.exangeList.exangeInfos);
				for (JYB_ExangeInfo exchangeRate : exangeInfos) {
					if ("USD".equals(exchangeRate.trade_currency)) {
						rate_map.put("buy_USD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_USD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
						rate_map.put("buy_US", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_US", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					} else if ("HKD".equals(exchangeRate.trade_currency)) {
						rate_map.put("buy_HKD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_HKD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
						rate_map.put("buy_HK", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
						rate_map.put("sell_HK", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					}
				}
			}
		}
		try {
			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				// 最新价
				double bz = NumberUtil.getDouble("0".equals(stockInfo.nominalPrice) ? stockInfo.close_price : stockInfo.nominalPrice, 0d);
				// 总数
				long bz2 = stockInfo.getTotalQty();
				// Each row adds quantity times price, multiplied by the buy rate for non-CNY rows.
				// For example, 200 shares at 10.5 with ccy HKD and buy_HKD 0.85 add 1785.0.
				if (!"".equals(stockInfo.ccy)) {
					if ("CNY".equals(stockInfo.ccy)) {
						Log.e("CNY1 = ", " == " + marketVelue);
						marketVelue += bz2 * bz;
					} else {
						// A currency with no entry in rate_map is skipped, and later rows are
						// still summed.
						Double rate = rate_map.get("buy_" + stockInfo.ccy);
						if (rate != null) marketVelue += rate * bz * bz2;
					}
				} else {
					if ("SH".equals(stockInfo.market_code) || "SZ".equals(stockInfo.market_code)) {
						marketVelue += bz2 * bz ;
					} else {
						Double rate = rate_map.get("buy_" + stockInfo.market_code);
						if (rate != null) marketVelue += rate * bz * bz2;
					}
				}
			}
		} catch (Exception e) {
			Log.e("oooooooooo", "模拟界面 计算市值出错");
			e.printStackTrace();
		}
		// The total is rounded half-up to two decimals. The BigDecimal is built from the double,
		// so the rounding applies to its exact binary value.
		BigDecimal bigValue = new BigDecimal(marketVelue);
		double marketValueTemp = bigValue.setScale(2, RoundingMode.HALF_UP).doubleValue();
		return marketValueTemp;
	}

	/**
	 * 匿名用户时使用的演示数据
	 */
	private void initAnonymousData() {
		// Demo cash and an empty holdings object are created and also stored on the shared trader;
		// the screen is then drawn directly, without any request.
		mCashInfo = new JYB_CashInfo();
		mCashInfo.initAnonymousData();
		mHoldingStock = new JYB_HoldingStock();
		mDataService.mCashInfo = mCashInfo;
		mDataService.mHoldingStock = mHoldingStock;
		updateFundsAndStockHolding();
	}
}

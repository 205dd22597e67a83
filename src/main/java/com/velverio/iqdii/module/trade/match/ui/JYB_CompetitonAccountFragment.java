/*
 * Shows a trading-contest account screen: a funds header with total assets, market value, total
 * and floating profit, available cash and exchange rates, placed above an expandable list of
 * holdings, plus buy, sell, sort, reset, award and invitation actions. Pull-to-refresh, onResume,
 * onHiddenChanged, onParentFragmentShow and MatchEvent all lead to execReqFundsAndStockHolding.
 * That method fetches cash and then holdings on a background thread and passes them on the main
 * thread to updateFundsAndStockHolding. The update converts holdings to CNY totals through
 * calculateMarketValue and getTotalProfit, which read exchange rates from the shared
 * JYB_SMXTraderImpl singleton, and then rebuilds the list rows. setViews must run before
 * setListener and initData, because both use the fields it fills; anonymous users get placeholder
 * data from initAnonymousData instead of a network call.
 */
package com.velverio.iqdii.module.trade.match.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.MyAwardActivity;
import com.velverio.iqdii.module.contest.activity.MyInvitationActivity;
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
import com.velverio.iqdii.module.trade.jyb.model.JYB_ResetClearResult;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.module.trade.jyb.ui.JYB_BaseFragment;
import com.velverio.iqdii.module.trade.match.model.MatchEvent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class JYB_CompetitonAccountFragment extends JYB_BaseFragment implements View.OnClickListener, ITradeFragment {
	/**
	 * Host activity, cast in onAttach. Dialogs, inflation, toasts and order screens all go through
	 * it, and both request methods stop early while it is null.
	 */
	private MainTabActivity mParentActivity;
	public static final String TAG = JYB_CompetitonAccountFragment.class.getSimpleName();
	private Button mBtBuy, mBtSell;
	private ExpandableListView mLvStockPosition;
	private TextView mTvSort;
	private StockPositionAdapter mStockPositionAdapter;
	private CurrencyItem mCurrencyType;
	/**
	 * Rows shown in the holdings list. Each update builds a new list rather than clearing this
	 * one, and hands it to the adapter through updateData.
	 */
	private ArrayList<StockPositionItem> mStockPosition;
	private TextView mTvExchangeRate, 
					mTvZYK, 			// 总盈亏
					mTvFDYK, 			// 浮动盈亏
					mTvTotalCash, 		// 总资产
					mTvCCSZ, 			// 持仓市值
					mTvKYXJ;			// 可用现金
	/**
	 * mCvFunds is the funds panel added as the list header; mFootView is the empty-holdings
	 * footer, shown only when no position rows remain.
	 */
	private View mCvFunds, 
				 mFootView;
	private PullToRefreshExpandableListView mCvPTR;
	// 美元，港币的汇率
	private float mDollarExchangeRate, mHKExchangeRate;

	/**
	 * Main-thread handler. The anonymous refresh path uses it to post onRefreshComplete so it runs
	 * after the current callback returns.
	 */
	private Handler mHandler = new Handler();
	private TextView tvMyAwardMoney;
	private TextView tvMyInvite;
	private ImageView ivClearAgain;

	/**
	 * Last cash and holdings results. execReqFundsAndStockHolding or initAnonymousData assigns
	 * them, and updateFundsAndStockHolding, getTotalProfit and calculateMarketValue read them.
	 */
	private JYB_CashInfo mCashInfo;
	private JYB_HoldingStock mHoldingStock;
	HashMap<String, String> mAccountTypeMap;

	/**
	 * Singleton taken in initData. It performs the network calls and holds the exchange-rate list
	 * and the cached cash info that the reset dialog reads.
	 */
	private JYB_SMXTraderImpl mDataService = null;

	/**
	 * Built anew on every showClearAgainDialog call. Its cancel and confirm views send clicks back
	 * to onClick, which dismisses it.
	 */
	private Dialog clearAgainDialog;
	
	/**
	 * Shared by both requests. Each checks isShowing before show or dismiss, so overlapping tasks
	 * do not stack a second dialog.
	 */
	private LoadingDialog mLoadingDialog;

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
		// The order matters: listeners and the adapter need the views that setViews finds.
		// initData registers with EventBus, and onDestroyView unregisters.
		View root = inflater.inflate(R.layout.jyb_fragment_competition_account, container, false);
		setViews(root);
		setListener();
		initData();
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity; any other activity makes this cast throw
		// ClassCastException.
		this.mParentActivity = (MainTabActivity) this.getActivity();

	}

	@Override
	public void onClick(View v) {
		// Handles the fragment's own buttons and also the cancel and confirm views of the reset
		// dialog, which register this fragment as their listener.
		switch (v.getId()) {
		case R.id.bt_buy:
			// The analytics event is sent only when MyApplaction.isTradeBook() is true; the order
			// screen opens either way.
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "买入");
				MobclickAgent.onEventValue(mParentActivity, "clickTradePosition", map, 0);
			}
			// Opens the order screen with an empty stock code and name, passing the current match
			// id so the order belongs to the running contest.
			JYB_OrderActivity.intentMe(mParentActivity,
							getResources().getString(R.string.jyb_trade_order_type_buy),
							"", "",TAG,BaseConfig.curMatchInfo.curMatchId);
			break;
		case R.id.bt_sell:
			if (MyApplaction.isTradeBook()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("clickWhich", "卖出");
				MobclickAgent.onEventValue(mParentActivity, "clickTradePosition", map, 0);
			}
			JYB_OrderActivity.intentMe(mParentActivity,
					getResources().getString(R.string.jyb_trade_order_type_sell),
					"", "",TAG,BaseConfig.curMatchInfo.curMatchId);
			break;
		case R.id.tv_sort :
			// The adapter does the sorting and receives the label so it can update the label's
			// state.
			mStockPositionAdapter.sort(mTvSort);
			break;
		case R.id.iv_competition_account_funds_clear_again:
			//判断清零次数
			showClearAgainDialog();
			break;
		case R.id.tv_competition_clear_aggin_cancel:
			//取消
			clearAgainDialog.dismiss();
			break;
		case R.id.tv_competition_clear_aggin_ok:
			//确定
			clearAgainDialog.dismiss();
			//如果没有次数，就什么都不做。
			if(TextUtils.isEmpty(mDataService.mCashInfo.re_reset_num)||mDataService.mCashInfo.re_reset_num.equals("0")){
				
			}else{
				//清零接口
				execReqResetClear();
			}
			
			break;
		case R.id.tv_competition_my_award_money:
			// Award and invitation screens both take their contest identity from
			// BaseConfig.curMatchInfo.
			MyAwardActivity.startActivity(context, BaseConfig.curMatchInfo.curMatchId, BaseConfig.curMatchInfo.cooperator);
			break;
		
		case R.id.tv_competition_my_invite:
			MyInvitationActivity.startActivity(context, BaseConfig.curMatchInfo.curMatchName, BaseConfig.curMatchInfo.curMatchId, BaseConfig.curMatchInfo.cooperator,BaseConfig.curMatchInfo.sharepicurl);
			break;
		}
	}
	
	/**
	 * Picks one of two layouts. With no resets left, cancel and the divider are hidden and a
	 * centred notice remains. Otherwise the count and initial asset are shown; for example
	 * re_reset_num "2" and account_initasset "100000.456" give a message naming 2 chances and
	 * 100000.45 after cutDecimal to two places.
	 */
	private void showClearAgainDialog(){
		clearAgainDialog = new Dialog(mParentActivity, R.style.MyCompetitionDialog);
		clearAgainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		clearAgainDialog.setContentView(R.layout.jyb_competion_clear_again_dialog);
		TextView tvContent = (TextView)clearAgainDialog.findViewById(R.id.tv_competition_clear_aggin_notice);
		TextView tvCancel = (TextView)clearAgainDialog.findViewById(R.id.tv_competition_clear_aggin_cancel);
		TextView tvConfirm = (TextView)clearAgainDialog.findViewById(R.id.tv_competition_clear_aggin_ok);
		View view = clearAgainDialog.findViewById(R.id.v_match_reset_clear_dialog_line);
		
		if(TextUtils.isEmpty(mDataService.mCashInfo.re_reset_num)||mDataService.mCashInfo.re_reset_num.equals("0")){
			tvCancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			tvContent.setText("您的清零机会已用完");
			tvContent.setGravity(Gravity.CENTER);
			tvConfirm.setTextColor(getResources().getColor(R.color.c0023));
		}else{
			tvContent.setText("大侠，您只有"+mDataService.mCashInfo.re_reset_num+"次清零重来的机会。清零后，您本次比赛的总资产将会被重置为比赛初始资产"+StringHelper.cutDecimal(mDataService.mCashInfo.account_initasset, 2)+"、盈亏为0");
		}
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		clearAgainDialog.show();
		
	}

	private void setViews(View root) {
		// The funds panel is inflated separately and added as a header, so it scrolls together
		// with the holdings.
		mCvFunds = mParentActivity.getLayoutInflater().inflate(R.layout.jyb_fragment_competition_account_funds, null);
		mCvPTR = (PullToRefreshExpandableListView) root.findViewById(R.id.cv_ptr);
		mLvStockPosition = mCvPTR.getRefreshableView();
		mLvStockPosition.addHeaderView(mCvFunds);
		
		mFootView = mParentActivity.getLayoutInflater().inflate(R.layout.jyb_view_account_empty_holding, null);
		// The footer is added as non-selectable, so taps on the empty-holdings view do not count
		// as list clicks.
		mLvStockPosition.addFooterView(mFootView, null, false);
		
		// Only a pull at the top of the list starts a refresh.
		mCvPTR.setMode(Mode.PULL_FROM_START);
		// Removes the default expand arrow from the group rows.
		mLvStockPosition.setGroupIndicator(null);
		mTvTotalCash = (TextView) root.findViewById(R.id.jyb_account_funds_tv_total_cash);
		mTvExchangeRate = (TextView) root.findViewById(R.id.jyb_account_funds_tv_exchange_rate);
		mTvCCSZ = (TextView) root.findViewById(R.id.jyb_account_funds_tv_ccsz);
		mTvZYK = (TextView) root.findViewById(R.id.jyb_account_funds_tv_zyk);
		mTvFDYK = (TextView) root.findViewById(R.id.jyb_account_funds_tv_fdyk);
		mTvKYXJ = (TextView) root.findViewById(R.id.jyb_account_funds_available_cash);
		ivClearAgain = (ImageView) root.findViewById(R.id.iv_competition_account_funds_clear_again);
		tvMyAwardMoney = (TextView) root.findViewById(R.id.tv_competition_my_award_money);
		tvMyInvite = (TextView) root.findViewById(R.id.tv_competition_my_invite);
		mBtBuy = (Button) root.findViewById(R.id.bt_buy);
		mBtSell = (Button) root.findViewById(R.id.bt_sell);
		mTvSort = (TextView) root.findViewById(R.id.tv_sort);
		mLoadingDialog = new LoadingDialog(mParentActivity);
	}

	private void setListener() {
		mBtBuy.setOnClickListener(this);
		mBtSell.setOnClickListener(this);
		mTvSort.setOnClickListener(this);
		// Pull-to-refresh is turned off while the list is flinging and turned back on in any other
		// scroll state. The mode is set only when it differs from the current one.
		mCvPTR.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					if (mCvPTR.getMode() != Mode.DISABLED) {
						mCvPTR.setMode(Mode.DISABLED);
					}
				} else {
					if (mCvPTR.getMode() != Mode.PULL_FROM_START) {
						mCvPTR.setMode(Mode.PULL_FROM_START);
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Tapping a holding opens a popup with detail, buy and sell actions. Group and child
		// positions are captured, and the row is read from the adapter data only when an action is
		// chosen.
		mLvStockPosition.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long id) {
				final TradeToOrderPopWindow toOrderPopWindow = new TradeToOrderPopWindow(mParentActivity,JYB_CompetitonAccountFragment.this.getView(),new TradeToOrderPopWindow.ToOrderListener(){

					@Override
					public void toRead() {
						// Builds a one-item list for the detail screen. The code is the market
						// prefix plus the stock code, and the type is "A".
						StockPositionItem tempStockPosition = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						Vector<ItemBaseInfo> info = new Vector<ItemBaseInfo>();
						ItemBaseInfo item = new ItemBaseInfo();
						item.m_name = tempStockPosition.stockName;
						item.m_itemcode = StockCodeUtil.marketCodeToPrefix(tempStockPosition.stockMarket) + tempStockPosition.stockCode;
						item.m_type="A";
						info.add(item);
						StockUtil.startStockDetailActivity(context, 0, info);
					}

					@Override
					public void toBuy() {
						StockPositionItem tempStockPosition = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						String stockCode = StockCodeUtil.marketCodeToPrefix(tempStockPosition.stockMarket) + tempStockPosition.stockCode;
						String orderType = getResources().getString(R.string.gks_trade_order_type_buy);
						
						// Orders from a holding use the gks order-type strings and the intentMe
						// overload without a match id, with the stock code and name filled in.
						JYB_OrderActivity.intentMe(mParentActivity, orderType, stockCode ,tempStockPosition.stockName,TAG);
					}

					@Override
					public void toSell() {
						StockPositionItem tempStockPosition = mStockPositionAdapter.getmDatas().get(groupPosition).get(childPosition);
						String stockCode = StockCodeUtil.marketCodeToPrefix(tempStockPosition.stockMarket) + tempStockPosition.stockCode;
						String orderType = getResources().getString(R.string.gks_trade_order_type_sell);
						
						JYB_OrderActivity.intentMe(mParentActivity, orderType, stockCode ,tempStockPosition.stockName,TAG);
					}

					@Override
					public void cancel() {
						
					}
				
				});
				toOrderPopWindow.show();
				// Returning true consumes the click, so the list does not also expand or collapse
				// anything.
				return true;
			}
		});

		mCvPTR.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// 下拉刷新
				execReqFundsAndStockHolding();
			}
		});
		ivClearAgain.setOnClickListener(this);
		tvMyAwardMoney.setOnClickListener(this);
		tvMyInvite.setOnClickListener(this);
	}

	private void initData() {
		mDataService = JYB_SMXTraderImpl.getInstance();
		mStockPosition = new ArrayList<StockPositionItem>();
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);
		mLvStockPosition.setAdapter(mStockPositionAdapter);
		// mStockPosition is new and empty here, so this loop expands no group; rows arrive later
		// through updateData.
		for (int i = 0; i < mStockPosition.size(); i++) {
			// 展开组view
			mLvStockPosition.expandGroup(i);
		}
		// Registration makes onEventMainThread receive MatchEvent posts on the main thread.
		EventBus.getDefault().register(this);
	}
	
	public void onEventMainThread(MatchEvent event) {
		// Reloads only when the saved trade type is "DS". When the preference is unset it defaults
		// to "DS", so the reload happens.
		boolean isGeneralAccount = JPreferences.getInstance(getActivity()).getString(
				"flag_user_choose_tradeType", "DS").equals("DS");
		if (isGeneralAccount) {
			execReqFundsAndStockHolding();
			LogUtils.e("competitiononEventMainThread");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Scans the singleton's rate list for CNY-based USD and HKD rows. It keeps each buy_exchange
	 * in a field and saves it to preferences as "dollarER" or "HKER". The fields keep earlier
	 * values when a later list lacks a row. For example, USD 6.9 and HKD 0.88 give the label
	 * "参考汇率：美元6.9/港元0.88"; if either rate is still 0, the label is cleared. Float.valueOf throws
	 * on text that is not a number.
	 */
	private void setExchangeRate() {
		if (JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos.size() > 0) {
			for (JYB_ExangeInfo info : JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos) {
				if (info.basic_currency.equals("CNY") && info.trade_currency.equals("USD")) {

					if (info.buy_exchange != null) {
						mDollarExchangeRate = Float.valueOf(info.buy_exchange);
						JPreferences.getInstance(getContext()).setString("dollarER", mDollarExchangeRate + "");
					}
				}
				if (info.basic_currency.equals("CNY") && info.trade_currency.equals("HKD")) {
					if (info.buy_exchange != null) {
						mHKExchangeRate = Float.valueOf(info.buy_exchange);
						JPreferences.getInstance(getContext()).setString("HKER", mHKExchangeRate + "");
					}
				}
			}

		}
		if (mDollarExchangeRate != 0 && mHKExchangeRate != 0) {
			mTvExchangeRate.setText("参考汇率：" + "美元" + mDollarExchangeRate + "/" + "港元" + mHKExchangeRate);
		} else {
			mTvExchangeRate.setText("");
		}

	}

	/**
	 * 清零重来
	 */
	private void execReqResetClear() {

		// Resetting needs a host and a logged-in user; anonymous users get a toast and no request.
		if (mParentActivity == null) {
			return;
		}
		if (mParentActivity.isAnonymous()) {
			JToast.toast(mParentActivity, "当前未登录");
			return;
		}
		// Runs on the thread-pool executor, so it does not wait behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<Void, Void, JYB_ResetClearResult>() {

			@Override
			protected void onPreExecute() {
				if (!mLoadingDialog.isShowing() && JYB_CompetitonAccountFragment.this.getActivity() != null) {
					mLoadingDialog.show();
				}
			}

			@Override
			protected JYB_ResetClearResult doInBackground(Void... params) {
				// The session comes from JYB_User and is "" when none is saved; the match id picks
				// which contest account is reset.
				JYB_ResetClearResult resetClear = mDataService.resetClearAccount(JYB_User.getInstance(mParentActivity).getString("session", ""), BaseConfig.curMatchInfo.curMatchId);
				return resetClear;
			}

			@Override
			protected void onPostExecute(final JYB_ResetClearResult result) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				// The loading dialog is dismissed first, so it never stays on screen even when the
				// result is dropped because the tab is no longer selected.
				if (!isSelected()) {
					return;
				}
				if (result == null) {
					JToast.toast(mParentActivity, "清零失败!");
				} else {
					// "1" means success: the service is logged out and account data is fetched
					// again. "-9" shows a timeout; any other code shows the text that errMap holds
					// for that code.
					if ("1".equals(result.result)) {// 成功
						//手动登出
						mDataService.logout();
						// 刷新账户数据
						execReqFundsAndStockHolding();
					} else if ("-9".equals(result.result)) {// 请求超时
						JToast.toast(mParentActivity, "请求超时");
					} else {
						JToast.toast(mParentActivity, result.errMap.get(result.result));
					}
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void execReqFundsAndStockHolding() {
		if (mParentActivity == null) {
			return;
		}
		// Anonymous users get placeholder data at once. onRefreshComplete is posted rather than
		// called, so a pull that is still starting can end properly.
		if (mParentActivity.isAnonymous()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCvPTR.onRefreshComplete();
				}
			});
			initAnonymousData();
			return;
		}

		// Results are stored in task fields, so doInBackground can hand both to onPostExecute
		// while returning Void.
		new AsyncTask<Void, Void, Void>() {
			private JYB_CashInfo cashInfo;
			private JYB_HoldingStock holdingStock;

			@Override
			protected void onPreExecute() {
				if (!mLoadingDialog.isShowing() && JYB_CompetitonAccountFragment.this.getActivity() != null) {
					mLoadingDialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// 获取账户资金数据
				cashInfo = mDataService.getCashInfo(JYB_User.getInstance(mParentActivity).getString("session", ""), BaseConfig.curMatchInfo.curMatchId);
				LogUtils.d("competion" + cashInfo);
				LogUtil.e("JYB_TRADE登录Domain", "大赛登录："+BaseConfig.curMatchInfo.curMatchId);
				// The calls are chained: holdings are fetched only if cash returned "1", and names
				// only if holdings returned "1". After a failed step the later fields keep their
				// previous or null values.
				if (!"1".equals(cashInfo.result)) {
					return null;
				}
				// 获取持仓数据
				holdingStock = mDataService.getHoldingStock(JYB_User.getInstance(mParentActivity).getString("session", ""), BaseConfig.curMatchInfo.curMatchId);
				LogUtils.d(holdingStock);
				if (!"1".equals(holdingStock.result)) {
					return null;
				}
				// 获取持仓需要显示的name
				holdingStock = mDataService.getStockName(holdingStock);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The results are stored before the isAdded check, so a detached fragment still
				// caches the latest data.
				mCashInfo = cashInfo;
				mHoldingStock = holdingStock;
				if (!isAdded()) {
					return;
				}
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				mCvPTR.onRefreshComplete();
				// The spinner and refresh indicator are cleared before this check, so they stop
				// even when the UI update is skipped.
				if (mParentActivity == null || !isSelected()) {
					return;
				}
				// Cash "1" updates the screen. "-4" asks for a new login; otherwise a non-empty
				// errMsg is shown, then "-8" or "-9" shows a timeout. A null or empty result gives
				// a generic failure toast.
				if ("1".equals(mCashInfo.result)) {
					updateFundsAndStockHolding();
				} else if (mCashInfo.result != null && !mCashInfo.result.equals("")) {
					if (mCashInfo.result.equals("-4")) {
						JToast.toast(mParentActivity, "登陆失败，请重新登陆");
					} else if (null != mCashInfo.errMsg && !mCashInfo.errMsg.equals("")) {
						JToast.toast(mParentActivity, mCashInfo.errMsg);
					} else if ("-8".equals(mCashInfo.result) || "-9".equals(mCashInfo.result)) {
						JToast.toast(mParentActivity, "请求超时");
					}
				} else {
					JToast.toast(mParentActivity, "请求数据失败");
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 更新资产和持仓数据
	 */
	private void updateFundsAndStockHolding() {
		// Updating text after the fragment is removed would fail, so this check comes first.
		if (!isAdded()) {
			return;
		}
		// 总市值
		double totalReferneceAmount = calculateMarketValue();// 持仓市值

		// 总资产
		double total_cash_temp = totalReferneceAmount +
				NumberUtil.getDouble(mCashInfo.account_balance.replace(",", ""), 0) +
				NumberUtil.getDouble(mCashInfo.cash_on_hold.replace(",", ""), 0);
		// Total assets are market value plus account_balance plus cash_on_hold, with thousands
		// commas removed before parsing. For example 12345.68 + "1,000" + "0" gives 13345.68,
		// which is then cut to two decimals and styled.
		String totalUS_original = NumberUtil.formatDouble(total_cash_temp) + "";
		String totalUS = StringHelper.cutDecimal(totalUS_original, 2);
		mTvTotalCash.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalUS),
				R.style.trade_jyb_funds_total_cash_main_text_style, R.style.trade_funds_total_cash_tail_text_style));
		// 持仓市值
		mTvCCSZ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, totalReferneceAmount + ""));
		// 总盈亏 =总资产 -初始资产 - 转入净额
		double totol_profit = NumberUtil.getDouble(totalUS, 0) -
				NumberUtil.getDouble(mCashInfo.account_initasset, 0) -
				NumberUtil.getDouble(mCashInfo.total_in_money, 0) +
				NumberUtil.getDouble(mCashInfo.total_out_money, 0);
		// Total profit is total assets minus initial assets minus money moved in, plus money moved
		// out. It uses the already cut totalUS string, so 105000 − 100000 − 2000 + 500 gives 3500.
		String totolProfitOriginal = NumberUtil.formatDouble(totol_profit) + "";
		handleStringWithYingKui18(mTvZYK, StringHelper.cutDecimal(totolProfitOriginal, 2));

		// 浮动盈亏
		double totalProfit = getTotalProfit();
		// Floating profit is rounded up to two places by decimalDoubleUp, then cut to two places
		// as text.
		String totalProfitOriginal = NumberUtil.formatDouble(NumberUtil.decimalDoubleUp(totalProfit, 2)) + "";
		handleStringWithYingKui18(mTvFDYK, StringHelper.cutDecimal(totalProfitOriginal, 2));

		// 可用现金
		double availableCash = NumberUtil.getDouble(mCashInfo.PP, 0);
		// Available cash comes from the PP field, and a missing or non-numeric value parses to 0.
		String formatCashOriginal = NumberUtil.formatDouble(availableCash) + "";
		formatCashOriginal = StringHelper.cutDecimal(formatCashOriginal, 2);
		mTvKYXJ.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, formatCashOriginal));

		// 设置持仓列表
		mStockPosition = new ArrayList<StockPositionItem>();
		// A row with a total quantity of 0 is skipped, so closed positions do not appear.
		if (mHoldingStock.rows != null && mHoldingStock.rows.size() > 0) {

			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				if (stockInfo.getTotalQty() == 0) {
					continue;
				}
				// Decimal places are taken from the market and the original nominal price, before
				// the "0" price is replaced below. The replacement writes close_price into the
				// cached row.
				int culPlace = JYB_Utils.getDecimal(stockInfo.market_code, stockInfo.nominalPrice);
				// 现价
				if (stockInfo.nominalPrice.equals("0")) {
					stockInfo.nominalPrice = stockInfo.close_price;
				}
				// Market value per row is price times total quantity; for example 12.5 × 200 gives
				// 2500 at culPlace decimals. Profit is always cut to two decimals whatever
				// culPlace is.
				StockPositionItem item = new StockPositionItem(
						stockInfo.stockName,
						stockInfo.stock_code, // code
						stockInfo.market_code, // market
						stockInfo.close_price, // nightPrice 
						StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.nominalPrice, 0) * stockInfo.getTotalQty(), culPlace), // marketCap
						StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.nominalPrice, 0), culPlace), // nowPrice 
						StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.avg_price, 0), culPlace), // pTCost 
						StringHelper.cutInteger(stockInfo.getTotalQty() + ""), // holding
						StringHelper.cutInteger(stockInfo.availableQty), // available 
						StringHelper.cutDecimal(stockInfo.getProfit() + "", 2),// profit
						StringHelper.decimalFormatNoGrouping(stockInfo.getProfitLossPercentage(), culPlace));
				// sortNum records each row's position in the order the server sent it.
				item.sortNum = mStockPosition.size();
				mStockPosition.add(item);
			}
		}
		// Puts the neutral up-down arrow back on the sort label, since the list is rebuilt in
		// server order.
		mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
		mStockPositionAdapter.updateData(mLvStockPosition, mStockPosition);
		if (mStockPosition.size() > 0) {
			mFootView.setVisibility(View.GONE);
		} else {
			mFootView.setVisibility(View.VISIBLE);
		}
		// The exchange-rate label is shown only for the US_NON_ANONYMOUS login state; an unset
		// state counts as US_UNLOGIN and hides it.
		if (JYB_User.getInstance(getContext()).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
			setExchangeRate();
			mTvExchangeRate.setVisibility(View.VISIBLE);
		} else {
			mTvExchangeRate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("JYB_TRADE_ComAccountOnResume:" + "*****************", "onResume");
		//在选中的状态下控制汇率的显示
		if (isSelected()) {
			execReqFundsAndStockHolding();
			if (JYB_User.getInstance(getContext()).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				setExchangeRate();
				mTvExchangeRate.setVisibility(View.VISIBLE);
			} else {
				mTvExchangeRate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onParentFragmentShow() {
		LogUtil.e("JYB_TRADE_ComAccount:" + "*****************", "onParentFragmentShow");
		// The parent's show callback reloads only when this fragment is the one on screen.
		if (isSelected()) {
			execReqFundsAndStockHolding();
		}
	}

	/**
	 * The arguments bundle is empty; all state comes from BaseConfig and the singleton.
	 */
	public static JYB_CompetitonAccountFragment newInstance() {
		JYB_CompetitonAccountFragment fragment = new JYB_CompetitonAccountFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Picks the negative style for values below 0 and the positive style otherwise, with the same
	 * tail style in both cases.
	 */
	private SpannableString handleTotalCashStyle(String value) {
		double totalCash = StringHelper.getDouble(value, 0);
		if (totalCash < 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash),
					R.style.trade_funds_total_cash_main_text_negative_style, R.style.trade_funds_total_cash_tail_text_style);
		}
		return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash),
				R.style.trade_funds_total_cash_main_text_positive_style, R.style.trade_funds_total_cash_tail_text_style);
	}

	@SuppressLint("NewApi")
	private void handleStringWithYingKui18(TextView tv, String value) {
		double value_temp = StringHelper.getDouble(value, 0);
		// An hzldfg of 0, also the default, keeps the first mapping: negatives get the 017 styles
		// and positives the 015 styles. Any other value swaps them. Zero always gets 007 unless
		// the text is long. Text longer than 11 characters uses the 24 styles; for example
		// "-12345678.90" has 12 characters and gets trade_240017_text_style under the default.
		boolean hzld = JPreferences.getInstance(context).getInt("hzldfg", 0) == 0 ? true : false;
		int flag = hzld ? 1 : -1;
		if (flag > 0) {
			if (value_temp < 0) {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value), 
						value.length() > 11 ? R.style.trade_240017_text_style : R.style.trade_320017_text_style, R.style.trade_220006_text_style));
			} else if (value_temp > 0) {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value),
						value.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320015_text_style, R.style.trade_220006_text_style));
			} else {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value),
						value.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320007_text_style, R.style.trade_220006_text_style));
			}
		} else {
			if (value_temp < 0) {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value), 
						value.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320015_text_style, R.style.trade_220006_text_style));
			} else if (value_temp > 0) {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value),
						value.length() > 11 ? R.style.trade_240017_text_style : R.style.trade_320017_text_style, R.style.trade_220006_text_style));
			} else {
				tv.setText(TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(value),
						value.length() > 11 ? R.style.trade_240015_text_style : R.style.trade_320007_text_style, R.style.trade_220006_text_style));
			}
		}
	}

	/**
	 * 是否为选中的
	 * 
	 * @return
	 */
	public boolean isSelected() {
		// True only while the host's current fragment is a TradeFragment and this fragment is not
		// hidden and is resumed.
		return mParentActivity != null
				&& mParentActivity.getCurFragment() != null
				&& mParentActivity.getCurFragment() instanceof TradeFragment
				&& !isHidden()
				&& isResumed();
	}

	/**
	 * 获取持仓总盈亏
	 */
	public double getTotalProfit() {
		// Builds a rate map with two keys for each currency, one by currency and one by market
		// code: USD and US, HKD and HK, each for buy and sell. Only the buy rates are read. For
		// example a profit of 1000 on an HK row with an HKD buy rate of 0.9 adds 900 to the total.
		double total_profit = 0d;
		Map<String, Double> rate_map = new HashMap<String, Double>();
		if (mDataService.exangeList.exangeInfos != null
				&& mDataService.exangeList.exangeInfos.size() > 0) {
			for (JYB_ExangeInfo exchangeRate : mDataService.exangeList.exangeInfos) {
				if ("USD".equals(exchangeRate.trade_currency)) {
					rate_map.put("buy_USD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));
					rate_map.put("sell_USD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					//按市场代码US再存一份汇率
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

		try {
			// Rows with a null or empty ccy look up their rate by market_code, other non-CNY rows
			// by ccy. A row with no rate is skipped, and later rows are still summed. A null rows
			// list throws at once, which gives 0.
			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				if ("".equals(stockInfo.ccy) || stockInfo.ccy == null) {
					if ("SH".equals(stockInfo.market_code) || "SZ".equals(stockInfo.market_code)) {
						total_profit = total_profit + NumberUtil.getDouble(stockInfo.getProfit() + "", 0);
					} else {
						Double rate = rate_map.get("buy_" + stockInfo.market_code);
						if (rate != null) total_profit = total_profit + NumberUtil.getDouble(stockInfo.getProfit() + "", 0) * rate;
					}
				} else if ("CNY".equals(stockInfo.ccy)) {
					total_profit = total_profit + NumberUtil.getDouble(stockInfo.getProfit() + "", 0);
				} else {
					Double rate = rate_map.get("buy_" + stockInfo.ccy);
					if (rate != null) total_profit = total_profit + NumberUtil.getDouble(stockInfo.getProfit() + "", 0) * rate;
				}
			}
		} catch (Exception e) {
			Log.e("ooooooooo", "比赛界面 计算持仓盈亏出错");
			e.printStackTrace();
		}
		return total_profit;
	}

	/**
	 * 获取持仓市值
	 */
	public double calculateMarketValue() {
		// Sums the CNY value of all holdings with the same rate map as getTotalProfit, then rounds
		// half-up to two decimals. For example 10 US shares at 150 with a buy rate of 7.0 add
		// 10500, and a sum of 1234.5678 returns 1234.57.
		double marketVelue = 0d;
		Map<String, Double> rate_map = new HashMap<String, Double>();
		if (mDataService.exangeList.exangeInfos != null
				&& mDataService.exangeList.exangeInfos.size() > 0) {
			// The rows are copied into a local list, so the loop runs over its own list instead of
			// the service's.
			ArrayList<JYB_ExangeInfo> exangeInfos = new ArrayList<JYB_ExangeInfo>();
			exangeInfos.addAll(mDataService.exangeList.exangeInfos);
			for (JYB_ExangeInfo exchangeRate : exangeInfos) {
				if ("USD".equals(exchangeRate.trade_currency)) {
					rate_map.put("buy_USD", NumberUtil.getDouble(exchangeRate.buy_exchange, 0));

					rate_map.put("sell_USD", NumberUtil.getDouble(exchangeRate.sell_exchange, 0));
					//按市场代码US再存一份汇率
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
		try {
			// SH/SZ rows and CNY rows add price times quantity unconverted. Other rows are also
			// multiplied by the buy rate; a row with no rate is skipped. A nominal price of "0"
			// falls back to the close price, as the holding rows do. Null rows ends the loop
			// through the catch.
			for (JYB_HoldingStock_Item stockInfo : mHoldingStock.rows) {
				double price = NumberUtil.getDouble("0".equals(stockInfo.nominalPrice) ? stockInfo.close_price : stockInfo.nominalPrice, 0);
				if ("".equals(stockInfo.ccy) || stockInfo.ccy == null) {
					if ("SH".equals(stockInfo.market_code) || "SZ".equals(stockInfo.market_code)) {

						marketVelue = marketVelue + price * stockInfo.getTotalQty();
					} else {
						Double rate = rate_map.get("buy_" + stockInfo.market_code);
						if (rate != null) marketVelue = marketVelue + price * rate * stockInfo.getTotalQty();
					}
				} else if ("CNY".equals(stockInfo.ccy)) {
					marketVelue = marketVelue + price * stockInfo.getTotalQty();
				} else {
					Double rate = rate_map.get("buy_" + stockInfo.ccy);
					if (rate != null) marketVelue = marketVelue + price * rate * stockInfo.getTotalQty();
				}
			}
		} catch (Exception e) {
			Log.e("oooooooooo", "比赛界面 计算市值出错");
			e.printStackTrace();
		}
		BigDecimal b = new BigDecimal(marketVelue);
		double marketValueTemp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return marketValueTemp;
	}
	
	/**
	 * Placeholder cash and empty holdings are written both here and onto the data service, so the
	 * reset dialog reads the same objects. The UI then updates at once on the calling thread.
	 */
	private void initAnonymousData() {
		mCashInfo = new JYB_CashInfo();
		mCashInfo.initAnonymousData();
		mHoldingStock = new JYB_HoldingStock();
		
		mDataService.mCashInfo = mCashInfo;
		mDataService.mHoldingStock = mHoldingStock;
		
		updateFundsAndStockHolding();
	}

	@Override
	public void onParentFragmentHidden() {
		
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment again always starts a reload. Whether the screen changes still
		// depends on the isSelected check in onPostExecute.
		LogUtil.e("JYB_TRADE_ComAccount:" + "*****************", "onHiddenChanged");
		super.onHiddenChanged(hidden);
		if (!hidden){
			execReqFundsAndStockHolding();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only logs visibility changes; loading is driven by onResume, onHiddenChanged and
		// onParentFragmentShow.
		if(isVisibleToUser){
			LogUtil.e("JYB_TRADE_CompetitionAccountFragment", "可见");
		}else{
			LogUtil.e("JYB_TRADE_CompetitionAccountFragment", "不可见");
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters from EventBus before the base teardown, as onDestroyView also does.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

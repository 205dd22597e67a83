/*
 * Runs an order-entry screen where the user picks a stock, sets a price and quantity, and sends a
 * buy or sell order on to JYB_OrderConfirmActivity. A stock can be chosen from the search popup,
 * through setStockCode, in onResume or from the fragment arguments, and each of these ends in
 * execSearchStock. On a background task it loads cash info and the quote, then fills in price,
 * lot, limits and quantity, starts execQueryPrice for the order book and starts initHoldingInfo.
 * Price and quantity edits feed updatePreferenceCash, which adds or subtracts getCommision fees,
 * and upDataHoldingInfo, which projects the holding after the order. Shared state is
 * quotationInfo, mLot, mMaxAmount, mOrderType and the singleton mDataService; worker results
 * return to the main thread through Handlers, and a Timer re-queries quotes at a rate set in
 * preferences.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.comm.bean.MarketTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;
import com.velverio.iqdii.module.trade.comm.bean.StockSearchItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.velverio.iqdii.module.trade.comm.util.ResConfigHelper;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.comm.util.TextStyledHelper;
import com.velverio.iqdii.module.trade.comm.util.TradePreferHelper;
import com.velverio.iqdii.module.trade.comm.view.TradePriceTypePopWindow;
import com.velverio.iqdii.module.trade.comm.view.TradeStockSearchPopWindow;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderConfirmActivity;
import com.velverio.iqdii.module.trade.jyb.model.JYB_CashInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_Commission;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ExangeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.jyb.model.JYB_StockPriceLimit;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.jyb.service.JYB_Utils;
import com.velverio.iqdii.module.trade.jyb.ui.adapter.JYB_RealPriceAdapter;
import com.velverio.iqdii.module.trade.match.activity.MatchTargetPoolActivity;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.KeyBoardUtil2;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 证券交易界面
 */
public class JYB_OrderFragment extends JYB_BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	/**
	 * Declared request code; onActivityResult handles only REQUEST_STOCK_POOL apart, and treats
	 * any other request code that returns data as a return from the order confirmation.
	 */
	public static final int REQUEST_STOCK = 1;
	/**
	 * When a result arrives with this code, onActivityResult copies the stockCode and stockName
	 * extras into mStockCode and mStockName, and onResume then shows and searches that stock.
	 */
	public static final int REQUEST_STOCK_POOL = 1111;

	private static String code = "";
	private static String name = "";

	private JYB_OrderActivity mParentActivity;
	/**
	 * Read from the arguments only when the stored trade type is "DS". It is appended to the user
	 * id to form the per-match preference key that decides whether the stock pool banner or the
	 * short pool link is shown.
	 */
	private String matchNo;
	private int first = 0;

	private TextView mTvStockCodeName; // 证券代码和名称文本框
	private EditText mEtStockCodeName; // 证券代码和名称编辑框
	private Button mBtClear;// 清除按钮

	/**
	 * Must run before setListeners and initData, because both dereference the views found here. It
	 * also binds searchPopwindow to the code edit box and fills the quote list with a blank
	 * StockPriceTen against a base of "0.0", so the list has rows before any stock is chosen.
	 */
	private void setViews(View view) {
		mTvStockCodeName = (TextView) view.findViewById(R.id.tv_stock_code_name);
		mEtStockCodeName = (EditText) view.findViewById(R.id.et_stock_code_name);
		// The popup is anchored to the code edit box; execSearch fills it and the listener set in
		// setListeners reacts to a pick.
		searchPopwindow = new TradeStockSearchPopWindow(mParentActivity, mEtStockCodeName);
		mTvSubPrice = (TextView) view.findViewById(R.id.tv_sub_price); // 委托价格减按钮
		mEtPrice = (EditText) view.findViewById(R.id.et_price); // 委托价格编辑框
		mTvAddPrice = (TextView) view.findViewById(R.id.tv_add_price); // 委托价格加按钮
		mTvLot = (TextView) view.findViewById(R.id.tv_lot); // 每手股数
		mTvPowerTitle = (TextView) view.findViewById(R.id.tv_power_title); //最大股数标题
		mTvPower = (TextView) view.findViewById(R.id.tv_power); //最大股数
		mTvSubNumber = (TextView) view.findViewById(R.id.tv_sub_number); // 委托数量减按钮
		mEtNumber = (EditText) view.findViewById(R.id.et_number); // 委托数量
		mTvAddNumber = (TextView) view.findViewById(R.id.tv_add_number); // 委托数量加按钮
		mRlMaxZf = (RelativeLayout) view.findViewById(R.id.rl_max_zf);
		mTvMinPriceTitle = (TextView) view.findViewById(R.id.tv_min_price_title); // 跌停标题
		mTvMaxPriceTitle = (TextView) view.findViewById(R.id.tv_max_price_title); // 涨停标题
		mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price); // 跌停金额
		mTvMaxPrice = (TextView) view.findViewById(R.id.tv_max_price); // 涨停金额
		mLvRealPrice = (ListView) view.findViewById(R.id.lv_real_price); // 实时行情列表
		mIvBlurRealPriceBg = (ImageView) view.findViewById(R.id.iv_blur_real_price_bg); // 模糊的实时行情图片
		mIbClickRefreshPrice = (ImageButton) view.findViewById(R.id.ib_click_refresh_price); // 点击刷新行情按钮
		mRlRefresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);
		mIvRefresh = (ImageView) view.findViewById(R.id.iv_refresh);// "买卖盘"的刷新图标
		mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);// "买卖盘"
		mTvPriceType = (TextView) view.findViewById(R.id.tv_price_type); // 价格类型文本框
		mTvPreferenceCash = (TextView) view.findViewById(R.id.tv_preference_cash_1); // 参考金额文本框
		mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital); // 参考金额文本框(大写)
		mTvAccountUnit = (TextView) view.findViewById(R.id.tv_account_unit); // 单位文本框
		mBtClear = (Button) view.findViewById(R.id.bt_clear); // 清空按钮
		mBtOrder = (Button) view.findViewById(R.id.ib_order); // 发起委托按钮
		mTvHoldingAmount = (TextView) view.findViewById(R.id.order_tv_holding_amount); // 持仓数量
		mTvHoldingPrice = (TextView) view.findViewById(R.id.order_tv_holding_price); // 持仓成本
		mTvAfterAmount = (TextView) view.findViewById(R.id.order_tv_after_amount); // 委后数量
		mTvAfterPrice = (TextView) view.findViewById(R.id.order_tv_after_price); // 委后成本
		mTvHoldingPriceChange = (TextView) view.findViewById(R.id.order_tv_holding_price_change); // 持仓成本差
		tvHanshui = (TextView)view.findViewById(R.id.tv_trade_order_fragment_hanshui);
		mRealPriceAdapter = new JYB_RealPriceAdapter(mParentActivity, new ArrayList<PriceItem>(),
			new ArrayList<PriceItem>(), "0");
		mLvRealPrice.setAdapter(mRealPriceAdapter);
		mLvRealPrice.setVisibility(View.VISIBLE);
		mIvBlurRealPriceBg.setVisibility(View.GONE);
		mIbClickRefreshPrice.setVisibility(View.GONE);
		mRlRefresh.setVisibility(View.GONE);
		// The list starts disabled so that tapping a blank row cannot copy a placeholder price;
		// execQueryPrice enables it only for markets that get real book data.
		mLvRealPrice.setEnabled(false); 
		// initData on a fresh StockPriceTen supplies the placeholder buy and sell rows that are
		// shown until the first real quote arrives.
		StockPriceTen temp = new StockPriceTen();
		temp.initData();
		mRealPriceAdapter.updateData(temp.stockPriceTenListBuy, temp.stockPriceTenListSell, "0.0");

		loadingDialog = new LoadingDialog(mParentActivity);

		rlStockPool = (RelativeLayout) view.findViewById(R.id.ll_competition_look_stock_pool);
		ivStockPoolDel = (ImageView) view.findViewById(R.id.iv_activity_order_competition_del_stock_pool);
		tvMatchStockNotice = (TextView) view.findViewById(R.id.tv_activity_order_competition_trade_stock);
		tvMatchStockPool = (TextView)view.findViewById(R.id.tv_fragment_order_match_stock_pool);
		rlFragmentOrder = (RelativeLayout) view.findViewById(R.id.jyb_fragment_order);

	}

	private TextView mTvPriceType;// 价格类型文本框

	private TextView mTvSubPrice; // 委托价格减按钮
	private EditText mEtPrice; // 委托价格编辑框
	private TextView mTvAddPrice; // 委托价格加按钮

	private TextView mTvSubNumber; // 委托数量减按钮
	private EditText mEtNumber; // 委托数量
	private TextView mTvAddNumber; // 委托数量加按钮
	private Button mBtOrder; // 发起委托按钮

	private RelativeLayout mRlRefresh;
	private ImageView mIvRefresh;
	private TextView mTvRefresh;// "买卖盘"
	private ListView mLvRealPrice; // 实时行情列表
	private ImageView mIvBlurRealPriceBg;// 模糊的实时行情图片
	private ImageButton mIbClickRefreshPrice; // 点击刷新行情按钮

	private TextView mTvMinPriceTitle; // 跌停标题
	private TextView mTvMaxPriceTitle; // 涨停标题
	private TextView mTvMinPrice; // 跌停金额
	private TextView mTvMaxPrice; // 涨停金额
	private TextView mTvLot; // 每手股数
	private TextView mTvPowerTitle; //可买股数标题
	private TextView mTvPower; //可买股数
	
	private TextView mTvPreferenceCash; // 参考金额文本框
	private TextView mTvPreferenceCashCapital; // 参考金额文本框(大写)
	private TextView mTvAccountUnit; // 货币单位文本框
	private JYB_RealPriceAdapter mRealPriceAdapter;

	private ArrayList<MarketTypeItem> mMarketList;
	private MarketTypeItem mMarketType; // 用户选择的证券市场

	/**
	 * Created in setViews; it is updated from execSearch and hidden in selectStock and
	 * setStockCode once a code is fixed.
	 */
	private TradeStockSearchPopWindow searchPopwindow;

	// 持仓价格、持仓数量等标签
	private TextView mTvHoldingAmount; // 持仓数量
	private TextView mTvHoldingPrice; // 持仓成本
	private TextView mTvAfterAmount; // 委后数量
	private TextView mTvAfterPrice; // 委后成本
	private TextView mTvHoldingPriceChange; // 持仓成本差
	private TextView tvHanshui;

	private ArrayList<PriceTypeItem> mPriceTypeList;
	/**
	 * Compared with auctionType in several places; while they match, the price box is disabled,
	 * price steps force "0", the reference amount shows "--" and the checks skip price and maximum
	 * amount.
	 */
	private PriceTypeItem mPriceType;



	private LoadingDialog loadingDialog;

	/**
	 * Holds either ORDER_TYPE_BUY or ORDER_TYPE_SELL. Both are read from string resources in
	 * initData, so they are null until then, and every comparison on mOrderType depends on
	 * initData having run.
	 */
	private String mOrderType;
	public String ORDER_TYPE_BUY; // 买入
	public String ORDER_TYPE_SELL; // 卖出

	private RelativeLayout rlFragmentOrder;
	private RelativeLayout rlStockPool;
	private ImageView ivStockPoolDel;
	private TextView tvMatchStockNotice;
	private TextView tvMatchStockPool;

	private PlusNumThread plusNumThread;
	private MiusNumThread miusNumThread;

	private PlusPriceThread plusPriceThread;
	private MiusPriceThread miusPriceThread;

	private JYB_HoldingStock mHoldingStock;

	/**
	 * Carries the market-prefixed code; the display strips the prefix through
	 * StockUtil.getStockCodeNoPrefix. An empty string means that no stock is chosen, and
	 * execSuborAddNum, execQueryPrice and execSearchStock stop on it.
	 */
	private String mStockCode = "";
	private String mStockName = "";

	public static final double stock_A_commision_rate_buy = 0.001068;
	public static final double stock_A_commision_rate_sell = 0.0020687;

	/**
	 * Price-type code read from resources in initData; when the chosen price type has this code,
	 * the screen behaves as an order without a price.
	 */
	private String auctionType = "";// ET

	public void asd(String stockCode, String stockName) {
	}

	private Handler mOrderHandler;
	/**
	 * Written on the main thread by onTouchChange and read in loops on the repeat threads. It is
	 * volatile so that a release is seen promptly and the loop stops. A value above zero keeps the
	 * active thread stepping.
	 */
	private volatile int isOnLongClick = 0;

	private KeyBoardUtil2 keyboard;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order of calls matters: views first, then listeners on those views, then initData, which
	 * reads resources and arguments and sets state the listeners use.
	 */
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jyb_fragment_order, container, false);

		setViews(view);
		setListeners();
		initData();
		return view;
	}

	/**
	 * A java.util.Timer cannot accept new tasks once cancelled, so a fresh one is stored.
	 * controlRefresh can then schedule on it when the screen comes back.
	 */
	@Override
	public void onStop() {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
			// If this replacement were missing, the next schedule call in controlRefresh would
			// throw IllegalStateException on the cancelled timer.
			mRefreshTimer = new Timer();
		}
		super.onStop();
	};

	/**
	 * Unlike onStop and onPause, the timer is only cancelled here and not replaced, since the
	 * fragment will not schedule again.
	 */
	@Override
	public void onDestroy() {
		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means that this fragment only works inside JYB_OrderActivity; any other host
		// throws ClassCastException on attach.
		mParentActivity = (JYB_OrderActivity) getActivity();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		execOrderTypeSwitch(checkedId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a stock already chosen, either the values from before the confirmation screen come
		// back or the quote is reloaded from scratch.
		if (mStockCode != null && !"".equals(mStockCode)) {
				mTvStockCodeName.setText(mStockName + " ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");

			// isJumpToOrderComfirm is set by execOrder just before the confirmation screen opens.
			// Restoring oldPrice and oldNumber here keeps the user's entries instead of letting
			// execSearchStock reset price and quantity from a new quote. The flag is cleared so
			// that later resumes search again.
			if (isJumpToOrderComfirm) {
				isJumpToOrderComfirm = false;
				// The saved price is cut to the decimal count that JYB_Utils.getDecimal gives for
				// the stock's market and that price.
				mEtPrice.setText(StringHelper.cutDecimal(oldPrice, JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), oldPrice)));
				mEtNumber.setText(oldNumber);
			} else {
				// Setting the edit box before the search keeps it in step with mStockCode;
				// execSearchStock then refreshes price, lot, limits and holdings.
				mEtStockCodeName.setText(StockUtil.getStockCodeNoPrefix(mStockCode));
				execSearchStock();
			}
		}

		// 匿名用户显示"参考金额"，否则显示"参考金额(含税)"
		if(mParentActivity != null) {
			if (mParentActivity.isAnonymous()) {
				tvHanshui.setText("参考金额");
			} else {
				tvHanshui.setText("参考金额(含税)");
			}
		}
	}

	@Override
	public void onPause() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
			mRefreshTimer = new Timer();
		}
		super.onPause();
	}

	/**
	 * Dispatches on the view id. The four plus and minus ids are also handled by onTouch, which
	 * returns true for every touch event on those views.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_sub_price == viewId || R.id.tv_add_price == viewId) {
			// 委托价格的加或减的按钮
			execSubOrAddPrice(viewId);
		} else if (R.id.tv_sub_number == viewId || R.id.tv_add_number == viewId ) {
			// 委托数量的加或减的按钮
			execSuborAddNum(viewId);

		} else if (R.id.bt_clear == viewId) {
			// 清空按钮
			execClear();
		} else if (R.id.ib_order == viewId) {// 发起委托
			// Anonymous users are sent to WXEntryActivity instead of ordering. Other users must
			// pass CheckOrderCondition before execOrder runs.
			if(mParentActivity != null) {
				if(mParentActivity.isAnonymous()){
					WXEntryActivity.intentMe(mParentActivity, 0);
				}else{
					if (CheckOrderCondition()) {
						execOrder();
					}
				}
			}

		} else if (R.id.tv_price_type == viewId) {
			// 弹出下拉框选择价格类型
			execSelectPriceType();
		} else if (R.id.tv_stock_code_name == viewId) {
				// The custom number keyboard is hidden before the host activity switches to its
				// "fragment_search" fragment, so it does not stay over the next screen.
				hidekeyboard(getActivity(),getContext(),mEtNumber,R.id.keyboard1_view,R.id.keyboard2_view,getMaxBuy(),mLot);
				((JYB_OrderActivity)getActivity()).switchFragment("fragment_search");
		} else if (R.id.et_stock_code_name == viewId) {
		} else if (R.id.ib_click_refresh_price == viewId || R.id.rl_refresh == viewId) {
			// 刷新行情
			execQueryPrice(mStockCode);
		} else if (R.id.et_number == viewId) {
			// Tapping the quantity field suppresses the system keyboard. The custom one appears
			// only when a stock code has been entered, since its limits depend on getMaxBuy and
			// mLot.
			disableSysKeyboard(mEtNumber);
			if(!mEtStockCodeName.getText().toString().equals("")) {
				showkeyboard(getActivity(), getContext(), mEtNumber, R.id.keyboard1_view, R.id.keyboard2_view, getMaxBuy(), mLot);
			}
		} else if (R.id.et_price == viewId) {
			hidekeyboard(getActivity(),getContext(),mEtNumber,R.id.keyboard1_view,R.id.keyboard2_view,getMaxBuy(),mLot);
		} else if (R.id.iv_activity_order_competition_del_stock_pool == viewId) {
			// Closing the banner stores a flag under "isShowStockPool" + user id + matchNo. true
			// is stored when the match has showpool set, which also shows the short pool link;
			// initData reads this flag on the next entry to choose link or banner.
			rlStockPool.setVisibility(View.GONE);
			if (BaseConfig.curMatchInfo.showpool) {
				TradePreferHelper.getInstance(mParentActivity).setBoolean("isShowStockPool" + mParentActivity.mUid+matchNo, true);
				tvMatchStockPool.setVisibility(View.VISIBLE);
			} else {
				TradePreferHelper.getInstance(mParentActivity).setBoolean("isShowStockPool" + mParentActivity.mUid+matchNo, false);
			}
		} else if (R.id.tv_fragment_order_match_stock_pool == viewId) {  //股票池
			MatchTargetPoolActivity.startActivity(context,BaseConfig.curMatchInfo.curMatchNameSimp);
		}
	}

	private String from = "";

	/**
	 * Arguments are read back in initData. An empty or null orderType falls back to buy, and an
	 * empty stockCode leaves the screen without a stock.
	 */
	public static JYB_OrderFragment newInstance(String orderType, String stockCode,
	                                            String stockName, String from) {
		JYB_OrderFragment orderFragment = new JYB_OrderFragment();
		Bundle bundle = new Bundle();

		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("orderType", orderType);
		bundle.putString("from", from);

		orderFragment.setArguments(bundle);

		return orderFragment;
	}

	/**
	 * Same as the four-argument factory plus matchNo, which initData reads only when the trade
	 * type preference is "DS".
	 */
	public static JYB_OrderFragment newInstance(String orderType, String stockCode,
	                                            String stockName, String from, String matchNo) {
		JYB_OrderFragment orderFragment = new JYB_OrderFragment();
		Bundle bundle = new Bundle();

		bundle.putString("stockName", stockName);
		bundle.putString("stockCode", stockCode);
		bundle.putString("orderType", orderType);
		bundle.putString("from", from);
		bundle.putString("matchNo", matchNo);

		orderFragment.setArguments(bundle);

		return orderFragment;
	}

	/**
	 * Wires the clicks, focus changes, touch repeats, text watchers and the search popup. It must
	 * run after setViews, because every view field used here is null before it.
	 */
	private void setListeners() {
		mTvStockCodeName.setOnClickListener(this);
		mEtStockCodeName.setOnClickListener(this);
		mTvSubPrice.setOnClickListener(this);
		mTvAddPrice.setOnClickListener(this);
		mTvSubNumber.setOnClickListener(this);
		mTvAddNumber.setOnClickListener(this);
		mTvPriceType.setOnClickListener(this);
		mBtClear.setOnClickListener(this);
		mBtOrder.setOnClickListener(this);
		mIbClickRefreshPrice.setOnClickListener(this);
		mRlRefresh.setOnClickListener(this);
		mEtPrice.setOnClickListener(this);
		// Focus on the quantity field swaps the system keyboard for the custom one. Since the
		// keyboard is built once, the maximum and lot passed here matter only at first creation
		// and for showKeyboard.
		mEtNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					disableSysKeyboard(mEtNumber);
					showkeyboard(getActivity(),getContext(),mEtNumber,R.id.keyboard1_view,R.id.keyboard2_view,getMaxBuy(),mLot);
				}else{
					hidekeyboard(getActivity(),getContext(),mEtNumber,R.id.keyboard1_view,R.id.keyboard2_view,getMaxBuy(),mLot);
				}
			}
		});
		mEtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check waits 500 ms so that the window's soft input mode has settled after
				// the focus change. getActivity is checked again because the fragment can be
				// detached within that delay.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(getActivity() != null) {
							// If the window asks for the system keyboard to be visible, the custom
							// keyboard is hidden so the two are not both on screen.
							if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
								hidekeyboard(getActivity(), getContext(), mEtNumber, R.id.keyboard1_view, R.id.keyboard2_view, getMaxBuy(), mLot);
							}
						}
					}
				},500);

			}
		});

		mTvSubPrice.setOnTouchListener(this);
		mTvAddPrice.setOnTouchListener(this);
		mTvSubNumber.setOnTouchListener(this);
		mTvAddNumber.setOnTouchListener(this);

		ivStockPoolDel.setOnClickListener(this);
		tvMatchStockPool.setOnClickListener(this);

		// Returns true to consume the long press; the repeat stepping comes from the touch-driven
		// threads, not from a long click.
		mTvAddNumber.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		searchPopwindow.setOnSelectedStockListener(new TradeStockSearchPopWindow.OnSelectedStockListener() {

			@Override
			public void selectStock(StockSearchItem item) {
				// "无匹配股票" is the single placeholder item that execSearch's fail callback inserts.
				// Picking it clears both code views instead of selecting a stock.
				if (item.stockName.startsWith("无匹配股票")) {
					mEtStockCodeName.setText("");
					mTvStockCodeName.setText("");
				} else {
					// A real pick stores the prefixed code and name, shows the label in place of
					// the edit box, hides the popup and, for SH or SZ codes, shows the limit row.
					mStockCode = item.stockCode;
					mStockName = item.stockName;
					mTvStockCodeName.setText(mStockName + " ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");

					isClickSearchPopwindowItem = true;
					mEtStockCodeName.setText(StockUtil.getStockCodeNoPrefix(mStockCode));
					isClickSearchPopwindowItem = false;
					mEtStockCodeName.setVisibility(View.GONE);
					searchPopwindow.hide();
					mTvStockCodeName.setVisibility(View.VISIBLE);

					if (ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)) {
						mRlMaxZf.setVisibility(View.VISIBLE);
					} else {
						mRlMaxZf.setVisibility(View.INVISIBLE);
					}
					mTvPowerTitle.setVisibility(View.VISIBLE);
					mTvPower.setVisibility(View.VISIBLE);
					
					// Only a non-empty code triggers execSearchStock, which loads the quote and
					// fills the rest of the form.
					if (mStockCode != null && !"".equals(mStockCode)) {
						mTvStockCodeName.setText(mStockName + " ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
					execSearchStock();
				}
			}
		}
		});

		mEtNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or blank quantity still refreshes the reference amount. A lone space is
				// cleared, and that setText re-enters this watcher with empty text.
				if (s.toString().trim().equals("")) {
					if (s.toString().equals(" ")) {
						mEtNumber.setText("");
					}

					updatePreferenceCash();
					return;
				}

				String sTemp = s.toString().trim();
				sTemp.replace(",","");
				//清除字符串开头的0
				if(sTemp.startsWith("0")){
					// One leading zero is removed per pass, and each setText fires this watcher
					// again: "007" becomes "07" and then "7". A lone "0" becomes empty and ends in
					// the empty branch.
					mEtNumber.setText(sTemp.substring(1));
					return;
				}
				// By this point the text must be plain digits within int range, because
				// Integer.valueOf throws otherwise.
				int value = Integer.valueOf(sTemp);

				// The cap applies only while mMaxAmount is nonzero. With a maximum of 500, typing
				// 800 resets the text to "500" and shows a buy or sell toast. The setText re-runs
				// this watcher with 500, which is within range and refreshes the amount.
				if (mMaxAmount != 0) {
					if (value > mMaxAmount) {
						mEtNumber.setText(String.valueOf(mMaxAmount));
						if(mOrderType.equals(ORDER_TYPE_BUY)){
							JToast.toast(mParentActivity, "不可超过最大可买数量");
						}else{
							JToast.toast(mParentActivity, "不可超过最大可卖数量");
						}
					}

					updatePreferenceCash();
				}

			}
		});

		// Any price change can alter the maximum buy quantity and the fees, so both are recomputed
		// here.
		mEtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sTemp = s.toString().trim();
				//清除字符串开头的0
				if (sTemp.startsWith("0")&&!sTemp.startsWith("0.")&&!sTemp.equals("0")) {
					mEtPrice.setText(sTemp.substring(1));
					return;
				}
				
				// Only buy orders depend on price for their maximum, since getMaxBuy divides the
				// available cash by price. The sell maximum comes from holdings and is left
				// unchanged.
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					// 买入
					mMaxAmount = getMaxBuy();
					// 最大可买
					mTvPowerTitle.setVisibility(View.VISIBLE);
					mTvPower.setVisibility(View.VISIBLE);
					mTvPower.setText(String.valueOf(mMaxAmount));
					
				} 
				updatePreferenceCash();
			}
		});

		mLvRealPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击实时行情的item


			@Override
			public void onItemClick(AdapterView<?> parent,
			                        View view, int position, long id) {
				// Tapping an order-book row copies that row's price into the price box, cut to the
				// market's decimals, with the cursor placed at the end.
				PriceItem priceItem = mRealPriceAdapter.getItem(position);
				mEtPrice.setText(StringHelper.cutDecimal(priceItem.price,JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), priceItem.price)));
				mEtPrice.setSelection(mEtPrice.getText().toString().length());
			}
		});

		// Touching the form background hides the custom keyboard and moves focus to the price
		// field. Returning false lets the touch continue to other handlers.
		rlFragmentOrder.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// keyboard stays null until showkeyboard or hidekeyboard first creates it, so
				// early touches do nothing here.
				if(v != null && keyboard != null){
					keyboard.hideKeyboard();
					mEtPrice.requestFocus();
					mEtPrice.setSelection(mEtPrice.getText().toString().length());
				}
				// Returning false keeps this listener from consuming the event.
				return false;
			}
		});
	}
	
	/**
	 * Created with the fragment on the main thread; it runs the delayed keyboard check for the
	 * price field.
	 */
	private Handler handler = new Handler();

	/**
	 * Requires the arguments bundle set by newInstance; getArguments() returning null would fail
	 * below. The first entries of the market and price-type lists become the defaults.
	 */
	private void initData() {
		disableSysKeyboard(mEtNumber);
		// mSearchLogic is used only by execSearch for the stock-code search request.
		mSearchLogic = PortfolioLogic.getInstance(mParentActivity);
		// 现在默认为买入
		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.jyb_trade_order_market_type);
		mMarketType = mMarketList.get(0);
		// 价格类型
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(mParentActivity, R.array.jyb_trade_order_price_type);
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		auctionType = getResources().getString(R.string.gks_trade_order_auction_type);
		auctionType = getResources().getString(R.string.gks_trade_order_auction_type);

		// orderType, stockCode and from come from the arguments; stockName is read only when a
		// code is present.
		String orderType = getArguments().getString("orderType");
		String stockCode = getArguments().getString("stockCode");

		from = getArguments().getString("from");

		if (orderType != null && !"".equals(orderType)) {
			mOrderType = orderType;
		} else {
			mOrderType = ORDER_TYPE_BUY;
		}

		// A code given at creation is stored but not searched here; onResume runs execSearchStock
		// for it.
		if (stockCode != null && !"".equals(stockCode)) {
			mStockCode = stockCode;
			mStockName = getArguments().getString(
					"stockName");

			mTvPowerTitle.setVisibility(View.VISIBLE);
			mTvPower.setVisibility(View.VISIBLE);

		}

		// Direction decides both the title of the maximum-quantity label and the order button's
		// background and text.
		if (mOrderType.equals(ORDER_TYPE_SELL)) {
			mTvPowerTitle.setText("最大可卖数量：");
			// 卖出
			mBtOrder.setBackgroundResource(R.drawable.trade_account_sell_bt);
			mBtOrder.setText("卖出");
		} else {
			mTvPowerTitle.setText("最大可买数量：");
			// 买入
			mBtOrder.setBackgroundResource(R.drawable.trade_account_buy_bt);
			mBtOrder.setText("买入");
		}

		// The trade type preference defaults to "DS". In that mode the stored per-match flag picks
		// either the compact pool link or the full banner with its clickable note. Any other value
		// hides the pool banner.
		if (JPreferences.getInstance(getActivity()).getString("flag_user_choose_tradeType", "DS").equals("DS")) {
			matchNo = getArguments().getString("matchNo");
			boolean isShowStockPoolNotice = TradePreferHelper.getInstance(mParentActivity).getBoolean("isShowStockPool" + mParentActivity.mUid+matchNo, false);
			if (isShowStockPoolNotice) {
				tvMatchStockPool.setVisibility(View.VISIBLE);
			} else {
				setCompetitionStockNote(tvMatchStockNotice);
				rlStockPool.setVisibility(View.VISIBLE);
			}
		} else {
			rlStockPool.setVisibility(View.GONE);
		}

		// Runs on the main thread. Code 1 resets the form after an order. Codes 2 to 5 are the
		// repeat steps sent by the four touch threads. Code 6 runs a stock search with the key in
		// msg.obj.
		mOrderHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						boolean flag = (Boolean) msg.obj;

						// The reset happens only when the confirmation screen returned isOrder
						// true. A cancelled confirmation keeps the form as it was.
						if (flag) {
							mTvStockCodeName.setText("");
							mEtStockCodeName.setText("");
							mEtPrice.setText("");
							mTvMinPrice.setText("--");
							mTvMaxPrice.setText("--");
							mTvLot.setText("--");
							mTvPower.setText("--");
							mEtNumber.setText("0");
							mTvPreferenceCash.setText("");
							mTvPreferenceCashCapital.setText("");
							mTvHoldingAmount.setText("");
							mTvHoldingPrice.setText("");
							mTvAfterAmount.setText("");
							mTvAfterPrice.setText("");
							mTvHoldingPriceChange.setText("");
							// The loop uses the buy list's size for both lists, so both lists must
							// have the same length. Each level is set to "--" before the adapter
							// is refreshed.
							for (int i = 0; i < stockPriceTen.stockPriceTenListBuy.size(); i++) {
								stockPriceTen.stockPriceTenListBuy.get(i).price = "--";
								stockPriceTen.stockPriceTenListBuy.get(i).number = "--";
								stockPriceTen.stockPriceTenListSell.get(i).price = "--";
								stockPriceTen.stockPriceTenListSell.get(i).number = "--";
							}
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,
								stockPriceTen.stockPriceTenListSell, "0.0");
						}

						break;
					case 2:
						execSubOrAddPrice(R.id.tv_sub_price);
						break;
					case 3:
						execSubOrAddPrice(R.id.tv_add_price);
						break;
					case 4:
						execSuborAddNum(R.id.tv_sub_number);
						break;
					case 5:
						execSuborAddNum(R.id.tv_add_number);
						break;
					case 6:
						execSearch((String)msg.obj);
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored. Stock-pool results only update the code and name
		// fields; any other result is passed to mOrderHandler as message 1 carrying the isOrder
		// flag.
		if (data != null) {
			Message msg = new Message();
			if (requestCode == REQUEST_STOCK_POOL) {
				mStockCode = data.getStringExtra("stockCode");
				mStockName = data.getStringExtra("stockName");
			} else {
				Bundle bundle = data.getExtras();

				msg.what = 1;
				msg.obj = bundle.getBoolean("isOrder", false);

				// Sent with a 20 ms delay, so the reset runs on the next pass of the main loop
				// rather than inside this callback.
				mOrderHandler.sendMessageDelayed(msg, 20);
			}
		}
	}

	/**
	 * Maps each of the four plus and minus buttons to its key for onTouchChange. Returning true
	 * consumes every touch event on these views.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.tv_sub_price) {
			onTouchChange("miusprice", event.getAction());
		} else if (v.getId() == R.id.tv_add_price) {
			onTouchChange("plusprice", event.getAction());
		} else if (v.getId() == R.id.tv_sub_number) {
			onTouchChange("miusnum", event.getAction());
		} else if (v.getId() == R.id.tv_add_number) {
			onTouchChange("plusnum", event.getAction());
		}
		return true;
	}

	/**
	 * The actions are MotionEvent codes: 0 is down, 1 is up, 2 is move and 3 is cancel. Down starts
	 * a repeat thread and up or cancel sets isOnLongClick to 0 to end it. All four threads share
	 * this one flag; each counts its own steps.
	 */
	private void onTouchChange(String str, int action) {
		if ("miusprice".equals(str)) {
			if (action == 0) {
				miusPriceThread = new MiusPriceThread();
				isOnLongClick = 1;
				miusPriceThread.start();
			} else if (action == 1 || action == 3) {
				if (miusPriceThread != null) {
					isOnLongClick = 0;
				}
			} else if (action == 2) {
				if (miusPriceThread != null) {
					isOnLongClick = 1;
				}
			}
		} else if ("plusprice".equals(str)) {
			if (action == 0) {
				plusPriceThread = new PlusPriceThread();
				isOnLongClick = 1;
				plusPriceThread.start();
			} else if (action == 1 || action == 3) {
				if (plusPriceThread != null) {
					isOnLongClick = 0;
				}
			}
		} else if ("miusnum".equals(str)) {
			if (action == 0) {
				miusNumThread = new MiusNumThread();
				isOnLongClick = 1;
				miusNumThread.start();
			} else if (action == 1 || action == 3) {
				if (miusNumThread != null) {
					isOnLongClick = 0;
				}
			}
		} else if ("plusnum".equals(str)) {
			if (action == 0) {
				plusNumThread = new PlusNumThread();
				isOnLongClick = 1;
				plusNumThread.start();
			} else if (action == 1 || action == 3) {
				if (plusNumThread != null) {
					isOnLongClick = 0;
				}
			}
		}

	}

	class PlusNumThread extends Thread {
		@Override
		public void run() {
			// The delay ramps up. The step count rises from 1 to 5 over four 400 ms sleeps, then
			// steps come every 100 ms, at 0, 400, 800, 1200 and 1600 ms and onward. Steps run on
			// the main thread through mOrderHandler.
			int step = 1;
			while (isOnLongClick > 0) {
				try {
					mOrderHandler.sendEmptyMessage(5);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Same ramp as PlusNumThread, but it sends message 4, so each step subtracts one lot through
	 * execSuborAddNum.
	 */
	class MiusNumThread extends Thread {
		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {
				try {
					mOrderHandler.sendEmptyMessage(4);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Unlike the other three threads, this one sleeps before it sends, so the first price step
	 * lands at 400 ms and not at 0. Steps follow at 400, 800, 1200 and 1600 ms, then every 100 ms,
	 * with message 3 adding one tick.
	 */
	class PlusPriceThread extends Thread {
		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {
				try {
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}
					mOrderHandler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Sends message 2 before each sleep, so the first price decrease happens at once and later
	 * ones follow the same 400 ms then 100 ms ramp.
	 */
	class MiusPriceThread extends Thread {
		@Override
		public void run() {
			int step = 1;
			while (isOnLongClick > 0) {
				try {
					mOrderHandler.sendEmptyMessage(2);
					if (step > 4) {
						Thread.sleep(100);
					} else {
						step++;
						Thread.sleep(400);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	// 当前买卖方向以及价格类型 的切换
	private void execOrderTypeSwitch(int checkedId) {
		execClear();

		if (checkedId == R.id.rb_buy) {
			mOrderType = ORDER_TYPE_BUY;
		} else if (checkedId == R.id.rb_sell) {
			mOrderType = ORDER_TYPE_SELL;
		}

		int id;
		String name;

		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			id = R.drawable.trade_account_buy_bt;
			name = "可买数量";
		} else {
			id = R.drawable.trade_account_sell_bt;
			name = "可卖数量";
		}

		mBtOrder.setBackgroundResource(id);
		mTvPowerTitle.setText(name);
	}

	private void execOrder() {

		// A股涨跌幅限制
		if (ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)) {
			// For SH and SZ stocks the typed price is checked against the limit labels filled in
			// by execSearchStock. When either label shows "--", the method returns without a
			// message.
			double tempPrice = Double.valueOf(mEtPrice.getText().toString().replace(",", ""));
			if("--".equals(mTvMinPrice.getText().toString()) || "--".equals(mTvMaxPrice.getText().toString())){
				return;
			}
			// Example: with limits 9.00 and 11.00, a price of 11.05 shows the limit toast and
			// stops. A price of 10.50 goes on to the connection check.
			if (tempPrice < Double.valueOf(mTvMinPrice.getText().toString()) || tempPrice > Double.valueOf(mTvMaxPrice.getText().toString())) {
				JToast.toast(mParentActivity, "输入价格超过涨跌幅限制！");
				return;
			}
		}

		// With a live connection the confirmation opens at once. Otherwise cash info is fetched on
		// a worker thread first, and the confirmation opens only if its result is "1".
		if (mDataService.isConnectedAndInited()) {
			Log.e("oooooooooooo"," jyb_orderFragment 连接状态， 这里是 比赛 呢???  ==   " + BaseConfig.curTradeType );
			// The flag and the comma-stripped price and quantity are saved before leaving, so
			// onResume can restore them on return.
			isJumpToOrderComfirm = true;

			oldPrice = mEtPrice.getText().toString().replace(",", "");
			oldNumber = mEtNumber.getText().toString().replace(",", "");

			JYB_OrderConfirmActivity.intentMe(mParentActivity,
					mOrderType, mPriceType.priceTypeCode,
					mStockName, mStockCode, oldPrice,
					oldNumber, mTvPreferenceCash.getText().toString().replace(",", ""),
					quotationInfo.currency);
		} else {
			loadingDialog.show();
			new Thread(){
				@Override
				public void run() {
					JYB_CashInfo cashInfo;
					Log.e("oooooooooooo"," jyb_orderFragment  初始化后 这里是 比赛 呢???  ==   " + BaseConfig.curTradeType );
					// The cash request uses the match id for "DS" and an empty id otherwise. The
					// same choice is written back to the preference and to
					// BaseConfig.curTradeType.
					if("DS".equals(BaseConfig.curTradeType) ){
						cashInfo = mDataService.getCashInfo(mParentActivity.mSession,BaseConfig.curMatchInfo.curMatchId);
						JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "DS");
						BaseConfig.curTradeType = "DS";
					}else{
						cashInfo = mDataService.getCashInfo(mParentActivity.mSession,"");
						JPreferences.getInstance(context).setString("flag_user_choose_tradeType","MN");
						BaseConfig.curTradeType = "MN";
					}

					// The UI work is posted to mHandler because this code runs on the worker
					// thread; the confirmation launch repeats the connected path above.
					if ("1".equals(cashInfo.result)) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								isJumpToOrderComfirm = true;

								oldPrice = mEtPrice.getText().toString().replace(",", "");
								oldNumber = mEtNumber.getText().toString().replace(",", "");

								JYB_OrderConfirmActivity.intentMe(mParentActivity,
									mOrderType, mPriceType.priceTypeCode,
									mStockName, mStockCode, oldPrice,
									oldNumber, mTvPreferenceCash.getText().toString().replace(",", ""),
									quotationInfo.currency);
							}
						});
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(mParentActivity, "无法连接服务器", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}.start();
		}
	}

	// 用户点击了清除按钮
	private void execClear() {
		// Resets the quote, lot and maximum and blanks the form labels. mStockCode and the code
		// edit box are left as they are. setPriceEditEnable then applies the current price type to
		// the price box.
		quotationInfo.ClearData();

		mLot = 0;
		mMaxAmount = 0;

		mTvStockCodeName.setText("");

		mEtPrice.setText("");
		mTvLot.setText("");
		mTvPower.setText("");
		mEtNumber.setText("");
		mTvPreferenceCash.setText("--");
		mTvPreferenceCashCapital.setText("--");
		mTvHoldingAmount.setText("");
		mTvHoldingPrice.setText("");
		mTvAfterAmount.setText("");
		mTvAfterPrice.setText("");
		mTvHoldingPriceChange.setText("");

		setPriceEditEnable();
	}

	/**
	 * Price tick for the current price and market. execSearchStock and execSubOrAddPrice set it,
	 * and it is shown as the text of both price buttons.
	 */
	private double mPriceDiff = 0.01;// 价格最小浮动

	// 买入卖出价格的加和减
	private void execSubOrAddPrice(int viewId) {
		// An auction-type order has no price, so any step leaves the price at "0". An empty price
		// box is also set to "0" as the starting point and no tick is applied on that press.
		if (getPriceType().priceTypeCode.equals(auctionType)) {
			mEtPrice.setText("0");
			mEtPrice.setSelection(1);
			return;
		}else if("".equals(mEtPrice.getText().toString().replace(",", "").trim())){//之前没有输入过价格
			mEtPrice.setText("0");
			mEtPrice.setSelection(1);
			return;
		}
		
		double price = 0;
		try {
			// A price that cannot be parsed leaves the value at 0. The tick lookup below parses
			// the same text separately, falling back to 0.0.
			price = Float.parseFloat(mEtPrice.getText().toString().replace(",", ""));// 当前价格
		} catch (Exception e) {
		}
		
		double price_temp = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",",""),0.0);

		// The tick is looked up from the price before the step. The up tick applies to adding and
		// the down tick to subtracting, because the tick can change at a price band boundary.
		// JNumber.maintainDigit then keeps the digits of the tick.
		if (viewId == R.id.tv_add_price) {// 点击的+号，涨1个tick
			mPriceDiff = StockCodeUtil.getPriceUpDiffForMarket(price_temp, StockUtil.getPreMatketCode(mStockCode));
			price += mPriceDiff;
			price = JNumber.maintainDigit(price, mPriceDiff);
		} else {// 点击的-号，降1个tick
			mPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(price_temp, StockUtil.getPreMatketCode(mStockCode));
			price -= mPriceDiff;
			price = JNumber.maintainDigit(price, mPriceDiff);
			// Subtracting stops at zero: a price of 0.005 with a 0.01 tick gives 0.0, not a
			// negative price.
			if (price < 0) {
				price = 0.0;
			}
		}

		// Example: 10.00 with tick 0.01 and "+" gives 10.01, cut to the market's decimals, with
		// the cursor at the end. The button labels then show the tick that was used.
		mEtPrice.setText(StringHelper.cutDecimal(price + "",JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), price + "")));
		mEtPrice.setSelection(mEtPrice.getText().length());

		mTvAddPrice.setText(mPriceDiff + "");
		mTvSubPrice.setText(String.valueOf(mPriceDiff));

		updatePreferenceCash();
		upDataHoldingInfo();

	}

	/**
	 * mMaxAmount is the cap for the current direction, and 0 means unknown. mLot stays 0 until a
	 * quote loads. oldPrice and oldNumber are saved when the confirmation opens and restored in
	 * onResume.
	 */
	private int mMaxAmount;// 买入的最大可买、卖出的最大可卖
	private int mLot; // 每手股数 专门用于加减委托数量
	private String oldPrice = "";
	private String oldNumber = "";

	// 买入卖出数量的加和减
	private void execSuborAddNum(int viewId) {
		// Steps need a chosen stock; an empty code shows a toast and changes nothing.
		if ("".equals(mStockCode)) {
			JToast.toast(mParentActivity, "股票代码为空");
			return;
		}
		int mCurNumber = 0; // 当前委托数量
		try {
			mCurNumber = Integer.valueOf(mEtNumber.getText().toString().replace(",",""));
		} catch (Exception e) {
		}

		// Adds or removes one lot. With lot 100, a current 300 and a maximum of 350, "+" gives
		// 400, which is over the cap, so a toast appears and the field stays at 300. Auction-type
		// orders skip the cap. Text that cannot be parsed counts as 0.
		if (viewId == R.id.tv_add_number) {
			// 数量加
			mCurNumber = mCurNumber + mLot;
			if (mCurNumber > mMaxAmount && !getPriceType().priceTypeCode.equals(auctionType)) {
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
				}

				return;
			}
			mEtNumber.setText("" + mCurNumber);
			mEtNumber.setSelection(mEtNumber.getText().length());
		} else {
			// 数量减
			mCurNumber = mCurNumber - mLot;
			// Subtracting stops at zero: 50 with lot 100 gives 0.
			if (mCurNumber < 0) {
				mCurNumber = 0;
			}
			mEtNumber.setText("" + mCurNumber);
			mEtNumber.setSelection(mEtNumber.getText().length());
		}

		updatePreferenceCash();
		upDataHoldingInfo();

	}

	/**
	 * The argument is only checked for being empty; the query itself uses quotationInfo.stockCode
	 * from the last successful search.
	 */
	private void execQueryPrice(final String stockCode) {
		if ("".equals(stockCode)) {
			JToast.toast(mParentActivity, "股票代码为空");
			return;
		}

		new AsyncTask<Void, Void, StockPriceTen>() {
			@Override
			protected void onPreExecute() {

				// 开始执行刷新行情动画
				Animation anim1 = AnimationUtils.loadAnimation(mParentActivity, R.anim.rotate_loading);
				mIvRefresh.startAnimation(anim1);

				// Any pending timed refresh is dropped, so only this task's completion schedules
				// the next one through controlRefresh.
				if (mRefreshTimer != null) {
					mRefreshTimer.cancel();
					mRefreshTimer = new Timer();
				}

			}

			@Override
			protected StockPriceTen doInBackground(Void... params) {
				StockPriceTen ts = mDataService.queryQuoteDetail(quotationInfo.stockCode);
				return ts;
			}

			@Override
			protected void onPostExecute(StockPriceTen result) {
				// 停止执行刷新行情动画
				if (isResumed()){
					// Results that arrive after the fragment has paused are dropped; in that case
					// the animation is not cleared and no refresh is scheduled.
					mIvRefresh.clearAnimation();
					stockPriceTen = result;
					// "user_market_pt" defaults to 2. HK codes with a pt other than 1, and all US
					// codes, get a blank placeholder book and a disabled list instead of the
					// fetched data.
					int pt = JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2);//获取港股行情权限
					if((ReportBase.isHK(quotationInfo.stockCode) && pt != 1)){
						stockPriceTen = new StockPriceTen();
						stockPriceTen.initData();
						mLvRealPrice.setEnabled(false);
					} else if(ReportBase.isUS(quotationInfo.stockCode)){
						stockPriceTen = new StockPriceTen();
						stockPriceTen.initData();
						mLvRealPrice.setEnabled(false);
					}else{
						mLvRealPrice.setEnabled(true);
					}
					//在A股用涨跌价格填充
					if(ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)){

						// For SH and SZ the adapter's base value is the zs field of the limit
						// data, or "0.00" when there is none. HK uses PrvClose and other markets
						// use Now.
						if(stock_A_limit_data.get(mStockCode) == null ) {
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,
							stockPriceTen.stockPriceTenListSell, "0.00");
						}else{
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,
							stockPriceTen.stockPriceTenListSell, stock_A_limit_data.get(mStockCode).zs);
						}

					}else{//其他市场
						if(ReportBase.isHK(mStockCode)){
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,
								stockPriceTen.stockPriceTenListSell, stockPriceTen.PrvClose);
						}else{
							mRealPriceAdapter.updateData(stockPriceTen.stockPriceTenListBuy,
								stockPriceTen.stockPriceTenListSell, stockPriceTen.Now);
						}
					}
					// Schedules the next automatic refresh, and so continues the refresh chain
					// while the fragment is selected.
					controlRefresh();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Called after a search succeeds and after a price-type change. It resets the price from the
	 * book, the lot, the currency label, the maximum and the quantity, then refreshes the holdings
	 * and fees.
	 */
	public void updataQuotationInfo() {
		if (quotationInfo != null) {
			int decimal ;

			// 委托买入价设成卖一或者最新价
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				// Buy orders default to the best ask and sell orders to the best bid; a level that
				// is NaN or 0 falls back to nowPrice. Example: a buy with sell_1 at 0 and nowPrice
				// 12.3 fills 12.3 with the market's decimals. If nowPrice is also NaN, the box is
				// emptied.
				if(!Float.isNaN(quotationInfo.sell_1) && quotationInfo.sell_1 != 0.0f){
					decimal = JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode),""+quotationInfo.sell_1);
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.sell_1,decimal));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else if(!Float.isNaN(quotationInfo.nowPrice)){
					decimal = JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), "" + quotationInfo.nowPrice);
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.nowPrice,decimal));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else{
					mEtPrice.setText("");
				}
			} else {
				if(!Float.isNaN(quotationInfo.buy_1) && quotationInfo.buy_1 != 0.0f){
					decimal = JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), "" + quotationInfo.buy_1);
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.buy_1, decimal));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else if(!Float.isNaN(quotationInfo.nowPrice)){
					decimal = JYB_Utils.getDecimal(StockUtil.getPreMatketCode(mStockCode), "" + quotationInfo.nowPrice);
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(quotationInfo.nowPrice, decimal));
					mEtPrice.setSelection(mEtPrice.getText().length());
				}else{
					mEtPrice.setText("");
				}
			}

			// The lot is set before getMaxBuy below, which returns 0 while mLot is 0.
			mLot = quotationInfo.lotSize;
			mTvLot.setText(String.valueOf(quotationInfo.lotSize)); // 每手股数
			mTvAccountUnit.setText(StockCodeUtil.getCurrencyNameByCode(quotationInfo.currency)); // 货币单位
			
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				// 买入
				try {
					// Any exception from getMaxBuy is caught, and the power label keeps its old
					// text.
					mMaxAmount = getMaxBuy();
					mTvPower.setText(String.valueOf(mMaxAmount));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				mMaxAmount = 0;
				// 卖出
				mMaxAmount = getMaxSell();
				mTvPower.setText(String.valueOf(mMaxAmount));
			}


			// The quantity always resets to one lot here, which discards what the user had
			// entered.
			mEtNumber.setText(String.valueOf(quotationInfo.lotSize));// 默认的委托数量为一手
			mEtNumber.setSelection(mEtNumber.getText().length());

			upDataHoldingInfo();
			updatePreferenceCash();
		}
	}

	// 获取小数点位数
	private int getDecimal(float price) {
		int decimal = 2;
		if (ReportBase.isUS(quotationInfo.stockCode)) {
			if (price < 1) {
				decimal = 4;
			} else {
				decimal = 2;
			}
		}

		return decimal;
	}

	

	// 更新参考金额
	private void updatePreferenceCash() {
		String preFerenceCash = "";
		if (getPriceType().priceTypeCode.equals(auctionType)) {
			mTvPreferenceCash.setText("--");
			mTvPreferenceCash.setTextColor(0xff7f7f7f);
			// Clearing the price fires the price watcher, which calls back here. The length check
			// stops that loop once the box is empty.
			if (mEtPrice.getText().length() > 0) {
				mEtPrice.setText("");
			}
		} else {
			try {
				// Example: 10.00 × 100 = 1000.00 with fees of 5 gives 1005.00 for a buy and 995.00
				// for a sell. A product of 0 leaves the string empty.
				double total_cash  = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",",""),0)*
						NumberUtil.getDouble(mEtNumber.getText().toString().replace(",",""),0);
				if(total_cash != 0){
					if(mOrderType.equals(ORDER_TYPE_BUY)){
						preFerenceCash = StringHelper.cutDecimal(""+NumberUtil.formatDouble(total_cash + getCommision(0)),2);//总价+税费
					}else{
						preFerenceCash = StringHelper.cutDecimal(""+NumberUtil.formatDouble(total_cash - getCommision(0)),2);
					}
				}
				if(mOrderType.equals(ORDER_TYPE_BUY)){
					mTvPreferenceCash.setText(
							TextStyledHelper.formatFundsWithCustomStyle(
									getActivity(),
									TextStyledHelper.formatFundsWithComma(preFerenceCash),
									R.style.trade_560015_text_style,
									R.style.trade_280006_text_style));
				}else{
					mTvPreferenceCash.setText(
							TextStyledHelper.formatFundsWithCustomStyle(
									getActivity(),
									TextStyledHelper.formatFundsWithComma(preFerenceCash),
									R.style.trade_560010_text_style,
									R.style.trade_280006_text_style));
				}
				
				// The capital-form label needs an all-digit value; an empty result shows "--".
				if(StringHelper.isAllNum(preFerenceCash)){
					mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHN(String.valueOf(preFerenceCash)));
				}else{
					mTvPreferenceCashCapital.setText("--");
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the amount label is written, because upDataHoldingInfo reads that label
			// back as yck.
			upDataHoldingInfo();
		}
	}

	/**
	 * Anonymous users get an empty JYB_HoldingStock. Others fetch holdings for the match id under
	 * "DS" or an empty id otherwise. The projection is refreshed on the main thread afterwards.
	 */
	private void initHoldingInfo(){

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if(mParentActivity != null && mParentActivity.isAnonymous()){
					mHoldingStock = new JYB_HoldingStock();
				}else{
					Log.e("oooooooo","这里是更新参考价???? == "+BaseConfig.curTradeType);
					if("DS".equals(BaseConfig.curTradeType)){
						// 比赛
					mHoldingStock = mDataService .getHoldingStock(mParentActivity.mSession,BaseConfig.curMatchInfo.curMatchId);
					}else{
						mHoldingStock = mDataService.getHoldingStock(mParentActivity.mSession,"");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void sHoldingStock) {
				upDataHoldingInfo();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[]{});
	}

	/**
	 * 更新持仓数量价格等显示信息
	 */
	public void upDataHoldingInfo() {
		
		mTvHoldingAmount.setText("");
		mTvHoldingPrice.setText("");
		mTvAfterAmount.setText("");
		mTvAfterPrice.setText("");
		mTvHoldingPriceChange.setText("");

		// With no holdings loaded, or an empty list, the labels stay blank.
		if(mHoldingStock == null || mHoldingStock.rows.size() <= 0) return;

		Iterator<JYB_HoldingStock_Item> it = mHoldingStock.rows.iterator();
		while (it.hasNext()) {
			JYB_HoldingStock_Item mItem = it.next();
			if (StockUtil.getStockCodeNoPrefix(quotationInfo.stockCode).equals(mItem.stock_code)) {
				// 若包含有相同的股票
				mTvHoldingAmount.setText("" + mItem.getTotalQty());// 持仓数量
				mTvHoldingPrice.setText(StringHelper.cutDecimal(mItem.avg_price, 2));// 持仓成本

				mTvAfterAmount.setText("");
				mTvAfterPrice.setText("");
				double p = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",",""),0);
				double n = NumberUtil.getDouble(mEtNumber.getText().toString().replace(",",""),0);
				// yck is the reference amount parsed back from its label with commas removed; text
				// that cannot be parsed counts as 0.
				double yck = NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",",""),0);
				double tpc = 0;
				if (mOrderType.equals(ORDER_TYPE_BUY) ) {
					//持仓成本
					if((mItem.getHoldingQty() + n) == 0){
						// 为0时，不计算了
					}else{
						// Example: average 10, 100 held and a buy of 100 with yck 1005 gives (1000
						// + 1005) / 200 − 10 = 0.025 as the change in cost. A zero denominator
						// leaves tpc at 0.
						tpc = (NumberUtil.getDouble(mItem.avg_price,0)*mItem.getHoldingQty()+yck)/(mItem.getHoldingQty()+n)-NumberUtil.getDouble(mItem.avg_price,0);
					}
					mTvAfterAmount.setText(""+(mItem.getTotalQty()+n));// 持仓数量
				} else {
					// 卖出
					//持仓成本
					if((mItem.getHoldingQty() - n) == 0){
						 // 为0时，不计算了
					}else{
						// For sells the order value is taken out of the cost: (avg × held − yck) /
						// (held − n) − avg. A zero remainder leaves tpc at 0.
						tpc = (NumberUtil.getDouble(mItem.avg_price,0)*mItem.getHoldingQty()-yck)/(mItem.getHoldingQty()-n)-NumberUtil.getDouble(mItem.avg_price,0);
					}
					
					
					// When the sell quantity exceeds the total quantity held, the projected amount
					// shows the total instead of the difference.
					if (mItem.getTotalQty() < n) {
						mTvAfterAmount.setText(""+mItem.getTotalQty());// 持仓数量
					} else {
						mTvAfterAmount.setText(""+(mItem.getTotalQty()-n));// 持仓数量
					}
				}
				// Projected cost is avg + tpc cut to two decimals. A positive change gets a
				// leading "+", and zero or negative values are shown as they are.
				mTvAfterPrice.setText(StringHelper.cutDecimal(""+(NumberUtil.getDouble(mItem.avg_price,0)+tpc),2));
				if (tpc > 0) {
					// 涨
					mTvHoldingPriceChange.setText("+"+StringHelper.cutDecimal(tpc+"",2));
				} else {
					// 跌
					mTvHoldingPriceChange.setText(StringHelper.cutDecimal(tpc+"",2));
				}

				return;

			}
		}

		// 没有该股票的持仓时，显示持仓为0
		mTvHoldingAmount.setText("0");// 持仓数量

		// With no existing holding, the projected quantity is the typed quantity, and the cost per
		// share includes the fees for that quantity.
		mTvAfterAmount.setText((mEtNumber.getText().toString()));
		double p = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0);
		double n = NumberUtil.getDouble(mEtNumber.getText().toString().replace(",", ""), 0);
		double cost = 0;

		// Example: price 10, quantity 100 and fees 5 give (1000 + 5) / 100 = 10.05. A quantity of
		// 0 leaves the cost at 0 and shows "0.00".
		if(n > 0) {
			cost = (p * n + getCommision(n)) / n;
		}

		mTvHoldingPrice.setText("0.00");
		mTvAfterPrice.setText(StringHelper.cutDecimal(""+NumberUtil.formatDouble(cost),2));

		String buyin_price = "0.00";
		if (cost > 0) {
			buyin_price = StringHelper.cutDecimal(""+ NumberUtil.formatDouble(cost), 2);
		}
		mTvHoldingPriceChange.setText(buyin_price);

	}

	/**
	 * 计算税费
	 */
	
	private double getCommision(double num) {
		double p = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",",""),0);
		double n;
		if(num==0){
			n = NumberUtil.getDouble(mEtNumber.getText().toString().replace(",",""),0);
		}else{
			n = num;
		}
		
		double total_cash = p*n;
		
		JYB_Commission commission_CN = new JYB_Commission();
		JYB_Commission commission_US = new JYB_Commission();
		JYB_Commission commission_HK = new JYB_Commission();
		if(mDataService != null && mDataService.comissionList != null && mDataService.comissionList.commissions.size() >0){
			commission_CN = mDataService.comissionList.commissions.get("CN");
			commission_US = mDataService.comissionList.commissions.get("US");
			commission_HK = mDataService.comissionList.commissions.get("HK");
		}
		
		double commission = 0; // 佣金
		double stamp = 0;  // 印花税
		double levy = 0;// 征费
		double tariff = 0;// 征税
		double stockSettlementCosts = 0;// 交收费
		if(ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)){// A股
			 // Commission is a percentage of the value with a floor. Example: rate 0.03 on 10000
			 // gives 3, and a minimum of 5 raises it to 5. Stamp duty is per thousand, so 1 on
			 // 10000 gives 10.
			 commission = NumberUtil.getDouble(commission_CN.commissionRate,0)*total_cash/100;
			 if(commission < NumberUtil.getDouble(commission_CN.minCommission,0)){
				 commission = NumberUtil.getDouble(commission_CN.minCommission,0);
			 }
			 stamp = NumberUtil.getDouble(commission_CN.stamp,0)*total_cash/1000;
			 levy = NumberUtil.getDouble(commission_CN.leve,0)*total_cash/100;
			 tariff = NumberUtil.getDouble(commission_CN.tariff,0);
			 // Settlement cost applies only when its rate is nonzero, and is clamped between the
			 // configured minimum and maximum.
			 if(NumberUtil.getDouble(commission_CN.stockSettlementCosts,0) != 0){
				 stockSettlementCosts = NumberUtil.getDouble(commission_CN.stockSettlementCosts,0)*total_cash/100;
				 if(stockSettlementCosts < NumberUtil.getDouble(commission_CN.minStockSettlementCosts,0)){
					 stockSettlementCosts = NumberUtil.getDouble(commission_CN.minStockSettlementCosts,0);
				 }else if(stockSettlementCosts > NumberUtil.getDouble(commission_CN.maxStockSettlementCosts,0)){
					 stockSettlementCosts = NumberUtil.getDouble(commission_CN.maxStockSettlementCosts,0);
				 }
			 }
		}else{//港美股
			// US orders carry no stamp duty. HK applies settlement only for a positive rate.
			// Markets other than SH, SZ, US and HK pay no fees.
			if(ReportBase.isUS(mStockCode)){
				commission = NumberUtil.getDouble(commission_US.commissionRate,0)*total_cash/100;
				 if(commission < NumberUtil.getDouble(commission_US.minCommission,0)){
					 commission = NumberUtil.getDouble(commission_US.minCommission,0);
				 }
				 levy = NumberUtil.getDouble(commission_US.leve,0)*total_cash/100;
				 tariff = NumberUtil.getDouble(commission_US.tariff,0);
				 if(NumberUtil.getDouble(commission_US.stockSettlementCosts,0) != 0){
					 stockSettlementCosts = NumberUtil.getDouble(commission_US.stockSettlementCosts,0)*total_cash/100;
					 if(stockSettlementCosts < NumberUtil.getDouble(commission_US.minStockSettlementCosts,0)){
						 stockSettlementCosts = NumberUtil.getDouble(commission_US.minStockSettlementCosts,0);
					 }else if(stockSettlementCosts > NumberUtil.getDouble(commission_US.maxStockSettlementCosts,0)){
						 stockSettlementCosts = NumberUtil.getDouble(commission_US.maxStockSettlementCosts,0);
					 }
				 }
			}else if(ReportBase.isHK(mStockCode)){
				commission = NumberUtil.getDouble(commission_HK.commissionRate,0)*total_cash/100;
			 	if(commission < NumberUtil.getDouble(commission_HK.minCommission,0)){
			 		commission = NumberUtil.getDouble(commission_HK.minCommission,0);
			 	}
			 	stamp = NumberUtil.getDouble(commission_HK.stamp,0)*total_cash/1000;
				levy = NumberUtil.getDouble(commission_HK.leve,0)*total_cash/100;
				tariff = NumberUtil.getDouble(commission_HK.tariff,0);
				if(NumberUtil.getDouble(commission_HK.stockSettlementCosts,0) > 0){
					stockSettlementCosts = NumberUtil.getDouble(commission_HK.stockSettlementCosts,0)*total_cash/100;
					if(stockSettlementCosts < NumberUtil.getDouble(commission_HK.minStockSettlementCosts,0)){
						stockSettlementCosts = NumberUtil.getDouble(commission_HK.minStockSettlementCosts,0);
					}else if(stockSettlementCosts > NumberUtil.getDouble(commission_HK.maxStockSettlementCosts,0)){
						stockSettlementCosts = NumberUtil.getDouble(commission_HK.maxStockSettlementCosts,0);
					}
				}
			}
		}
		
		// Sum of all parts; tariff is added as a flat amount, not scaled by value.
		return commission + stamp + levy + tariff + stockSettlementCosts;
	}

	/**
	 * Auction-type price types lock the price box, and every other type unlocks it.
	 */
	public void setPriceEditEnable() {
		if (getPriceType().priceTypeCode.equals(auctionType)) {
			mEtPrice.setEnabled(false);
		} else {
			mEtPrice.setEnabled(true);
		}
	}

	// 检查当前订单参数
	private boolean CheckOrderCondition() {
		boolean result = true;

		String stockCode = mEtStockCodeName.getText().toString().replace(",", "");
		String price = mEtPrice.getText().toString().replace(",", "");
		String amount = mEtNumber.getText().toString().replace(",", "");

		// 判断当前证券代号、委托价格、委托数量输入是否有效
		if (getPriceType().priceTypeCode.equals(auctionType)) {
			// In the auction branch a zero lot also fails the lot check, so the modulo below never
			// divides by zero here.
			if (stockCode.equals("") || amount.equals("") || (StringHelper.getLong(amount, 0, 10) == 0)) {
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
			} else if (mLot == 0 || (StringHelper.getLong(amount, 0, 10) % mLot != 0)) {
				// 数量错误，委托数量必须为1手或者1手整数倍！
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (stockCode.equals("")) {
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_stockcode), Toast.LENGTH_SHORT).show();
			} else if (!stockCode.matches("[A-Za-z]+") && !stockCode.matches("[0-9]+") || !existThisStockCode) {
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_stock_code), Toast.LENGTH_SHORT).show();
			} else if (price.equals("") || (StringHelper.getDouble(price, 0) == 0)) {
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_price), Toast.LENGTH_SHORT).show();
			} else if (amount.equals("") || (StringHelper.getLong(amount, 0, 10)) == 0) {
				result = false;
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_amount), Toast.LENGTH_SHORT).show();
			} else if (mMaxAmount == 0 || StringHelper.getLong(amount, 0, 10) > mMaxAmount) {
				result = false;
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_buy), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_sell), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Example: lot 100 and 250 gives 250 % 100 = 50, which fails. HK orders that pass
				// still go through CheckPriceDiff.
				if ((StringHelper.getLong(amount, 0, 10) % mLot != 0)) {
					// 数量错误，委托数量必须为1手或者1手整数倍！
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
					result = false;
				} else {
					if (ReportBase.isHK(quotationInfo.stockCode)) {
						result = CheckPriceDiff();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Checks that an HK price sits on the tick grid and within a band around the best bid and ask.
	 * When the price is outside the band, a dialog lets the user confirm, and its OK button calls
	 * execOrder directly.
	 */
	private boolean CheckPriceDiff() {
		boolean result = false;
		double p = Double.parseDouble(mEtPrice.getText().toString().replace(",", ""));
		double diff = 0;
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			diff = StockCodeUtil.getPriceDownDiffForMarket(p, StockUtil.getPreMatketCode(quotationInfo.stockCode));
		} else {
			diff = StockCodeUtil.getPriceUpDiffForMarket(p, StockUtil.getPreMatketCode(quotationInfo.stockCode));
		}

		// Prices are scaled by 1000 before the modulo. Example: 1.23 with tick 0.01 gives 1230 %
		// 10 = 0 and passes; 1.235 gives 1235 % 10 = 5 and fails. A zero tick also fails.
		if (diff == 0 || StringHelper.getDouble(StringHelper.multiply(p + "", "1000"), 0) % (diff * 1000) != 0) {
			Toast toast = Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
			toast.show();
			return result;
		} else {
			double d_max = 0.0;
			double d_min = 0.0;

			// Buys allow 21 ticks below the best bid and 11 above the best ask; sells use 11 below
			// and 21 above. Each tick is looked up from the running price, so the band follows
			// tick changes.
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				d_min = quotationInfo.buy_1;
				for (int i = 0; i < 21; i++)
					d_min -= StockCodeUtil.getPriceDownDiffForMarket(d_min, StockUtil.getPreMatketCode(quotationInfo.stockCode));

				d_max = quotationInfo.sell_1;
				for (int i = 0; i < 11; i++)
					d_max += StockCodeUtil.getPriceUpDiffForMarket(d_max, StockUtil.getPreMatketCode(quotationInfo.stockCode));
			} else {
				d_min = quotationInfo.buy_1;
				for (int i = 0; i < 11; i++)
					d_min -= StockCodeUtil.getPriceDownDiffForMarket(d_min, StockUtil.getPreMatketCode(quotationInfo.stockCode));

				d_max = quotationInfo.sell_1;
				for (int i = 0; i < 21; i++)
					d_max += StockCodeUtil.getPriceUpDiffForMarket(d_max, StockUtil.getPreMatketCode(quotationInfo.stockCode));
			}

			// The 0.00001 margin makes both bounds exclusive and absorbs floating-point drift from
			// the tick loops.
			if (p < d_max - 0.00001 && p > d_min + 0.00001) {
				result = true;
			} else {
				// 提示
				new AlertDialog.Builder(getActivity()).setTitle(R.string.jyb_order_prompt_info)
						.setMessage(GetPriceDiffTip()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								execOrder();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).create().show();
			}
		}

		return result;
	}

	/**
	 * -1 marks text that cannot be parsed. If either limit is -1, the check passes. Otherwise cur
	 * must parse and lie within [dt, zt]: with dt 9 and zt 11, 10 passes and 11.5 fails.
	 */
	private boolean isInPriceLimit(String cur, String zt, String dt) {
		double d_zt = StringHelper.getDouble(zt, -1);
		double d_dt = StringHelper.getDouble(dt, -1);
		double d_cur = StringHelper.getDouble(cur, -1);

		if (d_zt != -1 && d_dt != -1) {
			if (d_cur == -1 || d_cur < d_dt || d_cur > d_zt)
				return false;
		}

		return true;
	}

	private int GetPriceDiffTip() {

		// Picks the buy or sell tip string shown in the price-band dialog.
		return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.jyb_order_buy_tips : R.string.jyb_order_sale_tips;
	}

	/**
	 * Returns the available quantity of the matching holding, truncated to int. When no row
	 * matches, the current mMaxAmount is returned as it is.
	 */
	private int getMaxSell() { // 若从未获取过持仓信息，则最大可卖为0
		if (mDataService != null & mDataService.mHoldingStock != null) {
			for (int i = 0; i < mDataService.mHoldingStock.rows.size(); i++) {
				if (StockUtil.getStockCodeNoPrefix(quotationInfo.stockCode).equals(mDataService.mHoldingStock.rows.get(i).stock_code)) {
					mMaxAmount = (int) StringHelper.getDouble(mDataService.mHoldingStock.rows.get(i).availableQty, 0);
					break;
				}
			}
		}
		return mMaxAmount;
	}

	/**
	 * Sell orders use getMaxSell. Buy orders divide the account balance by the price after taking
	 * off the estimated fees, then round down to whole lots. A lot of 0 gives 0.
	 */
	private int getMaxBuy() {
		if (mOrderType.equals(ORDER_TYPE_SELL)) {
			return getMaxSell();
		} else {
			double cash = NumberUtil.getDouble(mDataService.mCashInfo.account_balance, 0);// 账户余额
			double price = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", "").trim(), 0);// 委托价格
			int mMaxBuy = 0;

			if (mLot == 0) {
				//如果每手为0直接返回mMaxBuy，避免岀现除0错误
				return  mMaxBuy;
			}
			
			// HK and US stocks convert the CNY balance into the trade currency by dividing by
			// buy_exchange of the matching CNY→HKD or CNY→USD entry.
			if(ReportBase.isHK(mStockCode)){
				for(JYB_ExangeInfo eInfo : JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos){
					if(eInfo.basic_currency.equals("CNY") && eInfo.trade_currency.equals("HKD")){
						if (eInfo.buy_exchange != null) {
							cash /= Float.valueOf(eInfo.buy_exchange);
						}
					}
				}
			}else if(ReportBase.isUS(mStockCode)){
				for(JYB_ExangeInfo eInfo : JYB_SMXTraderImpl.getInstance().exangeList.exangeInfos){
					if(eInfo.basic_currency.equals("CNY") && eInfo.trade_currency.equals("USD")){
						if (eInfo.buy_exchange != null) {
							cash /= Float.valueOf(eInfo.buy_exchange);
						}
					}
				}
			}

			// Fees are estimated for the share count that the whole balance would buy, so the cash
			// left is a conservative basis.
			double sy = cash - getCommision(cash/price);

			// The cast applies to the floored value before the integer division. Example: cash
			// 10000, price 9.8 and fees 5 give 9995 / 9.8 ≈ 1019.9, then 1019, which rounds down
			// to lot 100 as 1000.
			mMaxBuy = (int) Math.floor(sy / price) / mLot * mLot;

			return mMaxBuy;
		}
	}

	/**
	 * Current quote; execSearchStock replaces it on success and execClear resets it. Many methods
	 * read its stockCode and book levels.
	 */
	private QuotationInfo quotationInfo = new QuotationInfo();
	private StockPriceTen stockPriceTen = new StockPriceTen();
	/**
	 * Shared trading singleton; other methods here read its cash info, holdings, commission list
	 * and connection state.
	 */
	private JYB_SMXTraderImpl mDataService = JYB_SMXTraderImpl.getInstance();
	/**
	 * Main-thread Handler used by worker threads and the refresh timer to post UI work.
	 */
	private Handler mHandler = new Handler();
	private long lastRealPriceRefreshTime = -1;
	/**
	 * Set just before the confirmation screen opens; onResume reads it and clears it.
	 */
	private boolean isJumpToOrderComfirm = false;
	/**
	 * Public entry used by onResume, setStockCode and the search pick; it runs only for a
	 * non-empty code and shows the loading dialog while it works.
	 */
	public void execSearchStock() {
		if(mStockCode != null &&!"".equals(mStockCode)) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			new AsyncTask<Void, Void, QuotationInfo>() {
				@Override
				public boolean equals(Object obj) {
					return super.equals(obj);
				}

				@Override
				protected QuotationInfo doInBackground(
					Void... params) {
					// Signed-in users fetch cash info for the current trade type. A result other
					// than "1" returns a QuotationInfo with result -10, which onPostExecute
					// reports as a connection failure.
					JYB_CashInfo cashInfo = new JYB_CashInfo();
					if (!mParentActivity.isAnonymous()) {
						if ("DS".equals(BaseConfig.curTradeType)) {
							cashInfo = mDataService.getCashInfo(mParentActivity.mSession, BaseConfig.curMatchInfo.curMatchId);
						} else {
							cashInfo = mDataService.getCashInfo(mParentActivity.mSession, "");
						}
						if (!"1".equals(cashInfo.result)) {
							QuotationInfo qi = new QuotationInfo();
							qi.result = -10;
							return qi;
						}
					}else {
						// Anonymous users get built-in cash data and empty holdings, both written
						// into the shared service.
						cashInfo.initAnonymousData();
						mDataService.mCashInfo = cashInfo;
						mDataService.mHoldingStock = new JYB_HoldingStock();
					}
					QuotationInfo quotationInfo = mDataService.queryStockDetail(mStockCode);

					// SH and SZ stocks also load price limits. The map is assigned on this worker
					// thread and read on the main thread in onPostExecute.
					if(ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)){
						if(mParentActivity != null) {
							stock_A_limit_data = mDataService.queryStockLimit(mStockCode, mParentActivity.putSession(new Request()));
						}
					}
					return quotationInfo;
				}

				@Override
				protected void onPostExecute(QuotationInfo result) {
					// The dialog is always dismissed, but the form is updated only while resumed.
					loadingDialog.dismiss();
					if(isResumed()) {
						if (result == null) {
							Toast.makeText(mParentActivity, "无法连接服务器", Toast.LENGTH_SHORT).show();
						} else if (result.result == -10) {
							Toast.makeText(mParentActivity, "无法连接服务器", Toast.LENGTH_SHORT).show();
						} else if (result.stockCode != null && result.stockCode.equals(mStockCode)) {
							// Only a result whose code equals the current mStockCode is applied,
							// so a reply for an earlier choice is dropped. Result 1 fills the
							// form; any other result clears it and shows err_msg.
							if (result.result == 1) {
								if ((ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)) && mParentActivity != null) {
									mRlMaxZf.setVisibility(View.VISIBLE);
									if(stock_A_limit_data != null && stock_A_limit_data.get(mStockCode) != null && stock_A_limit_data.get(mStockCode).dt != null){
										mTvMinPrice.setText(stock_A_limit_data.get(mStockCode).dt);
										mTvMaxPrice.setText(stock_A_limit_data.get(mStockCode).zt);
									}
								} else {
									mRlMaxZf.setVisibility(View.INVISIBLE);
								}

								existThisStockCode = true;
								quotationInfo = result;

								// Lot size is set to 1 for US and 100 for SH and SZ, whatever the
								// quote says; other markets keep the quoted lot.
								if("US".equals(StockUtil.getPreMatketCode(mStockCode))){//美股默认1股
									quotationInfo.lotSize = 1;
								}else if("SH".equals(StockUtil.getPreMatketCode(mStockCode)) || "SZ".equals(StockUtil.getPreMatketCode(mStockCode))){//沪、深市股默认100股
									quotationInfo.lotSize = 100;
								}

								// The starting tick comes from the best ask for buys or the best
								// bid for sells, falling back to nowPrice when that level is NaN.
								if (mOrderType.equals(ORDER_TYPE_BUY)) {// 买入
									if (!Float.isNaN(quotationInfo.sell_1)) { // 最小变动单位，需要取当前成交价所在的价格档位
										mPriceDiff = StockCodeUtil
												.getPriceDownDiffForMarket(quotationInfo.sell_1,
														StockUtil.getPreMatketCode(mStockCode));
									} else {
										mPriceDiff = StockCodeUtil
												.getPriceDownDiffForMarket(quotationInfo.nowPrice,
														StockUtil.getPreMatketCode(mStockCode));
									}
								} else {
									if (!Float.isNaN(quotationInfo.buy_1)) { // 最小变动单位，需要取当前成交价所在的价格档位
										mPriceDiff = StockCodeUtil
												.getPriceUpDiffForMarket(quotationInfo.buy_1,
														StockUtil.getPreMatketCode(mStockCode));
									} else {
										mPriceDiff = StockCodeUtil
												.getPriceUpDiffForMarket(quotationInfo.nowPrice,
														StockUtil.getPreMatketCode(mStockCode));
									}
								}

								mTvAddPrice.setText(mPriceDiff + "");
								mTvSubPrice.setText(String.valueOf(mPriceDiff));

								mTvAddNumber.setText(String.valueOf(result.lotSize));
								mTvSubNumber.setText(String.valueOf(result.lotSize));

								mEtNumber.setText(String.valueOf(result.lotSize));// 默认的委托数量为一手

								// Order matters: updataQuotationInfo uses the new quote and lot,
								// execQueryPrice then loads the book and starts the refresh chain,
								// and initHoldingInfo refreshes the holding projection when its
								// data arrives.
								updataQuotationInfo();
								execQueryPrice(mStockCode);
								initHoldingInfo();

							} else {
								execClear();
								JToast.toast(mParentActivity, result.err_msg);
								existThisStockCode = false;
							}
						}
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		}
	}
	
	
	/**
	 * Set by execSearchStock and execSearch; CheckOrderCondition rejects the order while it is
	 * false.
	 */
	private boolean existThisStockCode = false; // 用户输入的代码是否存在
	private boolean isClickSearchPopwindowItem = false;
	private PortfolioLogic mSearchLogic; // 搜索逻辑

	private void setProgessByNumber() {

	}

	/**
	 * Integer share count sy / zc rounded down to whole lots. Example: sy 10000 and zc 33 give
	 * 303, which becomes 300 with lot 100. A zero input or a zero lot gives "0".
	 */
	private String handleCount(int sy, int zc) {

		String hCount = "0";

		if (sy != 0 && zc != 0) {
			int lHas = sy / zc;

			if (mLot == 0) {//每手股数为0时，直接返回0，避免岀现除0错误
				return hCount;
			}
			
			if (lHas % mLot == 0) {
				hCount = "" + lHas;

			} else {
				int temps = lHas / mLot;
				lHas = temps * mLot;
				hCount = "" + lHas;
			}
		}

		return hCount;

	}

	/**
	 * 选择价格类型
	 */
	private void execSelectPriceType() {
		TradePriceTypePopWindow popView = new TradePriceTypePopWindow(mParentActivity, mTvPriceType, mPriceTypeList,
				new TradePriceTypePopWindow.OnClickOkListener() {

					@Override
					public void onClickOk(int position, PriceTypeItem priceTypeItem) {
						mPriceType = priceTypeItem;
						mTvPriceType.setText(mPriceType.priceTypeName);
						setPriceEditEnable();
						updataQuotationInfo();
					}
				});
		popView.show(mTvPriceType);
	}

	/**
	 * Returns to the first price type from resources; it does not call setPriceEditEnable.
	 */
	public void clearPriceType() {
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
	}

	public PriceTypeItem getPriceType() {
		return mPriceType;
	}

	// 处理委托数量加的方法
	private String handleAddCount(long value, int lot) {
		long lTemp = value % lot;
		long lHas = value;
		if (lTemp < lot) {

			value = value / lot;

			lHas = value * lot;
			return "" + lHas;

		}

		return "" + lHas;
	}

	// 处理委托数量减的方法
	private String handleCutCount(long value, int lot) {
		if (value == 0 || lot == 0)
			return "0";
		long lTemp = value % lot;
		long lHas = value;
		if (lTemp == 0) {
			return "" + lHas;
		} else {
			value = value / lot;
			lHas = (value + 1) * lot;
			return "" + lHas;
		}
	}

	private void execSearch(final String key) {
		RequestSearchStocks req = new RequestSearchStocks();
		mParentActivity.putSession(req);
		req.m_key = key;
		// The market filter "AEN" is sent as it is; the key comes from message 6 of mOrderHandler.
		req.m_markets = "AEN";
		// 搜索所有的股票
		mSearchLogic.searchStocksGet(req, new ReqCallBack<ResponseSearchStocks>() {

			@Override
			public void success(ResponseSearchStocks t) {
				// Replies for a key that no longer matches the edit box are ignored. Only items of
				// type "A" are kept.
				if (mEtStockCodeName.getText().toString().equals(key)) {
					ArrayList<StockSearchItem> searchDatas = new ArrayList<StockSearchItem>();

					for (ItemSearchInfo item : t.m_items) {
						if ("A".equals(item.m_type)) {
							searchDatas.add(new StockSearchItem(item.m_name, item.m_itemcode));
						}
					}

					// 更新数据
					if (searchDatas.size() > 0) {
						// A non-empty list updates the popup and shows it if hidden. An empty list
						// only marks the code as not found, and the popup is left alone.
						searchPopwindow.updateData(searchDatas);
						if (!searchPopwindow.isShowing() && mParentActivity != null) {
							// 显示PopWindow下拉框
							searchPopwindow.show(mEtStockCodeName);
						}
						existThisStockCode = true;
					} else {
						existThisStockCode = false;
					}
				}
			}

			@Override
			public void fail(Response t) {
				// On failure, while the fragment is still added, a single "无匹配股票" item is shown,
				// which selectStock turns into a clear.
				if (isAdded()) {
					ArrayList<StockSearchItem> searchDatas = new ArrayList<StockSearchItem>();
					StockSearchItem item = new StockSearchItem();
					item.stockCode = "";
					item.stockName = "无匹配股票";

					searchDatas.add(item);

					searchPopwindow.updateData(searchDatas);

					if (!searchPopwindow.isShowing()) {
						// 显示PopWindow下拉框
						searchPopwindow.show(mEtStockCodeName);
					}
					existThisStockCode = false;
				}

			}

		});
	}

	/**
	 * True only while the host has a current fragment and this one is visible and resumed; it
	 * gates automatic refreshes.
	 */
	public boolean isSelected() {
		return mParentActivity != null && mParentActivity.getCurFragment() != null && !isHidden() && isResumed();
	}

	/**
	 * Schedules one refresh, not a repeating one. Each execQueryPrice completion calls back here,
	 * so the chain keeps going while the fragment is selected.
	 */
	public void controlRefresh() {
		if (isSelected()) {
			int pt = JYB_User.getInstance(mParentActivity).getInt("user_market_pt", 2);//获取港股行情权限
			// HK quotes for users whose pt is not 1, and all US quotes, never auto-refresh.
			if((ReportBase.isHK(quotationInfo.stockCode) && pt != 1) || ReportBase.isUS(quotationInfo.stockCode)){
				//当是港股模拟行情时，不进行模拟行刷新动
				//当是美股，不进行实时刷新动
			} else {
				int refreshRate = 0;
				// The rate in seconds comes from "refresh_wifi" on wifi and from "refresh_2g"
				// otherwise. 0 turns automatic refresh off.
				if("wifi".equals(JNetUtil.getNetType(mParentActivity))){
					refreshRate = JPreferences.getInstance(mParentActivity).getInt("refresh_wifi", 0);
				}else{
					refreshRate = JPreferences.getInstance(mParentActivity).getInt("refresh_2g", 0);
				}


				if (refreshRate != 0 && refreshRate != 0) {
					// Example: a rate of 5 schedules the next query 5000 ms later. The timer
					// thread posts to mHandler so the task starts on the main thread.
					mRefreshTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									execQueryPrice(mStockCode);
								}
							});

						}
					}, (refreshRate * 1000));
				}
			}
		}
	}

	private RelativeLayout mRlMaxZf;

	private Timer 			mRefreshTimer = new Timer();

	/**
	 * Price limits keyed by stock code; null until an SH or SZ search has run.
	 */
	private HashMap<String, JYB_StockPriceLimit> stock_A_limit_data;

	/**
	 * Public way to set the stock from outside; stockCode must be non-null. An empty code blanks
	 * the label and skips the search, but still hides the popup and edit box.
	 */
	public void setStockCode(String stockCode, String stockName) {
		mStockCode = stockCode;
		mStockName = stockName;

		mTvStockCodeName.setText(mStockName+" ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
		// 若为空去掉汉字
		if(stockCode.equals("")){
			mTvStockCodeName.setText("");
		}

		// isClickSearchPopwindowItem is true only while the edit box text is set from code.
		isClickSearchPopwindowItem = true;
		mEtStockCodeName.setText(StockUtil.getStockCodeNoPrefix(mStockCode));
		isClickSearchPopwindowItem = false;
		mEtStockCodeName.setVisibility(View.GONE);
		searchPopwindow.hide();
		mTvStockCodeName.setVisibility(View.VISIBLE);

		if (ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode)) {
			mRlMaxZf.setVisibility(View.VISIBLE);
		} else {
			mRlMaxZf.setVisibility(View.INVISIBLE);
		}
		mTvPowerTitle.setVisibility(View.VISIBLE);
		mTvPower.setVisibility(View.VISIBLE);

		if (mStockCode != null && !"".equals(mStockCode)) {
			mTvStockCodeName.setText(mStockName+" ( " + StockUtil.getStockCodeNoPrefix(mStockCode) + " )");
			execSearchStock();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Works only while resumed. Showing the fragment again loads the host's codeNow and
		// nameNow. Hiding it runs onStop to dismiss the dialog and stop the refresh timer.
		if(isResumed()) {
			if (!hidden) {
				setStockCode(((JYB_OrderActivity) getActivity()).codeNow, ((JYB_OrderActivity) getActivity()).nameNow);
			} else {
				onStop();
			}

			super.onHiddenChanged(hidden);
		}
	}

	public void hidekeyboard(Activity activity, Context context, EditText number,int k1,int k2,int maxamount,int lotsize) {
		// The keyboard is created once with the maximum and lot known at that moment. Later hide
		// calls ignore their arguments, and show calls pass fresh values to showKeyboard.
		if(keyboard == null){
			keyboard = new KeyBoardUtil2();
			keyboard.KeyboardUtil2(activity,context,number,k1,k2,maxamount,lotsize);
		}
		keyboard.hideKeyboard();
	}

	public void showkeyboard(Activity activity, Context context, EditText number,int k1,int k2,int maxamount,int lotsize) {
		if(keyboard == null){
			keyboard = new KeyBoardUtil2();
			keyboard.KeyboardUtil2(activity,context,number,k1,k2,maxamount,lotsize);
		}
		keyboard.showKeyboard(maxamount,lotsize);
	}


	private void disableSysKeyboard(EditText edt) {
		InputMethodManager imm2 = (InputMethodManager) mParentActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides any open system keyboard for this field before the field's input behaviour is
		// changed.
		imm2.hideSoftInputFromWindow(edt.getWindowToken(), 0);
		// Up to API 10 the field's input type is set to TYPE_NULL. Newer versions hide the
		// window's soft input and switch off the keyboard on focus through reflection.
		if (Build.VERSION.SDK_INT <= 10) {
			edt.setInputType(InputType.TYPE_NULL);
		} else {
			mParentActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Class<EditText> cls = EditText.class;
			Method setSoftInputShownOnFocus;
			try {
				// Two method names are tried by reflection, and a missing one is ignored, so
				// whichever exists on the device takes effect.
				setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(edt, false);
			} catch (Exception e) {
			}


			try {
				setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(edt, false);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Builds the competition note from stockpooldesc. When the match shows a pool, the last four
	 * characters become a link that opens MatchTargetPoolActivity.
	 */
	public void setCompetitionStockNote(TextView tvMatchStockNotice) {
		String des = "";
		String msg = "";
		int lenth = 0;
		if (!TextUtils.isEmpty(BaseConfig.curMatchInfo.stockpooldesc)) {
			if (BaseConfig.curMatchInfo.stockpooldesc.lastIndexOf(",") == -1) {
				des = BaseConfig.curMatchInfo.stockpooldesc;
			} else {
				// The last comma becomes "和" and the remaining commas become "、": "A,B,C" turns
				// into "A、B和C". Without a comma the text is used as it is.
				des = BaseConfig.curMatchInfo.stockpooldesc.substring(0, BaseConfig.curMatchInfo.stockpooldesc.lastIndexOf(","));
				des = des + "和" + BaseConfig.curMatchInfo.stockpooldesc.substring(BaseConfig.curMatchInfo.stockpooldesc.lastIndexOf(",") + 1);
			}
		}

		des = des.replace(",", "、");
		// Without showpool, lenth stays 0, so the span covers no characters and nothing is
		// clickable.
		if (BaseConfig.curMatchInfo.showpool) {
			msg = "当前比赛可交易标的为" + des + "，查看比赛标的";
			lenth = 4;
		} else {
			msg = "当前比赛可交易标的为" + des;
		}

		// The span sets a fixed link colour without underline; LinkMovementMethod is needed for
		// the click to reach the span.
		SpannableString spannableString = new SpannableString(msg);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				MatchTargetPoolActivity.startActivity(context,BaseConfig.curMatchInfo.curMatchNameSimp);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#308fff"));    //设置文字颜色
				ds.setUnderlineText(false);
			}
		}, msg.length() - lenth, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvMatchStockNotice.setText(spannableString);
		tvMatchStockNotice.setMovementMethod(LinkMovementMethod.getInstance());
	}

}

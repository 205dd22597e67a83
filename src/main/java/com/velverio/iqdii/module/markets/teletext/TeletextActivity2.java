/*
 * Shows a live quote screen for one security: the code, name, type and lot size come from the
 * launching Intent, and the screen builds a price table, a bid/ask PriceView and, for Hong Kong
 * stocks on the live service, two broker-queue views. Quotes are fetched on a background thread
 * through TeletextDataService, which calls back into the push* methods from non-UI threads. Those
 * methods replace the shared fields (stockPrice, trade, the broker lists) and redraw through
 * postInvalidate or uiEventHandler. onResume rebuilds the page and reconnects, onPause closes the
 * push channels and onStop stops the socket monitor and closes the service, so refreshPage must
 * have run before any push arrives. The bottom buttons route to simulated, contest or real
 * trading, portfolio add/remove and broker selection, and a grey-market overlay is added when the
 * report says so.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.teletext.BrokersView.BrokerType;
import com.velverio.iqdii.module.markets.teletext.BrokersView.BrokersDisplayStyle;
import com.velverio.iqdii.module.markets.view.StockBrokerPopWindow;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity3;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 股市快讯界面
 *
 */
public class TeletextActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Used as the log tag and also passed to TradeAgent and PriceAlertActivity3 to identify this
	 * screen as the caller.
	 */
	private static final String TAG = TeletextActivity2.class.getSimpleName();
	/**
	 * Used as both width and height for every view this class adds to a layout in code.
	 */
	private static final int FP = LinearLayout.LayoutParams.MATCH_PARENT;
	private static final int LOAD_TIME_OUT = 30000;
	/**
	 * Prefixed to the current price when it is above the previous close; TAG_DOWN is used when it
	 * is below, and neither is used when the two are equal.
	 */
	public static final String TAG_UP = "↑";
	public static final String TAG_DOWN = "↓";

	/**
	 * The only message code with a case in uiEventHandler; it is sent from requestData,
	 * pushStockPrice and pushPrice.
	 */
	private static final int MSG_UI_REFRESH_STOCK_TABLE = 1;// 刷新行情表
	private static final int MSG_ADD_BROKER_VIEW_EXPAND_TIP = 2;// 设置查看更多经纪队列提示
	private static final int MSG_ITEM_SUSPENDED_TIP = 3;// 设置当前正在停牌提示
	private static final int MSG_UPDATE_TITLE = 4;
	/** 买卖盘经纪表两行模式时的高度（像素） */
	private static int BV_TWOHeight = 0;
	/** 买卖盘经纪表四行模式时的高度（像素） */
	private static int BV_FourHeight = 0;



	/**
	 * Set to this in setViews so anonymous callbacks and JPreferences calls can reach the activity
	 * without qualifying this.
	 */
	private TeletextActivity2 mActivity;

	private TextView mTvName;

	/**
	 * Exactly one of mTvMyStockDeleted and mTvMyStockAdded is visible at a time; updateMyStock
	 * picks it from portfolio membership.
	 */
	private TextView mTvMyStockDeleted;
	/**
	 * Each click cycles the broker display style and flips the expand icon; addAnpanImage makes it
	 * unclickable for grey-market quotes.
	 */
	private ImageView change_houxuan_type_iv;
	private TextView mTvMyStockAdded;

	private TextView tv_buy;
	private TextView tv_sell;

	private RelativeLayout mRlMyStock;

	/** 买卖盘 经纪队列View，显示经纪CODE数据 */
	private BrokersView buyBrokersView;

	/**
	 * Created together with buyBrokersView only in refreshPage's live Hong Kong stock branch, so
	 * every use checks for null first.
	 */
	private BrokersView sellBrokersView;
	/**
	 * A TextView subclass that paints the delayed-service tips itself in onDraw instead of showing
	 * broker queues.
	 */
	private TextView delayBrokersView;
	/** 当前选中的股票详情 */
	private ItemBaseInfo mStockInfo;

	/** 股票详情行情表的前一收盘价，开盘，最高，最低，现价，升跌幅等 */
	private TextView tvOpeningPrice;
	private TextView tvHighPrice;
	private TextView tvLowPrice;
	private TextView tvClosingPrice;
	private TextView tvCurrentPrice;
	private TextView tvUpDownAndExtent;
	private TextView tvVolume;
	private TextView tvBusinessVolume;
	private TextView tvPE;
	private TextView lotsize_tv;// 手数
	private TextView trades_num_tv;// 成交笔数

	/** 更多经纪队列的提示 */
	private ImageView brokerViewExpandTipImage;
	/** 行情与买卖盘 经纪队列的容器 */
	private LinearLayout contentTopLinearLayout;
	/**
	 * Holds either the two broker views, the delay tip view or a blank black view; refreshPage
	 * clears it each time before choosing.
	 */
	private LinearLayout contentBottomLinearLayout;
	/** 价格队列的容器 */
	private LinearLayout contentTopRightLinearLayout;
	private LinearLayout brokerViewExpandTipLayout;
	/** 暗盘图标的容器 */
	private RelativeLayout anpanContainer;

	/** 当前交易所经纪码 */
	public String mCurBrokerCode = "JYB";
	/** A股  0模拟 其余真实 */
	private String tradeSorA = "0";

	/** 股票名称和代码 */
	private String stockCode;
	/**
	 * stockType "I" marks an index in refreshPage and decides which child model stockPrice gets.
	 */
	private String stockName;
	private String stockType;
	/** 每手股数 */
	private int perAmount;

	/**
	 * Shared between threads: refreshPage replaces it on the UI thread, pushStockPrice replaces it
	 * from the data thread, and uiEventHandler reads whichever object is current.
	 */
	private StockPrice stockPrice;
	/**
	 * The tick list shown in PriceView; requestData recreates it and pushTradeChild trims it to
	 * the record limit.
	 */
	private Trade trade;
	/**
	 * The combined queue filled by queryBrokerList; pushBrokerList gives its first half to the buy
	 * side and its second half to the sell side.
	 */
	private BrokerList brokerList;
	private BrokerList buyBrokerList;
	private BrokerList sellBrokerList;

	/**
	 * Restored by resetBrokersView when leaving the all-data broker style; while null the current
	 * layout params are kept.
	 */
	private LinearLayout.LayoutParams originalTopLp;
	private LinearLayout.LayoutParams originalBottomLp;

	/**
	 * These flags are recomputed by refreshPage and initPriceType on every page refresh and steer
	 * which bottom view and which request set are used.
	 */
	private boolean isIndexPrice = false;
	private boolean isFuturesPrice = false;
	private boolean isHKStock = true;
	private boolean isUSStock = false;
	/** 买卖盘经纪队列是否展开 */
	private boolean isBrokerViewExpand = false;
	/**
	 * Decimal places for prices, copied from the latest BasePriceModel in refreshStockDetailTable.
	 */
	private int accuracy = 3;

	private int screenWidth;// 当前手机屏幕宽
	private int screenHeight;// 当前手机屏幕高
	private int screenOrientation = 0;// 当前手机屏幕方向
	private int teletext_buy_color;// 买盘颜色
	private int teletext_sell_color;// 卖盘颜色
	private int teletext_price_unchanged_color;// 价格无涨跌时的颜色
	private int teletext_price_redbg_fg_color;// 价格【红底】时上面的文字颜色
	private int teletext_price_greenbg_fg_color;// 价格【绿底】时上面的文字颜色
	private int teletext_buy_brokersview_bg_color;// 买盘经纪队列背景颜色
	private int teletext_sell_brokersview_bg_color;// 卖盘经纪队列背景颜色

	/**
	 * Assigned in setViews; initData reads colors through it, so setViews must run first.
	 */
	private Resources res;

	/**记录买卖盘和 行情数据的布局高度， 用于展开和隐藏买卖盘的计算 */
	private int topLayoutHeight_5;
	/**
	 * Derived from the measured top layout in the PriceView 5/10-level toggle; see setListeners
	 * for the ratios.
	 */
	private int topLayoutHeight_10;

	/**
	 * Obtained with getInstance in every refreshPage; onStop closes it and closeChannel checks it
	 * for null because onPause can run before any refresh.
	 */
	private TeletextDataService dataService;

	/**
	 * Acts as a spacer sized to the status bar height when the base activity is translucent, and
	 * is hidden otherwise.
	 */
	private TextView mTvStatusBar;
	private RelativeLayout null_content_rl;
	/**
	 * Kept so delayLogin can cancel a pending reload before posting a new one.
	 */
	private Runnable mReLoginRunnable;
	private LoadingDialog loadingDialog;
	/**
	 * Polls the connection every three seconds after a successful connect; replaced on each
	 * connect and cancelled in onStop.
	 */
	private Timer monitorTimer;

	private ImageButton mIbBack;
	private Thread mThreadData;
	/**
	 * Its myStock list decides whether the portfolio button adds or removes the current code.
	 */
	public PortfolioLogic mMyStockLogic;
	private RelativeLayout rl_broker;
	private TextView tv_broker;

	/**
	 * The FrameLayout that parents the main container, remembered so a previously added
	 * grey-market overlay can be removed.
	 */
	private FrameLayout frameLayout;
	/**
	 * Created on the main thread with the activity, so Runnables posted to it from worker or timer
	 * threads run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	@SuppressLint("HandlerLeak")
	private Handler uiEventHandler =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UI_REFRESH_STOCK_TABLE:
					refreshStockDetailTable(stockPrice);
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_teletext2);

		setViews();
		setListeners();
		initData();

		stockPrice = new StockPrice();
		stockPrice.reqCode = stockCode;
		IndexPriceChildren child = new IndexPriceChildren();
		stockPrice.child = child;

		// Runs after initData so screenHeight is already known.
		setLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				back();
				break;
			case R.id.tv_buy:
			case R.id.tv_sell:
				// Shows the pressed icon before trading; onResume restores the normal icons when
				// the user comes back.
				if (R.id.tv_buy == v.getId()) {
					setDrawableTop(tv_buy, R.drawable.market_icon_trade_buy_pressed);
				} else {
					setDrawableTop(tv_sell, R.drawable.market_icon_table_sell_pressed);
				}
				execTrade(v.getId());
				break;
			case R.id.rl_portfolio:
				// Toggles portfolio membership: a code already in myStock is removed, otherwise it
				// is added.
				if(mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
					execEditMyStock("d");
				} else {
					execEditMyStock("a");
				}
				break;
			case R.id.rl_broker:
				execSelectBroker();
				break;
			case R.id.change_houxuan_type_iv:
				// Cycles the broker text style first, then flips the expand state and its icon.
				onTouchXMoved();
				onClickBrokersView();
				break;
		}
	}

	/**
	 * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
	 * minimum size before it is attached above the text.
	 */
	private void setDrawableTop(TextView tex,int id){
		Drawable drawable_buy = getResources().getDrawable(id);
		drawable_buy.setBounds(0, 0, drawable_buy.getMinimumWidth(), drawable_buy.getMinimumHeight());
		if (tex!=null){
			tex.setCompoundDrawables(null,drawable_buy,null,null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPage();
		showAnpanImage();

		//刷新保存的下单类型
		setDrawableTop(tv_buy, R.drawable.market_icon_trade_buy);
		setDrawableTop(tv_sell, R.drawable.market_icon_trade_sell);
		// When Constants.isDeadTime() is true, the label follows the saved
		// "flag_user_choose_tradeType" preference; its default "MN" gives simulated trading with
		// tradeSorA "0".
		if (Constants.isDeadTime()) {
			if (JPreferences.getInstance(this).getString("flag_user_choose_tradeType", "MN").equals("MN")) {
				tv_broker.setText("模拟交易");
				tradeSorA = "0";
			} else {
				// Only Shanghai and Shenzhen codes can use a signed A-share company; other codes
				// keep the current label and tradeSorA.
				if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
					// A non-anonymous login with a loaded signed list uses the selected company,
					// and a companyId of "0" falls back to simulation and saves "MN".
					if(JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
						if (AsharesLogic.getInstance(this).isGetSignedList && AsharesLogic.getInstance(this).tradeH5Map.size() > 0) {
							BeanSigned bean = AsharesLogic.getInstance(this).getUserSelectAShare();
							if (!bean.companyId.equals("0")) {
								tv_broker.setText(bean.cn);
								tradeSorA = bean.companyId;
							} else {
								JPreferences.getInstance(this).setString("flag_user_choose_tradeType", "MN");
								tv_broker.setText("模拟交易");
								tradeSorA = "0";
							}
						}
					} else {
						// Without a full login the preference is reset to "MN" and the label shows
						// simulation, while tradeSorA keeps its current value.
						JPreferences.getInstance(this).setString("flag_user_choose_tradeType", "MN");
						tv_broker.setText("模拟交易");
					}
				}
			}
		} else {
			// 现在是大赛阶段
			if ("DS".equals(BaseConfig.curTradeType)) {
				// In contest mode ("DS") the label shows the short name of the current match.
				tv_broker.setText(BaseConfig.curMatchInfo.curMatchNameSimp);
			}
		}

		updateMyStock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		endSocketMonitor();
		dataService.close();
	}

	/**
	 * Resets the flags to "not index, not futures, Hong Kong" and then derives them from the
	 * model: an IndexPriceChildren child marks an index, a reqCode listed in
	 * TeletextGlobal.HK_FUTURES_CODES marks futures, and a non-null non-HK code clears isHKStock.
	 * A null stockPrice leaves the defaults.
	 */
	private void initPriceType(StockPrice stockPrice) {
		isIndexPrice = false;
		isFuturesPrice = false;
		isHKStock = true;

		if (stockPrice != null) {
			if (stockPrice.child != null) {
				if (stockPrice.child instanceof IndexPriceChildren) {
					isIndexPrice = true;
				} else {
					isIndexPrice = false;
				}
			}

			for (int i = 0; i < TeletextGlobal.HK_FUTURES_CODES.length; i++) {
				if (TeletextGlobal.HK_FUTURES_CODES[i].equals(stockPrice.reqCode)) {
					isFuturesPrice = true;
					break;
				}
			}

			if (stockPrice.reqCode != null) {
				if (!ReportBase.isHK(stockPrice.reqCode)) {
					isHKStock = false;
				}
			}
		}
	}

	public StockPrice getStockPrice() {
		return this.stockPrice;
	}

	public Trade getTrade() {
		return this.trade;
	}

	public BrokerList getBrokerList() {
		return this.brokerList;
	}

	/**
	 * Binds views, wires click listeners and adds a PriceView to the right-hand container; it must
	 * run before setListeners, which uses priceView.
	 */
	private void setViews() {
		mActivity = this;
		mMyStockLogic = PortfolioLogic.getInstance(this);
    	res = getResources();

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from BaseActivity and decides whether the spacer is shown.
		if(mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);

		mTvName = (TextView) findViewById(R.id.tv_title);
		tvOpeningPrice = (TextView) findViewById(R.id.teletext_opening_price);
		tvHighPrice = (TextView) findViewById(R.id.teletext_high_price);
		tvLowPrice = (TextView) findViewById(R.id.teletext_low_price);
		tvClosingPrice = (TextView) findViewById(R.id.teletext_closing_price);
		tvCurrentPrice = (TextView) findViewById(R.id.teletext_current_price);
		tvUpDownAndExtent = (TextView) findViewById(R.id.teletext_updown);
		tvVolume = (TextView) findViewById(R.id.teletext_volume);
		tvBusinessVolume = (TextView) findViewById(R.id.teletext_business_volume);
		tvPE = (TextView) findViewById(R.id.teletext_pe);
		lotsize_tv = (TextView) findViewById(R.id.lotsize_tv);
		trades_num_tv = (TextView) findViewById(R.id.trades_num_tv);

		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		mRlMyStock = (RelativeLayout) findViewById(R.id.rl_portfolio);
		mTvMyStockAdded = (TextView) findViewById(R.id.tv_mystock);
		mTvMyStockDeleted = (TextView) findViewById(R.id.tv_mystock_delete);

		tv_broker = (TextView) findViewById(R.id.tv_broker);
		rl_broker = (RelativeLayout) findViewById(R.id.rl_broker);
		change_houxuan_type_iv = (ImageView) findViewById(R.id.change_houxuan_type_iv);
		change_houxuan_type_iv.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_sell.setOnClickListener(this);
		mRlMyStock.setOnClickListener(this);
		rl_broker.setOnClickListener(this);
		contentBottomLinearLayout = (LinearLayout) findViewById(R.id.Content_bottom_LinearLayout);
		contentTopLinearLayout = (LinearLayout) findViewById(R.id.Top_LinearLayout);
		null_content_rl = (RelativeLayout)findViewById(R.id.null_content_rl);

		contentTopRightLinearLayout = (LinearLayout) findViewById(R.id.Content_TopRight_LinearLayout);
		priceView = new PriceView(this);
		priceView.setLayoutParams(new LinearLayout.LayoutParams(FP, FP));
		// Starts in 10-level mode; setLayout later switches it to 5-level and fixes the top height
		// to match.
		priceView.isDisplay5BidAsk = false;
		contentTopRightLinearLayout.addView(priceView);

		loadingDialog = new LoadingDialog(this);
	}

	private PriceView priceView;

	private void setListeners() {
		mIbBack.setOnClickListener(this);

		// While the brokers show all data, a number tap only collapses them; otherwise it toggles
		// PriceView between 5 and 10 levels and resizes the top area.
		priceView.setOnNumSelectListener(new PriceView.OnNumSelectListener() {
			@Override
			public void onNumSelected(int mode) {
				if (buyBrokersView != null
						&& buyBrokersView.getDisplayStyle() == BrokersDisplayStyle.DISPLAY_ALL_DATA) {
					resetBrokersView();
				} else {
					if (priceView.isDisplay5BidAsk) {
						priceView.isDisplay5BidAsk = false;
						topLayoutHeight_5 = contentTopLinearLayout.getMeasuredHeight();
						// Going from 5 to 10 levels, a measured 300 px gives 300 / 2 + 300 = 450
						// for the 10-level height, and the layout is allowed to wrap content.
						topLayoutHeight_10 = topLayoutHeight_5 / 2 * 1 + topLayoutHeight_5;
						contentTopLinearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
					} else {
						priceView.isDisplay5BidAsk = true;
						topLayoutHeight_10 = contentTopLinearLayout.getMeasuredHeight();
						// Going from 10 to 5 levels, a measured 400 px gives 400 / 4 * 3 = 300,
						// and the top area is pinned to that height.
						topLayoutHeight_5 = topLayoutHeight_10 / 4 * 3; // 3:4
						contentTopLinearLayout.getLayoutParams().height = topLayoutHeight_5; // 3:4
					}

					// Collapses the broker views before the relayout so any saved layout params
					// are restored first.
					resetBrokersView();
					contentTopLinearLayout.requestLayout();
				}
			}
		});
	}

	/**
	 * Fixes the top area to 501/1280 of the screen height in 5-level mode; for example a 1920 px
	 * screen gives 1920 * 501 / 1280 = 751 px after integer division.
	 */
	private void setLayout() {
		priceView.isDisplay5BidAsk = true;
		contentTopLinearLayout.getLayoutParams().height = screenHeight * 501 / 1280;
		contentTopLinearLayout.requestLayout();
	}

	/**
	 * Reads the extras written by intentMe, caches the screen size and colors, sizes the broker
	 * views by screen height and loads contest info.
	 */
	private void initData() {
		mCurBrokerCode = getResources().getString(R.string.broker_key).toUpperCase();

		Bundle bundle = getIntent().getExtras();
		stockCode = bundle.getString("stockCode");
		stockName = bundle.getString("stockName");
		stockType = bundle.getString("stockType");
		perAmount = bundle.getInt("perAmount");
		mStockInfo = new ItemBaseInfo(stockCode, stockName, stockType);
		// The title shows the name with the code in parentheses, using StockUtil to drop the
		// code's prefix.
		mTvName.setText(stockName + "(" + StockUtil.getStockCodeNoPrefix(stockCode) + ")");

		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;// 获取屏幕分辨率宽
		screenHeight = outMetrics.heightPixels;// 获取屏幕分辨率高

		screenOrientation = TeletextUtil.getScreenOrientation(this);

		teletext_buy_color = res.getColor(R.color.teletext_buy);
		teletext_sell_color = res.getColor(R.color.teletext_sell);
		teletext_price_unchanged_color = res.getColor(R.color.teletext_price_unchanged);
		teletext_price_redbg_fg_color = res.getColor(R.color.teletext_price_redbg_fg);
		teletext_price_greenbg_fg_color = res.getColor(R.color.teletext_price_greenbg_fg);
		teletext_buy_brokersview_bg_color = res.getColor(R.color.teletext_buy_brokersview_bg);
		teletext_sell_brokersview_bg_color = res.getColor(R.color.teletext_sell_brokersview_bg);
		// 涨跌颜色设置
		if (mPrefer.getInt("hzldfg", 0) == 0) {
			TeletextGlobal.usage = 0;
		} else {
			TeletextGlobal.usage = 1;
		}
		lotsize_tv.setText("" + perAmount);


		int Vheight = DensityUtil.getWindowsHeight(this);
		LogUtils.d(Vheight);
		// Three buckets by window height: 1920 and above gives 400/300 dp, 801 to 1279 gives
		// 300/250 dp, and everything else, including 1280 to 1919 and 800 or less, gives 200/200
		// dp.
		if(Vheight>=1920){
			BV_TWOHeight = DensityUtil.dip2px(this, 400);
			BV_FourHeight = DensityUtil.dip2px(this, 300);
		}else if(800<Vheight && Vheight<1280){
			BV_TWOHeight = DensityUtil.dip2px(this, 300);
			BV_FourHeight = DensityUtil.dip2px(this, 250);
		}else {
			BV_TWOHeight = DensityUtil.dip2px(this, 200);
			BV_FourHeight = DensityUtil.dip2px(this, 200);
		}

		//比赛当前的 name code
		if ("DS".equals(BaseConfig.curTradeType)) {
			// The saved match is keyed by "MATCHINFO" plus the user id; an empty value keeps the
			// default bean, whose fields later feed execTrade and execSelectBroker.
			String temp = JPreferences.getInstance(mActivity).getString("MATCHINFO" + mActivity.mUid, "");
			if (!TextUtils.isEmpty(temp))
				curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(mActivity).jsonToBean(temp, curMatchInfo);
		}

		// Needs mStockInfo, which is built just above.
		setBuyOrSellView();
	}


	/** 请求数据 */
	private void requestData() {
		// An empty string passes this check; only a missing model or a null code stops the
		// request.
		if (null == stockPrice || null == stockPrice.reqCode) {
			return;
		} else {
			new Thread() {
				@Override
				public void run() {
					// Runs on the new thread because connect blocks on the socket and login.
					connect();

					stockPrice.state = 0;
					stockPrice.state = 0;
					// stockPrice.state and teletextMsg are read right after this call, so the code
					// expects searchPrice to have filled the model before it returns.
					dataService.searchPrice(stockPrice);// 根据股票代码请求股票快照
					// Channels 8 and 1 opened here with 1 are closed by closeChannel with 0, using
					// the same ids.
					if (TeletextGlobal.pushFlag == 1) {// 根据股票代码请求股票快照 的 推送数据
						dataService.requestItemChannel(stockPrice.reqCode, 1, 8);
						dataService.requestItemChannel(stockPrice.reqCode, 1, 1);
					}
					priceView.setStockPrice(stockPrice);

					// The delayed service refreshes the table directly and asks for 4 ticks with
					// no broker queries; the live service asks for 5 ticks for indexes and 4
					// otherwise.
					if (TeletextGlobal.isDelayedService) {

						if (stockPrice.state == 1 && stockPrice.teletextMsg != null
								&& stockPrice.teletextMsg.indexOf("SUSPENDED") != -1) {
							uiEventHandler.sendEmptyMessage(MSG_ITEM_SUSPENDED_TIP);
						}


						uiEventHandler.sendEmptyMessage(MSG_UI_REFRESH_STOCK_TABLE);

						trade = new Trade();
						trade.reqKey = stockPrice.reqCode;
						if (isIndexPrice) {
							trade.reqMax = 4;
						} else {
							trade.reqMax = 4;
						}

						dataService.searchTrade(trade);
					} else {

						trade = new Trade();
						trade.reqKey = stockPrice.reqCode;
						if (isIndexPrice) {
							trade.reqMax = 5;
						} else {
							trade.reqMax = 4;
						}
						dataService.searchTrade(trade);

						// Index and futures quotes have no broker queues, so only other securities
						// query brokers and subscribe to channel 2.
						if (isIndexPrice || isFuturesPrice) {
						} else {
							brokerList = new BrokerList();
							brokerList.reqStockCode = stockPrice.reqCode;
							dataService.queryBrokerList(brokerList, true);// 根据股票代码查询经纪


							// Fresh empty lists, because pushBrokerList appends to them rather
							// than replacing them.
							buyBrokerList = new BrokerList();
							sellBrokerList = new BrokerList();
							if (TeletextGlobal.pushFlag == 1) {
								dataService.requestItemChannel(stockPrice.reqCode, 1, 2);
							}
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 经纪代码回调，填充经纪队列的经纪CODE
	 */
	public void pushBrokersData(int[] brokerCodes, boolean isBid) {
		if (isBid) {
			buyBrokerList = new BrokerList();
			buyBrokerList.addBrokers(brokerCodes);
			dataService.queryBrokerNames(buyBrokerList, false);
			if (buyBrokerList.brokers.size() == 40 && buyBrokersView != null) {
				buyBrokersView.postInvalidate(buyBrokerList);
			}
		} else {
			sellBrokerList = new BrokerList();
			sellBrokerList.addBrokers(brokerCodes);
			dataService.queryBrokerNames(sellBrokerList, false);

			if (sellBrokerList.brokers.size() == 40 && sellBrokersView != null) {
				sellBrokersView.postInvalidate(sellBrokerList);
			}
		}
	}

	/**
	 * 经纪名字回调
	 */
	public void pushBrokersName() {
		// postInvalidate is used because this callback arrives off the UI thread.
		if (buyBrokersView != null) {
			buyBrokersView.postInvalidate();// 刷新显示(非UI线程可用)
		}
		if (sellBrokersView != null) {
			sellBrokersView.postInvalidate();// 刷新显示(非UI线程可用)
		}
	}

	/**
	 * 快报信息回调， 填充价格表和股票的昨收，开盘，最高，最低，升跌额，升跌幅等
	 */
	public void pushStockPrice(StockPrice stockPrice) {

		// A null push is ignored; otherwise the shared model is swapped before the refresh message
		// is queued, so the handler formats the new data.
		if (stockPrice != null) {
			this.stockPrice = stockPrice;
			uiEventHandler.sendEmptyMessage(MSG_UI_REFRESH_STOCK_TABLE);
			priceView.setStockPrice(stockPrice);
		}
	}

	/**
	 * 推送逐笔数据
	 *
	 * @param tradeChild
	 * 			逐笔回调
	 *
	 */
	public void pushTradeChild(TradeChildren tradeChild) {
		// Keeps the tick list at a fixed length: the limit is 4, raised to 5 only for indexes on
		// the live service. With a limit of 4 and four ticks held, the loop removes the oldest
		// one, then the new tick is appended, leaving four.
		if (trade != null && tradeChild != null) {
			int limitRecords = 4;// 逐笔大小
			if (stockPrice.child instanceof IndexPriceChildren) {

				if (TeletextGlobal.isDelayedService) {
					limitRecords = 4;
				} else {
					limitRecords = 5;
				}
			}

			if (trade.subList.size() >= limitRecords) {
				for (int i = 0; i < (trade.subList.size() - limitRecords + 1); i++)
					trade.subList.remove(0);
			}
			trade.subList.add(tradeChild);

			pushTrade();
		}
	}

	/** 逐笔回调传入参数 */
	public void pushTrade() {
		// Redraws PriceView with the current tick list from the calling thread.
		priceView.postInvalidate(trade);
	}

	public void pushPrice() {
		// Used when stockPrice was updated in place, so only a table refresh is needed.
		uiEventHandler.sendEmptyMessage(MSG_UI_REFRESH_STOCK_TABLE);
	}

	/** 经纪回调 */
	public void pushBrokerList() {
		// Splits the combined list in half by index: 20 brokers put 0 to 9 on the buy side and 10
		// to 19 on the sell side, and 21 brokers put 10 on the buy side and 11 on the sell side.
		int brokerSize = brokerList.brokers.size();
		int i = 0;
		for (i = 0; i < brokerSize / 2; i++) {
			buyBrokerList.brokers.add(brokerList.brokers.get(i));
		}
		for (i = brokerSize / 2; i < brokerSize; i++) {
			sellBrokerList.brokers.add(brokerList.brokers.get(i));
		}
		if (buyBrokersView != null) {
			buyBrokersView.postInvalidate(buyBrokerList);
		}
		if (sellBrokersView != null) {
			sellBrokersView.postInvalidate(sellBrokerList);
		}
	}

	/**
	 * 根据价格/昨收价的涨跌幅大小获得颜色
	 *
	 * @param upDown
	 * @return
	 */
	private int getColor(double upDown) {
		// Index 0 asks TeletextUtil for the rise color, 1 for the fall color and 2 for the flat
		// color, all in the current scheme.
		int upDownColor;// 当前升跌的前景色
		if (upDown > 0) {
			// 升
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
		} else if (upDown < 0) {
			// 跌
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
		} else {
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 2);
		}

		return upDownColor;
	}

	/**
	 * 获取升跌颜色标识
	 *
	 * @param price
	 *            当前价格,后者为参考价格
	 * @return
	 */
	public int getColor(double price, double closingPrice) {
		// Unlike the one-argument overload, an equal price keeps the fixed unchanged color rather
		// than asking TeletextUtil for index 2.
		int color = teletext_price_unchanged_color;// 默认为和昨收相同时的颜色
		if (price > closingPrice) {
			// 升
			color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
		} else if (price < closingPrice) {
			// 跌
			color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
		}

		return color;
	}

	/**
	 * 获取升跌标识(比如: “↑”或“↓”)
	 *
	 * @param price
	 *            当前价格,后者为参考价格
	 * @return
	 */
	private String getUpDownTag(double price, double closingPrice) {
		// Returns an empty string when the price equals the reference, so the current price then
		// shows only a leading space.
		String upDownTag = "";
		if (price > closingPrice) {
			// 升
			upDownTag = TAG_UP;
		} else if (price < closingPrice) {
			// 跌
			upDownTag = TAG_DOWN;
		}
		return upDownTag;
	}

	/**
	 * 刷新股票信息表
	 *
	 */
	private void refreshStockDetailTable(StockPrice stockPrice) {
		// Runs on the UI thread through uiEventHandler. Each price field is cleared when its value
		// is not positive, and every colored value compares against the previous close.
		if (stockPrice != null) {
			int color = teletext_price_unchanged_color;
			if (stockPrice.child instanceof BasePriceModel) {
				BasePriceModel baseChild = (BasePriceModel) stockPrice.child;
				accuracy = baseChild.accuracy;

                /* 开盘价 */
				color = getColor(baseChild.openPrice, baseChild.prvClosePrice);
				// The color is computed before this check, but it is only applied when an opening
				// price exists.
				if (baseChild.openPrice > 0) {
					tvOpeningPrice.setTextColor(color);
					tvOpeningPrice.setText(TeletextUtil.decimalFormat(baseChild.openPrice, baseChild.accuracy));
				} else {
					tvOpeningPrice.setText("");
				}

                /* 最高价 */
				if (baseChild.highPrice > 0) {
					color = getColor(baseChild.highPrice, baseChild.prvClosePrice);// 根据比较大小返回颜色值
					tvHighPrice.setTextColor(color);
					tvHighPrice.setText(TeletextUtil.decimalFormat(baseChild.highPrice, baseChild.accuracy));
				} else {
					tvHighPrice.setText("");
				}

                /* 最低价 */
				if (baseChild.lowPrice > 0) {
					color = getColor(baseChild.lowPrice, baseChild.prvClosePrice);
					tvLowPrice.setTextColor(color);
					tvLowPrice.setText(TeletextUtil.decimalFormat(baseChild.lowPrice, baseChild.accuracy));
				} else {
					tvLowPrice.setText("");
				}

                /* 昨收价 */
				if (baseChild.prvClosePrice > 0) {
					tvClosingPrice.setText(TeletextUtil.decimalFormat(baseChild.prvClosePrice, baseChild.accuracy));
				} else {
					tvClosingPrice.setText("");
				}

                /* 现价 根据当前价格和昨收价的比较大小取颜色 */
				if (baseChild.nominalPrice > 0) {
					int priceViewbackground = getColor(baseChild.nominalPrice, baseChild.prvClosePrice);
					int priceViewColor = teletext_price_redbg_fg_color;
					if (priceViewbackground == res.getColor(R.color.teletext_green) || priceViewbackground == teletext_price_unchanged_color) {
						priceViewColor = teletext_price_greenbg_fg_color;
					} else if (priceViewbackground == res.getColor(R.color.teletext_red)) {
						priceViewColor = teletext_price_redbg_fg_color;
					}

					tvCurrentPrice.setTextColor(priceViewbackground); // 现价颜色
					String upDownTag = getUpDownTag(baseChild.nominalPrice, baseChild.prvClosePrice);
					// The current price reads as the arrow tag, a space, and the price formatted
					// to the model's accuracy.
					tvCurrentPrice.setText(upDownTag + " " + TeletextUtil.decimalFormat(baseChild.nominalPrice, baseChild.accuracy));
				} else {
					tvCurrentPrice.setText("");
				}

                /* 升跌幅/升跌额/升跌幅 */
				if (baseChild.nominalPrice > 0 && baseChild.prvClosePrice > 0) {
					// The change gets an explicit "+" only when it is positive; negative values
					// carry their own sign from formatting.
					double upDown = BizCalculator.getUpDown(baseChild.nominalPrice, baseChild.prvClosePrice);
					int upDownColor = getColor(upDown);
					String strExtent = BizCalculator.getUpDownExtentString(baseChild.nominalPrice, baseChild.prvClosePrice, 2);

					tvUpDownAndExtent.setTextColor(upDownColor);
					String s = (upDown > 0) ? ("+" + TeletextUtil.decimalFormat(upDown, baseChild.accuracy)) : TeletextUtil.decimalFormat(upDown, baseChild.accuracy);
					tvUpDownAndExtent.setText(s + " " + strExtent);
				} else {
					tvUpDownAndExtent.setText("");
				}

                /* 成交量 */
				tvVolume.setText(TeletextUtil.volumeFormat2(baseChild.share, TeletextGlobal.language, true));

                /* 成交额 */
				if (baseChild.turnover > 0) {
					tvBusinessVolume.setText(TeletextUtil.volumeFormat2(baseChild.turnover, TeletextGlobal.language, true));
				} else {
					tvBusinessVolume.setText("");
				}

				if (isIndexPrice || (!isIndexPrice && isFuturesPrice)) {
				} else {
					if (baseChild.nominalPrice > 0) {
						TeletextUtil.decimalFormat(BizCalculator.getPriceDownDiff(baseChild.nominalPrice), baseChild.accuracy);
						TeletextUtil.decimalFormat(BizCalculator.getPriceUpDiff(baseChild.nominalPrice), baseChild.accuracy);
					}
				}
			}

			// 市盈率和成交笔数
			if (stockPrice.child instanceof StockPriceChildren) {
				StockPriceChildren child = (StockPriceChildren) stockPrice.child;
				if (child.pe >= 0) {
					tvPE.setText(TeletextUtil.decimalFormat(child.pe, child.accuracy));
				} else {
					tvPE.setText("--");
				}

				// 成交笔数
				trades_num_tv.setText(child.tickCount + "");
			}

			// 指数和期货不显示市盈率
			if (isIndexPrice || isFuturesPrice) {
				tvPE.setText("--");
			}
		}
	}

	/** 切换经纪队列展开状态及其图标 */
	@SuppressLint("NewApi")
	private void onClickBrokersView() {
		if (!isFuturesPrice && !isIndexPrice) {// 恒指和期货不需要做经纪。
			if (buyBrokersView != null)
				buyBrokersView.getDisplayStyle();

			isBrokerViewExpand = !isBrokerViewExpand;
			if (isBrokerViewExpand) {
				change_houxuan_type_iv.setBackgroundResource(R.drawable.houxuanqu01);
			} else {
				change_houxuan_type_iv.setBackgroundResource(R.drawable.houxuanqu02);
			}
		}
	}

	/** 切换经纪队列的显示样式 */
	private void onTouchXMoved() {
		if (!isFuturesPrice && !isIndexPrice && buyBrokersView != null && sellBrokersView != null) {
			BrokersDisplayStyle currentStyle = buyBrokersView.getDisplayStyle();
			if (currentStyle == BrokersDisplayStyle.DISPLAY_CODE_ONLY) {
				buyBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_NORMAL);
				sellBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_NORMAL);
			} else if (currentStyle == BrokersDisplayStyle.DISPLAY_NORMAL) {
				buyBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_CODE_ONLY);
				sellBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_CODE_ONLY);
			}
		}
	}

	/**
	 * Tells swipes from taps on the broker area: after a move, a horizontal travel over 30 px
	 * either way toggles the text style, and a shorter one or a tap toggles expansion. For
	 * example, a press at x=100 released at x=140 after moving toggles the style, while a release
	 * at x=120 counts as a tap.
	 */
	class BrokerListTouchListener implements View.OnTouchListener {
		private Point point = new Point(0, 0);
		private boolean isMoved = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					point.x = x;
					point.y = y;
					break;
				case MotionEvent.ACTION_MOVE:
					isMoved = true;
					break;
				case MotionEvent.ACTION_UP:
					if (isMoved) {
						isMoved = false;
						if (x - point.x > 30) { // 向右滑动
							onTouchXMoved();
						} else if (point.x - x > 30) { // 向左滑动
							onTouchXMoved();
						} else { // 移动距离小
							onClickBrokersView();
						}
					} else { // Action_UP前无Action_Move,为点击事件
						onClickBrokersView();
					}
					break;
			}
			// Returning true claims the press, which Android requires for the later MOVE and UP
			// events to arrive here.
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeChannel();

	}

	/**
	 * Mirrors requestData with 0 in place of 1: channel 2 is closed only when not on the delayed
	 * service, because only the live branch opens it.
	 */
	private void closeChannel() {
		if (TeletextGlobal.pushFlag == 1 && stockPrice != null && dataService != null) {
			if (!TeletextGlobal.isDelayedService)
				dataService.requestItemChannel(stockPrice.reqCode, 0, 2);
			dataService.requestItemChannel(stockPrice.reqCode, 0, 8);
			dataService.requestItemChannel(stockPrice.reqCode, 0, 1);

			dataService.quitAndwait();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Resets the broker views, takes the service, builds a fresh model, picks the bottom view and
	 * then starts requestData; it is also the reconnect action from the dialog.
	 */
	public void refreshPage() {
		resetBrokersView();
		dataService = TeletextDataService.getInstance(this);// 快讯的连接操作代理

		stockPrice = new StockPrice();
		stockPrice.reqCode = stockCode;

		if (stockPrice.reqCode == null) {
			// An empty code still lets requestData proceed, while a null one would stop it.
			stockPrice.reqCode = "";
		}

		// 是否索引类型的股票 例如恒指或期货
		if ("I".equals(stockType)) {
			isIndexPrice = true;
		} else {
			isIndexPrice = false;
		}
		// 初始化数据
		if ("I".equals(stockType) && ReportBase.isHK(stockCode)) {
			IndexPriceChildren child = new IndexPriceChildren();
			stockPrice.child = child;
		} else {
			StockPriceChildren child = new StockPriceChildren();
			stockPrice.child = child;
		}

		// 初始化数据
		initPriceType(stockPrice);
		initPriceType(stockPrice);

		contentBottomLinearLayout.removeAllViews();
		contentBottomLinearLayout.setOnTouchListener(null);
		if (stockPrice != null && stockPrice.child != null) {
			// The delayed service shows tip text; index, futures and non-HK quotes get a blank
			// black view; only a live Hong Kong stock gets the two broker views side by side.
			if (isIndexPrice || isFuturesPrice || !isUSStock) {// 非美股时
				if (TeletextGlobal.isDelayedService) {// 延迟现阶段无法处理现股买卖经纪队列 用显示文字替代
					delayBrokersView = new TextView(this) {
						@Override
						protected void onDraw(Canvas canvas) {
							super.onDraw(canvas);
							int width = getMeasuredWidth();

							String delayTip1 = res.getString(R.string.teletext_brokerlist_delay_tip1);
							String delayTip2 = res.getString(R.string.teletext_brokerlist_delay_tip2);
							String delayTip3 = "";
							String delayTip4 = "";
							if ((!isIndexPrice && !isFuturesPrice) && isHKStock) {
								delayTip3 = res.getString(R.string.teletext_brokerlist_delay_tip3);
								delayTip4 = res.getString(R.string.teletext_brokerlist_delay_tip4);
							}

							Paint paint = getPaint();
							paint.setColor(res.getColor(R.color.teletext_delay_tip_fg));
							Paint.FontMetrics fm = paint.getFontMetrics();
							// ceil(descent - top) gives a line height that covers the font's
							// tallest ascent and its descent.
							int fontHeight = (int) Math.ceil(fm.descent - fm.top);// 字体高度
							float delayTip1Width = paint.measureText(delayTip1);
							float delayTip2Width = paint.measureText(delayTip2);
							float delayTip3Width = paint.measureText(delayTip3);
							float delayTip4Width = paint.measureText(delayTip4);

							// 往Canvas上依次设置文字
							canvas.drawText(delayTip1, (width - delayTip1Width) / 2, fontHeight, paint);
							canvas.drawText(delayTip2, (width - delayTip2Width) / 2, (3 * fontHeight), paint);
							canvas.drawText(delayTip3, (width - delayTip3Width) / 2, (5 * fontHeight), paint);
							canvas.drawText(delayTip4, (width - delayTip4Width) / 2, (6 * fontHeight), paint);
						}
					};

					delayBrokersView.setBackgroundColor(Color.BLACK);
					LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(FP, FP);
					contentBottomLinearLayout.addView(delayBrokersView, bottomLp);
				} else if (isIndexPrice || isFuturesPrice || (!TeletextGlobal.isDelayedService && !isHKStock)) {
					LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(FP, FP);
					TextView tv = new TextView(this);
					tv.setBackgroundColor(Color.BLACK);
					contentBottomLinearLayout.addView(tv, tvLp);
				} else {
					// 买卖盘 经纪队列
					buyBrokersView = new BrokersView(this, BrokerType.BUY);
					sellBrokersView = new BrokersView(this, BrokerType.SELL);

					LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(FP, FP, 1);
					leftLp.rightMargin = 1;
					LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(FP, FP, 1);
					rightLp.leftMargin = 1;

					contentBottomLinearLayout.addView(buyBrokersView, leftLp);
					contentBottomLinearLayout.addView(sellBrokersView, rightLp);
				}
			}
		}

		requestData();
	}

	/** 连接服务器 */
	private void connect() {
		try {
			if (!dataService.isLogined()) {
				showLoading();
				Log.i(TAG, "connecting");
				String ip;
				int port;
				try {
					String[] server = ServerManager.getInstance().getTeletextServer(this).split(":");
					ip = server[0];
					port = Integer.parseInt(server[1]);
					LogUtil.i(TAG, "ip = "+ip + ", port ="+ port);
				} catch (Exception e) {
					ip = "203.0.113.29";
					port = 7709;
				}
				dataService.connect(1, ip, port);

				Log.i(TAG, "logining");
				// Logs in with the user id from BaseActivity and two empty strings.
				dataService.login(mUid, "", "");
				endLoading();
				if (!dataService.isLogined()) {
					throw new Exception("登录失败");
				}
			}

			Log.i(TAG, "request data");
			startSocketMonitor();
		} catch (Exception e) {
			e.printStackTrace();
			endLoading();
			JToast.postToast(this, mHandler, e.getMessage());
			confirmReconnect("登录失败！");
		}
	}

	/**
	 * Acts only when the brokers show all data: it restores any saved layout params, returns both
	 * views to normal, clears the expand flag and shows the expand tip again.
	 */
	private void resetBrokersView() {
		if (buyBrokersView != null) {
			BrokersDisplayStyle currentStyle = buyBrokersView.getDisplayStyle();
			if (currentStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA) {
				// 还原原来的布局
				if (originalTopLp != null) {
					contentTopLinearLayout.setLayoutParams(originalTopLp);
				}

				if (originalBottomLp != null) {
					contentBottomLinearLayout.setLayoutParams(originalBottomLp);
				}

				buyBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_NORMAL);
				sellBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_NORMAL);
				isBrokerViewExpand = false;
				if (brokerViewExpandTipImage != null)
					brokerViewExpandTipImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The extra keys written here must match the ones initData reads.
	 */
	public static void intentMe(BaseActivity context, String stockCode, String stockName, String stockType, int perAmount, String from) {
		Intent intent = new Intent(context, TeletextActivity2.class);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockType", stockType);
		intent.putExtra("stockName", stockName);
		intent.putExtra("perAmount", perAmount);

		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Cancels any earlier timer so only one poller runs, then checks at once and every 3000 ms.
	 * The dialog appears only when the connection is missing or closed and the service also
	 * reports not logged in; the timer is cancelled on the UI thread before the dialog is shown.
	 */
	private void startSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if ((dataService.conn == null || !dataService.conn.isConnected()) && !dataService.isLogined()) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							monitorTimer.cancel();
							confirmReconnect("与服务器断开连接");
						}
					});
				}
			}
		}, 0, 3 * 1000);
	}

	private void endSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	/**
	 * Posted to the main thread because callers include the worker thread and the timer; the catch
	 * absorbs failures from showing the dialog, such as when the activity window is gone.
	 */
	private void confirmReconnect(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					new AlertDialog.Builder(TeletextActivity2.this)
							.setTitle(msg)
							.setNegativeButton("检测网络", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent wifiSettingsIntent = new Intent(
											android.provider.Settings.ACTION_WIFI_SETTINGS);
									startActivity(wifiSettingsIntent);
								}
							})
							.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Reconnecting goes through refreshPage, which rebuilds the
									// views and calls requestData, and requestData connects again.
									refreshPage();
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posted to the main thread because connect calls it from a worker thread; the isShowing
	 * checks here and in endLoading make repeated calls harmless.
	 */
	private void showLoading() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!loadingDialog.isShowing())
					loadingDialog.show();
			}
		});
	}

	private void endLoading() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Removes any pending reload before posting a new one, so several calls within five seconds
	 * cause only a single refreshPage.
	 */
	private void delayLogin() {
		if (mReLoginRunnable != null)
			mHandler.removeCallbacks(mReLoginRunnable);

		mReLoginRunnable = new Runnable() {
			@Override
			public void run() {
				refreshPage();
			}
		};
		mHandler.postDelayed(mReLoginRunnable, 5 * 1000);
	}

	/** 交易 */
	private void execTrade(int resId) {

		if (!tradeSorA.equals("0") && (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
			JPreferences.getInstance(TeletextActivity2.this).setString("flag_user_choose_tradeType", "AG");
			//判断当前添加的股票是不是合格的A股  股票
			if (mStockInfo.m_itemcode.length() > 3) {
				if (mStockInfo.m_itemcode.charAt(0) == 'B') {
					if ((mStockInfo.m_itemcode.charAt(1) == '6' && mStockInfo.m_itemcode.charAt(2) == '0')) {
					}
					if ((mStockInfo.m_itemcode.charAt(1) == '9' && mStockInfo.m_itemcode.charAt(2) == '0')) {
					}
					if ((mStockInfo.m_itemcode.charAt(1) == '5' && mStockInfo.m_itemcode.charAt(2) == '0')) {
					}
					if ((mStockInfo.m_itemcode.charAt(2) == '1')) {
					}
					if ((mStockInfo.m_itemcode.charAt(2) == '2')) {
					}
				}
				if (mStockInfo.m_itemcode.charAt(0) == 'A') {
					if (mStockInfo.m_itemcode.charAt(1) == '0' || mStockInfo.m_itemcode.charAt(1) == '3') {
					}
					if (mStockInfo.m_itemcode.charAt(1) == '2' && mStockInfo.m_itemcode.charAt(2) == '0') {
					}
					if (mStockInfo.m_itemcode.charAt(1) == '1' && mStockInfo.m_itemcode.charAt(2) == '5') {
					}
					if (mStockInfo.m_itemcode.charAt(1) == '1' && mStockInfo.m_itemcode.charAt(2) == '6') {
					}
					if (mStockInfo.m_itemcode.charAt(1) == '1' && mStockInfo.m_itemcode.charAt(2) == '8') {
					}
				}

				AsharesLogic asharesLogic = AsharesLogic.getInstance(this);
				asharesLogic.getUserSelectAShare();//选择的 a股用户
				if (R.id.tv_buy == resId) {
				}
			} else {
				JToast.toast(TeletextActivity2.this, "A股股票代码异常");
			}
		} else {
			JPreferences.getInstance(TeletextActivity2.this).setString("flag_user_choose_tradeType", "MN");
			// 仓位、模拟、香港、美国
			if (TradeAgent.isSimulation(mCurBrokerCode) && "MN".equals(BaseConfig.curTradeType)) {
				TradeAgent agent = new TradeAgent();
				if(R.id.tv_buy == resId){
					agent.buy(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
				} else {
					agent.sell(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
				}
			} else if (TradeAgent.isSimulation(mCurBrokerCode) && "DS".equals(BaseConfig.curTradeType)) {
				//当前是 大赛阶段  获取当前的模拟赛事
				int OverToday = JDate.isOverToday(curMatchInfo.getMatchtime().getEnd(), "yyyy-MM-dd");
				if (OverToday == 1 || OverToday == 0) {
					TradeAgent agent = new TradeAgent();
					if (R.id.tv_buy == resId) {
						agent.buy(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
					} else {
						agent.sell(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
					}
				} else {
					//如果大赛已经结束
					JToast.toast(mActivity, "大赛已经结束");
				}
			} else {
				//非模拟和大赛都是 真实
				//判断当前是否登录
				int loginstate = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
				// Users without a non-anonymous login are sent to the login screen instead of
				// trading.
				if (loginstate!= JYB_AccountBase.US_NON_ANONYMOUS ) {
					//转到登录界面
					Intent intent = new Intent(TeletextActivity2.this, WXEntryActivity.class);
					startActivity(intent);
					overridePendingTransition(com.velverio.iqdii.R.anim.bottom_in,com.velverio.iqdii.R.anim.alpha_1_0);
				} else {
					String brokerCode = mCurBrokerCode;
					if (TradeAgent.isBrokerA(brokerCode)) {
						//当前经纪是A股
					  TradeAgent.getTradeAgent("ghs");
					} else if (TradeAgent.isSimulation(brokerCode)) {
						JToast.toast(TeletextActivity2.this, "跳转到模拟交易");
					} else {
						TradeAgent agent = new TradeAgent();
						// A live session trades at once; otherwise TradeAgent starts the broker
						// login first.
						if (agent.isTradeAlive(mCurBrokerCode)) {
							if (R.id.tv_buy == resId) {
								agent.buy(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
							} else {
								agent.sell(mCurBrokerCode, TeletextActivity2.this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
							}
						} else {
							agent.login(mCurBrokerCode, TeletextActivity2.this,false,TAG);
						}
					}
				}
			}
		}

	}



	/**
	 * Only "a" and "d" do anything; any other action is ignored.
	 */
	private void execEditMyStock(String action) {
		if (action.equals("a")) {
			add(false);
		} else if (action.equals("d")) {
			delete();
		}
	}

	/**
	 * Sends a one-code add; the loading dialog is dismissed in both callbacks. With isSetAlert
	 * set, the price alert screen opens after a successful add, using the code's formatted last
	 * price and change.
	 */
	private void add(final boolean isSetAlert) {
		ArrayList<String> reqCodes = new ArrayList<String>();
		reqCodes.add(mStockInfo.m_itemcode);

		loadingDialog.show();
		mMyStockLogic.modifyMyStocksPost("a", reqCodes, "", new ArrayList<String>(), new SuccessCallBack() {
			@Override
			public void success(Response t) {
				loadingDialog.dismiss();
				updateMyStock();
				if (isSetAlert) {
					PriceAlertActivity3.intentMe(mActivity, mStockInfo.m_name,
							mStockInfo.m_itemcode,
							String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)),
							String.valueOf(mStockInfo.zdf), TAG);
				}
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loadingDialog.dismiss();
				JToast.toast(mActivity, t.m_msg);
				if (t.m_result == -177) {

				}
			}
		});
	}

	/**
	 * The delete call takes the code as a single string, not a list, and shows a fixed failure
	 * toast rather than the server message.
	 */
	private void delete() {
		loadingDialog.show();
		mMyStockLogic.modifyMyStocksPost("d", new ArrayList<String>(), mStockInfo.m_itemcode,
				new ArrayList<String>(), new SuccessCallBack() {
					@Override
					public void success(Response t) {
						loadingDialog.dismiss();
						updateMyStock();
					}
				}, new FailedCallBack() {
					@Override
					public void failed(Response t) {
						loadingDialog.dismiss();
						JToast.toast(mActivity, "删除失败");
					}
				});
	}

	/**
	 * Called after every add or delete and in onResume so the button matches myStock.
	 */
	private void updateMyStock() {
		if (this != null) {
			if (mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
				mTvMyStockDeleted.setVisibility(View.GONE);
				mTvMyStockAdded.setVisibility(View.VISIBLE);
			} else {
				mTvMyStockAdded.setVisibility(View.GONE);
				mTvMyStockDeleted.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the broker picker. Simulation mode gets the simulated entry plus the signed A-share
	 * company when a full login has loaded one; otherwise the contest number and name are passed.
	 * A pick updates mCurBrokerCode and the label, and sets tradeSorA only for Shanghai and
	 * Shenzhen codes: "0" means simulation, "1" returns without changing it, and any other value
	 * is used as the company id.
	 */
	private void execSelectBroker() {

		StockBrokerPopWindow popWindow = new StockBrokerPopWindow(this);

		mPrefer.getString("my_last_broker_a", mUid, "").toUpperCase();
		mPrefer.getString("my_last_broker_h", mUid, "").toUpperCase();
		getResources().getString(R.string.broker_key).toUpperCase();

		BeanSigned bean = new BeanSigned();
		if (Constants.isDeadTime() && (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
			if(JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				if (AsharesLogic.getInstance(this).isGetSignedList && AsharesLogic.getInstance(this).tradeH5Map.size() > 0) {
					bean = AsharesLogic.getInstance(this).getUserSelectAShare();
				}
			}
		}
		if ("MN".equals(BaseConfig.curTradeType)) {
			popWindow.setBrokers("", "", "JYB", bean.cn, bean.companyId,"JYB","模拟交易");
		} else {
			popWindow.setBrokers("", "", "", "", "", "", "",
					curMatchInfo.getMatchno(),
					curMatchInfo.getSimp());
		}
		popWindow.setListener(new StockBrokerPopWindow.ActionListener() {
			@Override
			public void select(String brokerCode, String borkerName, String companyId) {

				mCurBrokerCode = brokerCode;
				tv_broker.setText(borkerName);
				if (companyId.equals("0")) {
					if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
						tradeSorA = "0";
					}
				} else if (companyId.equals("1")){
					return;
				} else {
					if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
						tradeSorA = companyId;
					}
				}
			}
		});
		popWindow.show(rl_broker);
	}
	//根据当前股票不同处理下单按钮
	public void setBuyOrSellView() {
		//判断当前股票是哪个市场   主要判断是不是A股
		if (!"A".equals(mStockInfo.m_type)) {
			tv_buy.setEnabled(false);
			tv_sell.setEnabled(false);
			return;
		}
		tv_buy.setEnabled(true);
		tv_sell.setEnabled(true);
	}

	/** 当前 selected */
	private ResponseUserMatch.DataBean curMatchInfo = new ResponseUserMatch.DataBean();
	Vector<ItemSearchInfo> mStockDatas = new Vector<ItemSearchInfo>();
	ItemSearchInfo matchStockInfo = new ItemSearchInfo();
	/**
	 * 交易 跳转 选股票
	 */
	private void execTradeJumpSearch(final String stockCode) {
		String stockCode_temp = stockCode.substring(1);
		RequestSearchStocks req = (RequestSearchStocks) putSession(new RequestSearchStocks());
		req.m_key = stockCode_temp;
		req.m_markets = "AEN";
		req.m_matchNo = curMatchInfo.getMatchno();

		PortfolioLogic.getInstance(mActivity).searchStocksGet(req, new ReqCallBack<ResponseSearchStocks>() {
			@Override
			public void success(ResponseSearchStocks t) {
				//请求成功
				mStockDatas = t.m_items;
				for(int i =0 ;i<mStockDatas.size();i++){
					if(stockCode.equals(mStockDatas.get(i).m_itemcode)){
						tv_buy.setEnabled(true);
						tv_sell.setEnabled(true);
						matchStockInfo = mStockDatas.get(i);
						return;
					}
				}
				tv_buy.setEnabled(false);
				tv_sell.setEnabled(false);
				return;
			}
			@Override
			public void fail(Response t) {
				tv_buy.setEnabled(false);
				tv_sell.setEnabled(false);
			}
		});
	}

	/** 展示暗盘图标 */
	public void showAnpanImage(){
		RequestReportAndOL req = new RequestReportAndOL();
		putSession(req);
		req.m_itemcode = stockCode;
		StockReportLogic.getInstance().queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {
			@Override
			public void success(ResponseReportAndOL t) {
				//暗盘时显示暗盘图标
				if(1 == t.m_ol.m_grey)
					addAnpanImage();
			}

			@Override
			public void fail(Response t) {

			}
		});
	}
	/**
	 * Puts brokers into code-only mode, locks the style toggle, and lays a half-transparent
	 * centered image over the main container through its FrameLayout parent. The previous overlay
	 * is removed first so repeated resumes do not stack images, and the overlay is not clickable
	 * so touches reach the views below.
	 */
	private void addAnpanImage(){
		change_houxuan_type_iv.setClickable(false);
		change_houxuan_type_iv.setBackgroundResource(R.drawable.houxuanqu01);
		if (buyBrokersView != null)
			buyBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_CODE_ONLY);
		if (sellBrokersView != null)
			sellBrokersView.postInvalidate(BrokersDisplayStyle.DISPLAY_CODE_ONLY);
		View contentView = this.getWindow().getDecorView().findViewById(R.id.teletext_main_container);
		if (null != contentView) {
			ViewParent parent = contentView.getParent();
			if (parent instanceof FrameLayout) {
				if (frameLayout != null && anpanContainer != null) {
					frameLayout.removeView(anpanContainer);
				}
				frameLayout = (FrameLayout) parent;
				anpanContainer = new RelativeLayout(this);
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.market_p_anpan);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				iv.setLayoutParams(relativeLayoutParams);
				iv.setAlpha(0.5f);
				anpanContainer.addView(iv);
				anpanContainer.setLayoutParams(params);
				anpanContainer.setClickable(false);
				frameLayout.addView(anpanContainer);
			}
		}
	}
}

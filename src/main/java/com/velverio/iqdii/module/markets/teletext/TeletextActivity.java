/*
 * Shows a live quote screen for one security: a price table, a PriceView with bid/ask levels and
 * recent trades, and, for Hong Kong stocks in real-time mode, buy and sell broker queues. Each
 * onResume calls refreshPage, which builds a fresh StockPrice, classifies it as index, futures or
 * stock, rebuilds the bottom area and starts requestData on a worker thread. That thread logs in
 * through the shared TeletextDataService, issues queries and subscribes to push channels. The
 * public push methods, when given new data, replace or extend the stockPrice, trade and broker
 * list fields and repaint views, posting table refreshes to uiEventHandler on the main thread.
 * onPause unsubscribes, and onStop stops the connection monitor and closes the service.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.teletext.BrokersView.BrokerType;
import com.velverio.iqdii.module.markets.teletext.BrokersView.BrokersDisplayStyle;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import static com.velverio.iqdii.module.markets.teletext.BrokersView.BrokersDisplayStyle.DISPLAY_ALL_DATA;
import static com.velverio.iqdii.module.markets.teletext.BrokersView.BrokersDisplayStyle.DISPLAY_CODE_ONLY;
import static com.velverio.iqdii.module.markets.teletext.BrokersView.BrokersDisplayStyle.DISPLAY_NORMAL;

/**
 * 电子报
 */
@SuppressWarnings("unused")
@Deprecated
public class TeletextActivity extends BaseActivity implements
		View.OnClickListener {
	String tag = "TeletextActivity";

	private String stockCode;
	private String stockType;
	private String stockName;

	/**
	 * Classification flags, recomputed on every refreshPage by initPriceType; they decide which
	 * bottom views are built, how many trades are requested, and which table labels and cells
	 * change.
	 */
	private boolean isIndexPrice = false;
	private boolean isFuturesPrice = false;
	private boolean isHKStock = true;
	private boolean isUSStock = false;

	// MainLinearLayout图片处于扩展状态
	private boolean isBrokerViewExpand = false;

	/**
	 * Overwritten from the quote model's accuracy each time the detail table refreshes.
	 */
	private int accuracy = 3; // 小数点位数

	/**
	 * 屏幕方向： <br/>
	 * 0-未知 ; <br/>
	 * 1-竖屏 ; <br/>
	 * 2-横屏
	 */
	private int screenOrientation = 0;

	private LoadingDialog loadingDialog;

	private Resources res;

	private TextView mTvStatusBar;
	// 返回按钮
	private ImageButton mIbBack;
	// 标题
	private TextView mTvName;

	private TableLayout priceTable;

	private TextView tvOpeningPrice;
	private TextView tvHighPrice;
	private TextView tvLowPrice;
	private TextView tvClosingPrice;
	private TextView tvCurrentPrice;
	private TextView tvUpDownAndExtent;
	private TextView tvVolume;
	private TextView tvBusinessVolume;
	private TextView tvBidAskSpread;
	private TextView tvPE;

	private TextView tvLabelVolume;
	private TextView tvLabelBusinessVolume;
	private TextView tvLabelSpread;
	private TextView tvLabelPE;

	// 分档布局
	private LinearLayout.LayoutParams originalTopLp;
	/**
	 * Together with originalTopLp, holds copies of the layout params taken when the broker views
	 * expand to full data, so collapsing can put back the earlier size and margins; both stay null
	 * until the first expansion.
	 */
	private LinearLayout.LayoutParams originalBottomLp;
	// TopLayout原始高度
	// 5档布局
	private int topLayoutHeight_5;
	// 10档布局
	private int topLayoutHeight_10;

	// 上半部分(价格表格、分时表格、科苑表格、走势图)
	private LinearLayout contentTopLinearLayout;
	// 下半部分(经纪表格)
	private LinearLayout contentBottomLinearLayout;
	// 图片布局(分时图、k线图)
	private LinearLayout contentTopRightLinearLayout;
	/**
	 * Created in code in setViews; tapping it switches between 5 and 10 bid/ask levels.
	 */
	private PriceView priceView;

	private BrokersView buyBrokersView; // 买 经纪
	private BrokersView sellBrokersView; // 卖 经纪
	/**
	 * Used only in delayed mode, in place of the two broker views.
	 */
	private TextView delayBrokersView; // 延时模式：经纪表格

	public static final String TAG_UP = "↑";
	public static final String TAG_DOWN = "↓";

	// 	电子报页 屏幕尺寸
	private int screenWidth;
	/**
	 * Read once in initData; a height above 320 px, in portrait, selects the smaller top weight
	 * when the broker views expand.
	 */
	private int screenHeight;

	/**
	 * Replaced by refreshPage and pushStockPrice, and read both by the request thread and by
	 * uiEventHandler on the main thread.
	 */
	private StockPrice stockPrice;
	private Trade trade;
	private BrokerList brokerList; // 所有经纪编号	
	/**
	 * requestData creates these empty for stocks, pushBrokerList appends halves of brokerList to
	 * them, and pushBrokersData replaces one side at a time.
	 */
	private BrokerList buyBrokerList;
	private BrokerList sellBrokerList;
 
	private int teletext_buy_color;
	private int teletext_sell_color;
	/**
	 * The default color returned by getColor(price, closingPrice) when the two prices are equal.
	 */
	private int teletext_price_unchanged_color;
	private int teletext_price_redbg_fg_color;
	private int teletext_price_greenbg_fg_color;
	private int teletext_buy_brokersview_bg_color;
	private int teletext_sell_brokersview_bg_color;

	private FrameLayout frameLayout;
	private RelativeLayout anpanContainer;
	private ImageView brokerViewExpandTipImage;
	private LinearLayout brokerViewExpandTipLayout;

	/**
	 * Created with the activity on the main thread, so worker and timer threads post dialogs,
	 * toasts and loading changes through it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so params built with FP fill the
	 * parent in that dimension.
	 */
	private static final int FP = -1;
	private static final int LOAD_TIME_OUT = 30 * 1000; // 登录超时时间
	private Runnable mReLoginRunnable;

	private TeletextDataService dataService;

	/**
	 * Checks the connection every 3 seconds while running; replaced by each startSocketMonitor and
	 * cancelled in onStop.
	 */
	private Timer monitorTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_teletext);

		// setViews must run before initData, which writes the title into mTvName and reads colors
		// through res, both assigned in setViews.
		setViews();
		setListeners();
		initData();

		// This quote lives only until onResume, where refreshPage builds a new StockPrice whose
		// child type is chosen from stockType.
		stockPrice = new StockPrice();
		stockPrice.reqCode = stockCode; // stockCode
		IndexPriceChildren child = new IndexPriceChildren();
		stockPrice.child = child;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			back();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPage();

		showAnpanImage();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops the monitor and closes the shared service; the next onResume fetches the service
		// again in refreshPage, and requestData reconnects and logs in when needed.
		endSocketMonitor();

		dataService.close();
	}

	private void initPriceType(StockPrice stockPrice) {
		// Resets the three flags, then derives them: isIndexPrice from whether child is an
		// IndexPriceChildren (left false when child is null), isFuturesPrice from a match of
		// reqCode in HK_FUTURES_CODES, and isHKStock false only for a non-null code that
		// ReportBase.isHK rejects. A null stockPrice keeps the defaults: not index, not futures,
		// Hong Kong.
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

			if (stockPrice.reqCode != null && !ReportBase.isHK(stockPrice.reqCode))
				isHKStock = false;
		}

	}

	// getters
	public StockPrice getStockPrice() {
		return stockPrice;
	}

	public Trade getTrade() {
		return trade;
	}

	public BrokerList getBrokerList() {
		return brokerList;
	}

	/**
	 * 设置控件
	 */
	private void setViews() {
		// The status bar placeholder takes the status bar height when the window is translucent
		// and is removed from layout otherwise.
		res = getResources();

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if(mTranslucent)
		{
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}

		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvName = (TextView) findViewById(R.id.tv_title);
		priceTable = (TableLayout) findViewById(R.id.topleft);

		tvOpeningPrice = (TextView) findViewById(R.id.teletext_opening_price);
		tvHighPrice = (TextView) findViewById(R.id.teletext_high_price);
		tvLowPrice = (TextView) findViewById(R.id.teletext_low_price);
		tvClosingPrice = (TextView) findViewById(R.id.teletext_closing_price);
		tvCurrentPrice = (TextView) findViewById(R.id.teletext_current_price);
		tvUpDownAndExtent = (TextView) findViewById(R.id.teletext_updown);
		tvVolume = (TextView) findViewById(R.id.teletext_volume);
		tvBusinessVolume = (TextView) findViewById(R.id.teletext_business_volume);
		tvBidAskSpread = (TextView) findViewById(R.id.teletext_bid_ask_spread);
		tvPE = (TextView) findViewById(R.id.teletext_pe);

		tvLabelVolume = (TextView) findViewById(R.id.teletext_label_volume);
		tvLabelBusinessVolume = (TextView) findViewById(R.id.teletext_label_business_volume);
		tvLabelSpread = (TextView) findViewById(R.id.teletext_label_spread);
		tvLabelPE = (TextView) findViewById(R.id.teletext_label_pe);

		contentBottomLinearLayout = (LinearLayout) findViewById(R.id.Content_bottom_LinearLayout);
		contentTopLinearLayout = (LinearLayout) findViewById(R.id.Top_LinearLayout);
		contentTopRightLinearLayout = (LinearLayout) findViewById(R.id.Content_TopRight_LinearLayout);

		// PriceView is stretched to fill the top-right container with FP by FP params.
		priceView = new PriceView(this);
		priceView.setLayoutParams(new LinearLayout.LayoutParams(FP, FP));
		contentTopRightLinearLayout.addView(priceView);
 
		loadingDialog = new LoadingDialog(this);
	}
	
	/**
	 * 注册监听器
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);

		priceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the broker views show full data, a tap on the price view only collapses
				// them and leaves the bid/ask level count unchanged.
				if (buyBrokersView != null
						&& buyBrokersView.getDisplayStyle() == DISPLAY_ALL_DATA) {
					// 点击事件将分档布局置于原包含LinearLayout父容器下半部分
					// 点击事件将分档布局置于原分档布局；
					// 重置 由MainLinearLayout伸展出的经纪图及tips
					resetBrokersView();

				} else {
					// Measures the current top height and derives the other mode's height with
					// integer arithmetic. With 5 levels at 400 px, the 10-level height is
					// 400/10*5+400 = 600; with 10 levels at 600 px, the 5-level height is
					// 600/16*12 = 37*12 = 444.
					if (priceView.isDisplay5BidAsk) {
						topLayoutHeight_5 = contentTopLinearLayout.getMeasuredHeight();
						topLayoutHeight_10 = topLayoutHeight_5 / 10 * 5 + topLayoutHeight_5;

					} else {
						topLayoutHeight_10 = contentTopLinearLayout.getMeasuredHeight();
						topLayoutHeight_5 = topLayoutHeight_10 / 16 * 12;
					}

					// Switching to 10 levels lets the top layout wrap its content, and switching
					// to 5 pins it to the height computed above, so the measurement has to happen
					// before the flag flips.
					if (priceView.isDisplay5BidAsk) {
						priceView.isDisplay5BidAsk = false;

						contentTopLinearLayout.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
					} else {
						contentTopLinearLayout.getLayoutParams().height = topLayoutHeight_5;
						priceView.isDisplay5BidAsk = true;
					}
					// 重置 由MainLinearLayout伸展出的经纪图及tips
					resetBrokersView();

					 // 重新设置布局属性
					contentTopLinearLayout.requestLayout();
				} 
			}
		});
	}
 
	/**
	 * 初始化数据
	 */
	private void initData() {
		// getExtras() must not be null. intentMe always sets these three extras; an intent without
		// extras throws a NullPointerException here.
		stockCode = getIntent().getExtras().getString("stockCode");
		stockName = getIntent().getExtras().getString("stockName");
		stockType = getIntent().getExtras().getString("stockType");

		mTvName.setText(stockName + "(" + StockUtil.getStockCodeNoPrefix(stockCode) + ")");
		
		// 屏幕尺寸
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		// 获取手机的当前方向
		screenOrientation = TeletextUtil.getScreenOrientation(this);

		// 初始化颜色
		teletext_buy_color = res.getColor(R.color.teletext_buy);
		teletext_sell_color = res.getColor(R.color.teletext_sell);
		teletext_price_unchanged_color = res.getColor(R.color.teletext_price_unchanged);
		teletext_price_redbg_fg_color = res.getColor(R.color.teletext_price_redbg_fg);
		teletext_price_greenbg_fg_color = res.getColor(R.color.teletext_price_greenbg_fg);

		// 买卖盘颜色
		teletext_buy_brokersview_bg_color = res.getColor(R.color.teletext_buy_brokersview_bg);
		teletext_sell_brokersview_bg_color = res.getColor(R.color.teletext_sell_brokersview_bg);

		// The preference stored under hzldfg picks TeletextGlobal.usage, which the getColor
		// methods pass to TeletextUtil.getStockColor: 0 when the value is unset or 0, and 1 for
		// any other stored value.
		if (mPrefer.getInt("hzldfg", 0) == 0) {
			// 红涨 usage 0
			TeletextGlobal.usage = 0;
		} else {
			// 绿涨 usage 1
			TeletextGlobal.usage = 1;
		}

	}

	/**
	 * 数据请求
	 */
	private void requestData() {
		// Without a request code nothing is queried. refreshPage turns a null stockCode into an
		// empty string, so in that case this guard passes.
		if (stockPrice == null || stockPrice.reqCode == null) {
			return;
		}

		// The connection, login and queries run off the main thread; anything that touches views
		// goes back through uiEventHandler, mHandler or the views' post-invalidate calls.
		new Thread() {
			@Override
			public void run() {
				// connect logs in when needed and starts the monitor. On failure it shows the
				// reconnect dialog and returns normally, so this thread still goes on to issue the
				// queries.
				connect();

				stockPrice.state = 0;

				stockPrice.state = 0;
				// searchPrice receives the StockPrice object, and the code below then reads its
				// state and teletextMsg fields.
				dataService.searchPrice(stockPrice);

				// With push enabled (pushFlag 1), subscribes this code to channels 8 and 1;
				// closeChannel sends the same ids with 0 on pause.
				if (TeletextGlobal.pushFlag == 1) {
					dataService.requestItemChannel(stockPrice.reqCode, 1, 8);
					dataService.requestItemChannel(stockPrice.reqCode, 1, 1);
				}

				priceView.setStockPrice(stockPrice);

				// In delayed mode, a state of 1 with SUSPENDED in teletextMsg sends
				// MSG_ITEM_SUSPENDED_TIP, then the table refresh is queued. Trades are limited to
				// 4 for every kind, and no broker list or channel 2 subscription is made.
				if (TeletextGlobal.isDelayedService) {  
					if (stockPrice.state == 1
							&& stockPrice.teletextMsg != null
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
					// In real-time mode an index asks for the latest 5 trades and any other kind
					// for 4, the same limits pushTradeChild keeps.
					trade = new Trade();
					trade.reqKey = stockPrice.reqCode;
					if (isIndexPrice) {
						// 查询最新的5条成交数据
						trade.reqMax = 5;
					} else {
						trade.reqMax = 4;
					}
					dataService.searchTrade(trade);

					// Only stocks (neither index nor futures) query the full broker list and get
					// empty per-side lists for pushBrokerList to fill; in push mode they also
					// subscribe to channel 2.
					if (!isIndexPrice && !isFuturesPrice) { // 股票
						brokerList = new BrokerList();
						brokerList.reqStockCode = stockPrice.reqCode;
						dataService.queryBrokerList(brokerList, true);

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

	/**
	 * 推送 经纪数据
	 * 
	 * @param brokerCodes
	 * @param isBid
	 */
	public void pushBrokersData(int[] brokerCodes, boolean isBid) {
		// Each call replaces that side's list with the given codes and asks for their names. The
		// view is repainted only when the list holds exactly 40 brokers; otherwise it keeps what
		// it drew before.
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
	 * 推送 经纪数据名称
	 */
	public void pushBrokersName() {
		// Repaints both broker views with the data they already hold. Each view is checked for
		// null because only real-time Hong Kong stocks have them.
		if (buyBrokersView != null)
			buyBrokersView.postInvalidate();

		if (sellBrokersView != null) 
			sellBrokersView.postInvalidate();

	}

	/**
	 * 推送 股票报价数据
	 * 
	 * @param stockPrice
	 */
	public void pushStockPrice(StockPrice stockPrice) {
		// A null quote is ignored. Otherwise the field is replaced before the refresh message is
		// sent, so the main-thread handler reads the new quote.
		if (stockPrice != null) {
			this.stockPrice = stockPrice;
			uiEventHandler.sendEmptyMessage(MSG_UI_REFRESH_STOCK_TABLE);
			priceView.setStockPrice(stockPrice);
		}

	}

	/**
	 * 推送 交易记录
	 * 
	 * @param tradeChild
	 */
	public void pushTradeChild(TradeChildren tradeChild) {
		// Does nothing until requestData has created trade. stockPrice must not be null, because
		// its child type sets the record limit.
		if (trade != null && tradeChild != null) {
			int limitRecords = 4;

			// Real-time index quotes keep 5 trades and every other case keeps 4, matching the
			// reqMax used in requestData.
			if (stockPrice.child instanceof IndexPriceChildren) {
				if (TeletextGlobal.isDelayedService) {
					// 得到的指数推送数据没有5条数据
					limitRecords = 4;
				} else {
					limitRecords = 5;
				}
			}

			// Trims from the oldest end before the add. With a limit of 4 and 4 entries, the loop
			// runs once (0 < 4-4+1), leaving 3, and the add brings the list back to 4.
			if (trade.subList.size() >= limitRecords) {
				for (int i = 0; i < trade.subList.size() - limitRecords + 1; i++) {
					trade.subList.remove(0);
				}
			}

			trade.subList.add(tradeChild);
			priceView.postInvalidate(trade);
		}

	}

	/**
	 * 推送 所有交易记录
	 */
	public void pushTrade() {
		// Repaints the trade list as it stands, without changing it.
		priceView.postInvalidate(trade);
	}

	/**
	 * 推送 股票价格
	 */
	public void pushPrice() {
		// Refreshes the table from the current stockPrice field without replacing it.
		uiEventHandler.sendEmptyMessage(MSG_UI_REFRESH_STOCK_TABLE);
	}

	/**
	 * 推送 brokerList
	 */
	public void pushBrokerList() {
		// Splits brokerList by position: the first size/2 entries go to the buy side and the rest
		// to the sell side. With 7 brokers, buy gets indexes 0 to 2 and sell gets 3 to 6. Entries
		// are appended, so both side lists must already exist, as requestData creates them for
		// stocks.
		int brokerSize = brokerList.brokers.size();
		int i = 0;
		for (i = 0; i < brokerSize / 2; i++) {
			buyBrokerList.brokers.add(brokerList.brokers.get(i));
		}

		for (i = brokerSize / 2; i < brokerSize; i++) {
			sellBrokerList.brokers.add(brokerList.brokers.get(i));
		}

		if (buyBrokersView != null)
			buyBrokersView.postInvalidate(buyBrokerList);
		if (sellBrokersView != null)
			sellBrokersView.postInvalidate(sellBrokerList);
	}

	/**
	 * 根据涨跌额返回所对应的颜色值
	 * 
	 * @param upDown
	 * @return
	 */
	private int getColor(double upDown) {
		// Maps the sign of the change to getStockColor index 0 for a rise, 1 for a fall and 2 for
		// zero, with usage choosing the scheme. Unlike getColor(price, closingPrice), zero here
		// does not use teletext_price_unchanged_color.
		int upDownColor;
		if (upDown > 0) {
			// 涨
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage,
					0);
		} else if (upDown < 0) {
			// 跌
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage,
					1);
		} else {
			// 平,或没有记录
			upDownColor = TeletextUtil.getStockColor(res, TeletextGlobal.usage,
					2);
		}
		return upDownColor;
	}

	/**
	 * 根据当前价与参考价，返回所对应的颜色值
	 * 
	 * @param price当前指数或股票价格
	 * @param closingPrice参考价
	 * @return
	 */
	public int getColor(double price, double closingPrice) {
		// 为平
		int color = teletext_price_unchanged_color;

		// Equal prices, including both zero, keep the unchanged color.
		if (price > closingPrice) {
			// 涨
			color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 0);
		} else if (price < closingPrice) {
			// 跌
			color = TeletextUtil.getStockColor(res, TeletextGlobal.usage, 1);
		}
		return color;
	}

	/**
	 * 根据当前价与参考价，返回涨跌标志
	 * 
	 * @param price当前指数或股票价格
	 * @param closingPrice参考价
	 * @return
	 */
	private String getUpDownTag(double price, double closingPrice) {
		// 为平，则无标志
		String upDownTag = "";

		if (price > closingPrice) {
			// 涨,则有涨的标志
			upDownTag = TAG_UP;
		} else if (price < closingPrice) {
			// 跌,则有跌的标志
			upDownTag = TAG_DOWN;
		}
		return upDownTag;
	}

	/**
	 * 显示报价列表
	 * 
	 * @param stockPrice
	 */
	private void refreshStockDetailTable(StockPrice stockPrice) {
		// A null quote leaves the table as it was. Each price cell is cleared when its value is
		// zero or below, so a missing price shows as an empty cell.
		if (stockPrice == null)
			return;

		if (stockPrice.child instanceof BasePriceModel) {
			BasePriceModel baseChild = (BasePriceModel) stockPrice.child;
			// This accuracy sets the decimal places of every price cell below and is kept in the
			// field.
			accuracy = baseChild.accuracy;
			int color;

			// 开盘价，根据今日开盘价大于还是小于昨日收盘价返回相应颜色
			color = getColor(baseChild.openPrice, baseChild.prvClosePrice);
			if (baseChild.openPrice > 0) {
				tvOpeningPrice.setTextColor(color);
				tvOpeningPrice
						.setText(TeletextUtil.decimalFormat(baseChild.openPrice, baseChild.accuracy));
			} else {
				tvOpeningPrice.setText("");
			}

			// 最高价，根据比较最高价和昨日收盘价大小返回相应颜色
			if (baseChild.highPrice > 0) {
				color = getColor(baseChild.highPrice, baseChild.prvClosePrice);
				tvHighPrice.setTextColor(color);
				tvHighPrice.setText(TeletextUtil.decimalFormat(baseChild.highPrice, baseChild.accuracy));
			} else {
				tvHighPrice.setText("");
			}

			// 最低价，根据比较最低价和昨日收盘价大小返回相应颜色
			if (baseChild.lowPrice > 0) {
				color = getColor(baseChild.lowPrice, baseChild.prvClosePrice);
				tvLowPrice.setTextColor(color);
				tvLowPrice.setText(TeletextUtil.decimalFormat(baseChild.lowPrice, baseChild.accuracy));
			} else {
				tvLowPrice.setText("");
			}

			// 昨日收盘价
			if (baseChild.prvClosePrice > 0) {
				tvClosingPrice.setText(TeletextUtil.decimalFormat(baseChild.prvClosePrice, baseChild.accuracy));
			} else {
				tvClosingPrice.setText("");
			}

			// 当前价，根据比较当前价和昨日收盘价大小返回相应颜色
			if (baseChild.nominalPrice > 0) {
				// 背景色为涨跌颜色
				int curPriceBgColor = getColor(baseChild.nominalPrice, baseChild.prvClosePrice);
				// The current price shows its direction through the background color and the arrow
				// from getUpDownTag. For example, 10.20 against a previous close of 10.00 gets the
				// rise color and text starting with the up arrow, a space, then the formatted
				// price.
				tvCurrentPrice.setBackgroundColor(curPriceBgColor);

				int curPriceFgColor = teletext_price_greenbg_fg_color;
				if (curPriceBgColor == res.getColor(R.color.teletext_green)
						|| curPriceBgColor == teletext_price_unchanged_color) {
					curPriceFgColor = teletext_price_greenbg_fg_color;
				} else if (curPriceBgColor == res.getColor(R.color.teletext_red)) {
					curPriceFgColor = teletext_price_redbg_fg_color;
				}

				// 前景色最终固定为白色
				curPriceFgColor = Color.WHITE;

				tvCurrentPrice.setTextColor(curPriceFgColor);

				String upDownTag = getUpDownTag(baseChild.nominalPrice, baseChild.prvClosePrice);
				tvCurrentPrice.setText(upDownTag
						+ " "
						+ TeletextUtil.decimalFormat(baseChild.nominalPrice, baseChild.accuracy));
			} else {
				// Without a current price the cell is cleared to a black background.
				tvCurrentPrice.setBackgroundColor(Color.BLACK);
				tvCurrentPrice.setText("");
			}

			// 涨跌 & 涨幅
			if (baseChild.nominalPrice > 0 && baseChild.prvClosePrice > 0) {
				// Change and percentage need both prices above zero. BizCalculator computes the
				// change and a percentage with 2 decimals, and the sign of the change picks the
				// color through getColor(double).
				double upDown = BizCalculator.getUpDown(baseChild.nominalPrice, baseChild.prvClosePrice);
				int upDownColor = getColor(upDown);
				String strExtent = BizCalculator.getUpDownExtentString(baseChild.nominalPrice,
						baseChild.prvClosePrice, 2);

				tvUpDownAndExtent.setTextColor(upDownColor);
				tvUpDownAndExtent.setText(TeletextUtil.decimalFormat(upDown, baseChild.accuracy) + " "
						+ strExtent);
			} else {
				tvUpDownAndExtent.setText("");
			}

			// 成交股数
			tvVolume.setText(TeletextUtil.volumeFormat(baseChild.share, TeletextGlobal.language, true));
			// Volume is always written. For an index the label becomes the composition text and
			// for futures the spread text; other kinds keep the layout's label.
			if (isIndexPrice) {
				tvLabelVolume.setText(res.getString(R.string.teletext_composition));
			} else if (isFuturesPrice) {
				tvLabelVolume.setText(res.getString(R.string.teletext_spread));
			}

			// 成交金额
			if (baseChild.turnover > 0) {
				tvBusinessVolume.setText(TeletextUtil.volumeFormat(baseChild.turnover,
						TeletextGlobal.language, true));
				if (isFuturesPrice) {
					tvLabelBusinessVolume.setText(R.string.teletext_unbalanced);
				}
			} else {
				tvBusinessVolume.setText("");
			}

			// 买卖价差
			if (isIndexPrice || isFuturesPrice) {
				// 四格表格不显示买卖价差与市盈率
				tvLabelSpread.setText(""); 
				if (isIndexPrice) {
					if (TeletextGlobal.isDelayedService){
					}
				}
			} else {
				// For stocks with a price, shows BizCalculator.getPriceDownDiff and getPriceUpDiff
				// of the current price, joined by a white slash and rendered from HTML through
				// Html.fromHtml.
				if (baseChild.nominalPrice > 0) {
					String buyColor = "#414141";
					String sellColor = "#414141";
					String strBidAskSpread = "<font color='" + buyColor + "'>"
							+ TeletextUtil.decimalFormat(BizCalculator.getPriceDownDiff(baseChild.nominalPrice),
									baseChild.accuracy) + "</font>" + "<font color='#FFFFFF'> /</font>"
							+ "<font color='" + sellColor + "'>"
							+ TeletextUtil.decimalFormat(BizCalculator.getPriceUpDiff(baseChild.nominalPrice),
									baseChild.accuracy) + "</font>";

					tvBidAskSpread.setText(Html.fromHtml(strBidAskSpread));
				} else {
					tvBidAskSpread.setText("");
				}
			}

		}

		// Only StockPriceChildren carries PE. For index and futures it would be written and then
		// cleared by the check below, which also blanks the label.
		if (stockPrice.child instanceof StockPriceChildren) {
			StockPriceChildren child = (StockPriceChildren) stockPrice.child;

			// 市盈率(PE)
			tvPE.setText(TeletextUtil.decimalFormat(child.pe, child.accuracy));
		}
		
		if (isIndexPrice || isFuturesPrice ) {
			tvPE.setText("");
			tvLabelPE.setText("");
		}
	}

	/**
	 * Toggles the broker area between normal and full-data display. Expanding saves copies of the
	 * current top and bottom params and resizes both layouts. Collapsing puts the saved params
	 * back. Both BrokersViews are repainted in the new style.
	 */
	@SuppressLint("NewApi")
	private void onClickBrokersView() {
		// Index and futures have no broker views, so they return here; for other kinds
		// buyBrokersView must already have been created in refreshPage.
		if (isFuturesPrice || isIndexPrice) {
			// 期货与指数不显示经纪表格
			return;
		}

		// 切换买卖盘的显示风格
		BrokersDisplayStyle currentStyle = buyBrokersView.getDisplayStyle();

		if (currentStyle == DISPLAY_ALL_DATA) {
			// 将分档布局置于分档布局
			if (originalTopLp != null) {
				contentTopLinearLayout.setLayoutParams(originalTopLp);
			}

			// 将分档布局置于MainLinearLayout父容器下半部分
			if (originalBottomLp != null) {
				contentBottomLinearLayout.setLayoutParams(originalBottomLp);
			}

			buyBrokersView.postInvalidate(DISPLAY_NORMAL);
			sellBrokersView.postInvalidate(DISPLAY_NORMAL);

		} else {
			// 使分档布局占满插件控件总布局(插件控件总布局为MainLinearLayout)
			LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) contentTopLinearLayout.getLayoutParams();
			// The copy is a new params object while topLp itself is changed below, so the saved
			// copy keeps the earlier size and margins.
			originalTopLp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) topLp);

			// Gives the top layout full height with weight 3 in portrait when screenHeight exceeds
			// 320, or weight 888 in landscape or on short screens; the bottom weight is then set
			// to 0.
			if (screenHeight > 320 && screenOrientation != 2) {
				topLp.weight = 3;
			} else {
				topLp.weight = 888;
			}

			topLp.height = FP;
			contentTopLinearLayout.setLayoutParams(topLp);

			// 使分档布局占MainLinearLayout父容器下半部分(插件控件总布局为MainLinearLayout)
			LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams) contentBottomLinearLayout.getLayoutParams();
			originalBottomLp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) bottomLp);
			bottomLp.weight = 0;
			contentBottomLinearLayout.setLayoutParams(bottomLp);

			buyBrokersView.postInvalidate(DISPLAY_ALL_DATA);
			sellBrokersView.postInvalidate(DISPLAY_ALL_DATA);
		}

		// The expand flag and tip image flip together, and only when the tip image exists.
		if (brokerViewExpandTipImage != null) {
			isBrokerViewExpand = !isBrokerViewExpand;
			if (isBrokerViewExpand) {
				brokerViewExpandTipImage.setVisibility(View.GONE);
			} else {
				brokerViewExpandTipImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 拖动分档布局,执行买卖盘经纪视图风格切换
	 */
	class BrokerListTouchListener implements View.OnTouchListener {
		/**
		 * Records the down position, marks any move, and decides on release: horizontal travel of
		 * more than 30 px either way toggles broker names through onTouchXMoved, and anything
		 * else, whether a tap or a short drag, toggles the expansion through onClickBrokersView.
		 */
		private Point point = new Point(0, 0);
		private boolean isMoved = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getRawX();
			// Raw screen coordinates are used, so the 30 px test does not depend on where the view
			// sits.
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
					// Example: down at x 100 and up at x 140 is 40 px to the right, over 30, so
					// names toggle; up at x 120 travels only 20 px and counts as a tap.
					if (x - point.x > 30) {
						// x坐标往右移动
						onTouchXMoved();

					} else if (point.x - x > 30) {
						// x轴坐标往左移动
						onTouchXMoved();
					} else {
						// 显示或缩小分档布局
						onClickBrokersView();
					}
				} else {
					// 放大/缩小 Brokers表格
					onClickBrokersView();
				}
				break;
			}
			// Returning true for every event keeps the gesture's later MOVE and UP events coming
			// to this listener.
			return true;
		}

		private void onTouchXMoved() {
			// Switches between code-only and normal display; a full-data display is left as it is
			// by a swipe.
			if (isFuturesPrice || isIndexPrice) {
				return;
			}

			BrokersDisplayStyle currentStyle = buyBrokersView.getDisplayStyle();
			if (currentStyle == BrokersDisplayStyle.DISPLAY_CODE_ONLY) {
				// 显示经纪名称
				buyBrokersView.postInvalidate(DISPLAY_NORMAL);
				sellBrokersView.postInvalidate(DISPLAY_NORMAL);

			} else if (currentStyle == BrokersDisplayStyle.DISPLAY_NORMAL) {
				// 隐藏经纪名称
				buyBrokersView.postInvalidate(DISPLAY_CODE_ONLY);
				sellBrokersView.postInvalidate(DISPLAY_CODE_ONLY);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeChannel();
	}
	
	/**
	 * Acts only when push mode is on and both the quote and the service exist. It sends channel
	 * ids 8 and 1, plus 2 outside delayed mode, with 0 where subscribing used 1, then calls
	 * quitAndwait on the service.
	 */
	private void closeChannel() {
		if (TeletextGlobal.pushFlag == 1 && stockPrice != null && dataService != null) {
			if (!TeletextGlobal.isDelayedService) {
				dataService.requestItemChannel(stockPrice.reqCode, 0, 2);
			}
			dataService.requestItemChannel(stockPrice.reqCode, 0, 8);
			dataService.requestItemChannel(stockPrice.reqCode, 0, 1);
			
			dataService.quitAndwait();
		}
	}

	/**
	 * 刷新当前界面（重新登录）
	 */
	@SuppressWarnings("unchecked")
	public void refreshPage() {
		// Also run by the reconnect dialog and delayLogin, so it rebuilds state from scratch: it
		// collapses an expanded broker view, gets the shared service, creates a fresh quote and
		// rebuilds the bottom area before requesting data.
		resetBrokersView();

		dataService = TeletextDataService.getInstance(this);

		stockPrice = new StockPrice();
		stockPrice.reqCode = stockCode;

		// A null code becomes an empty string, so later code always gets a non-null string.
		if (stockPrice.reqCode == null)
			stockPrice.reqCode = "";

		if ("I".equals(stockType)) {
			isIndexPrice = true;
		} else {
			isIndexPrice = false;
		}

		if (!"I".equals(stockType) || !ReportBase.isHK(stockCode)	) {
			StockPriceChildren child = new StockPriceChildren();
			stockPrice.child = child;
		} else {
			IndexPriceChildren child = new IndexPriceChildren();
			stockPrice.child = child;
		}

		initPriceType(stockPrice);
		
		initPriceType(stockPrice);
		// The bottom area is emptied each time, so a refresh never stacks a second set of views,
		// and its touch listener is cleared as well.
		contentBottomLinearLayout.removeAllViews();
		contentBottomLinearLayout.setOnTouchListener(null);

		// 指数、期货或非美国股票
		boolean canCreateBrokersView = (stockPrice != null && stockPrice.child != null && (isIndexPrice
				|| isFuturesPrice || !isUSStock));
		
		if (canCreateBrokersView) {
			if (TeletextGlobal.isDelayedService) {
				// In delayed mode the bottom area is a black TextView whose onDraw draws up to
				// four tip strings. Tips 3 and 4 stay empty except for Hong Kong stocks that are
				// neither index nor futures.
				delayBrokersView = new TextView(this) {
					@Override
					protected void onDraw(Canvas canvas) {
						super.onDraw(canvas);

						int width = getMeasuredWidth();

						String delayTip1 = res.getString(R.string.teletext_brokerlist_delay_tip1);
						String delayTip2 = res.getString(R.string.teletext_brokerlist_delay_tip2);
						String delayTip3 = "";
						String delayTip4 = "";

						if (!isIndexPrice && !isFuturesPrice && isHKStock) {
							// 4档行情
							delayTip3 = res.getString(R.string.teletext_brokerlist_delay_tip3);
							delayTip4 = res.getString(R.string.teletext_brokerlist_delay_tip4);
						}

						Paint paint = getPaint();
						paint.setColor(res.getColor(R.color.teletext_delay_tip_fg));
						Paint.FontMetrics fm = paint.getFontMetrics();

						// The font height, descent minus top rounded up, is the line step: with a
						// font height of 20, the tips sit at baselines 20, 60, 100 and 120.
						int fontHeight = (int) Math.ceil(fm.descent - fm.top);

						float delayTip1Width = paint.measureText(delayTip1);
						float delayTip2Width = paint.measureText(delayTip2);
						float delayTip3Width = paint.measureText(delayTip3);
						float delayTip4Width = paint.measureText(delayTip4);

						// Each x is (width - text width) / 2, which centers the text; an empty tip
						// measures 0 and draws nothing.
						canvas.drawText(delayTip1, (width - delayTip1Width) / 2, fontHeight, paint);
						canvas.drawText(delayTip2, (width - delayTip2Width) / 2, fontHeight * 3, paint);

						canvas.drawText(delayTip3, (width - delayTip3Width) / 2, fontHeight * 5, paint);
						canvas.drawText(delayTip4, (width - delayTip4Width) / 2, fontHeight * 6, paint);

					}
				};
				delayBrokersView.setBackgroundColor(Color.BLACK);
				LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(FP, FP);
				contentBottomLinearLayout.addView(delayBrokersView, bottomLp);
			} else {
				// 买经纪
				if (!isIndexPrice && !isFuturesPrice && isHKStock) {
					// Real-time Hong Kong stocks get the buy and sell BrokersViews side by side,
					// with weight 1 each and a 1 px margin on the facing edges. Every other case
					// gets a plain black TextView filling the area.
					buyBrokersView = new BrokersView(this, BrokerType.BUY);
					sellBrokersView = new BrokersView(this, BrokerType.SELL);
					LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(FP, FP, 1.0f);
					leftLp.rightMargin = 1;

					LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(FP, FP, 1.0f);
					rightLp.leftMargin = 1;

					contentBottomLinearLayout.addView(buyBrokersView, leftLp);
					contentBottomLinearLayout.addView(sellBrokersView, rightLp);
					
				} else {
					LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(FP, FP);
					TextView tv = new TextView(this);
					tv.setBackgroundColor(Color.BLACK);
					contentBottomLinearLayout.addView(tv, tvLp);
				}

			}

		}
		// Runs last, after the flags, quote and views it reads are in place.
		requestData();
	}

	/**
	 * 连接行情服务器
	 */
	private void connect() {
		// Runs on requestData's worker thread. When not logged in, it shows the loading dialog,
		// resolves the server, connects and logs in with mUid. The monitor starts whenever no
		// exception is thrown, including when already logged in.
		try {
			if (!dataService.isLogined()) {
				showLoading();

				Log.i(tag, "connecting");

				String ip;
				int port;
				try {
					// The server setting is host:port. Any failure to read, split or parse it,
					// such as a missing colon or a non-numeric port, falls back to the built-in
					// host and port below.
					String[] server = ServerManager.getInstance().getTeletextServer(this).split(":");
					ip = server[0];
					port = Integer.parseInt(server[1]);
					LogUtil.i(tag, "ip = " + ip + ", port =" + port);
				} catch (Exception e) {
					// 默认服务器
					ip = "203.0.113.29";
					port = 7709;
				}
				dataService.connect(1, ip, port);

				Log.i(tag, "logining");
				dataService.login(mUid, "", "");
				endLoading();
				// A login that returns without logging in is turned into an exception, so it takes
				// the same path as other failures: a toast with the message and an offer to
				// reconnect.
				if (!dataService.isLogined()) {
					throw new Exception("登录失败");
				}
			}

			Log.i(tag, "request data");
			
			startSocketMonitor();

		} catch (Exception e) {
			e.printStackTrace();
			endLoading();

			// The toast and the dialog go through mHandler because this code runs off the main
			// thread.
			JToast.postToast(this, mHandler, e.getMessage());
			
			confirmReconnect("登录失败！");

		}
	}

	/**
	 * Collapses only a full-data display back to normal, restoring the saved params when present
	 * and showing the tip image again. sellBrokersView is used without a null check, because
	 * refreshPage creates the two views together.
	 */
	private void resetBrokersView() {
		if (buyBrokersView != null) {
			BrokersDisplayStyle currentStyle = buyBrokersView.getDisplayStyle();
			if (currentStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA) {

				// 将分档布局置于分档布局
				if (originalTopLp != null) {
					contentTopLinearLayout.setLayoutParams(originalTopLp);
				}

				// 将分档布局置于MainLinearLayout父容器下半部分
				if (originalBottomLp != null) {
					contentBottomLinearLayout.setLayoutParams(originalBottomLp);
				}

				buyBrokersView.postInvalidate(DISPLAY_NORMAL);
				sellBrokersView.postInvalidate(DISPLAY_NORMAL);
				isBrokerViewExpand = false;

				if (brokerViewExpandTipImage != null) {
					brokerViewExpandTipImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 跳转到电子报
	 */
	public static void intentMe(BaseActivity context, String stockCode, String stockName, String stockType, String from) {
		Intent intent = new Intent(context, TeletextActivity.class);
		intent.putExtra("stockCode", stockCode);
		intent.putExtra("stockType", stockType);
		intent.putExtra("stockName", stockName);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Cancels any earlier timer so only one monitor runs, then checks at once and every 3 seconds
	 * on the timer's own thread.
	 */
	private void startSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}

		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Both conditions must hold: no live connection and not logged in. Then the timer
				// is cancelled and the reconnect dialog is shown, both on the main thread through
				// mHandler.
				if ((dataService.conn == null || !dataService.conn.isConnected())
						&& !dataService.isLogined()) {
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

	/**
	 * Does nothing when no monitor has been started.
	 */
	private void endSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	/**
	 * Returns without a dialog when the page is not resumed. Otherwise it builds a dialog on the
	 * main thread with msg as its title: one button opens Wi-Fi settings and the other reruns
	 * refreshPage.
	 */
	private void confirmReconnect(final String msg) {
		if (!isPageResumed())
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(TeletextActivity.this).setTitle(msg)
						.setNegativeButton("检测网络", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								startActivity(wifiSettingsIntent);
							}
						}).setPositiveButton("重新连接", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								refreshPage();
							}
						}).create().show();
			}
		});
	}

	/**
	 * Posted to the main thread because connect calls it from the worker thread; the isShowing
	 * check means repeated calls show only one dialog.
	 */
	private void showLoading() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}

	/**
	 * The counterpart of showLoading; dismisses only a dialog that is showing, so it can be called
	 * on both the success and failure paths of connect.
	 */
	private void endLoading() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Keeps at most one pending relogin: any earlier runnable is removed before a new one is
	 * posted to run refreshPage after 5 seconds.
	 */
	private void delayLogin() {
		if (mReLoginRunnable != null) {
			mHandler.removeCallbacks(mReLoginRunnable);
		}

		mReLoginRunnable = new Runnable() {

			@Override
			public void run() {

				refreshPage();
			}
		};

		mHandler.postDelayed(mReLoginRunnable, 5 * 1000);
	}

	// 处理界面事件
	private static final int MSG_UI_REFRESH_STOCK_TABLE = 1;

	/**
	 * 显示经纪表 的展开/合计
	 */
	private static final int MSG_ADD_BROKER_VIEW_EXPAND_TIP = 2;

	/**
	 * 提示停牌
	 */
	private static final int MSG_ITEM_SUSPENDED_TIP = 3;

	private static final int MSG_UPDATE_TITLE = 4;

	/**
	 * Created as an activity field, so it runs on the main thread. Only MSG_UI_REFRESH_STOCK_TABLE
	 * has a case, and it reads the stockPrice field when handled, so the newest quote is drawn.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_REFRESH_STOCK_TABLE:
				refreshStockDetailTable(stockPrice);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Runs on every onResume. It sends the report request with the session added by putSession; on
	 * success with m_ol.m_grey equal to 1 it adds the overlay, and a failure is ignored.
	 */
	public void showAnpanImage(){
		RequestReportAndOL req = new RequestReportAndOL();
		putSession(req);
		// 报价
		req.m_itemcode = stockCode;
		StockReportLogic.getInstance().queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {

			@Override
			public void success(ResponseReportAndOL t) {
				if(1 == t.m_ol.m_grey)
				{
					addAnpanImage();
				}
			}

			@Override
			public void fail(Response t) {

			}
		});
	}

	/**
	 * Finds the main container and, when its parent is a FrameLayout, stacks a centered,
	 * half-transparent image over it inside a full-size RelativeLayout. An overlay added earlier
	 * is removed first, so repeated resumes leave at most one.
	 */
	private void addAnpanImage() {
		View view = this.getWindow().getDecorView().findViewById(R.id.teletext_main_container);
		if(view != null)
		{
			ViewParent viewParent=view.getParent();
			if(viewParent instanceof FrameLayout)
			{
				if (frameLayout != null && anpanContainer != null) {
					frameLayout.removeView(anpanContainer);
				}
				frameLayout = (FrameLayout) viewParent;
				anpanContainer = new RelativeLayout(this);
				ImageView anpanView = new ImageView(this);
				anpanView.setImageResource(R.drawable.market_p_anpan);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);

				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
				relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				anpanView.setLayoutParams(relativeLayoutParams);
				anpanView.setAlpha(0.5f);
				anpanContainer.addView(anpanView);

				anpanContainer.setLayoutParams(params);
				anpanContainer.setClickable(false);//让父容器控制点击
				frameLayout.addView(anpanContainer);
			}
		}
	}
}

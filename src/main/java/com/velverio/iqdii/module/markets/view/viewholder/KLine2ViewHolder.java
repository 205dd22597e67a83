/*
 * Drives a stock chart panel with five tabs: intraday ("ol"), trade detail, day, week and month
 * candles. A tab change updates mCurKLineType. It then either shows the lazily built trade-detail
 * list or calls execRefreshPage, which asks StockReportLogic for report plus intraday data or
 * report plus candle data. Replies are cached, intraday in mOLCache and candles in mKLineCache by
 * type and price-adjustment mode, so a later refresh draws cached data at once while or instead of
 * a new request. Requests go out only after onResumed has set mIsResumed. Callbacks draw only if
 * the panel is still resumed and on the requesting tab; otherwise they just fill the cache.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.event.KlineScrollToTopEvent;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.markets.view.StockFuQuanPopWindow;
import com.velverio.iqdii.module.markets.view.kline.MyCandleChart;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JNumber;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Vector;

/**
 * k线数据
 * 
 */
public class KLine2ViewHolder implements View.OnClickListener {

	private Context mContext;
	private RadioGroup mRgKLine;
	private RadioButton mRbOL;
	private RadioButton mRbRK;
	private RadioButton mRbZK;
	private RadioButton mRbYK;
	private ImageView mIvIndicator;
	private TabIndicator mIndicator;
	private LinearLayout mLlKLine;
	private MyCandleChart mCvKLine;
	private ImageView mIvLoading;
	private TextView mTvKLineError;
	private TextView mTvFuQuan;
	private StockFuQuanPopWindow mCvFuQuan;
	private RelativeLayout mRlSMA;
	/**
	 * Keyed by candle type and adjustment mode joined with "_". For example, the week tab with
	 * mCurFuQuanType still at its initial -1 uses the key "week_-1".
	 */
	private HashMap<String, ResponseReportAndKLine> mKLineCache = new HashMap<String, ResponseReportAndKLine>();

	private boolean isOLLoaded = false;
	private boolean isRKLoaded = false;
	private boolean isZKLoaded = false;
	private boolean isYKLoaded = false;
	/**
	 * Gates both sending requests and drawing replies. It stays false until onResumed is called.
	 */
	private boolean mIsResumed = false;

	/**
	 * Holds one of "ol", "detail", "day", "week" or "month". It starts at "ol" to match rb_fs,
	 * which the constructor checks.
	 */
	private String mCurKLineType = "ol";
	private String mStockCode = "";
	/**
	 * Sent as m_fq on candle requests. It changes only when an option is picked in the adjustment
	 * popup.
	 */
	private int mCurFuQuanType = -1;
	/**
	 * The last intraday reply. It is stored even when it was not drawn, and is replayed first on
	 * the next intraday or detail refresh.
	 */
	private ResponseReportAndOL mOLCache;
	private ResponseReportAndKLine mRKCache;
	private ResponseReportAndKLine mZKCache;
	private ResponseReportAndKLine mYKCache;

	private StockChgStyle mStyle;
	private TextView mTvStockName;
	private TextView mTvStockPrice;
	private TextView mTvStockZDF;
	private TextView mTvMarketState;
	private TextView mTvDivideUp;
	private ImageButton mIbArrowUp;
	private ImageButton mIbArrowDown;
	private LinearLayout mLlKLineDetail;
	private LinearLayout mLlStatus;
	public StockReportLogic mStockReportLogic;
	private ItemBaseInfo mStockInfo;
	
	private StockTradeDetailViewHolder tradeDetailViewHolder;
	private View tradeDetailView;
	/**
	 * Container shown only on the detail tab. Its child view is inflated on the first visit to
	 * that tab.
	 */
	private final LinearLayout stock_trade_detail_rl;

	/**
	 * rb_fs is checked before setListeners attaches the change listener, so building the holder
	 * sends no request. The owner must call onResumed and then execRefreshPage to load anything.
	 */
	public KLine2ViewHolder(Context context, ItemBaseInfo stockItem, View root) {
		mContext = context;
		mStockInfo = stockItem;
		mStockCode = mStockInfo.m_itemcode;
		mRgKLine = (RadioGroup) root.findViewById(R.id.rg_kline);
		mRbOL = (RadioButton) root.findViewById(R.id.rb_fs);
		mRbOL.setChecked(true);
		mRbRK = (RadioButton) root.findViewById(R.id.rb_rk);
		mRbZK = (RadioButton) root.findViewById(R.id.rb_zk);
		mRbYK = (RadioButton) root.findViewById(R.id.rb_yk);
		mIvIndicator = (ImageView) root.findViewById(R.id.iv_tab_indicator);
		mIndicator = new TabIndicator(mIvIndicator);
		mLlKLine = (LinearLayout) root.findViewById(R.id.ll_kline);
		mCvKLine = (MyCandleChart) root.findViewById(R.id.cv_kline);
		// Chart gestures are off. A tap goes to the click listener set in setListeners, which
		// opens the detail screen.
		mCvKLine.enableGesture(false);
		mCvKLine.setExtraSpace(18, 18);
		mIvLoading = (ImageView) root.findViewById(R.id.iv_kline_loading);
		((AnimationDrawable) mIvLoading.getDrawable()).start();
		mTvKLineError = (TextView) root.findViewById(R.id.tv_kline_error);
		mTvFuQuan = (TextView) root.findViewById(R.id.tv_fuquan);
		mRlSMA = (RelativeLayout) root.findViewById(R.id.rl_sma);
		// The moving-average row stays hidden for the whole life of this holder.
		mRlSMA.setVisibility(View.GONE);
		mStyle = new StockChgStyle(mContext);
		mTvStockName = (TextView) root.findViewById(R.id.tv_stock_name);
		mTvStockPrice = (TextView) root.findViewById(R.id.tv_stock_price);
		mTvStockZDF = (TextView) root.findViewById(R.id.tv_stock_zdf);
		mTvMarketState = (TextView) root.findViewById(R.id.tv_market_state);
		mTvDivideUp = (TextView) root.findViewById(R.id.tv_divide_up);
		mIbArrowUp = (ImageButton) root.findViewById(R.id.ib_arrow_up);
		mIbArrowDown = (ImageButton) root.findViewById(R.id.ib_arrow_down);
		mLlKLineDetail = (LinearLayout) root.findViewById(R.id.ll_kline_detail);
		mLlStatus = (LinearLayout) root.findViewById(R.id.ll_kline_status);
		stock_trade_detail_rl = (LinearLayout)root.findViewById(R.id.stock_trade_detail_rl);
		mStockReportLogic = StockReportLogic.getInstance();
		setListeners();
	}

	/**
	 * 回调onResume
	 */
	public void onResumed() {
		// This only sets the flag and does not refresh; a refresh needs a separate execRefreshPage
		// call.
		mIsResumed = true;
	}

	/**
	 * 回调onPause
	 */
	public void onPause() {
		// Replies already in flight after a pause still fill the caches, but they leave the views
		// untouched.
		mIsResumed = false;
	}

	private void setListeners() {
		mIbArrowUp.setOnClickListener(this);
		mIbArrowDown.setOnClickListener(this);
		mLlKLineDetail.setOnClickListener(this);
		mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {

			@Override
			public void onClick() {
				// The detail screen receives a one-element list holding this stock and opens at
				// index 0.
				Vector<ItemBaseInfo> vStockList = new Vector<ItemBaseInfo>();
				vStockList.add(mStockInfo);
				StockUtil.startStockDetailActivity(mContext, 0, vStockList);
			}
		});
		mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The type is set before the branch so execRefreshPage uses the new tab.
				// getKLineType maps rb_detail to "detail".
				mCurKLineType = getKLineType(checkedId);
				if (checkedId == R.id.rb_detail) {
					stock_trade_detail_rl.setVisibility(View.VISIBLE);
					mLlKLine.setVisibility(View.GONE);
					setTradeDetailView();
				}else{
					stock_trade_detail_rl.setVisibility(View.GONE);
					mLlKLine.setVisibility(View.VISIBLE);
					execRefreshPage();
				}
				mIndicator.offSet(checkedId);
			}
		});
		mTvFuQuan.setOnClickListener(this);
	}

	
	/**
	 * The view and its holder are created once, and the previous close passed in is the one from
	 * that first call. Every visit to the tab asks for fresh trade detail again.
	 */
	private void setTradeDetailView(){
		if(tradeDetailView == null){
			tradeDetailView = View.inflate(mContext, R.layout.market_view_trade_detail, null);
			stock_trade_detail_rl.addView(tradeDetailView);
			tradeDetailViewHolder = new StockTradeDetailViewHolder(mContext, mStockInfo.m_itemcode, mStockInfo.m_prevclose, tradeDetailView);
		}

		tradeDetailViewHolder.getTradeDetail();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Collapses the detail row and shows the status bar and the up arrow. The up arrow branch
		// reverses this.
		if (R.id.ib_arrow_down == viewId) {
			mLlKLineDetail.setVisibility(View.GONE);
			mLlStatus.setBackgroundResource(R.color.base_divide_tab_color);
			mLlStatus.setVisibility(View.VISIBLE);
			mTvDivideUp.setVisibility(View.VISIBLE);
			mIbArrowUp.setVisibility(View.VISIBLE);
		} else if (R.id.ib_arrow_up == viewId) {
			mLlKLineDetail.setVisibility(View.VISIBLE);
			mLlStatus.setBackgroundColor(0x0FFF);
			mTvDivideUp.setVisibility(View.GONE);
			mLlStatus.setVisibility(View.GONE);
			mIbArrowUp.setVisibility(View.INVISIBLE);

			// Posted only when expanding, so that subscribers can scroll the K-line area back to
			// the top.
			EventBus.getDefault().post(new KlineScrollToTopEvent());
		} else if (R.id.tv_fuquan == viewId) {
			// The popup is built once. Its listener updates the label and mCurFuQuanType, then
			// refreshes, which makes the current candle tab request its new cache key.
			if (null == mCvFuQuan) {
				mCvFuQuan = new StockFuQuanPopWindow(mContext);
				mCvFuQuan.setBackGround(R.drawable.market_select_broker_list_bg);
				mCvFuQuan.setListener(new StockFuQuanPopWindow.ActionListener() {

					@Override
					public void fuquan(String text, int type) {
						mTvFuQuan.setText(text);
						mCurFuQuanType = type;
						execRefreshPage();
					}
				});
			}
			// Clicking the label toggles the popup instead of always opening it.
			if (mCvFuQuan.isShowing()) {
				mCvFuQuan.hide();
			} else {
				mCvFuQuan.show(mTvFuQuan);
			}
		}
	}

	public void execRefreshPage() {
		// The detail tab also sends the intraday request, so the price header keeps updating
		// there. The chart is not redrawn, because the callback draws only on "ol".
		if ("ol".equals(mCurKLineType) || "detail".equals(mCurKLineType)) {
			execReqReportAndOL();
		} else {
			RequestReportAndKLine req = new RequestReportAndKLine();
			AccountUtils.putSession(mContext, req);
			req.m_itemcode = mStockCode;
			req.m_type = mCurKLineType;
			req.m_fq = mCurFuQuanType;
			execReqReportAndKLine(req);
		}
	}

	/**
	 * Unknown ids fall back to "ol". For example, rb_zk gives "week", which is then sent as the
	 * candle type.
	 */
	private String getKLineType(int checkedId) {
		return R.id.rb_fs == checkedId ? "ol" : R.id.rb_detail == checkedId ? "detail" : R.id.rb_rk == checkedId ? "day" : R.id.rb_zk == checkedId ? "week" : R.id.rb_yk == checkedId ? "month" : "ol";
	}

	/**
	 * The error, loading and chart states are mutually exclusive. INVISIBLE keeps each view's
	 * space so the layout does not jump between them.
	 */
	private void showKLineError() {
		mTvKLineError.setVisibility(View.VISIBLE);
		mLlKLine.setVisibility(View.INVISIBLE);
		mIvLoading.setVisibility(View.INVISIBLE);
	}

	private void showKLineLoading() {
		mTvKLineError.setVisibility(View.INVISIBLE);
		mLlKLine.setVisibility(View.INVISIBLE);
		mIvLoading.setVisibility(View.VISIBLE);
	}

	private void showKLine() {
		mTvKLineError.setVisibility(View.INVISIBLE);
		mLlKLine.setVisibility(View.VISIBLE);
		mIvLoading.setVisibility(View.INVISIBLE);
	}

	private void execReqReportAndOL() {
		if (mIsResumed) {
			final RequestReportAndOL req = new RequestReportAndOL();
			AccountUtils.putSession(mContext, req);
			req.m_itemcode = mStockCode;

			// A cached reply is drawn first and the request is still sent every time. The loading
			// view appears only when nothing is cached.
			if (null != mOLCache) {
				updateReport(mOLCache.m_report, mOLCache.m_marketStates);
				updateOL(mOLCache);
			}
			if (null == mOLCache) {
				showKLineLoading();
			}
			mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {

				@Override
				public void success(ResponseReportAndOL t) {
					// The header is refreshed on any tab (updateReport checks mIsResumed itself).
					// The chart is redrawn only if the intraday tab is still current.
					updateReport(t.m_report, t.m_marketStates);
					if (mIsResumed && "ol".equals(mCurKLineType)) {
						updateOL(t);
					}
					mOLCache = t;
				}

				@Override
				public void fail(Response t) {
					// On failure the cache is kept. The error view appears only on the intraday
					// tab, replacing any cached chart.
					if (mIsResumed && "ol".equals(mCurKLineType)) {
						showKLineError();
					}
				}
			});
		}
	}

	private void execReqReportAndKLine(final RequestReportAndKLine req) {
		if (mIsResumed) {
			final String cacheKey = req.m_type + "_" + req.m_fq;
			ResponseReportAndKLine mReportAndKLineCache = mKLineCache.get(cacheKey);
			if (null != mReportAndKLineCache) {
				updateKLine(mReportAndKLineCache, req.m_type);
			}
			// Day candles are always re-requested even when cached. Week and month candles are
			// requested only when their key is missing. For example, returning to week with the
			// same adjustment shows the cache and sends nothing.
			if (("day".equals(req.m_type)) || (null == mReportAndKLineCache)) {
				if (null == mReportAndKLineCache) {
					showKLineLoading();
				}
				mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {

					@Override
					public void success(ResponseReportAndKLine t) {
						// The tab current at reply time is compared with the requested type. A day
						// reply that arrives after switching to week is cached without being
						// drawn.
						if (mIsResumed && mCurKLineType.equals(req.m_type)) {
							updateKLine(t, req.m_type);
						}
						mKLineCache.remove(cacheKey);
						mKLineCache.put(cacheKey, t);
					}

					@Override
					public void fail(Response t) {
						// A failed request leaves any cached entry for the key in place for later
						// visits.
						if (mIsResumed && mCurKLineType.equals(req.m_type)) {
							showKLineError();
						}
					}
				});
			}
		}
	}

	private void updateOL(ResponseReportAndOL res) {
		// The stock name is set from the reply. The intraday line is then drawn against the
		// previous close.
		mTvStockName.setText(res.m_itemBaseInfo.m_name);
		if (null != res && mCurKLineType == "ol") {
			mCvKLine.setDataOL(mStockCode, res.m_ol, res.m_report.m_prevclose);
			showKLine();
			updateMarketStates(res, res.m_marketStates);
		}
	}

	private void updateKLine(ResponseReportAndKLine res, String type) {
		// The listing date is passed along with the candle units, and the chart type comes from
		// the current tab.
		mCvKLine.setKLineData(mStockCode, mStockInfo.m_listingdate, res.m_units, mCurKLineType, false);
		showKLine();
	}

	/**
	 * While paused nothing changes. Otherwise the sign-based colour from m_chg applies to both the
	 * price and the percentage.
	 */
	private void updateReport(ItemReport m_report, MarketStates mMarketStates) {
		if (mIsResumed) {
			float zde = m_report.m_chg;
			mTvStockPrice.setTextColor(mStyle.getColor(zde));
			mTvStockZDF.setTextColor(mStyle.getColor(zde));
			mTvStockPrice.setText(ReportBase.formatPrice(mStockCode, m_report.m_nominal));
			setZDF(mTvStockZDF, m_report.m_chgPer);
		}
	}

	public void setZDF(TextView mTvZDF, float zdf) {
		// NaN shows "--". Positive values get a leading "+", while zero and negative values are
		// shown as the formatter returns them.
		if (Float.isNaN(zdf)) {
			mTvZDF.setText("--");
		} else if (zdf > 0) {
			mTvZDF.setText("+" + JNumber.formatFloat(zdf, "0.00") + "%");
		} else {
			mTvZDF.setText(JNumber.formatFloat(zdf, "0.00") + "%");
		}
	}

	private void updateMarketStates(ResponseReportAndOL res, MarketStates stats) {
		// A null stats object leaves the previous label unchanged.
		if (null != stats) {
			String marketStats = "";
			// The field is chosen by the first market test the code matches, and a base-info type
			// of "F" then overrides it with EQ. If nothing matches, no underscore is found and the
			// label is cleared.
			if (ReportBase.isSZ(mStockCode)) {
				marketStats = stats.A;
			} else if (ReportBase.isSH(mStockCode)) {
				marketStats = stats.B;
			} else if (ReportBase.isHK(mStockCode)) {
				marketStats = stats.E;
			} else if (ReportBase.isUS(mStockCode)) {
				marketStats = stats.N;
			} else if (ReportBase.isSB(mStockCode)) {
				marketStats = stats.C;
			} else if (ReportBase.isGF(mStockCode)) {
				marketStats = stats.EQ;
			}
			if (TextUtils.equals(res.m_itemBaseInfo.m_type, "F")) {
				marketStats = stats.EQ;
			}
			// Only the text after the first underscore is shown. For example, "ab_cd" shows "cd",
			// while "ab_" has nothing after it and is shown whole.
			int divide = marketStats.indexOf("_");
			if (divide < 0) {
				mTvMarketState.setText("");
			} else if (divide + 1 >= marketStats.length()) {
				mTvMarketState.setText(marketStats);
			} else {
				mTvMarketState.setText(marketStats.substring(divide + 1));
			}
		}
	}

	/**
	 * Slides the indicator image under the checked tab. The width left after a 38dp margin is
	 * split into five equal slots, and the indicator is centred in a slot. For example, 1000px
	 * usable and a 40px indicator give a 200px slot and initOffset 80.
	 */
	public class TabIndicator {
		public float indicatorWidth;
		public int screenWidth;
		public float tabInterval;
		public View indicator;
		public static final int TAB_NUM = 5;
		public float mOffset;
		public float initOffset;

		public TabIndicator(View indicatorView) {
			indicator = indicatorView;
			indicator.measure(0, 0);
			indicatorWidth = mContext.getResources().getDimension(R.dimen.market_tab_indicator_width);
			screenWidth = DensityUtil.getWindowsWidth(mContext) - DensityUtil.dip2px(mContext, 38);
			tabInterval = screenWidth / 5f;
			mOffset = (tabInterval / 2 - indicatorWidth / 2);
			initOffset = mOffset;
			indicator.setTranslationX(mOffset);
		}

		public void offSet(int postion, float percent) {
			// With that 1000px example, position 3 and percent 0 give 3×200+80 = 680px. A
			// fractional percent places the indicator partway toward the next tab.
			mOffset = (postion * tabInterval + initOffset) + tabInterval * percent;
			indicator.setTranslationX(mOffset);
		}

		public void offSet(int checkedId) {
			// Ids that match no tab move the indicator back to position 0.
			int position = 0;
			if (R.id.rb_fs == checkedId)
				position = 0;
			else if (R.id.rb_detail == checkedId)
				position = 1;
			else if (R.id.rb_rk == checkedId)
				position = 2;
			else if (R.id.rb_zk == checkedId)
				position = 3;
			else if (R.id.rb_yk == checkedId)
				position = 4;
			offSet(position, 0f);
		}
	}

}

/*
 * Drives the detail screen for one security. It takes an ItemBaseInfo from the launching Intent
 * and builds report, quote, trend and second-chart views according to the market type. It paints
 * those views from a StockDetailCache kept per item code, then asks the server for fresh data.
 * execRefreshPage always requests the report with intraday ("ol") data, and for day, week or month
 * it also requests that K-line. Each successful response repaints the views, writes the cache and
 * restarts a Timer whose task posts further refreshes to the main-thread Handler. mCurKLineType is
 * the shared state that decides whether a response may still redraw the chart, and the buttons
 * lead to trading, watch-list edits, price alerts, sharing and explanation dialogs.
 */
package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.event.KlineScrollToTopEvent;
import com.velverio.iqdii.module.markets.MarketsConstants;
import com.velverio.iqdii.module.markets.adapter.StockViewPagerAdapter;
import com.velverio.iqdii.module.markets.bean.StockDetailCache;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.utils.MarketsUtils;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.markets.view.StockExplainDialog;
import com.velverio.iqdii.module.markets.view.StockMorePopWindow;
import com.velverio.iqdii.module.markets.view.kline.MyCandleChart;
import com.velverio.iqdii.module.markets.view.viewholder.KLine2ViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.KLineSnapIndexViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderHK;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderHKIndex;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderHS;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderHSIndex;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderQH;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderSB;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderUS;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderUSIndex;
import com.velverio.iqdii.module.markets.view.viewholder.ReportViewHolderWLNX;
import com.velverio.iqdii.module.markets.view.viewholder.StockBaojiaViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.StockQuShiViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.StockTradeDetailViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.VCMViewHolder;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity3;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.module.voice.view.VoiceSearchView;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.service.newsService.RequestStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.CASInfo;
import com.velverio.iqdii.service.reportService.IPEVInfo;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.RequestTradingSignal;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.reportService.VCMInfo;
import com.velverio.iqdii.service.reportService.response.SnapIndex;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.JYBRefreshViewHolder;
import com.velverio.iqdii.view.MyStickNavLayout;
import com.velverio.iqdii.view.PagerSlidingTabStrip;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StockMainActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Also passed as the caller tag to the big chart, price alert and trade agent screens, besides
     * being the log tag.
     */
    private static final String TAG = StockMainActivity.class.getSimpleName();
    /**
     * Intent extra key written by startActivity and read by getIntentData; its value is a
     * Serializable ItemBaseInfo.
     */
    private static final String STOCK_INFO = "stock_info";

    //基本View
    private ViewPager contentVp;
    private TextView mTvTime;
    private TextView mTvDate;
    private TextView mTvMKT;
    private FrameLayout mLlReportContainer;
    private LinearLayout ll_title_stock_tips;
    private ImageView mIvGK;
    private LinearLayout mLlKLine;
    //K线
    private RadioGroup mRgKLine;

    private TabIndicator mIndicator;

    private TextView mTvKLineError;
    private RadioButton mRbFS;

    private LinearLayout mLlKLine2Container;
    private FrameLayout mLlBaoJiaContainer;
    private LinearLayout mLlQushiContainer;
    private LinearLayout stock_trade_detail_rl;
    //报价、行情、Kline1、2
    private View mCvKLine2;
    private MyCandleChart mCvKLine;
    private View mCvBaoJia;
    private View mCvQuShi;
    private View mCvReport;
    //报价、走势、行情
    private StockBaojiaViewHolder mBaoJiaHolder;
    private StockQuShiViewHolder mQuShiHolder;
    private StockTradeDetailViewHolder tradeDetailViewHolder;
    private ReportViewHolder mReportHolder;
    private KLine2ViewHolder mKLine2ViewHolder;
    private ImageView mIvKLineLoading;
    /**
     * initView sets this to a fixed counterpart for four index and futures codes, but
     * setKline2View and the K-line callback replace it with the response's snap item.
     */
    private ItemBaseInfo mKLine2StockInfo;                            //AH股，期指，sb行情拉取请求
    /**
     * Read from JYB_User key user_market_pt, default 2, in execReqServicePkgs; it stays 0 until
     * that runs.
     */
    private int pt;                                                                 //行情权限
    /**
     * Read from JYB_User key user_market_pl, default 5; it is handed to the quote holder only
     * through getPL.
     */
    private int pl;                                                                 //报价档位
    /**
     * These flags are fixed in initView from mStockAndMarketType and the item code, except
     * mHasKLine2, which an OL or K-line response can also switch on.
     */
    private boolean mHasBaoJia;
    private boolean mHasKLine2;
    private boolean mHasQuShi;
    private boolean mHasIndexContributionRank;
    /**
     * Set after the first successful report/intraday response; onResume refreshes only once it is
     * true, so the resume right after onCreate does not repeat the requests initData already sent.
     */
    private boolean isHasLoadData;


    //资讯
    private ItemBaseInfo mStockInfo;                                        //当前股票
    /**
     * Value from MarketsConstants.getStockAndMarketType; the layout switch in initView uses 1 to
     * 10, and the quote check also accepts 11.
     */
    private int mStockAndMarketType;
    /**
     * Holds "ol", "day", "week" or "month" as returned by getKLineType; the response callbacks
     * compare against it to drop data for a tab the user has left.
     */
    private String mCurKLineType = "ol";                                  //当前选择的K线
    private Runnable mRefreshTask;
    private Handler mHandler = new Handler();
    private MarketsLogic mMarketLogic;                                    //logic
    private StockDiscussLogic mStockDiscussLogic;
    private StockReportLogic mStockReportLogic;
    /**
     * One entry per item code, created on demand by getPageCache, so it only lives as long as this
     * activity instance.
     */
    private HashMap<String, StockDetailCache> mCaches = new HashMap<>();
    /**
     * Entry for the current item; the success callbacks write the report, market states and
     * responses into it for the next paint.
     */
    private StockDetailCache mCache;
    /**
     * Sent as m_fq in every K-line request; nothing in this class assigns it again, so requests
     * carry -1.
     */
    private int mCurFuQuanType = -1;

    //组件列表
    private ImageButton mIbBack;
    private ImageButton mIbMore;
    private RelativeLayout mRlMyStock;
    private TextView mTvBuy;
    private TextView mTvSell;
    private TextView mTvMyStockAdded;
    private TextView mTvMyStockDeleted;
    private TextView mTvMarketState;                                    //市场状态
    private PortfolioLogic mMyStockLogic;
    /**
     * First character of the item code, compared with the ReportBase market type constants; it
     * keeps the char default '\0' when the code is empty.
     */
    private char mMarketType;
    private LoadingDialog loading;

    private RelativeLayout mRlTitle;
    private TextView mTvStatusBar;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private ImageView mIvStockIcon;
    private ImageView mIvHGT;
    private ImageView iv_sgt;
    private ImageView mIvRZRQ;
    private ImageView mIbExpand;
    private LinearLayout mLlReportContent;
    private LinearLayout mLlReportDetails;

    private FrameLayout fl_kline;
    private StockMorePopWindow mMorePopWindow;
    //语音搜索
    private VoiceSearchView mVSV;
    private boolean hasLoadOnce;
    private BGARefreshLayout refreshLayout;
    private MyStickNavLayout stickLayout;
    private LinearLayout top_view_ll;
    private PagerSlidingTabStrip titleTab;
    /**
     * Broker key from resources in the broker build (set in initData); in the trade-book build it
     * stays empty and execTrade passes it to TradeAgent as is.
     */
    public String mCurBrokerCode = "";
    private String tradeSorA = "0";
    private View snapIndexView;
    private View tradeDetailView;
    /**
     * Time in milliseconds of the last share tap that was accepted, used for the two-second
     * debounce in showMorePopWindow.
     */
    private double shareoldtime = 0;
    private TextView tv_comment;
    private ViewStub vcm_layout_view;
    private View vcm_view;
    private VCMViewHolder vcmViewHolder;
    private ImageView vcm_icon_iv;
    private CleanCacheDialog addMyStockDialog;
    private ImageView mIvIndicator;
    /**
     * Filled from the stored JSON in initMatchInfo.
     */
    private ResponseUserMatch.DataBean curMatchInfo;


    /**
     * FLAG_ACTIVITY_NEW_TASK is added for a non-Activity context, because Android refuses to start
     * an Activity from outside an Activity without a new task.
     */
    public static void startActivity(Context context, ItemBaseInfo i) {
        Intent intent = new Intent(context, StockMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(STOCK_INFO, i);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_stock_main);
        // Order matters: initView reads mStockInfo to choose layouts, so the extra is read first,
        // and setListeners runs before initData so that the RadioGroup.check call in initData
        // reaches the K-line listener.
        getIntentData();
        initView();
        setListeners();
        initData();
    }

    private void getIntentData() {
        // Not null-checked, and every later step dereferences mStockInfo, so callers must supply
        // the extra as startActivity does.
        mStockInfo = (ItemBaseInfo) getIntent().getSerializableExtra(STOCK_INFO);
    }

    private void initData() {
        // The logic objects are shared singletons, while the LoadingDialog belongs to this
        // activity and is shown around watch-list edits.
        loading = new LoadingDialog(context);
        mMarketLogic = MarketsLogic.getInstance(this);
        mStockReportLogic = StockReportLogic.getInstance();
        mStockDiscussLogic = StockDiscussLogic.getInstance(this);
        mMyStockLogic = PortfolioLogic.getInstance(this);
        // An empty code leaves mMarketType unset, so none of the market branches below match it.
        if (mStockInfo.m_itemcode.length() > 0) {
            mMarketType = mStockInfo.m_itemcode.charAt(0);
        }
        mTvStockName.setText(mStockInfo.m_name);
        // The suffix follows the market character: an SZ item shows as its code plus ".SZ", and a
        // US item gets no suffix, so the title reads just "(code)".
        String stockCode = StockUtil.getStockCodeNoPrefix(mStockInfo.m_itemcode);
        if (ReportBase.TTK_MARKET_TYPE_SZ == mMarketType) {
            mIvStockIcon.setImageResource(R.drawable.market_stock_title_sz);
            stockCode = stockCode + ".SZ";
        } else if (ReportBase.TTK_MARKET_TYPE_SH == mMarketType) {
            mIvStockIcon.setImageResource(R.drawable.market_stock_title_sh);
            stockCode = stockCode + ".SH";
        } else if (ReportBase.TTK_MARKET_TYPE_HK == mMarketType) {
            mIvStockIcon.setImageResource(R.drawable.market_stock_title_hk);
            stockCode = stockCode + ".HK";
        } else if (ReportBase.TTK_MARKET_TYPE_US == mMarketType) {
            mIvStockIcon.setImageResource(R.drawable.market_stock_title_us);
        }
        // Each branch sets an image, but the icon is then hidden anyway, so only the suffix in the
        // code text marks the market.
        mIvStockIcon.setVisibility(View.GONE);
        mTvStockCode.setText("(" + stockCode + ")");

        // Gets or creates the cache entry. On a first visit it is empty, so updateFromCache only
        // tints the header from the intent's zdf.
        mCache = getPageCache(mStockInfo.m_itemcode);
        mCurKLineType = "ol";//先默认打开分时
        // The K-line tab saved by the listener on an earlier visit, or 0 when none was saved.
        int checkedId = MarketsUtils.getSelectedKlineType(context, 0);
        updateFromCache(mCache);
        // With a saved tab, check() fires the listener only if that id differs from the
        // preselected rb_fs. The direct setKLineData call makes sure the page still loads when it
        // doesn't. Without a saved tab, "ol" is current and execRefreshPage sends the report and
        // intraday request alone.
        if (checkedId != 0) {//在数据拉取下来之前先显示缓存数据
            mRgKLine.check(checkedId);
            setKLineData(checkedId);
        } else
            execRefreshPage();
        execReqServicePkgs();
        execReqStockLabel();
        updateMyStock();
        // Match info is read one second later on the main Handler; it only touches BaseConfig and
        // curMatchInfo.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMatchInfo();
            }
        }, 1000);
        // The broker build trades through the broker key from resources; the trade-book build
        // leaves mCurBrokerCode empty.
        if (!MyApplaction.isTradeBook()) {
            mCurBrokerCode = getResources().getString(R.string.broker_key);
        }
    }

    private void initMatchInfo() {
        // Reads the chosen trade type, default "DS". "DS" copies the stored match JSON for the
        // current mUid into BaseConfig.curMatchInfo. Any other value, such as the "AG" that
        // execTrade writes, sets curTradeType to "MN".
        String matchType = JPreferences.getInstance(context).getString("flag_user_choose_tradeType", "DS");
        if ("DS".equals(matchType)) {
            BaseConfig.curTradeType = "DS";
            String matchInfo = JPreferences.getInstance(context).getString("MATCHINFO" + mUid, "");
            curMatchInfo = new ResponseUserMatch.DataBean();
            // With no stored JSON, curMatchInfo stays a blank DataBean and BaseConfig.curMatchInfo
            // is left as it was.
            if (!TextUtils.isEmpty(matchInfo)) {
                BaseConfig.curTradeType = "DS";
                curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(context).jsonToBean(matchInfo, curMatchInfo);
                BaseConfig.curMatchInfo.setData(curMatchInfo.getMatchno(), curMatchInfo.getName(), curMatchInfo.getSimp(), curMatchInfo.getMatchtime().getStart(),
                        curMatchInfo.getMatchtime().getEnd(), curMatchInfo.getCooperator(), curMatchInfo.isShowpool(), curMatchInfo.getStockpooldesc(), curMatchInfo.getSharepicurl());
            }
        } else {
            BaseConfig.curTradeType = "MN";
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen after the first load; this also restarts the
        // timer that onStop cancelled, through the success callback.
        if (isHasLoadData) {
            execReqServicePkgs();
            execRefreshPage();
        }
    }


    private void initView() {
        // initViewPager must run first because it assigns stickLayout, which is read further down
        // this method.
        initViewPager();
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbMore = (ImageButton) findViewById(R.id.ib_more);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the placeholder is sized to the bar height so the title
        // sits below it; otherwise the placeholder is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);
        mTvStockCode = (TextView) findViewById(R.id.tv_title_stock_code);
        mIvStockIcon = (ImageView) findViewById(R.id.iv_title_stock_icon);
        fl_kline = (FrameLayout) findViewById(R.id.fl_kline);
        stock_trade_detail_rl = (LinearLayout) findViewById(R.id.stock_trade_detail_rl);
        ll_title_stock_tips = (LinearLayout) findViewById(R.id.ll_title_stock_tips);
        mIvHGT = (ImageView) findViewById(R.id.iv_hgt);
        iv_sgt = (ImageView) findViewById(R.id.iv_sgt);
        mIvRZRQ = (ImageView) findViewById(R.id.iv_rzrq);
        mIvGK = (ImageView) findViewById(R.id.iv_gk);
        mTvMKT = (TextView) findViewById(R.id.tv_mkt);
        mTvMarketState = (TextView) findViewById(R.id.tv_market_state);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mVSV = (VoiceSearchView) findViewById(R.id.stock_details_voice);
        // 数据显示
        mLlReportContainer = (FrameLayout) findViewById(R.id.ll_report_container);
        vcm_layout_view = (ViewStub) findViewById(R.id.vcm_layout_view);
        vcm_icon_iv = (ImageView) findViewById(R.id.vcm_icon_iv);
        top_view_ll = (LinearLayout) findViewById(R.id.top_view_ll);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        // The type picks the matching report layout and holder pair. Types 5 and 6 share the WLNX
        // pair, and any unknown value falls back to the HS pair.
        mStockAndMarketType = MarketsConstants.getStockAndMarketType(mStockInfo);
        switch (mStockAndMarketType) {
            case 1:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs_index2, null);
                mReportHolder = new ReportViewHolderHSIndex(this, mStockInfo.m_itemcode);
                break;
            case 2:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs2, null);
                mReportHolder = new ReportViewHolderHS(this, mStockInfo.m_itemcode);
                break;
            case 3:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hk_index2, null);
                mReportHolder = new ReportViewHolderHKIndex(this, mStockInfo.m_itemcode);
                break;
            case 4:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hk2, null);
                mReportHolder = new ReportViewHolderHK(this, mStockInfo.m_itemcode);
                break;
            case 5:
            case 6:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_wlnx, null);
                mReportHolder = new ReportViewHolderWLNX(mStockInfo.m_itemcode, this);
                break;
            case 7:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_us_index2, null);
                mReportHolder = new ReportViewHolderUSIndex(this, mStockInfo.m_itemcode);
                break;
            case 8:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_us2, null);
                mReportHolder = new ReportViewHolderUS(this, mStockInfo.m_itemcode);
                break;
            case 9:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_sb, null);
                mReportHolder = new ReportViewHolderSB(this, mStockInfo.m_itemcode);
                break;
            case 10:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_qh, null);
                mReportHolder = new ReportViewHolderQH(this, mStockInfo.m_itemcode);
                break;
            default:
                mCvReport = getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs2, null);
                mReportHolder = new ReportViewHolderHS(this, mStockInfo.m_itemcode);
                break;
        }
        // The report view is attached before the findViewById calls below, so ids inside the
        // inflated report layout can be found through the activity.
        mLlReportContainer.addView(mCvReport);
        mLlReportContent = (LinearLayout) findViewById(R.id.ll_report_content);
        mLlReportDetails = (LinearLayout) findViewById(R.id.ll_report_details);
        mIbExpand = (ImageView) findViewById(R.id.ib_expand);
        mIbExpand.setImageResource(R.drawable.down_expand_arrow);
        // Details start collapsed with a down arrow; expandReportContainer toggles both the
        // details and the arrow.
        mLlReportDetails.setVisibility(View.GONE);
        mReportHolder.setView(mCvReport);
        // K线
        mRgKLine = (RadioGroup) findViewById(R.id.rg_kline);
        mRbFS = (RadioButton) findViewById(R.id.rb_fs);
        // The intraday tab is preselected to match mCurKLineType "ol". This happens before
        // setListeners, so it starts no load.
        mRbFS.setChecked(true);
        mIvIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        // Builds the tab underline; see TabIndicator for how its position is worked out.
        mIndicator = new TabIndicator(mIvIndicator);
        mLlKLine = (LinearLayout) findViewById(R.id.ll_kline);
        mCvKLine = (MyCandleChart) findViewById(R.id.cv_kline);
        // Gestures are off on the inline chart; a tap opens StockBigChartActivity instead, as
        // wired in setListeners.
        mCvKLine.enableGesture(false);
        mCvKLine.setExtraSpace(12, 18);
        // The loading frames start here and keep running; showKLineLoading and the other state
        // methods only switch visibility.
        mIvKLineLoading = (ImageView) findViewById(R.id.iv_kline_loading);
        ((AnimationDrawable) mIvKLineLoading.getDrawable()).start();
        mTvKLineError = (TextView) findViewById(R.id.tv_kline_error);
        // 报价
        if (mStockAndMarketType == 2
                || mStockAndMarketType == 4
                || mStockAndMarketType == 9
                || mStockAndMarketType == 10
                || mStockAndMarketType == 8
                || mStockAndMarketType == 6
                || mStockAndMarketType == 5
                || mStockAndMarketType == 11) {
            // The quote panel is built for types 2, 4, 5, 6, 8, 9, 10 and 11, and mHasBaoJia
            // guards every later use of mBaoJiaHolder. getPT() and getPL() still return 0 here,
            // because execReqServicePkgs runs later in initData; updatePT passes the stored pt
            // afterwards.
            mLlBaoJiaContainer = (FrameLayout) findViewById(R.id.ll_stock_baojia);
            mCvBaoJia = getLayoutInflater().inflate(R.layout.market_view_stock_baojia, null);
            mLlBaoJiaContainer.addView(mCvBaoJia);
            mLlBaoJiaContainer.setVisibility(View.VISIBLE);
            mBaoJiaHolder = new StockBaojiaViewHolder(this, mStockInfo, getPT(), getPL());
            mBaoJiaHolder.setView(this, mLlBaoJiaContainer, 5);
            mHasBaoJia = true;
        }
        // 走势
        if (mStockAndMarketType == 2
                || mStockAndMarketType == 4
                || mStockAndMarketType == 9
                || mStockAndMarketType == 10) {
            // The trend panel is built for types 2, 4, 9 and 10 and stays hidden until
            // execReqTradingSignal returns data. mHasQuShi makes each report success request
            // signals.
            mLlQushiContainer = (LinearLayout) findViewById(R.id.ll_stock_qushi);
            mCvQuShi = getLayoutInflater().inflate(R.layout.market_view_stock_qushi, null);
            mLlQushiContainer.addView(mCvQuShi);
            mQuShiHolder = new StockQuShiViewHolder();
            mQuShiHolder.setView(mLlQushiContainer);
            mLlQushiContainer.setVisibility(View.GONE);
            mHasQuShi = true;
        }
        //AH股，期指，sb 特殊处理
        mLlKLine2Container = (LinearLayout) findViewById(R.id.ll_kline_2);
        // These four index and futures codes always get a second chart. Each is paired with its
        // counterpart, for example EHSI with EHIFC.
        if ("EHSI".equals(mStockInfo.m_itemcode) || "EHIFC".equals(mStockInfo.m_itemcode)
                || "EHSCEI".equals(mStockInfo.m_itemcode) || "EHCFC".equals(mStockInfo.m_itemcode)) {
            mHasKLine2 = true;
        }
        if ("EHSI".equals(mStockInfo.m_itemcode)) {
            mKLine2StockInfo = new ItemBaseInfo("EHIFC", "恒指连续期货", "F");
        } else if ("EHIFC".equals(mStockInfo.m_itemcode)) {
            mKLine2StockInfo = new ItemBaseInfo("EHSI", "恒生指数", "I");
        }

        if ("EHSCEI".equals(mStockInfo.m_itemcode)) {
            mKLine2StockInfo = new ItemBaseInfo("EHCFC", "国指连续期货", "F");
        } else if ("EHCFC".equals(mStockInfo.m_itemcode)) {
            mKLine2StockInfo = new ItemBaseInfo("EHSCEI", "恒生国企指数", "I");
        }
        //指数特殊处理
        if (mStockInfo.m_itemcode.equals("EHSI"))
            mHasIndexContributionRank = true;
        //底部栏
        mTvBuy = (TextView) findViewById(R.id.tv_buy);
        mTvSell = (TextView) findViewById(R.id.tv_sell);
        mRlMyStock = (RelativeLayout) findViewById(R.id.rl_mystock);
        mTvMyStockAdded = (TextView) findViewById(R.id.tv_mystock);
        mTvMyStockDeleted = (TextView) findViewById(R.id.tv_mystock_delete);

        // Trade-book build: the buttons stay visible, but only items of type "A" can be tapped.
        // Other builds hide them for index items ("I").
        if (MyApplaction.isTradeBook()) {
            if (!"A".equals(mStockInfo.m_type)) {
                mTvBuy.setEnabled(false);
                mTvSell.setEnabled(false);
            } else {
                mTvBuy.setEnabled(true);
                mTvSell.setEnabled(true);
            }
        } else
            //指数不显示买卖按钮
            if ("I".equals(mStockInfo.m_type)) {
                mTvBuy.setVisibility(View.GONE);
                mTvSell.setVisibility(View.GONE);
            }

        final int measuredHeight = top_view_ll.getHeight();
        final int stickLayoutMeasuredHeight = stickLayout.getHeight();
        LogUtils.d(measuredHeight + "stickLayoutMeasuredHeight" + stickLayoutMeasuredHeight);

        //Broker时，只有券商支持的市场的股票才显示买入卖出按钮
        if (!MyApplaction.isTradeBook()) {
            // Broker build: the visibility chosen above is overridden. Both buttons are hidden,
            // then shown again when the first character of the item code equals one of the
            // broker's supported market strings. The comment entry is hidden as well.
            String brokerCode = getResources().getString(R.string.broker_key);
            LogUtil.i(TAG, "brokerCode:  " + brokerCode);
            TradeAgent agent = new TradeAgent();
            ArrayList<String> supportMarket = agent.getSupportMarket(this, brokerCode);
            mTvBuy.setVisibility(View.GONE);
            mTvSell.setVisibility(View.GONE);
            for (String market : supportMarket) {
                if (market.equals(mStockInfo.m_itemcode.substring(0, 1))) {
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvSell.setVisibility(View.VISIBLE);
                }
            }
            tv_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int measuredHeight = top_view_ll.getHeight();
        }
    }

    private void initViewPager() {
        // The refresh layout delegates to this activity, so a pull lands in
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        stickLayout = (MyStickNavLayout) findViewById(R.id.stick_layout);
        refreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context,false));
        refreshLayout.setDelegate(this);
        titleTab = (PagerSlidingTabStrip) findViewById(R.id.title_tab);
        contentVp = (ViewPager) findViewById(R.id.content_vp);
        // The pager and the tab strip share one adapter, which also receives mStockInfo and the
        // strip.
        contentVp.setAdapter(new StockViewPagerAdapter(getSupportFragmentManager(), mStockInfo, titleTab));
        titleTab.setViewPager(contentVp);
    }

    private void setListeners() {
        // Every view registered here is dispatched by id in onClick.
        mIbBack.setOnClickListener(this);
        mIbMore.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        mIvHGT.setOnClickListener(this);
        mIvRZRQ.setOnClickListener(this);
        mIvGK.setOnClickListener(this);
        ll_title_stock_tips.setOnClickListener(this);
        iv_sgt.setOnClickListener(this);
        mIvGK.setOnClickListener(this);
        mIvRZRQ.setOnClickListener(this);
        mIvHGT.setOnClickListener(this);
        mIbExpand.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mTvSell.setOnClickListener(this);
        mRlMyStock.setOnClickListener(this);

        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The trade-detail tab swaps the chart frame for the detail panel and is not saved
                // as the preferred tab. The other tabs show the chart, save the id for the next
                // visit (initData reads it) and reload.
                if (checkedId == R.id.rb_detail) { //Trade Detail
                    fl_kline.setVisibility(View.GONE);
                    stock_trade_detail_rl.setVisibility(View.VISIBLE);
                    setTradeDetailView();
                } else {
                    fl_kline.setVisibility(View.VISIBLE);
                    stock_trade_detail_rl.setVisibility(View.GONE);
                    MarketsUtils.saveSelectedKLine(context, checkedId);
                    setKLineData(checkedId);
                }
                // The underline moves for every tab, including the trade-detail tab.
                mIndicator.offSet(checkedId);
            }
        });
        //K线放大
        mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {
            @Override
            public void onClick() {
                // The big chart opens on the currently selected K-line type.
                StockBigChartActivity.intentMe(context, mStockInfo, mCurKLineType, TAG);
            }
        });
        // vcm折叠界面
        vcm_icon_iv.setOnClickListener(this);
    }


    private void setTradeDetailView() {
        // The view and holder are created on the first selection only, with the prevclose known at
        // that moment; later selections just fetch the detail again.
        if (tradeDetailView == null) {
            tradeDetailView = View.inflate(context, R.layout.market_view_trade_detail, null);
            stock_trade_detail_rl.addView(tradeDetailView);
            tradeDetailViewHolder = new StockTradeDetailViewHolder(
                    context,
                    mStockInfo.m_itemcode,
                    mStockInfo.m_prevclose,
                    tradeDetailView);
        }
        tradeDetailViewHolder.getTradeDetail();
    }

    private void setKLineData(int checkedId) {
        // The type is set before execRefreshPage, so both the request and the staleness checks in
        // its callbacks see the new tab.
        mCurKLineType = getKLineType(checkedId);
        if (!mCurKLineType.equals("ol")) {

        }
        execRefreshPage();
    }

    private void execReqServicePkgs() {
        // Stored values are applied at once, with defaults 2 and 5, so the quote panel does not
        // wait for the network.
        pt = JYB_User.getInstance(context).getInt("user_market_pt", 2);
        pl = JYB_User.getInstance(context).getInt("user_market_pl", 5);
        updatePT(pt);
        RequestUserServicePkgs req = new RequestUserServicePkgs();
        putSession(req);
        req.m_userId = mUid;
        // On success the same stored keys are read again rather than the response, which picks up
        // whatever the query saved under them. On failure the user gets a toast and the earlier
        // values stay.
        PersonalLogic.getInstance(this).queryUserServicePkgs(req, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs t) {
                pt = JYB_User.getInstance(context).getInt("user_market_pt", 2);
                pl = JYB_User.getInstance(context).getInt("user_market_pl", 5);
                updatePT(pt);
            }

            @Override
            public void fail(Response t) {
                JToast.toast(MyApplaction.baseContext, "获取行情权限失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by its id.
        int id = v.getId();
        if (R.id.ib_back == id) {
            finish();
        }

        else if (R.id.rl_stock_news == id) {
            StockNewsctivity.intentMe(this, mStockInfo.m_itemcode);

        } else if (R.id.tv_buy == id || R.id.tv_sell == id) {
            if (MyApplaction.isTradeBook()) {
                execTrade(id);
            } else {
                execTrade_Broker(id);
            }

        } else if (R.id.rl_mystock == id) {
            // Membership in PortfolioLogic's myStock decides between delete and add, so one button
            // toggles the watch-list state.
            if (mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
                execEditMyStock("d");
            } else {
                execEditMyStock("a");
            }

        } else if (R.id.ib_more == id) {
            showMorePopWindow();

        } else if (R.id.ib_expand == id) {
            expandReportContainer();

        } else if (R.id.tv_comment == id) {
            StockDiscussActivity.intentMe(context, mStockInfo);

        } else if (R.id.vcm_icon_iv == id) {
            // Once a ViewStub has been inflated, its setVisibility is passed on to the inflated
            // view. This reopens the VCM panel that the close listener hid and hides the icon
            // again.
            if (vcm_layout_view != null && vcm_layout_view.getVisibility() == View.GONE) {
                vcm_layout_view.setVisibility(View.VISIBLE);
                vcm_icon_iv.setVisibility(View.GONE);
            }

        } else if (R.id.ll_title_stock_tips == id || R.id.iv_gk == id || R.id.iv_rzrq == id || R.id.iv_sgt == id || R.id.iv_hgt == id) {
            // The dialog receives the cached report, which stays null until a report or K-line
            // response has been cached.
            StockExplainDialog.showStockExplain(context, mCache.mReport);

        }

    }

    /**
     * 运行到K线一的时候，K线二滑动到顶部
     */
    public void kline2ScrollToTop() {
        // Scrolls the sticky layout so that the top of the K-line tab row sits at the top of the
        // screen.
        int top = mRgKLine.getTop();
        LogUtils.d(top);
        stickLayout.scrollTo(0, top);
    }


    /**
     * Named for main-thread delivery of KlineScrollToTopEvent by an event bus; it only forwards to
     * kline2ScrollToTop.
     */
    public void onEventMainThread(KlineScrollToTopEvent event) {
        LogUtils.d("kline2ScrollToTop");
        kline2ScrollToTop();
    }


    private void showMorePopWindow() {
        // The popup is created once and reused; its listener is set again each time it opens.
        if (mMorePopWindow == null) {
            mMorePopWindow = new StockMorePopWindow(context);
        }
        if (mMorePopWindow.isShowing()) {
            mMorePopWindow.hide();
        } else {
            mMorePopWindow.setListener(new StockMorePopWindow.ActionListener() {
                @Override
                public void share() {//分享
                    // Share debounce: a tap less than 2000 ms after the last accepted one is
                    // ignored. For example, taps at 0 ms and 1500 ms produce a single share.
                    if ((System.currentTimeMillis() - shareoldtime) > 2 * 1000) {
                        shareoldtime = System.currentTimeMillis();
                        shareStock();
                    }
                }

                @Override
                public void notice() {//设置价格提醒
                    // A price alert needs a non-anonymous login and the item in the watch list;
                    // otherwise addStockDialog offers to add it first. Without login, the
                    // trade-book build opens the WeChat login. The broker build shows a toast if a
                    // trade session is alive and opens the trade login if not.
                    if (JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN)
                            == JYB_AccountBase.US_NON_ANONYMOUS) {
                        if (PortfolioLogic.getInstance(context).myStock.contains(mStockInfo.m_itemcode)) {
                            // The price is compared as text with "0.0". A zero latest price makes
                            // the alert use prevclose as the reference price.
                            if (!String.valueOf(mStockInfo.m_zxj).equals(String.valueOf(0.0f))) {
                                PriceAlertActivity3.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                            } else {
                                PriceAlertActivity3.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(mStockInfo.m_prevclose), String.valueOf(mStockInfo.zdf), TAG);
                            }
                        } else {
                            addStockDialog();
                        }
                    } else {
                        //先登录再设置提醒
                        if(MyApplaction.isTradeBook()){
                            WXEntryActivity.intentMe(context,0);
                        }else{
                            String brokerCode = getResources().getString(R.string.broker_key);
                            TradeAgent agent = new TradeAgent();
                            boolean alive = agent.isTradeAlive(brokerCode);
                            //交易已登录
                            if (alive) {
                                JToast.toast(context,"行情登录失败，请检查相关登录，或与客服联系！");
                            }
                            else {
                                //直接跳入交易登录页面
                                agent.login(brokerCode, context, false, "");
                            }
                        }

                    }
                }

            });
            mMorePopWindow.show(mIbMore);
        }
    }

    /**
     * 展开或收起行情详情
     */
    private void expandReportContainer() {

        // The icon's current translationY is the start value, so the slide continues from wherever
        // the icon is now.
        float translationY = vcm_icon_iv.getTranslationY();
        LogUtils.d(translationY);
        //箭头旋转动画
        ObjectAnimator rotationUp = ObjectAnimator.ofFloat(mIbExpand, "rotation", 0, 180);
        // One animator serves both directions: start() plays 0 to 180 when expanding, and
        // reverse() plays 180 to 0 when collapsing.
        float translationExpand = getResources().getDimension(R.dimen.vcm_translationy_three);
        // isShown also requires every ancestor to be visible. Collapsing slides the VCM icon back
        // to 0, and expanding slides it to the vcm_translationy_three dimension, each over 400 ms
        // after a 20 ms delay.
        if (mLlReportDetails.isShown()) {//如果详情展示，则箭头向下
            ObjectAnimator anim = ObjectAnimator.ofFloat(vcm_icon_iv, "translationY", translationY, 0);
            rotationUp.reverse();
            anim.setDuration(400);
            anim.setStartDelay(20);
            anim.start();
            //隐藏详情
            mLlReportDetails.setVisibility(View.GONE);
        } else {
            //显示详情
            ObjectAnimator anim = ObjectAnimator.ofFloat(vcm_icon_iv, "translationY", translationY, translationExpand);
            rotationUp.start();
            anim.setDuration(400);

            anim.setStartDelay(20);

            anim.start();
            mLlReportDetails.setVisibility(View.VISIBLE);
        }
        // Asks for a new layout so the report view is measured again with the details shown or
        // hidden.
        mCvReport.requestLayout();
    }

    private void shareStock() {
        // The share text is built in a Runnable posted to the main Handler 50 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String code = mStockInfo.m_itemcode;
                String ORICODENAME = StockUtil.getStockCodeNoPrefix(mStockInfo.m_itemcode);
                String CODENAME = ORICODENAME;
                try {
                    // The market checks run in the order SZ, SH, HK, US. If none matches, or a
                    // check throws, the bare code is kept.
                    CODENAME = CODENAME + (ReportBase.isSZ(code) ? ".SZ"
                            : (ReportBase.isSH(code) ? ".SH"
                            : (ReportBase.isHK(code) ? ".HK"
                            : (ReportBase.isUS(code) ? ".US" : ""))));
                } catch (Exception e) {
                }


                StringBuilder share = new StringBuilder(mStockInfo.m_name + " 股票代码：" + CODENAME + " ");
                String wechat_moment = mStockInfo.m_name;
                String wechat = "";
                // Price, change percent, date and time are added only when a report is cached.
                // Otherwise the share text holds just the name and code, and the wechat text stays
                // empty.
                if (null != mCache && null != mCache.mReport) {
                    share.append(" 最新价：").append(mCache.mReport.m_nominal)
                            .append("  ，涨跌幅：").append(mCache.mReport.m_chgPer).append("%")
                            .append("  ，日期时间：").append(JDate.getFormatDate(mCache.mReport.m_date, "yyyy-MM-dd"))
                            .append(JDate.getFormatTime(mCache.mReport.m_time, " HH:mm:ss")).append(" ");
                    wechat = "涨跌幅：" + mCache.mReport.m_chgPer + "%" + "\n" + "涨跌额：" + mCache.mReport.m_chg;
                }

                // The item name doubles as the moments title.
                shareAll(2, wechat_moment, wechat, share.toString(), null, "");
            }
        }, 50);
    }


    private void addStockDialog() {
        // Confirming calls add(true), so the price alert opens once the add succeeds.
        DialogUtils.addSelfStockDialog(context, new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confim() {
                add(true);
            }
        });
    }

    /**
     * 获得行情权限
     */
    public int getPT() {
        return pt;
    }

    /**
     * 获取报价档位
     */
    public int getPL() {
        return pl;
    }

    /**
     * 获取缓存对象
     */
    public StockDetailCache getPageCache(String mStockCode) {
        // An empty code returns null. Any other code returns its existing entry or a new empty
        // one, which is put back into the map, so two calls with the same code get the same
        // object.
        StockDetailCache cache = null;
        if ("".equals(mStockCode)) {
            return cache;
        }
        if (mCaches != null) {
            cache = mCaches.get(mStockCode);
        }
        if (cache == null) {
            cache = new StockDetailCache();
        }
        mCaches.put(mStockCode, cache);
        return cache;
    }

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////更新概览和K线/////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    private void showKLineError() {
        // Each of the three state methods leaves exactly one of error text, chart and spinner
        // visible. INVISIBLE keeps the hidden views' size, so the frame does not jump.
        mTvKLineError.setVisibility(View.VISIBLE);
        mLlKLine.setVisibility(View.INVISIBLE);
        mIvKLineLoading.setVisibility(View.INVISIBLE);
    }

    private void showKLineLoading() {
        mTvKLineError.setVisibility(View.INVISIBLE);
        mLlKLine.setVisibility(View.INVISIBLE);
        mIvKLineLoading.setVisibility(View.VISIBLE);
    }

    private void showKLine() {
        mTvKLineError.setVisibility(View.INVISIBLE);
        mLlKLine.setVisibility(View.VISIBLE);
        mIvKLineLoading.setVisibility(View.INVISIBLE);
    }


    private String getKLineType(int checkId) {
        // Maps tab ids to request types; rb_detail and unknown ids fall to "ol". The listener
        // handles rb_detail separately and never saves it, so it does not reach here from there.
        return R.id.rb_fs == checkId ? "ol"
                : R.id.rb_rk == checkId ? "day"
                : R.id.rb_zk == checkId ? "week"
                : R.id.rb_yk == checkId ? "month"
                : "ol";
    }

    private void execRefreshPage() {
        // "ol" needs one request. The K-line types still fetch report and intraday data so the
        // header stays current, and add a K-line request for mCurKLineType with m_fq.
        if ("ol".equals(mCurKLineType)) {
            execReqReportAndOL();
        } else {
            final RequestReportAndKLine req = new RequestReportAndKLine();
            putSession(req);
            req.m_itemcode = mStockInfo.m_itemcode;
            req.m_type = mCurKLineType;
            req.m_fq = mCurFuQuanType;
            execReqReportAndOL();
            execReqReportAndKLine(req);
        }
    }

    private void updateFromCache(StockDetailCache cache) {
        // Paints cached state before any network reply. It uses the report and states when cached,
        // otherwise the header tint from the intent's zdf, and draws the intraday chart only from
        // a cached OL response.
        if (cache != null) {
            if (cache.mReport != null) {
                updateReport(mCache.mReport, mCache.mStates);
            } else {
                updateBackground(mStockInfo.zdf);
            }
            if (cache.mReportAndOL != null) {
                updateOL(mCache.mReportAndOL);
            }
        } else {
            updateBackground(mStockInfo.zdf);
        }
    }

    /**
     * 请求概览和分时图数据
     */
    private void execReqReportAndOL() {
        if (mRefreshTask != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
        final RequestReportAndOL req = new RequestReportAndOL();
        putSession(req);
        req.m_itemcode = mStockInfo.m_itemcode;
        //填充缓存数据
        ResponseReportAndOL mReportAndOLCache = null;
        // A cached OL response is painted first so the page is not blank, and the spinner appears
        // only when there is none.
        if (mCache != null && mCache.mReportAndOL != null) {
            mReportAndOLCache = mCache.mReportAndOL;
        }
        if (mReportAndOLCache != null) {
            updateReport(mReportAndOLCache.m_report, mReportAndOLCache.m_marketStates);
            updateOL(mReportAndOLCache);
        }
        if (mReportAndOLCache == null) {
            showKLineLoading();
        }
        if (mCache == null || mCache.mReportAndOL == null) {
            showKLineLoading();
        }
        mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {
            @Override
            public void success(final ResponseReportAndOL t) {
                // On success the name, the report with badges and the VCM panel are refreshed
                // first, whatever tab is selected.
                updateItemBaseInfo(t.m_itemBaseInfo);
                updateReport(t.m_report, t.m_marketStates);
                updateVCM(t);
                // The second chart is switched on when the snap has a non-empty code or is of type
                // "A". Nothing turns it off again for this activity.
                if (!"".equals(t.snap.m_itemcode)) {
                    mHasKLine2 = true;
                }
                if ("A".equals(t.snap.m_type)) {
                    mHasKLine2 = true;
                }
                // Intraday data is drawn only if the user is still on "ol". The snap index is
                // handled next, before setKline2View, because it may only be inflated while
                // mHasKLine2 is false, and the checks just above have already set that flag.
                if ("ol".equals(mCurKLineType)) {
                    updateOL(t);
                }
                // 快照指标界面显示
                updateSnapIndex(t);
                //处理K2，AH，期指、sb
                setKline2View(t);
                // 存缓存
                if (mCache != null) {
                    // The cache is written after drawing, so the next tab switch or visit paints
                    // this response.
                    mCache.mReport = t.m_report;
                    mCache.mReportAndOL = t;
                    mCache.mStates = t.m_marketStates;
                }
                // 处理买卖信号
                if (mHasQuShi) {
                    // Signals are priced at the nominal price, falling back to m_prevclose when it
                    // is NaN or 0. For example, a nominal of 0 sends prevclose.
                    if (Float.isNaN(t.m_report.m_nominal) || t.m_report.m_nominal == 0) {
                        execReqTradingSignal(req.m_itemcode, mStockInfo.m_prevclose);
                    } else {
                        execReqTradingSignal(req.m_itemcode, t.m_report.m_nominal);
                    }
                }
                // This flag enables the onResume refreshes. The timer is restarted after every
                // success, and startTimer stops any earlier timer first, so only one runs.
                isHasLoadData = true;
                //处理成功后再开启定时。
                startTimer(REFRESH_TIP_ALL);
                refreshLayout.endRefreshing();
            }

            @Override
            public void fail(Response t) {
                // The error state is shown only when "ol" is the current chart; the K-line
                // callback handles its own failures.
                if ("ol".equals(mCurKLineType)) {
                    showKLineError();
                }
                refreshLayout.endRefreshing();
            }
        });

    }

    /**
     * 显示第二条K线（AH股、期指、sb）
     */
    private void setKline2View(final ResponseReportAndOL t) {
        // 处理K2，AH，期指、sb
        if (mHasKLine2 && mCvKLine2 == null) {
            // Built on the first response that finds the flag set, using the response's snap as
            // the item; later calls skip this block.
            mCvKLine2 = View.inflate(context, R.layout.market_view_stock_kline, null);
            mLlKLine2Container.addView(mCvKLine2);

            mKLine2StockInfo = t.snap;
            mKLine2ViewHolder = new KLine2ViewHolder(context, mKLine2StockInfo, mCvKLine2);
            mKLine2ViewHolder.onResumed();
        }
        // Each success refreshes the second chart and gives the pager its bottom padding.
        if (mHasKLine2 && mKLine2ViewHolder != null) {
            mKLine2ViewHolder.execRefreshPage();
            setViewPagerPadding();
        }
    }

    private void setViewPagerPadding() {
        // Sets the bottom padding from the stock_vp_pading dimension; repeated calls set the same
        // value.
        int vp_padding = (int) getResources().getDimension(R.dimen.stock_vp_pading);
        contentVp.setPadding(0, 0, 0, vp_padding);
    }

    /**
     * 初始化快照指标数据
     *
     * @param t
     */
    private void updateSnapIndex(ResponseReportAndOL t) {
        ArrayList<SnapIndex> snapIndexs = t.snapIndexs;
        // Inflated at most once, only for a non-empty list and only while no second chart is
        // shown, because both use mLlKLine2Container.
        if (!snapIndexs.isEmpty() && snapIndexView == null && !mHasKLine2) {//AH股和期指不显示快照指标
            snapIndexView = View.inflate(context, R.layout.market_view_snapindex, null);
            mLlKLine2Container.addView(snapIndexView);
            KLineSnapIndexViewHolder snapIndexViewHolder = new KLineSnapIndexViewHolder(context, snapIndexs, snapIndexView);

            setViewPagerPadding();
        }

    }

    /**
     * Timer modes: ALL refreshes the report and intraday data, while KLINE also asks for the
     * K-line of the current type. Each success callback restarts the timer with its own mode, so
     * whichever response arrived last decides.
     */
    private static final int REFRESH_TIP_ALL = 1;
    private static final int REFRESH_TIP_KLINE = 2;
    /**
     * The single Timer, created in startTimer and cancelled and cleared in stopTimer.
     */
    private Timer timer;

    private void startTimer(final int type) {
        // For HK items, auto-refresh runs only when the stored pt is 1.
        int pt = JYB_User.getInstance(context).getInt("user_market_pt", 2);
        if (ReportBase.isHK(mStockInfo.m_itemcode) && pt != 1) {
            return;
        }
        // No refresh while the cached state string for the item's market starts with "c": B for
        // SH, A for SZ, N for US and E for HK. Without cached states this check is skipped.
        if (mCache != null && mCache.mStates != null) {
            if ((mCache.mStates.B.startsWith("c") && ReportBase.isSH(mStockInfo.m_itemcode))
                    || (mCache.mStates.A.startsWith("c") && ReportBase.isSZ(mStockInfo.m_itemcode))
                    || (mCache.mStates.N.startsWith("c") && ReportBase.isUS(mStockInfo.m_itemcode))
                    || (mCache.mStates.E.startsWith("c") && ReportBase.isHK(mStockInfo.m_itemcode))) {
                return;
            }
        }
        int refreshRate;
        // The rate in seconds comes from a preference per network type, and 0 means no timer. For
        // example, a rate of 5 gives a first run after 5000 ms and then one every 5000 ms.
        if ("wifi".equals(JNetUtil.getNetType(context))) {
            refreshRate = JPreferences.getInstance(context).getInt("refresh_wifi", 0);
        } else {
            refreshRate = JPreferences.getInstance(context).getInt("refresh_2g", 0);
        }
        if (refreshRate == 0) {//非实时
            return;
        }
        if (refreshRate != 0) {
            // Stopping before scheduling keeps the repeated restarts from the success callbacks
            // from stacking timers.
            stopTimer();
            if (timer == null)
                timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the work is posted to
                    // mHandler, which was created with the activity on the main thread, before it
                    // touches any views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            execReqReportAndOL();
                            if (type != REFRESH_TIP_ALL && context != null) {
                                RequestReportAndKLine req = new RequestReportAndKLine();
                                putSession(req);
                                req.m_itemcode = mStockInfo.m_itemcode;
                                req.m_type = mCurKLineType;
                                req.m_fq = mCurFuQuanType;
                                execReqReportAndKLine(req);
                            }
                            // The second chart is refreshed on each tick as well when it is
                            // enabled.
                            if (mHasKLine2) {
                                mKLine2ViewHolder.execRefreshPage();//跟着刷新第一列
                            }
                        }
                    });
                }
            }, refreshRate * 1000, refreshRate * 1000);
        }

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("onStop");
        // The timer stops whenever the screen is hidden; once the first load has happened, it
        // restarts through the refresh onResume triggers.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy");
        super.onDestroy();
    }

    private void updateVCM(ResponseReportAndOL t) {

        //VCM
        CASInfo casInfo = t.getCasInfo();
        // The panel is shown when CAS, IPEV or VCM info is present or the report has free text.
        IPEVInfo ipevInfo = t.getIpevInfo();
        VCMInfo vcmInfo = t.getVcmInfo();
        ItemReport m_report = t.m_report;
        // The stub is inflated only once; every qualifying response binds a new holder to that
        // same view.
        if (casInfo != null || ipevInfo != null || vcmInfo != null || !TextUtils.isEmpty(m_report.m_freeText)) {
            if (vcm_view == null) {
                vcm_view = vcm_layout_view.inflate();//初次加载
            }
            vcmViewHolder = new VCMViewHolder(context);
            vcmViewHolder.setView(vcm_view);
            vcmViewHolder.setData(t);
            // Closing the panel shows the icon, and tapping the icon in onClick brings the panel
            // back.
            vcmViewHolder.setOnVcmCloseListener(new VCMViewHolder.OnVCMCloseListener() {
                @Override
                public void onVcmClose() {
                    showVCMImage();
                }
            });
            //显示文字消息
            if (!TextUtils.isEmpty(m_report.m_freeText)) {
                vcmViewHolder.showTeletextMsg(m_report.m_freeText);
            }
        }
        // If the user has closed the panel, so the icon is visible, refreshes keep the panel
        // hidden.
        if (vcm_icon_iv.getVisibility() == View.VISIBLE) {
            vcm_layout_view.setVisibility(View.GONE);
        }
    }

    public void showVCMImage() {
        vcm_icon_iv.setVisibility(View.VISIBLE);
    }

    private void execReqTradingSignal(String stock_code, final float nominal) {
        if (this == null) return;
        String startTime = "20150101";
        // The range runs from a fixed start date up to today, formatted as yyyyMMdd.
        String endTime = JDate.getFormatDate(System.currentTimeMillis(), "yyyyMMdd");

        RequestTradingSignal requestTradingSignal = new RequestTradingSignal(stock_code, startTime, endTime);
        putSession(requestTradingSignal);

        mStockReportLogic.queryTradingSignal(requestTradingSignal, new ReqCallBack<ResponseTradingSignal>() {
            @Override
            public void success(ResponseTradingSignal t) {
                // With signals, the trend panel appears and the signals are drawn on the main
                // chart. An empty or null list, or a failed request, hides the panel.
                if (null != t.m_datas && t.m_datas.size() > 0) {
                    mLlQushiContainer.setVisibility(View.VISIBLE);
                    mQuShiHolder.setData(t, nominal);
                    mCvKLine.setTradeSignal(t.m_datas);
                } else {
                    mLlQushiContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(Response t) {
                LogUtil.e(TAG, " 请求趋势数据失败" + t.m_msg);
                mLlQushiContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 请求行情和K线
     */
    private void execReqReportAndKLine(final RequestReportAndKLine req) {

        //填充历史数据
        ResponseReportAndKLine mReportAndKLineCache = null;
        // A cached response for this type is drawn immediately.
        if (mCache != null && mCache.mReportAndKLine != null) {
            mReportAndKLineCache = mCache.mReportAndKLine.get(req.m_type);
        }
        if (mReportAndKLineCache != null) {
            updateKLine(mReportAndKLineCache, req.m_type);
        }
        // Only "day" is fetched again when cached; week or month with a cache just stop the pull
        // indicator. On a second visit to week, the chart comes from the cache without a request,
        // while day is drawn from the cache and then refreshed.
        if (!"day".equals(req.m_type) && mReportAndKLineCache != null) {//只有日K线在有缓存时仍重新请求
            refreshLayout.endRefreshing();
        } else {
            if (mReportAndKLineCache == null) {
                showKLineLoading();
            }
            mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {
                @Override
                public void success(final ResponseReportAndKLine t) {
                    // Same second-chart handling as setKline2View: switched on by a non-empty snap
                    // code, built once and refreshed on every success.
                    if (!"".equals(t.snap.m_itemcode)) {
                        mHasKLine2 = true;
                    }
                    if (mHasKLine2 && mCvKLine2 == null) {
                        mCvKLine2 = getLayoutInflater().inflate(R.layout.market_view_stock_kline, null);
                        mLlKLine2Container.addView(mCvKLine2);

                        mKLine2StockInfo = t.snap;
                        mKLine2ViewHolder = new KLine2ViewHolder(context, mKLine2StockInfo, mCvKLine2);
                        mKLine2ViewHolder.onResumed();
                    }
                    if (mHasKLine2) {  //刷新第一列表
                        mKLine2ViewHolder.execRefreshPage();
                    }
                    // Staleness guard: if a week request returns after the user has moved to
                    // month, it is cached but not drawn.
                    if (mCurKLineType.equals(req.m_type)) {
                        updateKLine(t, req.m_type);
                    }
                    // The entry for this type is replaced, and the cached report is updated from
                    // this response.
                    if (mCache != null) {
                        mCache.mReport = t.m_report;
                        mCache.mReportAndKLine.remove(req.m_type);
                        mCache.mReportAndKLine.put(req.m_type, t);
                    }
                    // Restarts the timer in KLINE mode, so its ticks also fetch the current K-line
                    // type.
                    startTimer(REFRESH_TIP_KLINE);
                    refreshLayout.endRefreshing();
                }

                @Override
                public void fail(Response t) {
                    // The error state is shown only when the failed type is still the current tab.
                    if (mCurKLineType.equals(req.m_type)) {
                        showKLineError();
                    }
                    refreshLayout.endRefreshing();
                }
            });
        }
    }

    /**
     * 股票标签
     */
    private void execReqStockLabel() {
        RequestStockLabelList req = new RequestStockLabelList();
        req.m_codes.add(mStockInfo.m_itemcode);
        putSession(req);

        mStockReportLogic.queryStocklabel(req, new ReqCallBack<ResponseStockLabelList>() {
            @Override
            public void success(ResponseStockLabelList t) {

                // The first entry whose code matches goes to setLabel and the search stops. An
                // empty list calls setLabelsGo, and a non-empty list with no match changes
                // nothing.
                for (StockLabelList list : t.m_lists) {
                    if (list.m_code.equals(mStockInfo.m_itemcode)) {
                        mReportHolder.setLabel(list);
                        return;
                    }
                }
                if (t.m_lists.size() == 0) {//如果所有标签都没查到
                    mReportHolder.setLabelsGo();
                }
                if (t.m_lists.size() == 0 && !hasLoadOnce) {//这支股票没有标签
                    hasLoadOnce = true;

                }
            }

            @Override
            public void fail(Response t) {

            }
        });

    }

    /**
     * 买入，卖出
     */
    private void execTrade(int id) {
        if (!tradeSorA.equals("0") && (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
            JPreferences.getInstance(this).setString("flag_user_choose_tradeType", "AG");

            if (mStockInfo.m_itemcode.length() > 3) {
                if (mStockInfo.m_itemcode.charAt(0) == 'B') {

                    if (mStockInfo.m_itemcode.charAt(1) == '6' && mStockInfo.m_itemcode.charAt(2) == '0') {

                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '9' && mStockInfo.m_itemcode.charAt(2) == '0') {

                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '5' && mStockInfo.m_itemcode.charAt(2) == '0'
                            && mStockInfo.m_itemcode.charAt(2) == '1' && mStockInfo.m_itemcode.charAt(2) == '2') {

                    }

                }

                if (mStockInfo.m_itemcode.charAt(0) == 'A') {
                    if (mStockInfo.m_itemcode.charAt(1) != '0' && mStockInfo.m_itemcode.charAt(1) != '3'
                            || mStockInfo.m_itemcode.charAt(2) == '0') {
                    }

                    if (mStockInfo.m_itemcode.charAt(1) == '2' && mStockInfo.m_itemcode.charAt(2) == '0') {

                    }

                    if (mStockInfo.m_itemcode.charAt(1) == '1' && mStockInfo.m_itemcode.charAt(2) == '5'
                            && mStockInfo.m_itemcode.charAt(2) == '6' && mStockInfo.m_itemcode.charAt(2) == '8') {

                    }
                }

                AsharesLogic.getInstance(this).getUserSelectAShare();
                if (R.id.tv_buy == id) {

                }

            } else {
                JToast.toast(this, "A股股票代码异常");

            }
        } else if (TradeAgent.isSimulation(mCurBrokerCode)) {//如果是模拟交易
            // Simulation broker: buy or sell opens directly, without any login check.
            TradeAgent agent = new TradeAgent();
            if (R.id.tv_buy == id) {
                agent.buy(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            } else {
                agent.sell(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            }
        } else {
            // Otherwise a non-anonymous login is required; without one, the WeChat login screen
            // slides in from the bottom.
            int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
            if (loginState != JYB_AccountBase.US_NON_ANONYMOUS) {
                //未登录时先进入微信登录页面
                Intent intent = new Intent(this, WXEntryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);

            } else {
                String brokerCode = mCurBrokerCode;

                // Broker-A codes go through getTradeAgent. Simulation only shows a toast. Any
                // other broker places the buy or sell when its trade session is alive, and opens
                // the trade login when it is not.
                if (TradeAgent.isBrokerA(brokerCode)) {
                    TradeAgent.getTradeAgent("ghs");
                } else {
                    if (TradeAgent.isSimulation(brokerCode)) {
                        JToast.toast(this, "跳转到模拟交易");
                    } else {
                        TradeAgent agent = new TradeAgent();
                        if (agent.isTradeAlive(mCurBrokerCode)) {
                            if (R.id.tv_buy == id) {
                                agent.buy(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                            } else {
                                agent.sell(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                            }
                        } else {
                            // 交易登录
                            agent.login(mCurBrokerCode, this, false, TAG);
                        }
                    }
                }
            }
        }

    }

    /**
     * 券商版的买入，卖出
     *
     * @param id
     */
    private void execTrade_Broker(int id) {
        // Broker build: there is no app login check here; only whether the broker's trade session
        // is alive decides between trading and logging in.
        TradeAgent agent = new TradeAgent();
        if (agent.isTradeAlive(mCurBrokerCode)) {
            if (R.id.tv_buy == id) {
                agent.buy(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            } else {
                agent.sell(mCurBrokerCode, this, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            }
        } else {
            // 交易登录
            agent.login(mCurBrokerCode, this, false, TAG);
        }
    }

    /**
     * 自选股操作
     */
    private void execEditMyStock(String action) {
        // Any action string other than "a" or "d" does nothing.
        if (action.equals("a")) {
            add(false);
        } else if (action.equals("d")) {
            delete();
        }
    }

    /**
     * 添加自选
     */
    private void add(final boolean isSetAlert) {
        // The add request carries this one code, and the loading dialog stays up until one of the
        // callbacks dismisses it.
        ArrayList<String> reqCodes = new ArrayList<>();
        reqCodes.add(mStockInfo.m_itemcode);
        loading.show();
        mMyStockLogic.modifyMyStocksPost("a", reqCodes, "", new ArrayList<String>(), new SuccessCallBack() {
            @Override
            public void success(Response t) {
                loading.dismiss();
                // updateMyStock reads myStock again to flip the button. When isSetAlert is true,
                // coming from the alert flow, the price alert opens with the formatted latest
                // price.
                updateMyStock();
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception err) {
                }
                if (isSetAlert) {
                    PriceAlertActivity3.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                loading.dismiss();
                // A failure shows the server's message to the user.
                JToast.toast(context, t.m_msg);
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception err) {
                }
                //自选股数量超过限制时提示登录
                if (t.m_result == -177) {
                    clickChoose();
                }
            }
        });
    }

    /**
     * 删除自选
     */
    private void delete() {
        loading.show();
        // Delete passes the code as a single string, not in the list used by add.
        mMyStockLogic.modifyMyStocksPost("d", new ArrayList<String>(), mStockInfo.m_itemcode, new ArrayList<String>(), new SuccessCallBack() {
            @Override
            public void success(Response t) {
                loading.dismiss();
                LogUtils.d("modifyMyStocksPost");
                updateMyStock();
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                loading.dismiss();
                JToast.toast(context, "删除失败");
            }
        });
    }


    private void updateMyStock() {
        if (this == null) return;
        // Exactly one of the added and not-added labels is shown, by membership in myStock; this
        // runs at start and after every add or delete.
        if (mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
            mTvMyStockDeleted.setVisibility(View.GONE);
            mTvMyStockAdded.setVisibility(View.VISIBLE);
        } else {
            mTvMyStockAdded.setVisibility(View.GONE);
            mTvMyStockDeleted.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 弹框: 根据自选股总数目指定登陆
     */
    private void clickChoose() {
        // Confirming opens the WeChat login in the trade-book build and the broker's trade login
        // otherwise.
        DialogUtils.showTwoSelectDialog(context,"未登录只能添加25支股票，登录后添加更多",new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confim() {
                if(MyApplaction.isTradeBook()){
                    WXEntryActivity.intentMe(context,0);
                }else{
                    String brokerCode = getResources().getString(R.string.broker_key);
                    TradeAgent agent = new TradeAgent();
                    agent.login(brokerCode, context, false, "");
                }

            }
        });


    }

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////处理返回的数据//////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////

    private void updateItemBaseInfo(ItemBaseInfo m_itemBaseInfo) {
        // An empty or null name keeps the current one, but the title is rewritten either way.
        if (!TextUtils.isEmpty(m_itemBaseInfo.m_name)) {
            mStockInfo.m_name = m_itemBaseInfo.m_name;
        }
        mTvStockName.setText(mStockInfo.m_name);
    }

    /**
     * 更新行情权限
     *
     * @param pt
     */
    public void updatePT(int pt) {
        // The quote holder exists only when mHasBaoJia is true, so types without a quote panel
        // skip this.
        if (mHasBaoJia) {
            mBaoJiaHolder.setPT(pt);

        }
    }

    /**
     * 更新概览页面
     *
     * @param m_report
     * @param mMarketStates
     */
    private void updateReport(ItemReport m_report, MarketStates mMarketStates) {
        if (this == null || m_report == null) {
            return;
        }
        // Each badge follows its flag. The sgt badge has two icons, one for 1 and one for 2, and
        // any other value hides it.
        if (m_report.m_hgt == 1) {
            mIvHGT.setVisibility(View.VISIBLE);
        } else {
            mIvHGT.setVisibility(View.GONE);
        }

        if (m_report.m_sgt == 1) {
            iv_sgt.setVisibility(View.VISIBLE);
            iv_sgt.setImageResource(R.drawable.tong_gray_icon);
        } else if (m_report.m_sgt == 2) {
            iv_sgt.setVisibility(View.VISIBLE);
            iv_sgt.setImageResource(R.drawable.market_stock_tip_tong);
        } else {
            iv_sgt.setVisibility(View.GONE);
        }

        if (m_report.m_rzrq == 1) {
            mIvRZRQ.setVisibility(View.VISIBLE);
        } else {
            mIvRZRQ.setVisibility(View.GONE);
        }
        if (m_report.m_gk == 1) {
            mIvGK.setVisibility(View.VISIBLE);
        } else {
            mIvGK.setVisibility(View.GONE);
        }
        // An empty mkt string hides the label.
        if (("").equals(m_report.m_mkt)) {
            mTvMKT.setVisibility(View.GONE);
        } else {
            mTvMKT.setVisibility(View.VISIBLE);
            mTvMKT.setText(m_report.m_mkt);
        }
        // A zero date leaves the date text from the previous report on screen.
        if (m_report.m_date != 0) {
            mTvDate.setText(JDate.getFormatDate(m_report.m_date, "MM-dd"));
        }
        mTvTime.setText(JDate.getFormatTime(m_report.m_time, "HH:mm:ss"));
        updateMarketStates(mMarketStates);
        // The header tint follows the sign of m_chg.
        updateBackground(m_report.m_chg);

        mReportHolder.setReport(m_report);
        // The latest values are copied into mStockInfo, which the price alert, the trading-signal
        // fallback and the trade-detail panel read later.
        mStockInfo.m_zxj = m_report.m_nominal;
        mStockInfo.zdf = m_report.m_chgPer;
        mStockInfo.m_prevclose = m_report.m_prevclose;   //增加一个昨收，防止停盘，昨收显示0.00，
        // 更新报价
        if (mHasBaoJia) {
            mBaoJiaHolder.setBaojia(m_report);
        }
    }

    /**
     * 更新分时图
     *
     * @param res
     */
    private void updateOL(ResponseReportAndOL res) {
        // Draws only for a non-null response while the selected type is "ol", using the response's
        // prevclose as the baseline.
        if (null != res && mCurKLineType == "ol") {
            mCvKLine.setDataOL(mStockInfo.m_itemcode, res.m_ol, res.m_report.m_prevclose);
            showKLine();
        }
    }

    /**
     * 更新K线图
     *
     * @param res
     * @param type
     */
    private void updateKLine(ResponseReportAndKLine res, String type) {
        // The type argument is not read; mCurKLineType is used, and it matches res at each call
        // because callers build the request from it or check it first.
        mCvKLine.setKLineData(mStockInfo.m_itemcode, mStockInfo.m_listingdate, res.m_units, mCurKLineType, false);
        showKLine();
    }

    /**
     * 更新股票状态
     *
     * @param stats
     */
    private void updateMarketStates(MarketStates stats) {
        if (stats != null) {
            // The state field is picked by market character: SZ uses A, SH uses B, HK uses E (EQ
            // for type 11), US uses N, SB uses C and GF uses EQ. Any other market keeps "", which
            // leads to an empty label.
            String marketStats = "";
            if (mMarketType == ReportBase.TTK_MARKET_TYPE_SZ) {
                marketStats = stats.A;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_SH) {
                marketStats = stats.B;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_HK) {
                if (mStockAndMarketType == 11) {
                    marketStats = stats.EQ;
                } else {
                    marketStats = stats.E;
                }
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_US) {
                marketStats = stats.N;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_SB) {
                marketStats = stats.C;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_GF) {
                marketStats = stats.EQ;
            }
            // Shows the text after the first '_': for example, "ab_cd" shows "cd". A trailing '_'
            // shows the whole string, and no '_' shows nothing.
            int divide = marketStats.indexOf("_");
            if (divide < 0) {
                mTvMarketState.setText("");
            } else {
                if (divide + 1 >= marketStats.length()) {
                    mTvMarketState.setText(marketStats);
                } else {
                    mTvMarketState.setText(marketStats.substring(divide + 1));
                }
            }
        }
    }


    /**
     * 更新背景和标题栏背景
     *
     * @param zdf
     */
    private void updateBackground(float zdf) {

        // The colour scheme comes from the preference hzldfg. With 0, a rise is red and a fall
        // green; any other value swaps them; no change is grey. For example, zdf 1.5 with scheme 0
        // gives red.
        int style = mPrefer.getInt("hzldfg", 0);
        if (zdf > 0) {
            if (style == 0) {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);
                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
            } else {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);
                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
            }
        } else if (zdf < 0) {
            if (style == 0) {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);
                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
            } else {
                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);
                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
            }
        } else {
            mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_grey);
            mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_grey);
        }
    }

    //***********************************BGARefreshLayoutDelegate**************-------------------------------////////////////////////
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里执行下拉刷新时的具体业务逻辑
        execRefreshPage();
        // A pull reloads the page and the service packages; the report and K-line callbacks end
        // the refresh indicator.
        execReqServicePkgs();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在这里执行上拉加载更多的具体业务逻辑
        return true;
    }


    /**
     * Places the tab underline in the middle of one of TAB_NUM equal slots across the screen
     * width. For example, with a width of 1080 and an indicator of 40, a slot is 216 and
     * initOffset is 88, so position 2 gives 2*216+88 = 520.
     */
    public class TabIndicator {

        public static final int TAB_NUM = 5;

        public int screenWidth;
        public float tabInterval; //tab间隔
        public View indicator;    //指示标
        public float mOffset; //平移距离
        public float initOffset;//初始偏移值
        public float indicatorWidth;

        public TabIndicator(View indicatior) {

            this.indicator = indicatior;
            // measure(0, 0) measures with unspecified specs; the width used below comes from the
            // dimension resource, not from this measurement.
            indicatior.measure(0, 0);
            indicatorWidth = getResources().getDimension(R.dimen.market_tab_indicator_width);
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();

            // Float division keeps the slot width from being truncated, for example 1080/5 = 216.0
            // and 1081/5 = 216.2.
            tabInterval = screenWidth / (float) TAB_NUM;

            mOffset = tabInterval / 2 - indicatorWidth / 2;
            initOffset = mOffset;

            indicatior.setTranslationX(mOffset);
        }

        public void offSet(int postion, float percent) {
            // percent is a fraction of one slot toward the next tab; offSet(int) always passes 0.
            mOffset = postion * tabInterval + initOffset + tabInterval * percent;
            indicator.setTranslationX(mOffset);
        }

        public void offSet(int checkedId) {
            // The tab order fs, detail, rk, zk, yk maps to positions 0 to 4, and unknown ids go to
            // 0.
            int position = 0;
            if (R.id.rb_fs == checkedId) {
                position = 0;
            } else if (R.id.rb_detail == checkedId) {
                position = 1;
            } else if (R.id.rb_rk == checkedId) {
                position = 2;
            } else if (R.id.rb_zk == checkedId) {
                position = 3;
            } else if (R.id.rb_yk == checkedId) {
                position = 4;
            }

            offSet(position, 0);
        }
    }

}

/*
 * Shows the detail page of one instrument as a page of StockDetailsActivity: a title and quote
 * panel coloured by price change, an intraday or period chart, optional quote, trend, index-rank
 * and paired-chart panels, the latest notice and news, and buy, sell and portfolio buttons.
 * onAttach and onCreateView read the page arguments, build the panels for the instrument's market
 * type and paint from the activity's shared StockDetailCache. Network requests run only while the
 * fragment is resumed, from onResume, onPageSelected or pull-to-refresh. Responses update the
 * views, write back into the cache and restart a timer that re-requests quotes periodically.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.activity.StockBigChartActivity;
import com.velverio.iqdii.module.markets.activity.StockDetailsActivity;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.markets.activity.StockF10Activity;
import com.velverio.iqdii.module.markets.activity.StockJKActivity;
import com.velverio.iqdii.module.markets.activity.StockNewsctivity;
import com.velverio.iqdii.module.markets.activity.StockNoticeActivity;
import com.velverio.iqdii.module.markets.bean.BeanFreeText;
import com.velverio.iqdii.module.markets.bean.BeanRoadShowAlert;
import com.velverio.iqdii.module.markets.bean.StockDetailCache;
import com.velverio.iqdii.module.markets.logic.MarketsLogic;
import com.velverio.iqdii.module.markets.logic.MarketsUtils;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.view.IndexMemberContributionViewHolder;
import com.velverio.iqdii.module.markets.view.IndexMemberRankViewHolder;
import com.velverio.iqdii.module.markets.view.KLine2ViewHolder;
import com.velverio.iqdii.module.markets.view.ReportViewHolder;
import com.velverio.iqdii.module.markets.view.ReportViewHolderHK;
import com.velverio.iqdii.module.markets.view.ReportViewHolderHKIndex;
import com.velverio.iqdii.module.markets.view.ReportViewHolderHS;
import com.velverio.iqdii.module.markets.view.ReportViewHolderHSIndex;
import com.velverio.iqdii.module.markets.view.ReportViewHolderQH;
import com.velverio.iqdii.module.markets.view.ReportViewHolderSB;
import com.velverio.iqdii.module.markets.view.ReportViewHolderUS;
import com.velverio.iqdii.module.markets.view.ReportViewHolderUSIndex;
import com.velverio.iqdii.module.markets.view.ReportViewHolderWLNX;
import com.velverio.iqdii.module.markets.view.StockBaojiaViewHolder;
import com.velverio.iqdii.module.markets.view.StockBrokerPopWindow;
import com.velverio.iqdii.module.markets.view.StockFuQuanPopWindow;
import com.velverio.iqdii.module.markets.view.StockMorePopWindow;
import com.velverio.iqdii.module.markets.view.StockQuShiViewHolder;
import com.velverio.iqdii.module.markets.view.VCMViewHolder;
import com.velverio.iqdii.module.markets.view.XListView;
import com.velverio.iqdii.module.markets.view.kline.MyCandleChart;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity3;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.module.voice.view.VoiceSearchView;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.NoticeInList;
import com.velverio.iqdii.service.newsService.RequestStockLabelList;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestQueryBullishBearish;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.RequestTradingSignal;
import com.velverio.iqdii.service.reportService.ResponseBullishBearish;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.stockPickingService.RequestRoadShow;
import com.velverio.iqdii.service.stockPickingService.ResponseRoadShow;
import com.velverio.iqdii.service.stockPickingService.RoadNew;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.PixelUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One page of the detail pager, bound to a single ItemBaseInfo for its whole life. The field num
 * is this page's index, and it is compared with the activity's current page before any automatic
 * refresh happens. Click handling for most views is routed through the single onClick below, which
 * dispatches by view id.
 */
public class StockFragment extends PageFragment implements View.OnClickListener {
    private static final String TAG = StockFragment.class.getSimpleName();

    /**
     * Values produced by getStockAndMarketType from the item code's market and m_type. setViews,
     * the optional-panel checks and the F10 subtitle all switch on them. A result of -1 (no market
     * matched) falls into the default branches, which lay the page out like a Shanghai/Shenzhen
     * stock.
     */
    public static final int STOCK_TYPE_HSI = 1;
    public static final int STOCK_TYPE_HSA = 2;
    public static final int STOCK_TYPE_HKI = 3;
    public static final int STOCK_TYPE_HKA = 4;
    public static final int STOCK_TYPE_HKW = 5;
    public static final int STOCK_TYPE_HKN = 6;
    public static final int STOCK_TYPE_USI = 7;
    public static final int STOCK_TYPE_USA = 8;
    public static final int STOCK_TYPE_SB = 9;
    public static final int STOCK_TYPE_GF = 10;
    public static final int STOCK_TYPE_HKF = 11;

    /**
     * These strings go out as req.m_type in chart requests and are also the keys of
     * mCache.mReportAndKLine. KLINE_TYPE_FS is the one value that makes execRefreshPage request
     * only the report-and-OL data instead of a period chart.
     */
    public static final String KLINE_TYPE_FS = "ol";
    public static final String KLINE_TYPE_RK = "day";
    public static final String KLINE_TYPE_ZK = "week";
    public static final String KLINE_TYPE_YK = "month";


    /**
     * Passed to startTimer and captured by its ticks. With REFRESH_TYPE_REPORT a tick re-requests
     * only the report and OL data; with REFRESH_TYPE_KLINE it also re-requests the chart of the
     * current type and FuQuan setting.
     */
    private static final int REFRESH_TYPE_REPORT = 1;// 刷新报价
    private static final int REFRESH_TYPE_KLINE = 2;


    /**
     * Stays -1 until getArgument computes it, so setViews must run after getArgument.
     */
    private int mStockAndMarketType = -1;
    /**
     * Set in onAttach and cleared to null in onDetach; several callbacks check it for null because
     * responses can arrive after the fragment is detached.
     */
    public StockDetailsActivity mActivity;
    public PortfolioLogic mMyStockLogic;
    public MarketsLogic mMarketLogic;
    public StockReportLogic mStockReportLogic;
    public StockDiscussLogic mStockDiscussLogic;

    private XListView mCvPTR;


    private View mCvReport;
    private ReportViewHolder mReportHolder;

    private View mCvBaoJia;
    private StockBaojiaViewHolder mBaoJiaHolder;

    private View mCvIndexRank;
    private IndexMemberRankViewHolder mIndexRankHolder;

    private View mCvKLine2;
    private KLine2ViewHolder mKLine2ViewHolder;

    private View mCvIndexContributionRank;
    private IndexMemberContributionViewHolder mIndexContributionRankHolder;

    private View mCvQuShi;
    private StockQuShiViewHolder mQuShiHolder;


    private ImageButton mIbSearch;
    private ImageButton mIbBack;
    private ImageButton mIbMore;
    private TextView mTvStatusBar;
    private TextView mTvStockName;
    private ImageView mIvStockIcon;
    private ImageView mIvRZRQ;
    private ImageView mIvHGT;
    private ImageView iv_sgt;
    private ImageView mIvGK;
    private TextView mTvMKT;
    private RelativeLayout mRlTitle;
    private TextView mTvTime;
    private TextView mTvMarketState;
    private TextView mTvDate;
    private TextView mTvStockCode;

    public VoiceSearchView mVSV;   // 语音浮标

    private TextView mTvZan;
    private TextView mTvComment;
    private ImageButton mIbExpand;
    private LinearLayout mLlReportDetails;
    private LinearLayout mLlReportContainer;
    private RelativeLayout mRlReportBottom;

    /**
     * First character of the item code, compared against the ReportBase.TTK_MARKET_TYPE_*
     * constants in initData and updateMarketStates. It keeps the char default when the item code
     * is empty.
     */
    private char mMarketType;

    private LinearLayout mLlReportContent;
    /**
     * Collapsed and expanded pixel heights of the report content area. setViews adds or subtracts
     * 20 dp from the expanded height per market type, execReqStockLabel shrinks both once when
     * there are no labels, and expandReportContainer animates the VCM icon by their difference.
     */
    private int paramsHeight;
    private int paramsExpandHeight;
    /**
     * Ensures the no-label height reduction in execReqStockLabel is applied at most once, even
     * though labels are re-requested on every resume and refresh.
     */
    private boolean hasLoadOnce;

    private TextView mTvStockF10Title ;
    private TextView mTvStockF10 ;
    private TextView mTvStockNotice ;
    private TextView mTvStockNews ;

    private TextView mTvStockNoticeTime ;
    private TextView mTvStockNewsTime ;

    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private ImageView mIvIndicator;
    private TabIndicator mIndicator;
    private LinearLayout mLlKLine;
    private MyCandleChart mCvKLine;
    private ImageView mIvKLineLoading;
    private TextView mTvKLineError;
    private TextView mTvFuQuan;
    private RelativeLayout mRlStockNotice;
    private RelativeLayout mRlStockF10;
    private RelativeLayout mRlStockNews;
    private RelativeLayout mRlSMA;
    private RelativeLayout mRlMyStock;
    private TextView mTvMyStockAdded;
    private TextView mTvBroker;
    private RelativeLayout mRlBroker;
    private TextView mTvBuy;
    private TextView mTvSell;
    private TextView mTvMyStockDeleted;
    /**
     * Per-instrument cache owned by the activity (getPageCache) and shared across recreations of
     * this page. It is painted first for a fast display and overwritten by each successful
     * response; it may be null, and every access checks for that.
     */
    private StockDetailCache mCache;
    /**
     * Sent as req.m_fq in chart requests. It stays -1 until setFuQuan finds a saved non-zero type
     * or the FuQuan popup reports a selection.
     */
    private int mCurFuQuanType = -1;
    /**
     * Currently selected chart type. Responses compare their request's type with it so that a
     * reply for a tab the user has already left is not drawn.
     */
    private String mCurKLineType = KLINE_TYPE_FS;
    /**
     * Each mHas* flag records whether the matching optional panel and holder were created. Code
     * calls those holders only behind the flag, because the holder fields stay null otherwise.
     */
    private boolean mHasBaoJia = false;
    private boolean mHasQuShi = false;

    private boolean mHasIndexRank = false;
    /**
     * Set in setViews for the four paired-index codes, and also set later when a report or chart
     * response carries a non-empty snap item code; the paired chart is then built on the fly.
     */
    private boolean mHasKLine2 = false;
    private boolean mHasIndexContributionRank = false;
    private LinearLayout mLlBaoJiaContainer;
    private LinearLayout mLlIndexRank;
    private LinearLayout mLlKLine2Container;
    private LinearLayout mLlIndexContributionRank;
    private LinearLayout mLlQushiContainer;

    private ItemBaseInfo mStockInfo;
    /**
     * The instrument drawn in the small paired chart: the index for a continuous future and the
     * future for an index, as filled in getArgument, or the response snap when the server supplies
     * one.
     */
    private ItemBaseInfo mKLine2StockInfo;
    /**
     * Periodic quote refresher created in startTimer. A cancelled Timer cannot be scheduled again,
     * so stopTimer nulls it and the next start builds a new one.
     */
    private Timer timer;
    private int num=0;
    /**
     * Created with the looper of the thread that constructs the fragment. Timer ticks post through
     * it so that requests and view updates run on that thread rather than on the Timer's
     * background thread.
     */
    private Handler mHandler= new Handler();
    private LoadingDialog loading;
    private JPreferences sp;

    private StockFuQuanPopWindow mCvFuQuan;
    private StockMorePopWindow mMorePopWindow;
    private CleanCacheDialog addMyStockDialog;
    private CleanCacheDialog mCleanDialog;
    private StockBrokerPopWindow popWindow;
    /**
     * Broker code used by the buy and sell paths. initData replaces the default with the
     * broker_key resource when the build is not trade-book, and a selection in the broker popup
     * overwrites it.
     */
    public String mCurBrokerCode = "JYB";
    private int zanNum = 0 ,caiNum=0; //用户点赞和踩的数量
    private int isZanAndCai = 0;
    private long mLastZanTime = -1;

    private View vcm_view;
    private VCMViewHolder vcmViewHolder;
    private ViewStub vcm_layout_view;
    private ImageView vcm_icon_iv;
    private Dialog freetextDialog;
    /**
     * "0" means no A-share company is selected for trading; any other value is the chosen
     * companyId. onResume and the broker popup write it, and execTrade checks it first for
     * Shanghai/Shenzhen codes.
     */
    private String tradeSorA = "0";
    /**
     * The pending one-shot refresh posted by startNextTask. execReqReportAndOL removes it before
     * sending a new request, so at most one such refresh is waiting at any time.
     */
    private Runnable mRefreshTask;
    /**
     * Starts as an empty RoadNew and is replaced by the first item of each non-empty road-show
     * query. The road-show click and the road-show close button both read it.
     */
    private RoadNew mRoadNew = new RoadNew();
    /**
     * Match data read from preferences in getArgument. execSelectBroker, execTrade and
     * execTradeJumpSearch use it when the trade type is "DS".
     */
    private ResponseUserMatch.DataBean curMatchInfo = new ResponseUserMatch.DataBean();//当前用户的比赛信息


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        num=getArguments().getInt("num");
        mActivity = (StockDetailsActivity) activity;
        mMarketLogic = MarketsLogic.getInstance(mActivity);
        mStockReportLogic = StockReportLogic.getInstance();
        mStockDiscussLogic = StockDiscussLogic.getInstance(mActivity);
        mMyStockLogic = PortfolioLogic.getInstance(mActivity);
        LogUtils.i(TAG + num, "onAttach");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG + num, "onCreateView");
        View rootView = inflater.inflate(R.layout.market_fragment_stock_details2, container, false);
        mCvPTR = (XListView) rootView.findViewById(R.id.cv_ptr);
        // Only pull-to-refresh is used; the list has no load-more paging.
        mCvPTR.setPullLoadEnable(false);
        View headView = inflater.inflate(R.layout.market_fragment_stock_details_headvcm, null);
        // The whole page lives in this header. The adapter below is an empty ArrayAdapter, and the
        // header is added before setAdapter, which older ListView versions require.
        mCvPTR.addHeaderView(headView);
        mCvPTR.setAdapter(new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1));
        loading=new LoadingDialog(mActivity);

        getArgument();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG +num+ "onResume");
        if (mKLine2ViewHolder!=null) {
            mKLine2ViewHolder.onResumed();
        }

        // Re-reads the saved FuQuan choice so that a selection made on another page or screen is
        // used by the next chart request.
        setFuQuan();
        if (mActivity != null && mActivity.getCurrentPage() == num) {

            updatePT(mActivity.getPT());
            if (mHasKLine2) {
                mKLine2ViewHolder.execRefreshPage();
            }
            execRefreshPage();
            execReqStockLabel();
            execReqQueryBullishBearish();
            execReqStockNotice();
            execReqStockNews();
            queryRoadShowList();

            setDrawableTop(mTvBuy, R.drawable.market_icon_trade_buy);
            setDrawableTop(mTvSell, R.drawable.market_icon_trade_sell);
        }

        //根据deadtime 判断是否显示选择A股还是模拟交易的文字
        //通过偏好设置的”flag_user_choose_tradeType“判断选择A股还是模拟交易, 通过遍历用户list判断用户是否有开通ashare
        if (Constants.isDeadTime()) {
            if (JPreferences.getInstance(mActivity).getString("flag_user_choose_tradeType", "MN").equals("MN")) {
                mTvBroker.setText("模拟交易");
                tradeSorA = "0";
            } else if ((ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
                if (JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                    if (AsharesLogic.getInstance(mActivity).isGetSignedList) {
                        if (AsharesLogic.getInstance(mActivity).tradeH5Map.size() > 0) {
                            BeanSigned bean = AsharesLogic.getInstance(mActivity).getUserSelectAShare();
                            if (!bean.companyId.equals("0")) {
                                mTvBroker.setText(bean.cn);
                                tradeSorA = bean.companyId;
                            } else {
                                JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "MN");
                                mTvBroker.setText("模拟交易");
                                tradeSorA = "0";
                            }
                        }
                    }
                } else {
                    // When not logged in the stored choice goes back to "MN", and tradeSorA goes
                    // back to "0".
                    JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "MN");
                    mTvBroker.setText("模拟交易");
                    tradeSorA = "0";
                }
            }
        } else if ("DS".equals(BaseConfig.curTradeType) && !TextUtils.isEmpty(BaseConfig.curMatchInfo.curMatchNameSimp)) {
            mTvBroker.setText(BaseConfig.curMatchInfo.curMatchNameSimp);
        }

        updateMyStock(); // 登陆前后更新按钮状态
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mKLine2ViewHolder!=null) {
            mKLine2ViewHolder.onPause();
        }
        stopTimer();

    }

    @Override
    public void onPageSelected() {

        if (isResumed()) {
            LogUtil.i(TAG, "refresh from onpageselected");
            updatePT(mActivity.getPT());
            if (mHasKLine2) {
                mKLine2ViewHolder.execRefreshPage();
            }
            execRefreshPage();
            execReqStockLabel();
            execReqStockNotice();
            execReqStockNews();
            execReqQueryBullishBearish();
            queryRoadShowList();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        LogUtil.i(TAG + num, "onDetach");
    }

    private void getArgument() {
        // Reads the Bundle built by newInstance; a missing "stockInfo" entry would fail on the
        // first field access. The paired-chart instrument is set only for four codes: for example
        // "EHSI" pairs with "EHIFC", and "EHCFC" pairs with "EHSCEI". Every other code leaves
        // mKLine2StockInfo null unless a response snap supplies one later.
        Bundle argument = getArguments();
        mStockInfo = (ItemBaseInfo) argument.get("stockInfo");

        num = argument.getInt("num");
        mStockAndMarketType = getStockAndMarketType(mStockInfo);
        if (mStockInfo.m_itemcode.length() > 0) {
            mMarketType = mStockInfo.m_itemcode.charAt(0);
        }

        //恒生指数还有恒生国企指数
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
        // Here a missing preference counts as "DS", unlike onResume, where it counts as "MN". With
        // a stored match JSON for the current uid, the global trade type becomes "DS" and
        // BaseConfig.curMatchInfo is filled from it. With no stored JSON, curMatchInfo stays an
        // empty bean and BaseConfig.curTradeType keeps its previous value.
        String matchType = JPreferences.getInstance(context).getString("flag_user_choose_tradeType", "DS");
        if ("DS".equals(matchType)) { //当前选择的类型为大赛时，从偏好设置中获取当前登录用户的比赛信息
            String matchInfo = JPreferences.getInstance(mActivity).getString("MATCHINFO" + mActivity.mUid, "");
            curMatchInfo = new ResponseUserMatch.DataBean();
            if (!TextUtils.isEmpty(matchInfo)) {
                BaseConfig.curTradeType = "DS";
                curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(mActivity).jsonToBean(matchInfo, curMatchInfo);
                BaseConfig.curMatchInfo.setData(curMatchInfo.getMatchno(),
                        curMatchInfo.getName(),
                        curMatchInfo.getSimp(),
                        curMatchInfo.getMatchtime().getStart(),
                        curMatchInfo.getMatchtime().getEnd(),
                        curMatchInfo.getCooperator(),
                        curMatchInfo.isShowpool(),
                        curMatchInfo.getStockpooldesc(),
                        curMatchInfo.getSharepicurl());
            }
        } else {
            BaseConfig.curTradeType = "MN";
        }
    }

    private void setViews(View rootView) {
        // Builds every panel for the current market type. It relies on mStockAndMarketType and
        // mStockInfo from getArgument, and on mActivity from onAttach.
        mIbBack = (ImageButton) rootView.findViewById(R.id.ib_back);
        mIbMore = (ImageButton) rootView.findViewById(R.id.ib_more);
        mRlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title);

        mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        // With a translucent status bar, this spacer takes the bar's height so the title is not
        // drawn under it; otherwise the spacer is removed from the layout.
        if (mActivity.mTranslucent) {
            mTvStatusBar.getLayoutParams().height = mActivity.getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvStockName = (TextView) rootView.findViewById(R.id.tv_title_stock_name);
        mTvStockCode = (TextView) rootView.findViewById(R.id.tv_title_stock_code);
        mIvStockIcon = (ImageView) rootView.findViewById(R.id.iv_title_stock_icon);

        mIvHGT = (ImageView) rootView.findViewById(R.id.iv_hgt);
        iv_sgt = (ImageView) rootView.findViewById(R.id.iv_sgt);
        mIvRZRQ = (ImageView) rootView.findViewById(R.id.iv_rzrq);
        mIvGK = (ImageView) rootView.findViewById(R.id.iv_gk);
        mTvMKT = (TextView) rootView.findViewById(R.id.tv_mkt);

        mTvMarketState = (TextView) rootView.findViewById(R.id.tv_market_state);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
        mVSV = (VoiceSearchView) rootView.findViewById(R.id.stock_details_voice);
        // 报价
        mLlReportContainer = (LinearLayout) rootView.findViewById(R.id.ll_report_container);
        vcm_layout_view = (ViewStub) rootView.findViewById(R.id.vcm_layout_view);
        vcm_icon_iv = (ImageView) rootView.findViewById(R.id.vcm_icon_iv);

            // Dimensions are truncated to whole pixels. The market-type switch below adjusts the
            // expanded height before it is first used.
            paramsHeight = (int) mActivity.getResources().getDimension(R.dimen.market_stock_report_content_height);
            paramsExpandHeight = (int) mActivity.getResources().getDimension(R.dimen.market_stock_report_content_height_expand);


        // Picks the report layout and its holder class. For example, a Hong Kong stock (type 4)
        // uses the hk2 layout and adds 20 dp to the expanded height, while domestic futures (type
        // 10) subtract 20 dp. STOCK_TYPE_HKF and an unmatched -1 both fall through to the default
        // Shanghai/Shenzhen stock layout.
        switch (mStockAndMarketType) {
            case STOCK_TYPE_HSI:// 沪深指数
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs_index2, null);
                mReportHolder = new ReportViewHolderHSIndex(mActivity, mStockInfo.m_itemcode);
                break;
            case STOCK_TYPE_HSA:// 沪深股票
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs2, null);
                mReportHolder = new ReportViewHolderHS(mActivity, mStockInfo.m_itemcode);
                paramsExpandHeight += (int) PixelUtil.dp2px(mActivity, 20.0F);
                break;
            case STOCK_TYPE_HKI://港股指数
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hk_index2, null);
                mReportHolder = new ReportViewHolderHKIndex(mActivity, mStockInfo.m_itemcode);
                break;
            case STOCK_TYPE_HKA:// 港股股票
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hk2, null);
                mReportHolder = new ReportViewHolderHK(mActivity, mStockInfo.m_itemcode);
                paramsExpandHeight += (int) PixelUtil.dp2px(mActivity, 20.0F);
                break;
            case STOCK_TYPE_HKW:// 港股涡轮
            case STOCK_TYPE_HKN:// 港股牛熊
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_wlnx, null);
                mReportHolder = new ReportViewHolderWLNX(mStockInfo.m_itemcode, mActivity);
                paramsExpandHeight += (int) PixelUtil.dp2px(mActivity, 20.0F);
                break;
            case STOCK_TYPE_USI:// 美股指数
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_us_index2, null);
                mReportHolder = new ReportViewHolderUSIndex(mActivity, mStockInfo.m_itemcode);
                break;
            case STOCK_TYPE_USA:// 美股股票
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_us2, null);
                mReportHolder = new ReportViewHolderUS(mActivity, mStockInfo.m_itemcode);
                break;
            case STOCK_TYPE_SB:// 三板
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_sb, null);
                mReportHolder = new ReportViewHolderSB(mActivity, mStockInfo.m_itemcode);
                break;
            case STOCK_TYPE_GF:// 国内期货
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_qh, null);
                mReportHolder = new ReportViewHolderQH(mActivity, mStockInfo.m_itemcode);
                paramsExpandHeight -= (int) PixelUtil.dp2px(mActivity, 20.0F);
                break;
            default:
                //缺省使用沪深股票展示
                mCvReport = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_report_more_hs2, null);
                mReportHolder = new ReportViewHolderHS(mActivity, mStockInfo.m_itemcode);
                paramsExpandHeight += (int) PixelUtil.dp2px(mActivity, 20.0F);
                break;
        }
        // The inflated report view is added first, because mReportHolder.setView below is given
        // the container and looks up its views inside it.
        mLlReportContainer.addView(mCvReport);
        mRlReportBottom = (RelativeLayout) rootView.findViewById(R.id.rl_report_bottom);
        mLlReportContent = (LinearLayout) rootView.findViewById(R.id.ll_report_content);
        mLlReportDetails = (LinearLayout) rootView.findViewById(R.id.ll_report_details);
        mIbExpand = (ImageButton) rootView.findViewById(R.id.ib_expand);
        // The report always starts collapsed: down arrow, details hidden, collapsed height.
        mIbExpand.setImageResource(R.drawable.market_icon_down_arrow);
        mLlReportDetails.setVisibility(View.GONE);
        mLlReportContent.getLayoutParams().height = paramsHeight;

        mTvZan = (TextView) rootView.findViewById(R.id.tv_zan);
        mTvComment = (TextView) rootView.findViewById(R.id.tv_comment);


        mReportHolder.setView(mLlReportContainer);
        // K线
        mRgKLine = (RadioGroup) rootView.findViewById(R.id.rg_kline);
        mRbFS = (RadioButton) rootView.findViewById(R.id.rb_fs);
        // Checked before setListeners attaches the group listener, so this default selection does
        // not trigger a request.
        mRbFS.setChecked(true);
        mIvIndicator = (ImageView) rootView.findViewById(R.id.iv_tab_indicator);
        // TabIndicator measures the screen through getActivity(), so it must be created while the
        // fragment is attached.
        mIndicator = new TabIndicator(mIvIndicator);

        mLlKLine = (LinearLayout) rootView.findViewById(R.id.ll_kline);
        mCvKLine = (MyCandleChart) rootView.findViewById(R.id.cv_kline);
        // Gestures are off on the small chart; the click listener set in setListeners opens the
        // full-screen chart instead.
        mCvKLine.enableGesture(false);
        mCvKLine.setExtraSpace(12, 18);
        mIvKLineLoading = (ImageView) rootView.findViewById(R.id.iv_kline_loading);
        ((AnimationDrawable) mIvKLineLoading.getDrawable()).start();
        mTvKLineError = (TextView) rootView.findViewById(R.id.tv_kline_error);
        // 复权
        mTvFuQuan = (TextView) rootView.findViewById(R.id.tv_fuquan);
        mRlSMA = (RelativeLayout) rootView.findViewById(R.id.rl_sma);
        // The SMA row is hidden while the intraday chart shows; setKLineData shows it for day,
        // week and month charts.
        mRlSMA.setVisibility(View.GONE);
        // 报价
        if (mStockAndMarketType == STOCK_TYPE_HSA || mStockAndMarketType == STOCK_TYPE_HKA||mStockAndMarketType==STOCK_TYPE_SB
                || mStockAndMarketType == STOCK_TYPE_GF|| mStockAndMarketType == STOCK_TYPE_USA|| mStockAndMarketType == STOCK_TYPE_HKN || mStockAndMarketType == STOCK_TYPE_HKW || mStockAndMarketType == STOCK_TYPE_HKF) {
            mLlBaoJiaContainer = (LinearLayout) rootView.findViewById(R.id.ll_stock_baojia);
            mCvBaoJia = mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_baojia, null);
            mLlBaoJiaContainer.addView(mCvBaoJia);
            mBaoJiaHolder = new StockBaojiaViewHolder(mActivity, mStockInfo, mActivity.getPT(), mActivity.getPL());
            mBaoJiaHolder.setView(mActivity,mLlBaoJiaContainer,5);
            mHasBaoJia = true;
        }

        // 趋势
        if (mStockAndMarketType == STOCK_TYPE_HSA || mStockAndMarketType == STOCK_TYPE_HKA||mStockAndMarketType==STOCK_TYPE_SB|| mStockAndMarketType == STOCK_TYPE_GF) {
            mLlQushiContainer = (LinearLayout) rootView.findViewById(R.id.ll_stock_qushi);
            mCvQuShi = mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_qushi, null);
            mLlQushiContainer.addView(mCvQuShi);
            mQuShiHolder = new StockQuShiViewHolder();
            mQuShiHolder.setView(mLlQushiContainer);
            mLlQushiContainer.setVisibility(View.GONE);
            mHasQuShi = true;
        }

        // 公告
        mRlStockNotice = (RelativeLayout) rootView.findViewById(R.id.rl_stock_notice);
        // F10
        mRlStockF10 = (RelativeLayout) rootView.findViewById(R.id.rl_stock_f10);
        // 资讯
        mRlStockNews = (RelativeLayout) rootView.findViewById(R.id.rl_stock_news);

        mTvStockF10Title = (TextView) rootView.findViewById(R.id.tv_f10_title) ;
        mTvStockF10 = (TextView) rootView.findViewById(R.id.tv_stock_f10) ;
        mTvStockNotice = (TextView) rootView.findViewById(R.id.tv_stock_notice) ;
        mTvStockNews = (TextView) rootView.findViewById(R.id.tv_stock_news) ;

        mTvStockNoticeTime = (TextView) rootView.findViewById(R.id.tv_stock_notice_time);
        mTvStockNewsTime = (TextView) rootView.findViewById(R.id.tv_stock_news_time);

        // Indices and domestic futures get neither the notice row nor the F10 row; the SB type
        // loses only F10.
        if ("I".equals(mStockInfo.m_type) || mStockAndMarketType == STOCK_TYPE_GF) {
            mRlStockNotice.setVisibility(View.GONE);
            mRlStockF10.setVisibility(View.GONE);
        }
        if (ReportBase.isSB(mStockInfo.m_itemcode)) {//三板：隐藏F10
            mRlStockF10.setVisibility(View.GONE);
        }

        // The F10 subtitle lists the sections offered for each type; other types keep the layout's
        // own text.
        if (STOCK_TYPE_HSA == mStockAndMarketType || STOCK_TYPE_SB == mStockAndMarketType) {
            mTvStockF10.setText("简况 | 财务 | 股东");
        }else if(STOCK_TYPE_HKA == mStockAndMarketType){
            mTvStockF10.setText("资金 | 简况 | 财务 | 涡轮 | 牛熊");
        }else if(STOCK_TYPE_USA == mStockAndMarketType){
            mTvStockF10.setText("简况 | 财务");
        }else if(STOCK_TYPE_HKW == mStockAndMarketType || STOCK_TYPE_HKN == mStockAndMarketType){
            mTvStockF10.setText("简况");
        }

        // 成份股排名
        mLlIndexRank = (LinearLayout) rootView.findViewById(R.id.ll_index_rank);
        // Shanghai/Shenzhen indices and Hong Kong indices other than "EHSI" get the member rank
        // panel; "EHSI" gets the contribution rank panel below instead.
        if (STOCK_TYPE_HSI == mStockAndMarketType || (STOCK_TYPE_HKI == mStockAndMarketType && !mStockInfo.m_itemcode.equals("EHSI"))) {
            mHasIndexRank = true;
            mCvIndexRank = mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_index_rank, null);
            mLlIndexRank.addView(mCvIndexRank);
            mIndexRankHolder = new IndexMemberRankViewHolder(mActivity, this,mStockInfo);
            mIndexRankHolder.setView(mLlIndexRank);
        }
        // 恒生系列小K线
        mLlKLine2Container = (LinearLayout) rootView.findViewById(R.id.ll_kline_2);
        // Only these four codes get the paired chart at build time. Others can still get it later
        // when a response's snap code is non-empty.
        if ("EHSI".equals(mStockInfo.m_itemcode) || "EHIFC".equals(mStockInfo.m_itemcode)
                || "EHSCEI".equals(mStockInfo.m_itemcode) || "EHCFC".equals(mStockInfo.m_itemcode)) {
            mHasKLine2 = true;
        }
        if (mHasKLine2) {
            mCvKLine2 = mActivity.getLayoutInflater().inflate(R.layout.market_view_stock_kline, null);
            mLlKLine2Container.addView(mCvKLine2);
            mKLine2ViewHolder = new KLine2ViewHolder(mActivity, mKLine2StockInfo, mCvKLine2);
        }

        // 恒生指数成分股排名
        if (mStockInfo.m_itemcode.equals("EHSI")) {
            mHasIndexContributionRank = true;
        }
        mLlIndexContributionRank = (LinearLayout) rootView.findViewById(R.id.ll_index_contribution_rank);
        if (mHasIndexContributionRank) {
            mCvIndexContributionRank = mActivity.getLayoutInflater().inflate(R.layout.market_view_index_member_contribution, null);
            mLlIndexContributionRank.addView(mCvIndexContributionRank);
            mIndexContributionRankHolder = new IndexMemberContributionViewHolder(mActivity, mStockInfo.m_itemcode);
            mIndexContributionRankHolder.setView(mCvIndexContributionRank);
        }

        // bottom
        mIbSearch = (ImageButton) rootView.findViewById(R.id.ib_search);
        mTvBuy = (TextView) rootView.findViewById(R.id.tv_buy);
        mTvSell = (TextView) rootView.findViewById(R.id.tv_sell);
        mRlMyStock = (RelativeLayout) rootView.findViewById(R.id.rl_portfolio);
        mTvMyStockAdded = (TextView) rootView.findViewById(R.id.tv_mystock);
        mTvMyStockDeleted = (TextView) rootView.findViewById(R.id.tv_mystock_delete);
        mTvBroker = (TextView) rootView.findViewById(R.id.tv_broker);
        mRlBroker = (RelativeLayout) rootView.findViewById(R.id.rl_broker);

        // In a non-trade-book build, buy and sell are first hidden and then shown only if the
        // broker's supported market list contains the first character of the item code. For
        // example, a code starting with "X" shows the buttons only when the list holds "X". The
        // substring call requires a non-empty item code.
        if (!MyApplaction.isTradeBook()) {
            //过滤交易市场
            String brokerCode = this.getResources().getString(R.string.broker_key);
            LogUtil.i(TAG,"brokerCode:  "+brokerCode);
            TradeAgent agent = new TradeAgent();
            ArrayList<String> supportMarket = agent.getSupportMarket(getActivity(), brokerCode);

            mTvBuy.setVisibility(View.GONE);
            mTvSell.setVisibility(View.GONE);
            for (String market : supportMarket) {
                if (market.equals(mStockInfo.m_itemcode.substring(0, 1))) {
                    mTvBuy.setVisibility(View.VISIBLE);
                    mTvSell.setVisibility(View.VISIBLE);
                }
            }

            //评论按钮和模拟交易按钮判断
            if (JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_mn", getString(getResources().getIdentifier(getString(R.string.broker_key) + "_need_trade_sim", "string", getActivity().getPackageName()))).equals("0")) {
                mRlBroker.setVisibility(View.GONE);
            }
            if (JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_comment_module", getString(getResources().getIdentifier(getString(R.string.broker_key) + "_need_comment_module", "string", getActivity().getPackageName()))).equals("0")) {
                mTvComment.setVisibility(View.GONE);
            }
            mTvZan.setVisibility(View.GONE);
        }

        // A trade-book build keeps buy and sell visible but enabled only for m_type "A". Other
        // builds hide them for indices, overriding the market filter above.
        if (MyApplaction.isTradeBook()) {
            if (!"A".equals(mStockInfo.m_type)) {
                mTvBuy.setEnabled(false);
                mTvSell.setEnabled(false);
            } else {
                mTvBuy.setEnabled(true);
                mTvSell.setEnabled(true);
            }
        } else {
            if ("I".equals(mStockInfo.m_type)) {
                mTvBuy.setVisibility(View.GONE);
                mTvSell.setVisibility(View.GONE);
            }
        }

    }

    private void setListeners() {
        // Wires all clickable views to onClick, except the chart-type group, the pull-to-refresh
        // list and the chart, which get their own listeners.
        mIbBack.setOnClickListener(this);
        mIbMore.setOnClickListener(this);
        mIvHGT.setOnClickListener(this);
        mIvRZRQ.setOnClickListener(this);

        mIvGK.setOnClickListener(this);

        mTvZan.setOnClickListener(this);
        mTvComment.setOnClickListener(this);


        mIbExpand.setOnClickListener(this);

        mRlStockNotice.setOnClickListener(this);
        mRlStockF10.setOnClickListener(this);
        mRlStockNews.setOnClickListener(this);

        mIbSearch.setOnClickListener(this);

        mRlBroker.setOnClickListener(this);

        mTvBuy.setOnClickListener(this);
        mTvSell.setOnClickListener(this);

        mRlMyStock.setOnClickListener(this);


        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saves the chosen tab so initData can restore it next time, then switches the
                // chart and requests its data.
                MarketsUtils.saveSelectedKLine(getActivity(), checkedId);
                setKLineData(checkedId);
            }
        });
        mTvFuQuan.setOnClickListener(this);

        // Called here as well as in onResume, so mTvFuQuan shows the saved choice before the first
        // resume.
        setFuQuan();
        // Pull-to-refresh repeats the quote, chart, label, notice, news and bullish/bearish
        // requests, but not the road-show query. The refresh spinner is stopped by the report and
        // chart callbacks.
        mCvPTR.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                execRefreshPage();
                execReqStockLabel();
                execReqStockNotice();
                execReqStockNews();
                execReqQueryBullishBearish();
            }

            @Override
            public void onLoadMore() {
                // do nothing
            }
        });

        mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {
            @Override
            public void onClick() {
                // Opens the full-screen chart with whichever chart type is selected at the moment
                // of the click.
                StockBigChartActivity.intentMe(mActivity, mStockInfo, mCurKLineType, TAG);
            }
        });
        vcm_icon_iv.setOnClickListener(this);


    }

    /**
     * Example: rb_zk moves the indicator to position 2, sets the type to "week", shows the SMA row
     * and calls execRefreshPage, which requests both the report and the week chart.
     */
    private void setKLineData(int checkedId) {
        mIndicator.offSet(checkedId);
        mCurKLineType = getKLineType(checkedId);
        if (!mCurKLineType.equals(KLINE_TYPE_FS)) {
            mRlSMA.setVisibility(View.VISIBLE);
        } else {
            mRlSMA.setVisibility(View.GONE);
        }
        execRefreshPage();
    }

    /*重新查询看涨看跌信息*/
    private void execReqQueryBullishBearish() {
        // Fills the comment button's text with the total count from the response. A failed
        // response passes its result code to the activity's session-error handler if the activity
        // is still attached.
        if (isResumed()) {
            RequestQueryBullishBearish req = new RequestQueryBullishBearish();
            req.m_code = mStockInfo.m_itemcode;
            mActivity.putSession(req);
            mStockDiscussLogic.queryBullishBearish(req, new ReqCallBack<ResponseBullishBearish>() {
                @Override
                public void success(ResponseBullishBearish res) {
                    if (res != null) {
                        mTvComment.setText(String.valueOf(res.m_total));
                    }
                }

                @Override
                public void fail(Response t) {
                    if(mActivity!=null){
                        mActivity.handleInValidSessionError(t.m_result);
                    }
                }
            });
        }
    }

    private void setFuQuan() {
        // Both saved values are needed: if the text is empty or the type is 0, the current text
        // and type are left unchanged, so mCurFuQuanType can stay -1. The null check allows the
        // call before mTvFuQuan has been found.
        String fuxuan = JPreferences.getInstance(getActivity()).getString("fuxuan", "");
        int fuxuan_type = JPreferences.getInstance(getActivity()).getInt("fuxuan_type", 0);

        if (!TextUtils.isEmpty(fuxuan)&&fuxuan_type!= 0) {
            if (mTvFuQuan != null) {
                mTvFuQuan.setText(fuxuan);
            }
            mCurFuQuanType = fuxuan_type;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_back == id) {
            mActivity.back();
        } else if (R.id.rl_stock_notice == id) {
            StockNoticeActivity.intentMe(mActivity, mStockInfo.m_itemcode);
        } else if (R.id.rl_stock_f10 == id) {
            // Instruments of m_type "W" or "N" open StockJKActivity; all others open
            // StockF10Activity with a tag built from the instrument name.
            if ("W".equals(mStockInfo.m_type) || "N".equals(mStockInfo.m_type)) {
                StockJKActivity.intentMe(mActivity, mStockInfo.m_itemcode, TAG);
            } else {
                StockF10Activity.intentMe(mActivity, mStockInfo, "stockFragment:" + mStockInfo.m_name);
            }
        } else if (R.id.rl_stock_news == id) {
            StockNewsctivity.intentMe(mActivity, mStockInfo.m_itemcode);
        } else if (R.id.tv_buy == id || R.id.tv_sell == id) {
            // Shows the pressed icon at once; onResume puts the normal icon back. A trade-book
            // build goes through execTrade, any other through execTrade_Broker.
            if (R.id.tv_buy == id) {
                setDrawableTop(mTvBuy, R.drawable.market_icon_trade_buy_pressed);
            } else {
                setDrawableTop(mTvSell, R.drawable.market_icon_table_sell_pressed);
            }
            if (MyApplaction.isTradeBook()) {
                execTrade(id);
            } else {
                execTrade_Broker(id);
            }
        } else if (R.id.rl_portfolio == id) {
            // Toggles membership: a code already in myStock is deleted, otherwise it is added.
            if (mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
                execEditMyStock("d");
            } else {
                execEditMyStock("a");
            }
        } else if (R.id.rl_broker == id) {
            execSelectBroker();
        } else if (R.id.iv_hgt == id || R.id.iv_rzrq == id || R.id.iv_gk == id) {

        } else if (R.id.ib_search == id) {
            SearchActivity.intentMe(mActivity, 2, 0);
        } else if (R.id.ib_more == id) {
            // The popup is created once and reused; a second tap hides it. Its listener is set
            // again on each show.
            if (mMorePopWindow == null) {
                mMorePopWindow = new StockMorePopWindow(mActivity);
            }
            if (mMorePopWindow.isShowing()) {
                mMorePopWindow.hide();
            } else {
                mMorePopWindow.setListener(new StockMorePopWindow.ActionListener() {
                    @Override
                    public void share() {
                        StockFragment.this.share();
                    }

                    @Override
                    public void notice() {
                        // Logged-in, non-anonymous users with this code in their portfolio open
                        // the price alert. The alert receives the formatted last price, or the
                        // previous close when m_zxj prints as "0.0", for example before any quote
                        // has arrived. If the code is not in the portfolio, the user is offered to
                        // add it first; users who are not logged in are sent to login.
                        if (JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                            if (PortfolioLogic.getInstance(mActivity).myStock.contains(mStockInfo.m_itemcode)) {
                                if (!String.valueOf(mStockInfo.m_zxj).equals(String.valueOf(0f))) {
                                    PriceAlertActivity3.intentMe(mActivity, mStockInfo.m_name, mStockInfo.m_itemcode,
                                            String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode,mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                                } else {
                                    PriceAlertActivity3.intentMe(mActivity, mStockInfo.m_name, mStockInfo.m_itemcode,
                                            String.valueOf(mStockInfo.m_prevclose), String.valueOf(mStockInfo.zdf), TAG);
                                }
                            } else {
                                addStockDialog();
                            }
                        } else {
                            if(MyApplaction.isTradeBook()){
                                WXEntryActivity.intentMe(mActivity, 0);
                            }else{
                                String brokerCode = StockFragment.this.getResources().getString(R.string.broker_key);
                                TradeAgent agent = new TradeAgent();
                                agent.login(brokerCode,getActivity(),false,"");
                            }
                        }
                    }
                });
                mMorePopWindow.show(mIbMore);
            }
        } else if (R.id.ib_expand == id) {
            expandReportContainer();
        } else if (R.id.ib_close_freetext == id) {
            // Records that the freetext notice was closed for this code. Earlier entries for the
            // code are removed and a fresh bean holding only the code is appended, so the list
            // keeps at most one entry per code. temp holds the same instances found in beans, so
            // removeAll matches them.
            ArrayList<BeanFreeText> beans = new ArrayList<>();
            Object mObject = ACache.get(mActivity).getAsObject("beanFreeText");
            if (mObject != null) {
                beans = (ArrayList<BeanFreeText>) mObject;
            }
            ArrayList<BeanFreeText> temp = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).stockCode.equals(mStockInfo.m_itemcode)) {
                    temp.add(beans.get(i));
                }
            }
            beans.removeAll(temp);
            BeanFreeText bean = new BeanFreeText();
            bean.stockCode = mStockInfo.m_itemcode;
            beans.add(bean);
            ACache.get(mActivity).put("beanFreeText", beans, 30000000);
        } else if (R.id.ib_close_roadShow == id) {
            // Same scheme as the freetext close, but the stored bean also carries the road-show
            // time. showRoadShow then hides only that item: a later road show with a different
            // m_time is shown again.
            ArrayList<BeanRoadShowAlert> beans = new ArrayList<>();
            Object mObject = ACache.get(mActivity).getAsObject("beanBeanRoadShowAlert");
            if (mObject != null) {
                beans = (ArrayList<BeanRoadShowAlert>) mObject;
            }
            ArrayList<BeanRoadShowAlert> temp = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).stockCode.equals(mStockInfo.m_itemcode)) {
                    temp.add(beans.get(i));
                }
            }
            beans.removeAll(temp);
            BeanRoadShowAlert bean = new BeanRoadShowAlert();
            bean.stockCode = mStockInfo.m_itemcode;
            bean.date = mRoadNew.m_time;
            beans.add(bean);
            ACache.get(mActivity).put("beanBeanRoadShowAlert", beans, 30000000);
        } else if (R.id.tv_roadShow == id) {
            // Opens the current road-show item as a news detail, giving an empty title a default
            // label.
            NewsInList item = new NewsInList();
            item.m_nid = mRoadNew.m_nid;
            item.m_time = mRoadNew.m_time;
            item.m_title = mRoadNew.m_title;
            if (item.m_title.equals("")) {
                item.m_title = "路演新闻";
            }
            item.m_img = mRoadNew.m_img;
            NewsDetailActivity.intentMe(mActivity, item);
        } else if (R.id.tv_freetext == id) {
        } else if (R.id.tv_zan == id) {
            // Sharing from this button happens only in a trade-book build and at most once per
            // 2000 ms; for example, a second tap 1500 ms after the first is ignored.
            if (MyApplaction.isTradeBook() && System.currentTimeMillis() - shareoldtime > 2000) {
                shareoldtime = System.currentTimeMillis();
                share();
            }
        } else if (R.id.tv_cai == id) {
        } else if (R.id.tv_comment == id) {
            StockDiscussActivity.intentMe(mActivity, mStockInfo);
        } else if (R.id.tv_fuquan == id) {
            // The FuQuan popup is created on first use. A selection is saved, shown, stored in
            // mCurFuQuanType and followed by a refresh, so the chart is requested again with the
            // new m_fq.
            if (mCvFuQuan == null) {
                mCvFuQuan = new StockFuQuanPopWindow(mActivity);
                mCvFuQuan.setListener(new StockFuQuanPopWindow.ActionListener() {
                    @Override
                    public void fuquan(String info, int type) {
                        MarketsUtils.saveFuXuanSelected(getActivity(), info, type);
                        mTvFuQuan.setText(info);
                        mCurFuQuanType = type;
                        execRefreshPage();
                    }
                });
            }
            if (mCvFuQuan.isShowing()) {
                mCvFuQuan.hide();
            } else {
                mCvFuQuan.show(mTvFuQuan);
            }
        } else if (R.id.vcm_icon_iv == id) {
            // Once updateVCM has inflated the stub, ViewStub forwards setVisibility to the
            // inflated layout while its own flag stays GONE. This therefore re-opens the VCM panel
            // and hides the icon that showVCMImage displayed when the panel was closed.
            if (vcm_layout_view != null && vcm_layout_view.getVisibility() == View.GONE) {
                vcm_layout_view.setVisibility(View.VISIBLE);
                vcm_icon_iv.setVisibility(View.GONE);
            }
        }
    }

    private void setDrawableTop(TextView textView, int drawable) {
        // setCompoundDrawables draws with the bounds it is given, so the bounds must be set first
        // or the icon would have no size.
        Drawable drawableBuy = getResources().getDrawable(drawable);
        drawableBuy.setBounds(0, 0, drawableBuy.getMinimumWidth(), drawableBuy.getMinimumHeight());
        if (textView != null) {
            textView.setCompoundDrawables(null, drawableBuy, null, null);
        }
    }

    private void share() {
        // Scrolls the list to the top, then builds the share 50 ms later on the handler. The code
        // text gets a market suffix: for example, a Shanghai code whose stripped form is 123456
        // becomes 123456.SH, and codes from other markets stay unsuffixed. Price, change and time
        // are added only when the cache holds a report; otherwise msg stays empty.
        mCvPTR.setSelection(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String title = mStockInfo.m_name;
                String code1 = mStockInfo.m_itemcode;
                String code2 = StockUtil.getStockCodeNoPrefix(mStockInfo.m_itemcode);
                try {
                    if (ReportBase.isSZ(code1)) {
                        code2 = code2 + ".SZ";
                    } else if (ReportBase.isSH(code1)) {
                        code2 = code2 + ".SH";
                    } else if (ReportBase.isHK(code1)) {
                        code2 = code2 + ".HK";
                    } else if (ReportBase.isUS(code1)) {
                        code2 = code2 + ".US";
                    }
                } catch (Exception e) {
                }

                StringBuilder shareTextBuilder = new StringBuilder(mStockInfo.m_name + " 股票代码：" + code2 + " ");
                String msg = "";
                if (mCache != null && mCache.mReport != null) {
                    shareTextBuilder.append(" 最新价：").append(mCache.mReport.m_nominal).append("  ，涨跌幅：")
                            .append(mCache.mReport.m_chgPer).append("%  ，日期时间：")
                            .append(JDate.getFormatDate(mCache.mReport.m_date, "yyyy-MM-dd"))
                            .append(JDate.getFormatTime(mCache.mReport.m_time, " HH:mm:ss")).append(" ");
                    msg = "涨跌幅：" + mCache.mReport.m_chgPer + "%\n涨跌额：" + mCache.mReport.m_chg;
                }

                mActivity.shareAll(2, title, msg, shareTextBuilder.toString(), null, "");
            }
        }, 50);


    }

    private void addStockDialog() {
        // Shown when a price alert is requested for a code not in the portfolio. Confirming calls
        // add(true), which adds the code, closes this dialog and then opens the price alert.
        View contentView = View.inflate(mActivity, R.layout.personal_dialog_cleancache, null);
        addMyStockDialog = new CleanCacheDialog(mActivity, contentView, com.velverio.iqdii.R.style.mydialog);
        addMyStockDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = addMyStockDialog.getWindow();
        window.setWindowAnimations(com.velverio.iqdii.R.style.main_menu_animstyle);
        addMyStockDialog.setCanceledOnTouchOutside(true);
        addMyStockDialog.show();
        TextView comfin = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_comfin);
        TextView cancel = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_cancel);
        TextView contents = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_content);
        contents.setText("设置提醒会自动添加自选股");

        comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add(true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    private void initData() {
        // The code text gets ".SZ", ".SH" or ".HK" by market character; US codes get an icon but
        // no suffix. The icon is hidden right after, so only the text shows.
        mTvStockName.setText(mStockInfo.m_name);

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

        mIvStockIcon.setVisibility(View.GONE);
        mTvStockCode.setText("(" + stockCode + ")");

        // The cache is fetched before any paint. A saved non-zero tab id restores that chart type;
        // otherwise the intraday type is used. Because the fragment is not yet resumed, the
        // requests here are skipped, and updateFromCache is what gives the first display.
        mCache = mActivity.getPageCache(mStockInfo.m_itemcode);
        mCurKLineType = KLINE_TYPE_FS;
        int checkid = JPreferences.getInstance(getActivity()).getInt("checkid", 0);
        if (checkid != 0) {
            mRgKLine.check(checkid);
            setKLineData(checkid);
        }else {
            execRefreshPage();
        }
        execReqStockLabel();
        execReqStockNotice();
        execReqStockNews();
        updateFromCache(mCache);
        if (MyApplaction.isTradeBook()) {

        } else {
            mCurBrokerCode = this.getResources().getString(R.string.broker_key);
        }
    }

    private void queryRoadShowList() {
        // Asks for page 1 with 1 item, so only the newest road show comes back. mRoadNew keeps its
        // previous value when the list is empty. Unlike the other requests, this one is not gated
        // on isResumed; failures are only logged while the activity page is resumed.
        RequestRoadShow req = new RequestRoadShow();
        RequestRoadShow req1 = (RequestRoadShow) mActivity.putSession(req);
        req1.code = mStockInfo.m_itemcode;
        req1.page = "1";
        req1.num = "1";
        StockSelectionLogic.getInstance(mActivity).queryRoadShowPost(req1, new SuccessCallBack() {
            @Override
            public void success(Response t) {
                ResponseRoadShow res = (ResponseRoadShow) t;
                if (res.m_roadnews.size() > 0) mRoadNew = res.m_roadnews.get(0);

                if (!mRoadNew.m_nid.equals("")) {
                    if (showRoadShow(mRoadNew.m_time)) {
                    }
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                if (mActivity != null && mActivity.isPageResumed()) {
                    LogUtil.e("报价路演提醒", "请求失败");
                }
            }
        });
    }


    /***
     * 判断是否需要显示某只股票某条路演提醒
     * @param date
     * @return true为显示，false为不显示
     */
    private boolean showRoadShow(String date) {
        // Returns false only when the cached close list has an entry with both this item code and
        // the given date. For example, after closing a road show with time T, a later query
        // returning time T yields false, while a new time yields true.
        boolean show = true;
        ArrayList<BeanRoadShowAlert> beans = new ArrayList<>();
        Object mObject = ACache.get(mActivity).getAsObject("beanBeanRoadShowAlert");
        if (mObject != null) {
            beans = (ArrayList<BeanRoadShowAlert>) mObject;
        }
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).stockCode.equals(mStockInfo.m_itemcode) && beans.get(i).date.equals(date)) {
                show = false;
                break;
            }
        }
        return show;
    }

    /**
     * The three chart-area states are exclusive: error text, chart, or loading animation. Each of
     * these helpers shows one and hides the other two.
     */
    private void showKLineError() {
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

    private String getKLineType(int checkedId) {
        // Maps the checked radio id to its request type; an unknown id falls back to the intraday
        // type.
        return R.id.rb_fs == checkedId ? KLINE_TYPE_FS
                : R.id.rb_rk == checkedId ? KLINE_TYPE_RK : R.id.rb_zk == checkedId ? KLINE_TYPE_ZK : R.id.rb_yk == checkedId
                ? KLINE_TYPE_YK : KLINE_TYPE_FS;
    }

    private void execRefreshPage() {
        // In intraday mode only the report and OL request is sent. Otherwise both the report and
        // OL request and the period chart request for the current type and FuQuan setting are
        // sent. putSession runs before the fields are filled.
        if (isResumed()) {
            if (KLINE_TYPE_FS.equals(mCurKLineType)) {
                execReqReportAndOL();
            } else {
                RequestReportAndKLine req = new RequestReportAndKLine();
                mActivity.putSession(req);
                req.m_itemcode = mStockInfo.m_itemcode;
                req.m_type = mCurKLineType;
                req.m_fq = mCurFuQuanType;
                execReqReportAndOL();
                execReqReportAndKLine(req);
            }
        }
    }

    private void updateFromCache(StockDetailCache cache) {
        // With no cached report, the background colour comes from the change percent already
        // carried in the page arguments, so the header is coloured before any response.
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

    private void execReqReportAndOL() {
        // Cancels any one-shot refresh from startNextTask, then paints cached report and OL data
        // at once. The loading animation is shown only when nothing is cached.
        if (isResumed()) {
            if (mRefreshTask != null) {
                mHandler.removeCallbacks(mRefreshTask);
            }
            RequestReportAndOL req = new RequestReportAndOL();
            mActivity.putSession(req);
            req.m_itemcode = mStockInfo.m_itemcode;

            ResponseReportAndOL mReportAndOLCache = null;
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
                public void success(ResponseReportAndOL t) {
                    // A non-empty snap item code means the server offers a paired instrument. The
                    // paired chart is then built once (only while mCvKLine2 is null) from the snap
                    // and refreshed on each later success.
                    mCvPTR.stopRefresh();
                    if (!"".equals(t.snap.m_itemcode)) {
                        mHasKLine2 = true;
                    }

                    if (mHasKLine2&&mCvKLine2==null&isResumed()) {
                        mCvKLine2 = View.inflate(context,R.layout.market_view_stock_kline, null);
                        mLlKLine2Container.addView(mCvKLine2);
                        mKLine2StockInfo = t.snap;
                        mKLine2ViewHolder = new KLine2ViewHolder(mActivity, mKLine2StockInfo, mCvKLine2);
                        if (isResumed()) {
                            mKLine2ViewHolder.onResumed();
                        }

                    }
                    if (mHasKLine2&&mKLine2ViewHolder!=null) {
                        mKLine2ViewHolder.execRefreshPage();
                    }

                    // The response is written back into the shared cache after the views are
                    // updated, so the next page creation and startTimer's market-closed check see
                    // the latest report and states.
                    updateVCM(t);

                    updateItemBaseInfo(t.m_itemBaseInfo);
                    updateReport(t.m_report, t.m_marketStates);
                    // OL data is drawn only if the intraday tab is still selected, so an intraday
                    // reply does not overwrite a period chart the user has switched to.
                    if (isResumed() && KLINE_TYPE_FS.equals(mCurKLineType)) {
                        updateOL(t);
                    }
                    if (mCache != null) {
                        mCache.mReport = t.m_report;
                        mCache.mReportAndOL = t;
                        mCache.mStates = t.m_marketStates;
                    }
                    if (mHasQuShi) {
                        // The trend request gets the last price, or the previous close when the
                        // last price is NaN or 0.
                        if (Float.isNaN(t.m_report.m_nominal)||t.m_report.m_nominal==0) {
                            execReqTradingSignal(req.m_itemcode, mStockInfo.m_prevclose);
                        } else {
                            execReqTradingSignal(req.m_itemcode, t.m_report.m_nominal);
                        }
                    }
                    // Each success restarts the timer with its own type. On a period tab,
                    // whichever of the report and chart responses arrives last therefore decides
                    // whether later ticks also request the chart. A tick's own success restarts
                    // the schedule, so the next tick comes refreshRate seconds after that
                    // response.
                    startTimer(REFRESH_TYPE_REPORT);
                }

                @Override
                public void fail(Response t) {
                    mCvPTR.stopRefresh();
                    if (isResumed() && KLINE_TYPE_FS.equals(mCurKLineType)) {
                        showKLineError();
                    }
                }
            });
        }
    }

    private void updateVCM(ResponseReportAndOL t) {
        // The stub is inflated only on the first response; after that the same view is reused. A
        // new VCMViewHolder is bound to that view on every response, and its close listener brings
        // back the VCM icon.
        ItemReport m_report = t.m_report;
        if (vcm_view == null) {
            vcm_view = vcm_layout_view.inflate();
        }

        vcmViewHolder = new VCMViewHolder(context);
        vcmViewHolder.setView(vcm_view);
        vcmViewHolder.setData(t);
        vcmViewHolder.setOnVcmCloseListener(new VCMViewHolder.OnVCMCloseListener() {
            @Override
            public void onVcmClose() {
                showVCMImage();
            }
        });

    }

    private void execReqTradingSignal(String stock_code, final float nominal) {

        if (mActivity != null) {
            String startTime = "20150101";
            String endTime = JDate.getFormatDate(System.currentTimeMillis(), "yyyyMMdd");
            RequestTradingSignal requestTradingSignal = new RequestTradingSignal(stock_code, startTime, endTime);
            mActivity.putSession(requestTradingSignal);
            mStockReportLogic.queryTradingSignal(requestTradingSignal, new ReqCallBack<ResponseTradingSignal>() {

                @Override
                public void success(ResponseTradingSignal t) {
                    // At least one signal makes the trend panel visible and also marks the signals
                    // on the main chart; an empty list or a failure hides the panel.
                    if (t.m_datas != null && t.m_datas.size() > 0) {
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
    }

    private void execReqReportAndKLine(RequestReportAndKLine req) {
        // Draws any cached chart of the requested type at once. Only the "day" type, or a type
        // with nothing cached, goes to the network; for example, returning to the week tab a
        // second time reuses the cached week data and only stops the pull spinner.
        if (isResumed()) {
            ResponseReportAndKLine mReportAndKLineCache = null;
            if (mCache != null && mCache.mReportAndKLine != null) {
                mReportAndKLineCache = mCache.mReportAndKLine.get(req.m_type);
            }
            if (mReportAndKLineCache != null) {
                updateKLine(mReportAndKLineCache, req.m_type);
            }

            if (!KLINE_TYPE_RK.equals(req.m_type) && mReportAndKLineCache != null) {
                mCvPTR.stopRefresh();
            } else {
                if (mReportAndKLineCache == null) {
                    showKLineLoading();
                }
                mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {

                    @Override
                    public void success(ResponseReportAndKLine t) {
                        mCvPTR.stopRefresh();
                        if (!"".equals(t.snap.m_itemcode)) {
                            mHasKLine2 = true;
                        }

                        if (mHasKLine2&&mCvKLine2==null&&getActivity()!=null) {
                            mCvKLine2 = getActivity().getLayoutInflater().inflate(R.layout.market_view_stock_kline, null);
                            mLlKLine2Container.addView(mCvKLine2);
                            mKLine2StockInfo = t.snap;
                            mKLine2ViewHolder = new KLine2ViewHolder(mActivity, mKLine2StockInfo, mCvKLine2);
                            if (isResumed()) {
                                mKLine2ViewHolder.onResumed();
                            }
                        }
                        if (mHasKLine2&&mKLine2ViewHolder!=null) {
                            mKLine2ViewHolder.execRefreshPage();
                        }


                        // The reply is drawn only if the same chart type is still selected. The
                        // cache entry for the type is replaced either way, and the report part of
                        // the cache is updated too.
                        if (isResumed() && mCurKLineType.equals(req.m_type)) {
                            updateKLine(t, req.m_type);

                        }
                        if (mCache != null) {
                            mCache.mReport = t.m_report;
                            mCache.mReportAndKLine.remove(req.m_type);
                            mCache.mReportAndKLine.put(req.m_type, t);
                        }
                        startTimer(REFRESH_TYPE_KLINE);
                    }

                    @Override
                    public void fail(Response t) {
                        mCvPTR.stopRefresh();
                        if (isResumed() && mCurKLineType.equals(req.m_type)) {
                            showKLineError();
                        }
                    }

                });

            }
        }
    }

    private void execReqStockLabel() {
        // Shows the label list entry whose code matches this instrument. An empty list hides the
        // labels and, once per fragment, shrinks the collapsed height by 25 dp and the expanded
        // height by 20 dp. For example, at density 2 a 200 px collapsed and 260 px expanded pair
        // becomes 150 px and 220 px. Only the collapsed height is applied immediately.
        if (isResumed()) {
            RequestStockLabelList req = new RequestStockLabelList();
            req.m_codes.add(mStockInfo.m_itemcode);
            mActivity.putSession(req);
            mStockReportLogic.queryStocklabel(req, new ReqCallBack<ResponseStockLabelList>() {

                @Override
                public void success(ResponseStockLabelList t) {
                    if (isResumed()) {
                        for (StockLabelList list : t.m_lists) {
                            if (list.m_code.equals(mStockInfo.m_itemcode)) {
                                mReportHolder.setLabel(list);
                                break;
                            }
                        }
                        if (t.m_lists.size() == 0) {
                            mReportHolder.setLabelsGo();
                        }
                        if (t.m_lists.size() == 0 && !hasLoadOnce) {
                            paramsHeight -= (int) PixelUtil.dp2px(mActivity, 25.0F);
                            paramsExpandHeight -= (int) PixelUtil.dp2px(mActivity, 20.0F);
                            mLlReportContent.getLayoutParams().height = paramsHeight;
                            hasLoadOnce=true;
                        }
                    }

                }

                @Override
                public void fail(Response t) {
                    if (isResumed()) {
                    }
                }

            });

        }

    }

    private void execReqStockNotice() {
        // Requests page 1 with one item, so the row shows the newest notice's title and time, and
        // the cache keeps it. An empty list leaves the row as it was.
        if (isResumed()) {
            RequestStockNoticeList req = new RequestStockNoticeList();
            req.m_itemcode = mStockInfo.m_itemcode;
            req.m_page = 1;
            req.m_pageNumber = 1;
            mActivity.putSession(req);
            mStockReportLogic.queryStockNoticeList(req, new ReqCallBack<ResponseStockNoticeList>() {

                @Override
                public void success(ResponseStockNoticeList t) {
                    if (t.m_notices.size() > 0) {
                        NoticeInList notice = t.m_notices.get(0);
                        mTvStockNotice.setText(notice.m_title);
                        mTvStockNoticeTime.setText(notice.m_time);
                        if (mCache != null) {
                            mCache.mNotice = notice;
                        }
                    }
                }

                @Override
                public void fail(Response t) {

                }

            });

        }

    }

    private void execReqStockNews() {
        // Same pattern as the notice request for the newest news item, except the success path
        // also checks that the fragment is still resumed.
        if (isResumed()) {
            RequestStockNewsList req = new RequestStockNewsList();
            req.m_itemcode = mStockInfo.m_itemcode;
            req.m_page = 1;
            req.m_pageNumber = 1;
            mActivity.putSession(req);
            mStockReportLogic.queryStockNewsList(req, new ReqCallBack<ResponseStockNewsList>() {

                @Override
                public void success(ResponseStockNewsList t) {
                    if (isResumed()&&t.m_news.size() > 0) {
                        NewsInList news = t.m_news.get(0);
                        mTvStockNews.setText(news.m_title);
                        mTvStockNewsTime.setText(news.m_time);
                        if (mCache != null) {
                            mCache.mNews = news;
                        }

                    }
                }

                @Override
                public void fail(Response t) {
                }

            });

        }

    }

    /// --------------------------传递数据到服务端------------------------------------
    private void execEditMyStock(String action) {

        // "a" adds without opening an alert and "d" deletes; any other action string does nothing.
        if (action.equals("a")) {
            add(false);
        } else if (action.equals("d")) {
            delete();
        }
    }

    private void add(final boolean isSetAlert) {
        // Shows the loading dialog for the duration of the request. On success the portfolio
        // buttons are refreshed and, when isSetAlert is true, the price alert opens.
        // addMyStockDialog is set only by addStockDialog, so the try blocks absorb the exception
        // when it is absent. A failure with result code -177 leads to the login prompt in
        // clickChoose.
        ArrayList<String> reqCodes = new ArrayList<String>();
        reqCodes.add(mStockInfo.m_itemcode);
        loading.show();
        mMyStockLogic.modifyMyStocksPost("a", reqCodes, "", new ArrayList<String>(), new SuccessCallBack() {

            @Override
            public void success(Response t) {
                loading.dismiss();
                updateMyStock();
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception e) {
                }
                if (isSetAlert) {
                    PriceAlertActivity3.intentMe(mActivity, mStockInfo.m_name, mStockInfo.m_itemcode,
                            String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode,mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                }
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response t) {
                loading.dismiss();
                JToast.toast(mActivity, t.m_msg);
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception e) {
                }
                if (t.m_result == -177) {
                    clickChoose();
                }
            }
        });
    }

    private void delete() {
        // The delete call passes an empty add list and this item code as the code to remove. Any
        // failure shows a generic toast instead of the server's message.
        loading.show();
        mMyStockLogic.modifyMyStocksPost("d", new ArrayList<String>(), mStockInfo.m_itemcode, new ArrayList<String>(),
                new SuccessCallBack() {

                    @Override
                    public void success(Response t) {
                        loading.dismiss();
                        updateMyStock();
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        JToast.toast(mActivity, "删除失败");
                    }
                });
    }

    private void updateMyStock() {
        // Shows exactly one of the two portfolio labels, chosen by membership in the shared
        // myStock list. Skipped when the fragment is detached.
        if (mActivity != null) {
            if (mMyStockLogic.myStock.contains(mStockInfo.m_itemcode)) {
                mTvMyStockDeleted.setVisibility(View.GONE);
                mTvMyStockAdded.setVisibility(View.VISIBLE);
            } else {
                mTvMyStockAdded.setVisibility(View.GONE);
                mTvMyStockDeleted.setVisibility(View.VISIBLE);
            }
        }
    }

    // 自选股数量超出上限时提示登录
    private void clickChoose() {
        // Prompt shown when adding fails with the limit result code. Confirming dismisses it and
        // sends the user to login: WXEntryActivity in a trade-book build, the broker's login
        // otherwise.
        View contentView = View.inflate(getActivity(), R.layout.personal_dialog_cleancache, null);
        mCleanDialog = new CleanCacheDialog(getActivity(), contentView, com.velverio.iqdii.R.style.mydialog);
        mCleanDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mCleanDialog.getWindow();
        window.setWindowAnimations(com.velverio.iqdii.R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);
        mCleanDialog.show();
        TextView comfin = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_comfin);
        TextView cancel = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_cancel);
        TextView contents = (TextView) contentView.findViewById(com.velverio.iqdii.R.id.tv_content);
        contents.setText("未登录只能添加25支股票，登录后添加更多");

        comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mCleanDialog.dismiss();
                } catch (Exception e) {
                }
                if(MyApplaction.isTradeBook()){
                    WXEntryActivity.intentMe(mActivity, 0);
                }else{
                    String brokerCode = mActivity.getResources().getString(R.string.broker_key);
                    TradeAgent agent = new TradeAgent();
                    agent.login(brokerCode,mActivity,false,"");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mCleanDialog.dismiss();
                } catch (Exception e) {
                }

            }
        });
    }

    private void execSelectBroker() {
        // A new popup is built on each tap. bean stays an empty BeanSigned unless all of these
        // hold: dead time, a Shanghai/Shenzhen code, a logged-in non-anonymous user, and a loaded,
        // non-empty signed list. The "MN" trade type offers simulated trading plus that A-share
        // company; any other type offers the default broker with the match's short name.
        popWindow = new StockBrokerPopWindow(mActivity);
        String lastBrokerA = mActivity.mPrefer.getString("my_last_broker_a",mActivity.mUid, "");
        String lastBrokerH = mActivity.mPrefer.getString("my_last_broker_h",mActivity.mUid, "");
        String myBrokerA = getResources().getString(R.string.broker_key);
        lastBrokerA = lastBrokerA.toUpperCase();
        lastBrokerH = lastBrokerH.toUpperCase();
        myBrokerA = myBrokerA.toUpperCase();

        BeanSigned bean = new BeanSigned();
        // A股股票，死时间，已登录
        if (Constants.isDeadTime() && (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
            if (JYB_User.getInstance(mActivity).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
                if (AsharesLogic.getInstance(getActivity()).isGetSignedList&& AsharesLogic.getInstance(mActivity).tradeH5Map.size() > 0) {//已绑定券商
                    bean = AsharesLogic.getInstance(getActivity()).getUserSelectAShare();
                }
            }
        }

        if ("MN".equals(BaseConfig.curTradeType)) {
            popWindow.setBrokers("", "", "JYB", bean.cn, bean.companyId, "JYB", "模拟交易");
        } else {
            popWindow.setBrokers("", "", "", "", "", "", "", "JYB", curMatchInfo.getSimp());
        }
        popWindow.setListener(new StockBrokerPopWindow.ActionListener() {
            @Override
            public void select(String brokerCode, String borkerName, String companyId) {
                // A selection always updates the broker code and label. companyId "0" clears
                // tradeSorA for Shanghai/Shenzhen codes; companyId "9" only shows a toast; any id
                // other than "0", "1" or "9" becomes tradeSorA for Shanghai/Shenzhen codes.
                mCurBrokerCode = brokerCode;
                mTvBroker.setText(borkerName);
                if (companyId.equals("0")) {
                    if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
                        tradeSorA = "0";
                    }
                }else if(companyId.equals("1")){

                }else if(companyId.equals("9")){
                    JToast.toast(mActivity, "交易英雄大赛");
                } else {
                    if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
                        tradeSorA = companyId;
                    }
                }

            }
        });
        popWindow.show(mRlBroker);
    }

    /**
     * Time of the last share started from the zan button, used for the 2000 ms throttle in
     * onClick.
     */
    private long shareoldtime = 0;

    private void execTrade(int id) {
        // 已选择A股券商
        if (!tradeSorA.equals("0") && (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode))) {
            JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "AG");
            if (mStockInfo.m_itemcode.length() > 3) {
                if (mStockInfo.m_itemcode.charAt(0) == 'B') {
                    if (mStockInfo.m_itemcode.charAt(1) == '6' && mStockInfo.m_itemcode.charAt(2) == '0') {
                        // "B60"沪A辅助(600开头)
                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '9' && mStockInfo.m_itemcode.charAt(2) == '0') {
                        // "B90"沪B股
                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '5' && mStockInfo.m_itemcode.charAt(2) == '0') {
                        if (mStockInfo.m_itemcode.charAt(2) == '1') {
                            // "B501"沪可转债
                        }
                        if (mStockInfo.m_itemcode.charAt(2) == '2') {
                            // "B502"沪终止
                        }
                    }

                }
                if (mStockInfo.m_itemcode.charAt(0) == 'A') {
                    if (mStockInfo.m_itemcode.charAt(1) == '0' || mStockInfo.m_itemcode.charAt(1) == '3') {
                        // "A00"/"A03"深A股
                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '2') {
                        if (mStockInfo.m_itemcode.charAt(2) == '0') {
                            // "A20"深B股
                        }
                    }
                    if (mStockInfo.m_itemcode.charAt(1) == '1') {
                        if (mStockInfo.m_itemcode.charAt(2) == '5') {
                            // "A15"深可转债
                        }
                        if (mStockInfo.m_itemcode.charAt(2) == '6') {
                            // "A16"深基金
                        }
                        if (mStockInfo.m_itemcode.charAt(2) == '8') {
                            // "A18"深权证
                        }
                    }

                }

                AsharesLogic.getInstance(mActivity).getUserSelectAShare();
                if (id == R.id.tv_buy) {
                }
            } else {
                JToast.toast(mActivity, "A股股票代码异常");
            }
            return;
        }

        // Simulated trading applies only when the current broker code is a simulation broker and
        // the global trade type is "MN"; buy or sell opens through TradeAgent with this
        // instrument.
        if (TradeAgent.isSimulation(mCurBrokerCode) && "MN".equals(BaseConfig.curTradeType)) {// 模拟交易
            TradeAgent agent = new TradeAgent();
            if (R.id.tv_buy == id) {
                agent.buy(mCurBrokerCode,mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            } else {
                agent.sell(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            }
        //VIP大赛
        } else if ("DS".equals(BaseConfig.curTradeType)) {
            JPreferences.getInstance(mActivity).setString("flag_user_choose_tradeType", "DS");// vip大赛
            //如果当前日期再VIP大赛期间，则跳转到交易界面，否则提示大赛已经结束
            if (JDate.isOverToday(curMatchInfo.getMatchtime().getEnd(), "yyyy-MM-dd") == 1//赛事结束时间超过今天
                    || JDate.isOverToday(curMatchInfo.getMatchtime().getEnd(), "yyyy-MM-dd") == 0) {//赛事结束时间等于今天，但是时分秒不一定过了
                TradeAgent agent = new TradeAgent();
                if (R.id.tv_buy == id) {
                    agent.buy(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                } else {
                    agent.sell(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                }
                //保存当前比赛选择的股票以及股票的名称
                saveMatchHistory(matchStockInfo, BaseConfig.curMatchInfo.curMatchId);

            } else {//赛事结束时间在今天之前
                JToast.toast(mActivity, "大赛已经结束");
            }
        } else {
            // 如果是跳行模式，在未登录之前点击买卖，需要先跳转到登录界面
            if (MyApplaction.isTradeBook()) {
                // In a trade-book build, a user who is not logged in as non-anonymous is sent to
                // the login screen and the trade is abandoned.
                int loginState = mActivity.mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
                if (loginState != JYB_AccountBase.US_NON_ANONYMOUS) {
                    Intent intent = new Intent(mActivity, WXEntryActivity.class);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_1_0);
                    return;
                }
            }
            String brokerCode = mCurBrokerCode;

            if (TradeAgent.isBrokerA(brokerCode)) {

                TradeAgent.getTradeAgent("ghs");

            } else if (TradeAgent.isSimulation(brokerCode)) {
                JToast.toast(mActivity, "跳转到模拟交易");
            }else{
                TradeAgent agent = new TradeAgent();
                if(agent.isTradeAlive(mCurBrokerCode)){
                    if (R.id.tv_buy == id) {
                        agent.buy(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                    } else {
                        agent.sell(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
                    }
                }else{
                    agent.login(mCurBrokerCode,mActivity,false,TAG);
                }
            }
        }
    }

    private void execTrade_Broker(int id) {
        // Non-trade-book builds trade directly through the configured broker. A live trading
        // session opens buy or sell; otherwise the broker's login starts instead.
        TradeAgent agent = new TradeAgent();
        if(agent.isTradeAlive(mCurBrokerCode)){
            if (R.id.tv_buy == id) {
                agent.buy(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            } else {
                agent.sell(mCurBrokerCode, mActivity, mStockInfo.m_itemcode, mStockInfo.m_name, TAG);
            }
        }else{
            agent.login(mCurBrokerCode,mActivity,false,TAG);
        }
    }

    private void updateItemBaseInfo(ItemBaseInfo m_itemBaseInfo) {
        // An empty name in the response keeps the name from the page arguments.
        if (!TextUtils.isEmpty(m_itemBaseInfo.m_name)) {
            mStockInfo.m_name = m_itemBaseInfo.m_name;
        }
        mTvStockName.setText(mStockInfo.m_name);
    }

    public void updatePT(int pt) {
        // Forwards the PT value only when the BaoJia panel exists; for indices it is ignored.
        if (mHasBaoJia) {
            mBaoJiaHolder.setPT(pt);
        }

    }

    private void updateReport(ItemReport m_report, MarketStates mMarketStates) {
        // Flag values of 1 show the hgt, rzrq and gk badges. For sgt, 1 and 2 select two different
        // icons and any other value hides it. A date of 0 leaves the previous date text in place.
        // The report also updates mStockInfo's last price, change percent and previous close,
        // which share, price alert and the trend request read.
        if (mActivity != null && m_report != null) {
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

            if ("".equals(m_report.m_mkt)) {
                mTvMKT.setVisibility(View.GONE);
            } else {
                mTvMKT.setVisibility(View.VISIBLE);
                mTvMKT.setText(m_report.m_mkt);
            }
            if(m_report.m_date != 0){

                 mTvDate.setText(JDate.getFormatDate(m_report.m_date, "MM-dd"));
            }

            mTvTime.setText(JDate.getFormatTime(m_report.m_time, "HH:mm:ss"));
            updateMarketStates(mMarketStates);
            // Colours the page by the sign of the change amount m_chg; the fallback in
            // updateFromCache uses the sign of the change percent instead.
            updateBackground(m_report.m_chg);
            mReportHolder.setReport(m_report);
            mStockInfo.m_zxj = m_report.m_nominal;
            mStockInfo.zdf = m_report.m_chgPer;
            mStockInfo.m_prevclose = m_report.m_prevclose;
            if (mHasBaoJia)
                mBaoJiaHolder.setBaojia(m_report);
            // 电文提示
            if (m_report.m_freeText != null && !"".equals(m_report.m_freeText.trim())) {
                if (vcmViewHolder != null) {
                    vcmViewHolder.showTeletextMsg(m_report.m_freeText);
                }
            }

            ArrayList<BeanFreeText> beans = new ArrayList<>();
            Object mObject = ACache.get(mActivity).getAsObject("beanFreeText");
            if (mObject != null) {
                beans = (ArrayList<BeanFreeText>) mObject;
            }
            for (int i = 0; i < beans.size(); i++) {
                BeanFreeText bean = beans.get(i);
                if (bean.stockCode.equals(mStockInfo.m_itemcode)) {
                    if (bean.text.equals(m_report.m_freeText)) {
                    }
                }
            }

        }

    }

    private void updateOL(ResponseReportAndOL res) {
        // Draws the intraday line against the previous close, and only while the intraday tab is
        // selected.
        if (res != null && mCurKLineType == KLINE_TYPE_FS) {
            mCvKLine.setDataOL(mStockInfo.m_itemcode, res.m_ol, res.m_report.m_prevclose);
            showKLine();
        }
    }

    private void updateKLine(ResponseReportAndKLine res, String type) {

        mCvKLine.setKLineData(mStockInfo.m_itemcode, mStockInfo.m_listingdate, res.m_units, mCurKLineType, false);
        showKLine();
    }

    private void updateMarketStates(MarketStates stats) {
        // Picks the state string for this instrument's market. Hong Kong futures use EQ instead of
        // E, and an unmatched market keeps an empty string. The shown text is whatever follows the
        // first underscore: "ab_cd" shows "cd", "ab_" shows "ab_" unchanged, and a string without
        // an underscore shows nothing.
        if (stats != null) {
            String marketStats = "";
            if (mMarketType == ReportBase.TTK_MARKET_TYPE_SZ) {
                marketStats = stats.A;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_SH) {
                marketStats = stats.B;
            } else if (mMarketType == ReportBase.TTK_MARKET_TYPE_HK) {
                if (mStockAndMarketType == STOCK_TYPE_HKF) {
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

    private void updateBackground(float zdf) {
        // With the "hzldfg" style 0, a rise uses the red drawables and a fall the green ones; any
        // other style swaps them. A value of exactly 0, or NaN, uses grey. For example, zdf 1.5
        // with style 0 paints red.
        if (mActivity != null) {
            int style = mActivity.mPrefer.getInt("hzldfg", 0);
            if (zdf > 0) {
                if (style == 0) {
                    mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);
                    mLlReportContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_read);
                    mRlReportBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_red);
                    mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
                } else {
                    mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);
                    mLlReportContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_green);
                    mRlReportBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_green);
                    mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
                }
            } else if (zdf < 0) {
                if (style == 0) {
                    mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_green);
                    mLlReportContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_green);
                    mRlReportBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_green);
                    mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_green);
                } else {
                    mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_red);
                    mLlReportContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_read);
                    mRlReportBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_red);
                    mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_red);
                }
            } else {


                mRlTitle.setBackgroundResource(R.drawable.market_stock_report_top_bg_grey);
                mLlReportContent.setBackgroundResource(R.drawable.market_stock_report_content_bg_grey);
                mRlReportBottom.setBackgroundResource(R.drawable.market_stock_report_buttom_bg_grey);

                mTvStatusBar.setBackgroundResource(R.drawable.base_status_bar_bg_grey);
            }
        }
    }

    public static StockFragment newInstance(ItemBaseInfo stockInfo, int num) {
        // The "stockInfo" and "num" keys are the ones read back in onAttach and getArgument.
        // ItemBaseInfo must be Serializable to go into the Bundle.
        LogUtil.i(TAG, "newInstance");
        Bundle argument = new Bundle();
        argument.putSerializable("stockInfo", stockInfo);
        argument.putInt("num", num);
        StockFragment f = new StockFragment();
        f.setArguments(argument);

        return f;
    }

    /**
     * Places the tab underline for the four chart tabs by translationX. Each tab is one quarter of
     * the screen width and the indicator is centred in its tab. For example, a 1080 px screen with
     * a 60 px indicator gives a 270 px interval and an initial offset of 135 - 30 = 105 px;
     * position 2 then sits at 2 * 270 + 105 = 645 px.
     */
    public class TabIndicator {
        public static final int TAB_NUM = 4;
        public float indicatorWidth;
        public int screenWidth;
        public float tabInterval;
        public float mOffset;
        public float initOffset;
        public View indicator;

        public TabIndicator(View indicator) {
            this.indicator = indicator;
            indicator.measure(0, 0);
            indicatorWidth = getResources().getDimension(R.dimen.market_tab_indicator_width);
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = screenWidth / 4.0F;
            mOffset = tabInterval / 2 - indicatorWidth / 2;
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);

        }

        public void offSet(int postion, float percent) {
            // percent allows a position between tabs; for example, position 1 with percent 0.5
            // lies halfway to tab 2.
            mOffset = postion * tabInterval + initOffset + tabInterval * percent;
            indicator.setTranslationX(mOffset);
        }

        public void offSet(int checkedId) {
            // Converts a radio id to its tab index; an unknown id stays at index 0.
            int position = 0;
            if (R.id.rb_fs == checkedId) {
                position = 0;
            } else if (R.id.rb_rk == checkedId) {
                position = 1;
            } else if (R.id.rb_zk == checkedId) {
                position = 2;
            } else if (R.id.rb_yk == checkedId) {
                position = 3;
            }
            offSet(position, 0);
        }

    }

    public int getStockAndMarketType(ItemBaseInfo mStockInfo){
        // Markets are checked in order: Shanghai/Shenzhen, Hong Kong, US, SB, then domestic
        // futures. Within Hong Kong, m_type "I", "W", "N" and "F" pick their own types and
        // anything else counts as a stock. An item code matching no market returns -1.
        int stockAndMarketType = -1;
        if (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode)) {
            stockAndMarketType = "I".equals(mStockInfo.m_type) ? STOCK_TYPE_HSI : STOCK_TYPE_HSA;
        } else if (ReportBase.isHK(mStockInfo.m_itemcode)) {
            stockAndMarketType = "I".equals(mStockInfo.m_type) ? STOCK_TYPE_HKI :"W".equals(mStockInfo.m_type)?STOCK_TYPE_HKW: "N".equals(mStockInfo.m_type)?STOCK_TYPE_HKN: "F".equals(mStockInfo.m_type)?STOCK_TYPE_HKF:STOCK_TYPE_HKA;
        } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            stockAndMarketType = "I".equals(mStockInfo.m_type) ? STOCK_TYPE_USI : STOCK_TYPE_USA;
        } else if (ReportBase.isSB(mStockInfo.m_itemcode)) {
            stockAndMarketType = STOCK_TYPE_SB;
        } else if (ReportBase.isGF(mStockInfo.m_itemcode)) {
            stockAndMarketType = STOCK_TYPE_GF;
        }
        return stockAndMarketType;
    }

    private void startTimer(int type) {
        // Runs only while resumed. Hong Kong codes get a timer only when "user_market_pt" is 1,
        // and the stored default is 2. No timer starts when the cached state of this code's market
        // begins with "c".
        if (isResumed()) {
            int pt = JYB_User.getInstance(mActivity).getInt("user_market_pt", 2);
            if (!ReportBase.isHK(mStockInfo.m_itemcode) || pt == 1) {//港股没开启实时报价
                if (mCache !=null&&mCache.mStates!=null
                        &&((mCache.mStates.B.startsWith("c")&&ReportBase.isSH(mStockInfo.m_itemcode))//上海市场今日休市
                        ||(mCache.mStates.A.startsWith("c")&&ReportBase.isSZ(mStockInfo.m_itemcode))//深圳市场今日休市
                        ||(mCache.mStates.N.startsWith("c")&&ReportBase.isUS(mStockInfo.m_itemcode))//美国市场今日休市
                        ||(mCache.mStates.E.startsWith("c")&&ReportBase.isHK(mStockInfo.m_itemcode))//香港市场今日休市
                )) {
                } else {//当天不休市
                    int refreshRate;

                    // The interval in seconds is read from "refresh_wifi" on Wi-Fi and from
                    // "refresh_2g" otherwise; a value of 0 turns periodic refresh off.
                    if  ("wifi".equals(JNetUtil.getNetType(mActivity))) {
                        refreshRate = JPreferences.getInstance(mActivity).getInt("refresh_wifi", 0);

                    } else {
                        refreshRate = JPreferences.getInstance(mActivity).getInt("refresh_2g", 0);

                    }

                    if (refreshRate != 0 && refreshRate != 0) {

                        // The previous timer is always cancelled first, so only one schedule runs.
                        // For example, refresh_wifi = 5 gives a first tick after 5000 ms and then
                        // one every 5000 ms, until onPause or the next startTimer.
                        stopTimer();
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.scheduleAtFixedRate(new TimerTask() {
                                                      @Override
                                                      public void run() {
                                                          mHandler.post(new Runnable() {
                                                              @Override
                                                              public void run() {

                                                                  // Ticks while paused send no quote request, because
                                                                  // execReqReportAndOL and execReqReportAndKLine check
                                                                  // isResumed. The timer itself is cancelled in
                                                                  // onPause and by the next startTimer.
                                                                  execReqReportAndOL();
                                                                  if (type != REFRESH_TYPE_REPORT  && mActivity != null) {
                                                                      RequestReportAndKLine req = new RequestReportAndKLine();
                                                                      mActivity.putSession(req);
                                                                      req.m_itemcode = mStockInfo.m_itemcode;
                                                                      req.m_type = mCurKLineType;
                                                                      req.m_fq = mCurFuQuanType;
                                                                      execReqReportAndKLine(req);
                                                                  }
                                                                  if (mHasKLine2) {
                                                                      mKLine2ViewHolder.execRefreshPage();
                                                                  }
                                                              }
                                                          });
                                                      }
                                                  }
                                ,refreshRate * 1000,refreshRate * 1000);

                    }
                }
            }
        }
    }

    private void stopTimer () {
        // Timer.cancel discards the scheduled task. The field is nulled because a cancelled Timer
        // throws if scheduled again, so startTimer has to create a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startNextTask() {

        if (isResumed()) {
            int pt = JYB_User.getInstance(mActivity).getInt("user_market_pt", 2);
            if (!ReportBase.isHK(mStockInfo.m_itemcode) || pt == 1) {//港股没开启实时报价
                if (mCache !=null&&mCache.mStates!=null
                        &&((mCache.mStates.B.startsWith("c")&&ReportBase.isSH(mStockInfo.m_itemcode))//上海市场今日休市
                        ||(mCache.mStates.A.startsWith("c")&&ReportBase.isSZ(mStockInfo.m_itemcode))//深圳市场今日休市
                        ||(mCache.mStates.N.startsWith("c")&&ReportBase.isUS(mStockInfo.m_itemcode))//美国市场今日休市
                        ||(mCache.mStates.E.startsWith("c")&&ReportBase.isHK(mStockInfo.m_itemcode))//香港市场今日休市
                        )) {
                } else {//当天不休市

                    int refreshRate;
                    if ("wifi".equals(JNetUtil.getNetType(mActivity))) {
                        refreshRate = JPreferences.getInstance(mActivity).getInt("refresh_wifi", 0);
                    } else {
                        refreshRate = JPreferences.getInstance(mActivity).getInt("refresh_2g", 0);
                    }
                    if (refreshRate != 0 && refreshRate != 0) {
                        mRefreshTask=new Runnable() {
                            @Override
                            public void run() {
                                execReqReportAndOL();
                                if (mHasKLine2) {
                                    mKLine2ViewHolder.execRefreshPage();
                                }
                            }
                        };
                        mHandler.postDelayed(mRefreshTask, refreshRate * 1000);
                        LogUtil.e(TAG, "startNextTask");
                    }

                }
            }
        }
    }

    public void setBuyOrSellView() {
        /**
         * 根据交易模式动态显示买卖按钮
         */
        if ("MN".equals(BaseConfig.curTradeType)) {
            if (!"A".equals(mStockInfo.m_type)) {
                mTvBuy.setEnabled(false);
                mTvSell.setEnabled(false);
            } else {
                mTvBuy.setEnabled(true);
                mTvSell.setEnabled(true);
            }

        } else {
            //判断股票是否可以交易
            execTradeJumpSearch();
        }
    }

    /**
     * Holds the last search result list; it is replaced on each successful search.
     */
    Vector<ItemSearchInfo> mStockDatas = new Vector<ItemSearchInfo>();

    /*
    搜索股票，判断能否在大赛中交易
     */
    private void execTradeJumpSearch() {
        // The search key is the item code without its first character, limited to markets "AEN"
        // and the current match number. The buttons are enabled only if a result has exactly this
        // item code, and that result is kept in matchStockInfo. No match and request failures both
        // disable the buttons.
        if (isResumed()) {
            String stockCode_temp = mStockInfo.m_itemcode.substring(1);
            LogUtil.e("股票搜索请求", mStockInfo.m_itemcode + "     key:" + stockCode_temp);
            RequestSearchStocks req = new RequestSearchStocks();
            RequestSearchStocks req1 = (RequestSearchStocks) ((BaseActivity) getActivity()).putSession(req);
            req1.m_key = stockCode_temp;
            req1.m_markets = "AEN";
            req1.m_matchNo = curMatchInfo.getMatchno();
            PortfolioLogic.getInstance(mActivity).searchStocksGet(req1, new ReqCallBack<ResponseSearchStocks>() {
                @Override
                public void success(ResponseSearchStocks t) {
                    {// 保存接口返回的所有数据
                        mStockDatas = t.m_items;
                        for(int i=0;i<mStockDatas.size();i++){
                            if(mStockInfo.m_itemcode.equals(mStockDatas.get(i).m_itemcode)){
                                mTvBuy.setEnabled(true);
                                mTvSell.setEnabled(true);
                                matchStockInfo = mStockDatas.get(i);
                                return;
                            }
                        }
                        mTvBuy.setEnabled(false);
                        mTvSell.setEnabled(false);

                    }
                }

                @Override
                public void fail(Response t) {
                    mTvBuy.setEnabled(false);
                    mTvSell.setEnabled(false);
                }
            });

        }
    }

    /**
     * Starts as an empty ItemSearchInfo and is replaced by execTradeJumpSearch. execTrade saves
     * whatever it holds into the match history.
     */
    ItemSearchInfo matchStockInfo = new ItemSearchInfo();

    /**
     * 保存搜索到的股票到本地历史
     *
     * @param matchId 本地历史按用户名和matchNo分类
     */
    private void saveMatchHistory(ItemSearchInfo info,String matchId) {
        // History is kept per uid and match id and holds up to 30 entries, newest first. An
        // existing entry for the same code is removed first, which moves the code to the front.
        // With 30 other codes stored, index 29 is dropped before the insert, leaving 30.
        Vector<ItemSearchInfo> searchMatchStockHistory = new Vector<ItemSearchInfo>();
        Object mObject = ACache.get(MyApplaction.baseContext).getAsObject("beanMatchSearchHisArrayList" + ((BaseActivity) getActivity()).mUid+matchId);
        if (mObject != null) {
            searchMatchStockHistory = (Vector<ItemSearchInfo>) mObject;
        }

        Vector<ItemSearchInfo> tempBeans = new Vector<ItemSearchInfo>();
        for (int i = 0; i < searchMatchStockHistory.size(); i++) {
            if (searchMatchStockHistory.get(i).m_itemcode.equals(info.m_itemcode)) {
                tempBeans.add(searchMatchStockHistory.get(i));
            }
        }

        searchMatchStockHistory.removeAll(tempBeans);
        try {
            if (searchMatchStockHistory.size() >= 30) {//删除最老的股票
                searchMatchStockHistory.remove(29);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchMatchStockHistory.add(0, info);
        ACache.get(MyApplaction.baseContext).put("beanMatchSearchHisArrayList" + ((BaseActivity) getActivity()).mUid+matchId, searchMatchStockHistory, 30000000);
    }

    public void showVCMImage() {
        // Called when the VCM panel is closed, so the icon can re-open it through onClick.
        vcm_icon_iv.setVisibility(View.VISIBLE);
    }

    private void expandReportContainer() {
        // Expands or collapses the report details by their current visibility. The VCM icon is
        // animated over 400 ms, after a 20 ms delay, from its current offset either back to 0 or
        // down by the height difference. For example, a 300 px collapsed and 400 px expanded
        // height moves the icon 100 px down when expanding.
        float translationY = vcm_icon_iv.getTranslationY();
        LogUtils.d(translationY);

        int expandHeight =  paramsExpandHeight - paramsHeight;
        LogUtils.d(expandHeight);
        ObjectAnimator anim;
        if (mLlReportDetails.isShown()) {
            mIbExpand.setImageResource(R.drawable.market_icon_down_arrow);
            mLlReportDetails.setVisibility(View.GONE);
            mLlReportContent.getLayoutParams().height = paramsHeight;
            anim = ObjectAnimator.ofFloat(vcm_icon_iv, "translationY",translationY,0);
            anim.setDuration(400);
            anim.setStartDelay(20);
            anim.start();
        } else {
            anim = ObjectAnimator.ofFloat(vcm_icon_iv, "translationY",translationY,expandHeight);
            anim.setDuration(400);
            anim.setStartDelay(20);
            anim.start();
            mIbExpand.setImageResource(R.drawable.market_icon_up_arrow);
            mLlReportDetails.setVisibility(View.VISIBLE);
            mLlReportContent.getLayoutParams().height = paramsExpandHeight;
        }
    }

}

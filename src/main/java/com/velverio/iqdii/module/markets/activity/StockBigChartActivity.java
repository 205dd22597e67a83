/*
 * Full-screen chart screen for one stock that reads the stock and a starting chart type from its
 * intent, builds the header, chart and selector views, then loads data through StockReportLogic.
 * In intraday mode ("ol") it fetches a quote plus intraday line, fills the quote-detail panel and,
 * on each success, schedules the next fetch on mHandler at a user-set rate. The day, week, month
 * and minute modes fetch K-line units, keep the last full reply per type in mReportAndKLineCache,
 * and fetch older units when the chart is scrolled to its left end. A refresh runs on each resume
 * and on each selector change, and onPause removes the pending timer. Callbacks touch views only
 * while the page is resumed and the reply's type still matches the selected one.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.mapper.StockTypeMapper;
import com.velverio.iqdii.module.markets.utils.MarketsUtils;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.markets.view.StockSelectMinutePopWindow;
import com.velverio.iqdii.module.markets.view.kline.MyCandleChart;
import com.velverio.iqdii.module.markets.view.viewholder.BigChartReportViewHolder;
import com.velverio.iqdii.module.markets.view.viewholder.StockBaojiaMingXiViewHolder;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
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
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.util.HashMap;

/**
 * Handles clicks for the close button and the minute tab, and also sets up the other selectors'
 * listeners.
 */
public class StockBigChartActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = StockBigChartActivity.class.getSimpleName();
    private ItemBaseInfo mStockInfo;
    /**
     * Keyed only by the type string ("day", "week", "month", "minute"), so every minute interval
     * shares one entry; it holds the last non-append reply so a revisited tab draws at once while
     * a fresh request runs.
     */
    public HashMap<String, ResponseReportAndKLine> mReportAndKLineCache = new HashMap<String, ResponseReportAndKLine>();
    /**
     * Last intraday reply; while null, intraday loads show the spinner and a failure shows the
     * error text.
     */
    public ResponseReportAndOL mReportAndOLCache;
    private String mCurKLineType = "ol";
    /**
     * Price-adjustment mode sent as m_fq: -1, 1 or 2 for the three adjustment radio buttons.
     */
    private int mCurFuQuanType = -1;
    public StockReportLogic mStockReportLogic;
    private StockChgStyle mStyle;
    private TextView mTvStatusBar;
    private ImageButton mIbClose;
    private TextView mTvStockName;
    private TextView mTvStockCode;
    private TextView mTvMktSts;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvPrice;
    private BigChartReportViewHolder mViewHolder;
    private RelativeLayout mRlSMA;
    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private RadioButton mRbRK;
    private RadioButton mRbZK;
    private RadioButton mRbYK;
    private RadioGroup mRgIndex;
    private RadioButton mRbVOL;
    private RadioButton mRbRSI;
    private RadioButton mRbMACD;
    private RadioButton mRbKDJ;
    private LinearLayout mLlKLine;
    private ImageView mIvKLineLoading;
    private TextView mTvKLineError;
    private MyCandleChart mCvKLine;
    private RelativeLayout mRlBj;
    private LinearLayout mLlBj;
    private StockBaojiaMingXiViewHolder mBjMxHolder;
    /**
     * User market setting "user_market_pt", default 2; a value of 2 hides the quote-detail panel
     * for HK stocks.
     */
    private int mPT;
    /**
     * The pending intraday refresh, kept so it can be removed before a new request or on pause.
     */
    private Runnable mRefreshTask;
    /**
     * Created while the activity is built on the main thread, so posted tasks run on the UI thread
     * and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // system status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.market_activity_stock_big_chart2);
        // Order matters: setViews reads mStockInfo, and initData checks a tab radio button, which
        // fires the group listener from setListeners and so starts the first refresh.
        getIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the page data and the trading signals, which makes up for the timer
        // removed in onPause.
        execRefreshPage();
        execReqTradingSignal(mStockInfo.m_itemcode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the intraday polling while paused; replies already in flight still arrive but are
        // ignored by the isPageResumed checks.
        if (mRefreshTask != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                back();
                break;
            // The first tap only selects the minute tab, since the radio group switches it. It
            // sets doubleClickMinute so that a second tap while minute is still selected opens the
            // interval popup. getKLineType clears the flag when any other tab is chosen.
            case R.id.rb_minute:
                if (doubleClickMinute) {
                    showSelectMinutePop();
                }
                doubleClickMinute = true;
                break;
        }

    }

    private boolean doubleClickMinute = false;

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            mStockInfo = (ItemBaseInfo) getIntent().getExtras().getSerializable("stockInfo");
            mCurKLineType = getIntent().getExtras().getString("curKLineType");
        }
        // Falls back to an empty ItemBaseInfo after a toast, so the views and requests that read
        // mStockInfo do not hit null.
        if (mStockInfo == null || "".equals(mStockInfo.m_itemcode)) {
            mStockInfo = new ItemBaseInfo();
            JToast.toast(this, TAG + ":empty params");
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent and getStatusBarHeight come from BaseActivity; the spacer takes the status
        // bar height when translucent, otherwise it is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbClose = (ImageButton) findViewById(R.id.ib_close);
        mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
        mTvMktSts = (TextView) findViewById(R.id.tv_market_state);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mViewHolder = new BigChartReportViewHolder(this, mStockInfo.m_itemcode);
        mViewHolder.setView(getWindow().getDecorView());
        mRlSMA = (RelativeLayout) findViewById(R.id.rl_sma);
        mRgKLine = (RadioGroup) findViewById(R.id.rg_kline);
        mRbFS = (RadioButton) findViewById(R.id.rb_fs);
        mRbRK = (RadioButton) findViewById(R.id.rb_rk);
        mRbZK = (RadioButton) findViewById(R.id.rb_zk);
        mRbYK = (RadioButton) findViewById(R.id.rb_yk);
        mRgIndex = (RadioGroup) findViewById(R.id.rg_index);
        mRbVOL = (RadioButton) findViewById(R.id.rb_fs);
        mRbRSI = (RadioButton) findViewById(R.id.rb_rsi);
        mRbMACD = (RadioButton) findViewById(R.id.rb_macd);
        mRbKDJ = (RadioButton) findViewById(R.id.rb_kdj);
        rb_minute = (RadioButton) findViewById(R.id.rb_minute);
        setMinuteView();
        rb_minute.setOnClickListener(this);
        mLlKLine = (LinearLayout) findViewById(R.id.ll_kline);
        mIvKLineLoading = (ImageView) findViewById(R.id.iv_kline_loading);
        mTvKLineError = (TextView) findViewById(R.id.tv_kline_error);
        mCvKLine = (MyCandleChart) findViewById(R.id.cv_kline);
        mCvKLine.enableGesture(true);
        ((AnimationDrawable) mIvKLineLoading.getDrawable()).start();
        mRlBj = (RelativeLayout) findViewById(R.id.rl_bj);
        mLlBj = (LinearLayout) findViewById(R.id.ll_bj);
        // The detail layout is inflated into mLlBj, while the holder is bound to the enclosing
        // mRlBj, which isShowBj shows or hides.
        View cvBjMx = getLayoutInflater().inflate(R.layout.market_view_big_chart_bjmx, null);
        mLlBj.addView(cvBjMx);
        mBjMxHolder = new StockBaojiaMingXiViewHolder(mStockInfo.m_itemcode);
        mBjMxHolder.setView(this, mRlBj);

        mTvStockName.setText(mStockInfo.m_name);
        // Builds the displayed code from the prefix-free code plus a market suffix. For example
        // "000001" for an SZ stock shows as "(000001.SZ)". Markets other than these four get no
        // suffix.
        String stockCode = StockUtil.getStockCodeNoPrefix(mStockInfo.m_itemcode);
        if (ReportBase.isSZ(mStockInfo.m_itemcode)) {
            stockCode = stockCode + ".SZ";
        } else if (ReportBase.isSH(mStockInfo.m_itemcode)) {
            stockCode = stockCode + ".SH";
        } else if (ReportBase.isHK(mStockInfo.m_itemcode)) {
            stockCode = stockCode + ".HK";
        } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
            stockCode = stockCode + ".US";
        }
        mTvStockCode.setText("(" + stockCode + ")");
        // Placeholders until the first report arrives in updateTitle.
        mTvPrice.setText("--");
        mTvTime.setText("--");

        initFuQuanView();
    }

    private RadioButton rb_minute;

    private void setMinuteView() {
        // Saved minute interval, read with default 0; 0 means nothing saved, so Kline_Minute_TYPE
        // stays 1 and the layout's own label is kept.
        int kline_minute_type = MarketsUtils.getSelectedKlineMinute(context, 0);
        if (kline_minute_type != 0) {
            Kline_Minute_TYPE = kline_minute_type;
            rb_minute.setText(StockTypeMapper.STOCK_MINTUE_TYPE_MAPPER.get(kline_minute_type));
        }
    }

    private View index_zhibiao_view;
    private RadioGroup rgFuquan;
    private RadioButton rbBfq;
    private RadioButton rbQfq;
    private RadioButton rbHfq;


    private void initFuQuanView() {
        index_zhibiao_view = findViewById(R.id.index_zhibiao_view);
        rgFuquan = (RadioGroup) findViewById(R.id.rg_fuquan);
        rbBfq = (RadioButton) findViewById(R.id.rb_bfq);
        rbQfq = (RadioButton) findViewById(R.id.rb_qfq);
        rbHfq = (RadioButton) findViewById(R.id.rb_hfq);
        // The saved choice is applied before the listener is attached, so restoring it neither
        // saves again nor triggers a refresh; 0 means nothing saved and leaves -1.
        int selcetedFuquan = MarketsUtils.getFuQuanSeleted(context, 0);

        if (selcetedFuquan != 0) {
            mCurFuQuanType = selcetedFuquan;
            if (mCurFuQuanType == -1) {
                rbBfq.setChecked(true);
            } else if (mCurFuQuanType == 1) {
                rbQfq.setChecked(true);
            } else if (mCurFuQuanType == 2) {
                rbHfq.setChecked(true);
            }
        }

        rgFuquan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's label and its type are saved together, and the page is then
                // reloaded with the new m_fq. An unmatched id keeps the old type and saves an
                // empty label.
                String selected = "";
                if (checkedId == R.id.rb_bfq) {
                    mCurFuQuanType = -1;
                    selected = rbBfq.getText().toString();
                } else if (checkedId == R.id.rb_qfq) {
                    mCurFuQuanType = 1;
                    selected = rbQfq.getText().toString();
                } else if (checkedId == R.id.rb_hfq) {
                    mCurFuQuanType = 2;
                    selected = rbHfq.getText().toString();
                }
                MarketsUtils.saveFuQuanSelected(StockBigChartActivity.this, selected, mCurFuQuanType);
                execRefreshPage();
            }
        });
    }

    private void setListeners() {
        mIbClose.setOnClickListener(this);
        // On each tab change, works out the type and the panel and indicator visibility, then
        // posts the reload 50 ms later on mHandler rather than running it inline.
        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                mCurKLineType = getKLineType(checkedId);
                if (isShowBj()) {
                    mRlBj.setVisibility(View.VISIBLE);
                } else {
                    mRlBj.setVisibility(View.GONE);
                }
                isShowIndexView();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        execRefreshPage();
                    }
                }, 50);
            }
        });

        mRgIndex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the four indicator buttons to the chart's KPI numbers 1 to 4; any other id
                // leaves the chart unchanged.
                if (checkedId == R.id.rb_vol) {
                    mCvKLine.useKPI(1);
                } else if (checkedId == R.id.rb_rsi) {
                    mCvKLine.useKPI(2);
                } else if (checkedId == R.id.rb_macd) {
                    mCvKLine.useKPI(3);
                } else if (checkedId == R.id.rb_kdj) {
                    mCvKLine.useKPI(4);
                }
            }
        });
        // Calls under 500 ms after the last accepted one are dropped. For example, a second end
        // reached 300 ms later does nothing. The intraday line has no paging, so only K-line modes
        // request older units, with add set to true.
        mCvKLine.setOnScrollEndListener(new MyCandleChart.OnScrollEndListener() {
            @Override
            public void onScrollLeftEnd() {
                LogUtil.e(TAG, "onScrollEnd" + System.currentTimeMillis() + "   " + scrollLeftTime);
                if (System.currentTimeMillis() - scrollLeftTime > 500) {
                    LogUtil.e(TAG, "onScrollLeftEnd");
                    scrollLeftTime = System.currentTimeMillis();
                    if (!"ol".equals(mCurKLineType)) {
                        execReqReportAndKLine(true);
                    }
                }
            }
        });
    }

    private void initData() {
        mStockReportLogic = StockReportLogic.getInstance();
        mStyle = new StockChgStyle(this);
        // mPT must be read before isShowBj, which depends on it.
        mPT = JYB_User.getInstance(this).getInt("user_market_pt", 2);
        if (isShowBj()) {
            mRlBj.setVisibility(View.VISIBLE);
        } else {
            mRlBj.setVisibility(View.GONE);
        }
        isShowIndexView();
        // Checking a button fires the K-line group listener and so the first reload; only these
        // four type strings select a tab here.
        if ("ol".equals(mCurKLineType)) {
            mRbFS.setChecked(true);
        } else if ("day".equals(mCurKLineType)) {
            mRbRK.setChecked(true);
        } else if ("week".equals(mCurKLineType)) {
            mRbZK.setChecked(true);
        } else if ("month".equals(mCurKLineType)) {
            mRbYK.setChecked(true);
        }

    }

    /**
     * Both the moving-average row and the indicator and adjustment view appear for every tab
     * except intraday.
     */
    private void isShowIndexView() {
        if (isShowFuQuan()) {
            mRlSMA.setVisibility(View.VISIBLE);
            index_zhibiao_view.setVisibility(View.VISIBLE);
        } else {
            mRlSMA.setVisibility(View.GONE);
            index_zhibiao_view.setVisibility(View.GONE);
        }
    }

    /**
     * Any unknown id falls back to "ol". Every tab except minute clears doubleClickMinute, so a
     * later minute tap only selects the tab.
     */
    private String getKLineType(int checkedId) {
        String type = "ol";
        if (R.id.rb_fs == checkedId) {
            type = "ol";
            doubleClickMinute = false;
        } else if (R.id.rb_rk == checkedId) {
            type = "day";
            doubleClickMinute = false;
        } else if (R.id.rb_zk == checkedId) {
            type = "week";
            doubleClickMinute = false;
        } else if (R.id.rb_yk == checkedId) {
            type = "month";
            doubleClickMinute = false;
        } else if (R.id.rb_minute == checkedId) {
            type = "minute";
        }
        return type;
    }

    private void showSelectMinutePop() {
        StockSelectMinutePopWindow selWindow = new StockSelectMinutePopWindow(context);
        selWindow.show(rb_minute);
        selWindow.setListener(new StockSelectMinutePopWindow.ActionListener() {
            // Stores the chosen interval and label, then reloads so the minute request carries the
            // new req.min.
            public void select(int selectMinuType, String title) {
                Kline_Minute_TYPE = selectMinuType;
                rb_minute.setText(title);
                execRefreshPage();
            }
        });
    }

    private void execRefreshPage() {
        // execReqReportAndOL checks the type itself, so in K-line modes its call returns without a
        // request; the K-line load here replaces data (add false).
        if ("ol".equals(mCurKLineType)) {
            execReqReportAndOL();
        } else {
            execReqReportAndKLine(false);
            execReqReportAndOL();
        }
    }

    private void execReqTradingSignal(String stock_code) {
        // Signals are requested from a fixed start date through today, formatted yyyyMMdd. An
        // empty or missing list leaves the chart untouched, and failures are ignored.
        String startTime = "20150101";
        String endTime = JDate.getFormatDate(System.currentTimeMillis(), "yyyyMMdd");
        RequestTradingSignal requestTradingSignal = new RequestTradingSignal(stock_code, startTime, endTime);
        putSession(requestTradingSignal);
        mStockReportLogic.queryTradingSignal(requestTradingSignal, new ReqCallBack<ResponseTradingSignal>() {

            @Override
            public void success(ResponseTradingSignal t) {
                if (t.m_datas != null && t.m_datas.size() > 0) {
                    mCvKLine.setTradeSignal(t.m_datas);
                }
            }

            @Override
            public void fail(Response t) {
            }
        });
    }

    /**
     * 分时图下沪深港股显示报价明细，mPT 为 2 时港股不显示
     */
    private boolean isShowBj() {
        boolean isShow = (ReportBase.isSH(mStockInfo.m_itemcode) || ReportBase.isSZ(mStockInfo.m_itemcode) || ReportBase.isHK(mStockInfo.m_itemcode)) && ("ol".equals(mCurKLineType) ? true
                : false);
        if (mPT == 2 && ReportBase.isHK(mStockInfo.m_itemcode))
            isShow = false;
        return isShow;
    }

    /**
     * Goes by the intraday button's checked state rather than mCurKLineType, so it reflects the
     * tab just selected.
     */
    private boolean isShowFuQuan() {
        return !mRbFS.isChecked();
    }

    /**
     * Date of the first unit of the latest reply for the current type; it becomes m_start when
     * paging to older data.
     */
    private String starttime = "";
    /**
     * Minute interval sent as req.min and given to the chart for minute mode; default 1.
     */
    private int Kline_Minute_TYPE = 1;

    private void execReqReportAndKLine(final Boolean add) {
        final RequestReportAndKLine req = new RequestReportAndKLine();
        putSession(req);
        req.m_itemcode = mStockInfo.m_itemcode;
        req.m_type = mCurKLineType;
        // Asks for up to 720 units, or 200 in minute mode.
        req.m_count = 720;
        if ("minute".equals(mCurKLineType)) {
            req.m_count = 200;
        }
        req.m_fq = mCurFuQuanType;
        req.min = Kline_Minute_TYPE;
        // A page request starts from starttime; an empty m_start asks for the latest units.
        if (add) {
            req.m_start = starttime;
        } else {
            req.m_start = "";
        }
        // A cached reply for this type is drawn at once, except when appending, where the current
        // chart stays; with no cache the spinner shows.
        if (mReportAndKLineCache != null && mReportAndKLineCache.get(req.m_type) != null) {
            if (!add)
                updateKLine(mReportAndKLineCache.get(req.m_type), req.m_type, false);
        } else {
            showKLineLoading();
        }
        mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {

            @Override
            public void success(ResponseReportAndKLine t) {
                // A reply for a tab the user has since left is not drawn, but it is still cached
                // below.
                if (isPageResumed() && mCurKLineType.equals(req.m_type)) {
                    updateTitle(t.m_report);
                    updateKLine(t, req.m_type, add);
                }
                // starttime follows the newest reply of the current type even while paused, so the
                // next scroll pages from there.
                if (mCurKLineType.equals(req.m_type) && t.m_units.size() > 0)
                    starttime = String.valueOf(t.m_units.get(0).m_date);
                // Only full loads are cached; appended pages are not merged into the cache.
                if (!add) {
                    mReportAndKLineCache.remove(req.m_type);
                    mReportAndKLineCache.put(req.m_type, t);
                }
            }

            @Override
            public void fail(Response t) {
                // A failure shows the error text only when nothing is cached, so a previously
                // drawn chart stays visible.
                if (isPageResumed() && mCurKLineType.equals(req.m_type) && mReportAndKLineCache.get(req.m_type) == null) {
                    showKLineError();
                }
            }
        });
    }

    private void execReqReportAndOL() {
        // Outside intraday mode the whole method does nothing.
        if ("ol".equals(mCurKLineType)) {
            if (mReportAndOLCache == null) {
                showKLineLoading();
            } else {
                updateOL(mReportAndOLCache);
            }

            // Removing the pending task before each request keeps at most one refresh scheduled.
            // The loop runs request, success, startNextTask, postDelayed, and then this method
            // again.
            if (mRefreshTask != null) {
                mHandler.removeCallbacks(mRefreshTask);
            }

            final RequestReportAndOL req = new RequestReportAndOL();
            putSession(req);
            req.m_itemcode = mStockInfo.m_itemcode;
            mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {

                @Override
                public void success(ResponseReportAndOL t) {
                    // Cached before the resume check, so returning to the page first shows the
                    // newest reply.
                    mReportAndOLCache = t;
                    if (isPageResumed() && "ol".equals(mCurKLineType)) {
                        mBjMxHolder.updateBaoJiaData(t.m_report);
                        mBjMxHolder.updateMingXiData(t.m_ticks, t.m_report.m_prevclose);
                        updateTitle(t.m_report);
                        updateMarketStates(t.m_marketStates);
                        updateOL(t);
                        startNextTask();
                    }
                }

                @Override
                public void fail(Response t) {
                    // As with K-lines, the error shows only when no earlier intraday reply exists.
                    if (isPageResumed() && "ol".equals(mCurKLineType) && mReportAndOLCache == null) {
                        showKLineError();
                    }
                }
            });
        }

    }

    private long scrollLeftTime = 0;

    private void updateTitle(ItemReport report) {
        // A NaN price shows "--". Otherwise the colour comes from the change against the previous
        // close; for example 10.5 against 10.0 passes a diff of 0.5 to the style.
        if (!Float.isNaN(report.m_nominal)) {
            float diff = report.m_nominal - report.m_prevclose;
            mTvPrice.setTextColor(mStyle.getColor(diff));
            mTvPrice.setText(ReportBase.formatPrice(mStockInfo.m_itemcode, report.m_nominal));
        } else {
            mTvPrice.setText("--");
        }
        mTvDate.setText(JDate.getFormatDate(report.m_date, "MM-dd"));
        mTvTime.setText(JDate.getFormatTime(report.m_time, "HH:mm:ss"));
        mViewHolder.setReport(report);
    }

    private void updateOL(ResponseReportAndOL res) {
        // A null reply leaves the chart and visibility unchanged.
        if (res != null) {
            mCvKLine.setDataOL(mStockInfo.m_itemcode, res.m_ol, res.m_report.m_prevclose);
            showKLine();
        }
    }

    private void updateKLine(ResponseReportAndKLine res, String type, Boolean add) {
        // The chart gets the minute interval only in minute mode and 0 otherwise; add tells it to
        // append older units instead of replacing.
        if ("minute".equals(type)) {
            mCvKLine.setKlineMinuteType(Kline_Minute_TYPE);
        } else {
            mCvKLine.setKlineMinuteType(0);
        }
        mCvKLine.setKLineData(mStockInfo.m_itemcode, res.m_itemBaseInfo.m_listingdate, res.m_units, mCurKLineType, add);
        showKLine();
    }

    private void updateMarketStates(MarketStates stats) {
        if (stats != null) {
            String marketStats = "";
            // Each market reads its own field of MarketStates. A stock matching none of them keeps
            // "", which clears the text.
            if (ReportBase.isSZ(mStockInfo.m_itemcode)) {
                marketStats = stats.A;
            } else if (ReportBase.isSH(mStockInfo.m_itemcode)) {
                marketStats = stats.B;
            } else if (ReportBase.isHK(mStockInfo.m_itemcode)) {
                marketStats = stats.E;
            } else if (ReportBase.isUS(mStockInfo.m_itemcode)) {
                marketStats = stats.N;
            }

            else if (ReportBase.isSB(mStockInfo.m_itemcode)) {
                marketStats = stats.C;
            }
            // Shows the part after the first underscore. For example "abc_def" shows "def", while
            // "abc_" is shown whole because nothing follows the underscore, and a string without
            // an underscore shows nothing.
            int divide = marketStats.indexOf("_");
            if (divide < 0) {
                mTvMktSts.setText("");
            } else if (divide + 1 >= marketStats.length()) {
                mTvMktSts.setText(marketStats);
            } else {
                mTvMktSts.setText(marketStats.substring(divide + 1));
            }
        }
    }

    /**
     * The error, loading and chart states are mutually exclusive; the chart container becomes
     * INVISIBLE rather than GONE, so its layout space is kept.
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

    /**
     * Stops the polling loop while paused, off the intraday tab, or for HK stocks.
     */
    public void startNextTask() {
        if (!isPageResumed())
            return;
        if (mRgKLine.getCheckedRadioButtonId() != R.id.rb_fs)
            return;
        if (ReportBase.isHK(mStockInfo.m_itemcode))
            return;

        // 收盘后不刷新
        if (mReportAndOLCache != null && ((mReportAndOLCache.m_marketStates.B.startsWith("c")
                && ReportBase.isSH(mStockInfo.m_itemcode)
                || mReportAndOLCache.m_marketStates.A.startsWith("c")
                && ReportBase.isSZ(mStockInfo.m_itemcode) || mReportAndOLCache.m_marketStates.N.startsWith("c")
                && ReportBase.isUS(mStockInfo.m_itemcode)))) {
            return;
        }
        int refreshRate;
        // Refresh interval in seconds, kept separately for wifi and other networks; 0 turns
        // polling off. For example, refresh_wifi set to 5 schedules the next fetch 5000 ms later.
        if ("wifi".equals(JNetUtil.getNetType(this))) {
            refreshRate = JPreferences.getInstance(this).getInt("refresh_wifi", 0);
        } else {
            refreshRate = JPreferences.getInstance(this).getInt("refresh_2g", 0);
        }
        if (refreshRate != 0) {
            mRefreshTask = new Runnable() {

                @Override
                public void run() {
                    execReqReportAndOL();
                }
            };
            // The new task replaces mRefreshTask, so onPause and the next request remove this one.
            mHandler.postDelayed(mRefreshTask, refreshRate * 1000);
            LogUtil.e(TAG, "startNextTask");
        }
    }

    /**
     * The extras use the keys getIntentData reads; the stock info travels as a Serializable.
     */
    public static void intentMe(Context context, ItemBaseInfo mStockInfo, String mCurKLineType, String from) {
        Intent intent = new Intent(context, StockBigChartActivity.class);
        intent.putExtra("stockInfo", mStockInfo);
        intent.putExtra("curKLineType", mCurKLineType);
        context.startActivity(intent);
    }

}

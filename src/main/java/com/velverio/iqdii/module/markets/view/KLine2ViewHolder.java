/*
 * Shows a stock's quote header and a chart area with four tabs (intraday line, day, week and month
 * K-line), filling views found in a supplied root layout. Tab changes and picks from the
 * adjustment popup both end in execRefreshPage, which sends either a line request or a K-line
 * request carrying the current type and adjustment through the StockReportLogic singleton. Nothing
 * is requested or drawn unless mIsResumed is set, so the host must call onResumed before
 * refreshing and onPause to stop updates. Cached responses are drawn first, and callbacks check
 * the current tab so a late reply for a tab already left does not redraw the chart.
 */
package com.velverio.iqdii.module.markets.view;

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
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.utils.StockUtil;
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
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JNumber;

import java.util.HashMap;
import java.util.Vector;

/**
 * Clicks on the two arrow buttons and the adjustment label are routed into onClick here; chart
 * taps and tab changes use their own listeners set in setListeners.
 */
public class KLine2ViewHolder implements View.OnClickListener {

    // 折线图、日K、周K、月K的类型
    private static final String KLINE_OL = "ol";
    /**
     * These strings are sent as the request's m_type, form the first half of the K-line cache key,
     * and are compared with mCurKLineType to decide which chart a reply may draw.
     */
    private static final String KLINE_DAY = "day";
    private static final String KLINE_WEEK = "week";
    private static final String KLINE_MONTH = "month";


    private BaseActivity mContext;
    private StockChgStyle mStyle;
    private StockFuQuanPopWindow mCvFuQuan;

    private ItemBaseInfo mStockInfo;

    // 股票最新报价界面组件
    private TextView mTvStockName;
    private TextView mTvStockPrice;
    private TextView mTvStockZDF;
    private TextView mTvMarketState;
    private TextView mTvDivideUp;
    private ImageButton mIbArrowUp;
    private ImageButton mIbArrowDown;
    private LinearLayout mLlKLineDetail;
    private LinearLayout mLlStatus;


    // K线组件
    private MyCandleChart mCvKLine;
    private ImageView mIvKLineLoading;
    private TextView mTvKLineError;
    private LinearLayout mLlKLine;

    private TextView mTvFuQuan;
    private RelativeLayout mRlSMA;


    // K线数据请求完成标志
    private boolean isOLLoaded = false; // 折线K线数据请求完成标志
    private boolean isRKLoaded = false; // 日K线数据请求完成标志
    private boolean isZKLoaded = false; // 周K线数据请求完成标志
    private boolean isYKLoaded = false; // 月K线数据请求完成标志

    /**
     * Gate checked by every refresh, request and callback; set only by onResumed and cleared by
     * onPause.
     */
    private boolean mIsResumed = false;

    private String mCurKLineType = KLINE_OL; // 当前K线类型
    private String mStockCode = "";
    /**
     * Stays -1 until a type is chosen in the adjustment popup; it is sent as m_fq, so the default
     * and each chosen type get separate cache entries.
     */
    private int mCurFuQuanType = -1; // 当前复权类型
    /**
     * Keyed by the K-line type string together with m_fq, so a cached week or month entry is only
     * reused for the same m_fq.
     */
    private HashMap<String, ResponseReportAndKLine> mKLineCache = new HashMap<>();
    /**
     * Latest successful line-chart reply, drawn at once on the next line-chart refresh while the
     * new request is in flight.
     */
    private ResponseReportAndOL mOLCache;
    private ResponseReportAndKLine mRKCache;
    private ResponseReportAndKLine mZKCache;
    private ResponseReportAndKLine mYKCache;
    public StockReportLogic mStockReportLogic;

    private RadioGroup mRgKLine;
    private RadioButton mRbFS;
    private RadioButton mRbRK;
    private RadioButton mRbZK;
    private RadioButton mRbYK;
    private ImageView mIvIndicator;

    private TabIndicator mIndicator;


    /**
     * Tab上的指示器
     */
    public class TabIndicator {

        /**
         * Matches the four radio buttons whose ids offSet(int) maps to positions 0 to 3.
         */
        public static final int TAB_NUM = 4;

        public float indicatorWidth;
        public int screenWidth;
        public View indicator;
        public float tabInterval;
        public float initOffset;
        public float mOffset;

        public TabIndicator(View indicator) {
            this.indicator = indicator;
            this.indicator.measure(0, 0);
            indicatorWidth = mContext.getResources().getDimension(R.dimen.market_tab_indicator_width);
            // The usable width is the display width less 38dp, and it is split evenly into TAB_NUM
            // slots.
            screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(mContext, 38);
            tabInterval = screenWidth / (float) TAB_NUM;
            // Centres the indicator in the first slot: with a usable width of 1000px and an
            // indicator 40px wide, tabInterval is 250 and the offset is 125 - 20 = 105.
            mOffset = tabInterval/2 - indicatorWidth/2;
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);    //设置初始偏移量
        }

        public void offSet(int postion, float percent){

            // The offset is measured from the left edge: position 2 with percent 0.5 gives 2*250 +
            // 105 + 125 = 730px, halfway between the third and fourth slot centres.
            mOffset= postion * tabInterval + initOffset + tabInterval * percent;
            indicator.setTranslationX(mOffset);

        }

        /**
         * Any id other than the four tab buttons falls back to position 0.
         */
        public void offSet(int checkedId){

            int position = 0;

            if(R.id.rb_fs == checkedId){
                position = 0;
            }else if(R.id.rb_rk == checkedId){
                position = 1;
            }else if(R.id.rb_zk == checkedId){
                position = 2;
            }else if(R.id.rb_yk == checkedId){
                position = 3;
            }

            offSet(position, 0);

        }
    }




    /**
     * Looks up every view by id in rootView, so that layout must contain them all, and the loading
     * image's drawable must be an AnimationDrawable. No data is requested here; the first load
     * needs onResumed followed by execRefreshPage.
     */
    public KLine2ViewHolder(BaseActivity context, ItemBaseInfo stockInfo, View rootView){

        this.mContext = context;
        this.mStockInfo = stockInfo;
        this.mStockCode = stockInfo.m_itemcode;

        // K线相关组件的赋值和初始化
        mRgKLine = (RadioGroup) rootView.findViewById(R.id.rg_kline);
        mRbFS = (RadioButton) rootView.findViewById(R.id.rb_fs);
        // The line tab is checked before setListeners attaches the RadioGroup listener, so this
        // initial selection does not start a refresh.
        mRbFS.setChecked(true);
        mRbRK = (RadioButton) rootView.findViewById(R.id.rb_rk);
        mRbZK = (RadioButton) rootView.findViewById(R.id.rb_zk);
        mRbYK = (RadioButton) rootView.findViewById(R.id.rb_yk);
        mIvIndicator = (ImageView) rootView.findViewById(R.id.iv_tab_indicator);

        // TabIndicator reads mContext for resources and display size, so it must be built after
        // mContext is assigned.
        mIndicator = new TabIndicator(mIvIndicator);

        mLlKLine = (LinearLayout) rootView.findViewById(R.id.ll_kline);
        mCvKLine = (MyCandleChart) rootView.findViewById(R.id.cv_kline);
        mCvKLine.enableGesture(false);
        mCvKLine.setExtraSpace(18,18);
        mIvKLineLoading = (ImageView) rootView.findViewById(R.id.iv_kline_loading);
        ((AnimationDrawable)mIvKLineLoading.getDrawable()).start();
        mTvKLineError = (TextView) rootView.findViewById(R.id.tv_kline_error);

        mTvFuQuan = (TextView) rootView.findViewById(R.id.tv_fuquan);
        mRlSMA = (RelativeLayout) rootView.findViewById(R.id.rl_sma);
        // Hidden because the starting tab is the line chart; the tab listener shows it again for
        // the three K-line tabs.
        mRlSMA.setVisibility(View.GONE);

        // 报价相关组件的赋值和初始化
        mStyle = new StockChgStyle(mContext);
        mTvStockName = (TextView) rootView.findViewById(R.id.tv_stock_name);
        mTvStockPrice = (TextView) rootView.findViewById(R.id.tv_stock_price);
        mTvStockZDF = (TextView) rootView.findViewById(R.id.tv_stock_zdf);
        mTvMarketState = (TextView) rootView.findViewById(R.id.tv_market_state);
        mTvDivideUp = (TextView) rootView.findViewById(R.id.tv_divide_up);
        mIbArrowUp = (ImageButton) rootView.findViewById(R.id.ib_arrow_up);
        mIbArrowDown = (ImageButton) rootView.findViewById(R.id.ib_arrow_down);
        mLlKLineDetail = (LinearLayout) rootView.findViewById(R.id.ll_kline_detail);
        mLlStatus = (LinearLayout) rootView.findViewById(R.id.ll_kline_status);

        mStockReportLogic = StockReportLogic.getInstance();

        setListeners();
    }


    public void onResumed(){
        mIsResumed = true;
    }

    public void onPause(){
        mIsResumed = false;
    }


    private void setListeners(){

        // 箭头事件监听
        mIbArrowUp.setOnClickListener(this);
        mIbArrowDown.setOnClickListener(this);

        // 点击K线详情事件监听
        mLlKLineDetail.setOnClickListener(this);

        // 点击K线图事件监听
        mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {
            @Override
            public void onClick() {
                // The detail screen receives a one-element list with index 0, so it opens on this
                // stock.
                Vector<ItemBaseInfo> v = new Vector<ItemBaseInfo>();
                v.add(mStockInfo);
                StockUtil.startStockDetailActivity(mContext, 0, v);
            }
        });

        // K线区域Tab切换监听
        mRgKLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                mIndicator.offSet(checkedId);

                // Unknown ids map to the line chart, so the SMA row is hidden for them as well.
                mCurKLineType = getKLineType(checkedId);
                if(!mCurKLineType.equals(KLINE_OL)){
                    mRlSMA.setVisibility(View.VISIBLE);
                }else {
                    mRlSMA.setVisibility(View.GONE);
                }
                // Does nothing while paused; the new tab's data loads on the next refresh after
                // onResumed.
                execRefreshPage();
            }
        });

        // 复权弹窗
        mTvFuQuan.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Collapsing hides the detail panel and shows the divider and up arrow; the up branch
        // undoes each of these steps.
        if (R.id.ib_arrow_down == i) {
            mLlKLineDetail.setVisibility(View.GONE);
            mLlStatus.setBackgroundResource(R.color.base_divide_tab_color);
            mTvDivideUp.setVisibility(View.VISIBLE);
            mIbArrowUp.setVisibility(View.VISIBLE);
        } else if (R.id.ib_arrow_up == i) {
            mLlKLineDetail.setVisibility(View.VISIBLE);
            mLlStatus.setBackgroundColor(0x00000fff);
            mTvDivideUp.setVisibility(View.GONE);
            mIbArrowUp.setVisibility(View.INVISIBLE);
        } else if (R.id.tv_fuquan == i) {
            // The popup is built once on first tap; its listener puts the chosen label on the
            // view, stores the type for later requests and refreshes with it.
            if (mCvFuQuan == null) {
                mCvFuQuan = new StockFuQuanPopWindow(mContext);
                mCvFuQuan.setBackGround(R.drawable.market_select_broker_list_bg);
                mCvFuQuan.setListener(new StockFuQuanPopWindow.ActionListener() {
                    @Override
                    public void fuquan(String info, int type) {

                        mTvFuQuan.setText(info);
                        mCurFuQuanType = type;
                        execRefreshPage();
                    }
                });
            }
            // A second tap on the label closes the popup instead of reopening it.
            if (mCvFuQuan.isShowing()) {
                mCvFuQuan.hide();
            } else {
                mCvFuQuan.show(mTvFuQuan);
            }
        }
    }


    /**
     * 刷新页面
     */
    public void execRefreshPage() {

        if (mIsResumed) {

            if (KLINE_OL.equals(mCurKLineType)) {

                execReqReportAndOL();

            } else {

                // A fresh request object is built on every refresh and given the session before
                // its fields are set.
                RequestReportAndKLine req = new RequestReportAndKLine();
                mContext.putSession(req);
                req.m_itemcode = mStockCode;
                req.m_type = mCurKLineType;
                req.m_fq = mCurFuQuanType;

                execReqReportAndKLine(req);

            }

        }

    }


    /**
     * Ids other than the four tab buttons fall back to the line chart.
     */
    private String getKLineType(int checkedId){

        if(R.id.rb_fs == checkedId){
            return KLINE_OL;
        }else if(R.id.rb_rk == checkedId){
            return KLINE_DAY;
        }else if(R.id.rb_zk == checkedId){
            return KLINE_WEEK;
        }else if(R.id.rb_yk == checkedId){
            return KLINE_MONTH;
        }

        return KLINE_OL;
    }


    /**
     * 显示K线加载失败
     */
    private void showKLineError(){
        // Each of the three show methods leaves exactly one of error text, chart and loading image
        // visible.
        mTvKLineError.setVisibility(View.VISIBLE);
        mLlKLine.setVisibility(View.INVISIBLE);
        mIvKLineLoading.setVisibility(View.INVISIBLE);
    }


    /**
     * 显示K线加载中
     */
    private void showKLineLoading(){
        mTvKLineError.setVisibility(View.INVISIBLE);
        mLlKLine.setVisibility(View.INVISIBLE);
        mIvKLineLoading.setVisibility(View.VISIBLE);
    }


    /**
     * 显示K线
     */
    private void showKLine(){
        mTvKLineError.setVisibility(View.INVISIBLE);
        mLlKLine.setVisibility(View.VISIBLE);
        mIvKLineLoading.setVisibility(View.INVISIBLE);
    }



    /**
     * query report and ol
     */
    private void execReqReportAndOL() {
        if (mIsResumed) {

            // Final because the anonymous callback below does not read it, yet the request is
            // handed to the query together with the callback.
            final RequestReportAndOL req = new RequestReportAndOL();
            mContext.putSession(req);
            req.m_itemcode = mStockCode;

            // 先将缓存数据显示出来
            if (mOLCache != null) {
                // Cached data is drawn first, and the loading image only appears when there is no
                // cache, so a refresh does not blank a chart already shown.
                updateReport(mOLCache.m_report, mOLCache.m_marketStates);
                updateOL(mOLCache);
            }

            if (mOLCache == null) {
                showKLineLoading();
            }

            mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {
                @Override
                public void success(ResponseReportAndOL t) {

                    // The header is refreshed even if the user has since left the line tab,
                    // because updateReport only checks mIsResumed.
                    updateReport(t.m_report, t.m_marketStates);
                    if (mIsResumed && KLINE_OL.equals(mCurKLineType)) {
                        updateOL(t);
                    }

                    // The cache is replaced after drawing, whatever tab is current, so a later
                    // return to the line tab shows this reply first.
                    mOLCache = t;
                }

                @Override
                public void fail(Response t) {
                    // A failure leaves the cache and any chart already drawn as they are; the
                    // error view only appears if the line tab is still current.
                    if (mIsResumed && KLINE_OL.equals(mCurKLineType)) {
                        showKLineError();
                    }
                }
            });
        }
    }


    /**
     * query report and kline
     * @param req
     */
    private void execReqReportAndKLine(final RequestReportAndKLine req) {

        if (mIsResumed) {

            // The key joins type and adjustment, for example "week_-1" for the weekly tab with no
            // adjustment chosen.
            final ResponseReportAndKLine mReportAndKLineCache = mKLineCache.get(req.m_type + "_" + req.m_fq);

            if(null != mReportAndKLineCache){
                updateKLine(mReportAndKLineCache, req.m_type);
            }

            // Day data is requested on every refresh even when cached, whereas week and month are
            // requested only on a miss: returning to the weekly tab after a successful load draws
            // the cache and sends nothing.
            if(KLINE_DAY.equals(req.m_type) || null == mReportAndKLineCache){  // 日K每次都重新拉取数据
                if (null == mReportAndKLineCache) {
                    showKLineLoading();
                }


                mStockReportLogic.queryReportAndKLine(req, new ReqCallBack<ResponseReportAndKLine>() {
                    @Override
                    public void success(ResponseReportAndKLine t) {
                        // Only req.m_type is compared with the current tab before drawing; the
                        // reply is cached either way.
                        if (mIsResumed && mCurKLineType.equals(req.m_type)) {
                            updateKLine(t, req.m_type);
                        }

                        // The key is rebuilt from the same request fields used for the lookup, so
                        // the next refresh with this type and adjustment finds this reply.
                        mKLineCache.remove(req.m_type + "_" + req.m_fq);
                        mKLineCache.put(req.m_type + "_" + req.m_fq, t);
                    }

                    @Override
                    public void fail(Response t) {
                        if (mIsResumed && mCurKLineType.equals(req.m_type)) {
                            showKLineError();
                        }
                    }
                });
            }

        }
    }


    /**
     * upadte ol to ui
     * @param res
     */
    private void updateOL(ResponseReportAndOL res) {

        // Reads the stock name from the line reply; the K-line path does not set the name.
        mTvStockName.setText(res.m_itemBaseInfo.m_name);

        if (res != null && mCurKLineType == KLINE_OL) {
            // The line is drawn against the report's previous close, and the market state label is
            // updated only on this path.
            mCvKLine.setDataOL(mStockCode, res.m_ol, res.m_report.m_prevclose);
            showKLine();
            updateMarketStates(res, res.m_marketStates);
        }

    }

    /**
     * update k-line to ui
     * @param res
     * @param type
     */
    private void updateKLine(ResponseReportAndKLine res, String type) {
        // Draws the reply's units using the stock's listing date and the current tab type, then
        // swaps the loading or error view for the chart.
        mCvKLine.setKLineData(mStockCode, mStockInfo.m_listingdate, res.m_units, mCurKLineType, false);
        showKLine();
    }



    /**
     * 更新顶部股票涨跌信息
     * @param m_report
     * @param mMarketStates
     */
    private void updateReport(ItemReport m_report, MarketStates mMarketStates) {
        if (mIsResumed) {
            // 更新涨跌颜色
            float zde = m_report.m_chg;
            // Price and change-percent share one colour chosen by mStyle from the change amount,
            // not the percentage.
            mTvStockPrice.setTextColor(mStyle.getColor(zde));
            mTvStockZDF.setTextColor(mStyle.getColor(zde));


            // The price format is chosen per stock code by ReportBase.
            mTvStockPrice.setText(ReportBase.formatPrice(mStockCode, m_report.m_nominal));  // 股票最新价格
            setZDF(mTvStockZDF, m_report.m_chgPer); // 涨跌幅


        }
    }


    /**
     * 设置涨跌幅
     * @param mTvZDF
     * @param zdf
     */
    public void setZDF(TextView mTvZDF, float zdf) {
        // NaN shows "--"; positive values get a plus sign: 1.234 gives "+1.23%", -0.5 gives
        // "-0.50%" and 0 gives "0.00%".
        if (Float.isNaN(zdf)) {
            mTvZDF.setText("--");
        } else {
            if (zdf > 0) {
                mTvZDF.setText("+" + JNumber.formatFloat(zdf, "0.00") + "%");
            } else {
                mTvZDF.setText(JNumber.formatFloat(zdf, "0.00") + "%");
            }
        }
    }


    private void updateMarketStates(ResponseReportAndOL res, MarketStates stats) {
        // 更新市场状态
        if (stats != null) {
            // Stays empty if the code matches none of the markets below, which then leads to an
            // empty label.
            String marketStats = "";

            // Checks run in order and the first market that matches the code chooses the state
            // field.
            if (ReportBase.isSZ(mStockCode)) {       // 深圳市场状态
                marketStats = stats.A;
            } else if (ReportBase.isSH(mStockCode)) {   // 上海市场状态
                marketStats = stats.B;
            } else if (ReportBase.isHK(mStockCode)) {   // 香港市场状态
                marketStats = stats.E;
            } else if (ReportBase.isUS(mStockCode)) {   // 美国市场状态
                marketStats = stats.N;
            } else if (ReportBase.isSB(mStockCode)) {
                marketStats = stats.C;
            } else if (ReportBase.isGF(mStockCode)) {
                marketStats = stats.EQ;
            }

            // 类型为F时使用EQ状态
            if (TextUtils.equals(res.m_itemBaseInfo.m_type, "F")) {
                marketStats = stats.EQ;
            }

            // Only the text after the first underscore is shown: "1_Closed" shows "Closed", a
            // string without an underscore shows nothing, and "1_" with nothing after it is shown
            // whole.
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




}

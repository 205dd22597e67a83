/*
 * Drives a market-index header that switches between a collapsed scrolling marquee of index
 * snapshots and an expanded panel with three tabs, a quote summary and a small candle chart. The
 * constructor finds the views, builds the marquee and tab labels from the snapshot list, and wires
 * the clicks. Changing the checked tab stores that index's code in mStockCode and calls
 * execRefreshPage. That call fills the quote and chart from a one-entry cache when the code
 * matches, then asks StockReportLogic for fresh data. Responses for a code that is no longer
 * selected are dropped, so mStockCode is the state every step reads.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.event.KlineScrollToTopEvent;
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
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.response.SnapIndex;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.marqueeview.MarqueeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数快照与K线图ViewHolder类
 */
public class KLineSnapIndexViewHolder implements View.OnClickListener{

    private Context mContext;
    /**
     * Snapshots supplied by the caller. Entry i labels radio button i and tab i loads entry i's
     * code. The list must therefore hold no more than three entries, and checking a tab needs an
     * entry at that tab's index.
     */
    private final ArrayList<SnapIndex> snapIndices;
    private LinearLayout mLlKLineDetail;
    private RadioGroup rgKline;
    private RadioButton text1;
    private RadioButton text2;
    private RadioButton text3;
    private ImageButton ibArrowDown;
    private ImageView ivTabIndicator;
    private FrameLayout flKline;
    private LinearLayout mLlKLine;
    private MyCandleChart mCvKLine;
    private ImageView mIvKLineLoading;
    private TextView mTvKLineError;
    private LinearLayout llKlineStatus;
    private MarqueeView marqueeView;
    private ImageButton mIbArrowUp;
    private StockChgStyle mStyle;
    private final StockReportLogic mStockReportLogic;
    private TextView mTvStockPrice;
    private TextView tvZdl;
    private TextView mTvStockZDF;
    private TextView tv_zg;
    private TextView tvZd;
    private TextView tvJk;
    private TextView tvZs;
    /**
     * Holds the last successful response together with mOLCacheCode, the code it was requested
     * for. This is a single slot, so going back to an earlier tab shows the spinner again until
     * its new response arrives.
     */
    private ResponseReportAndOL mOLCache;
    private String mOLCacheCode;
    /**
     * Built from the latest response and passed to the stock detail screen when the chart is
     * tapped. It stays null until the first matching response arrives.
     */
    private ItemBaseInfo mStockInfo;
    private TabIndicator mIndicator;

    /**
     * Code of the selected index. It starts empty and is set only by the tab listener or by the
     * first showSnapView.
     */
    private String mStockCode = "";

    private ArrayList<RadioButton> radioButtons=new ArrayList<>();
    /**
     * True until the first expansion, which is the only time showSnapView itself picks an index
     * and loads it.
     */
    private boolean isFistClickUp=true;

    /**
     * initViews runs before mStyle and mStockReportLogic are assigned. That works because nothing
     * reached from initViews reads either field, and loads only start on a later tab change or
     * expansion.
     */
    public KLineSnapIndexViewHolder(Context context, ArrayList<SnapIndex> snapIndices, View view) {
        mContext = context;
        this.snapIndices = snapIndices;
        initViews(view);
        mStyle = new StockChgStyle(context);
        mStockReportLogic = StockReportLogic.getInstance();
    }

    private void initViews(View view) {
        mLlKLineDetail = (LinearLayout) view.findViewById(R.id.ll_kline_detail);
        rgKline = (RadioGroup) view.findViewById(R.id.rg_kline);
        text1 = (RadioButton)view.findViewById(R.id.text1);
        text2 = (RadioButton)view.findViewById(R.id.text2);
        text3 = (RadioButton)view.findViewById(R.id.text3);
        radioButtons.add(text1);
        radioButtons.add(text2);
        radioButtons.add(text3);
        ibArrowDown = (ImageButton)view.findViewById(R.id.ib_arrow_down);
        ivTabIndicator = (ImageView) view.findViewById(R.id.iv_tab_indicator);
        flKline = (FrameLayout) view.findViewById(R.id.fl_kline);
        mLlKLine = (LinearLayout) view.findViewById(R.id.ll_kline);
        mCvKLine = (MyCandleChart) view.findViewById(R.id.cv_kline);
        // Chart gestures are turned off here; taps on the chart are handled by the click listener
        // set in setListeners.
        mCvKLine.enableGesture(false);
        mCvKLine.setExtraSpace(18,18);
        mIvKLineLoading = (ImageView) view.findViewById(R.id.iv_kline_loading);
        mTvKLineError = (TextView) view.findViewById(R.id.tv_kline_error);
        mTvStockPrice=(TextView) view.findViewById(R.id.tv_xj);
        tvZdl=(TextView) view.findViewById(R.id.tv_zdl);
        mTvStockZDF=(TextView) view.findViewById(R.id.tv_zdf);
        tv_zg=(TextView) view.findViewById(R.id.tv_zg);
        tvZd =(TextView) view.findViewById(R.id.tv_zd);
        tvJk=(TextView) view.findViewById(R.id.tv_jk);
        tvZs=(TextView) view.findViewById(R.id.tv_zs);
        llKlineStatus=(LinearLayout) view.findViewById(R.id.ll_kline_status);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        mIbArrowUp = (ImageButton) view.findViewById(R.id.ib_arrow_up);
        mIndicator = new TabIndicator(ivTabIndicator);
        ((AnimationDrawable) mIvKLineLoading.getDrawable()).start();
        setListeners();
        // Fills the marquee and the tab labels from snapIndices as soon as the views exist.
        setMarQueenView("");
    }

    /**
     * Builds one marquee entry per snapshot and sets the tab label at the same index. now and zdf
     * are parsed from strings, so a non-numeric value throws NumberFormatException, while the text
     * NaN parses to NaN and its percent shows as --.
     */
    private void setMarQueenView(String stockPrice) {
        List<MarqueeView.NoticeBean> info = new ArrayList<>();
        for (int i=0;i<snapIndices.size();i++){
            SnapIndex snapIndex = snapIndices.get(i);
            int colorByPrice = JNumber.getColorByPrice(snapIndex.zdf, mContext);
            String name = snapIndex.name;
            float now = Float.parseFloat(snapIndex.now);
            float zdf = Float.parseFloat(snapIndex.zdf);
            // zdf is a percentage of the previous close, so the change amount is
            // zdf * now / (100 + zdf), e.g. now 3000 and zdf 1.5 give 44.33.
            double zdl = JNumber.keepTwoDecimal(zdf*now/(100+zdf));
            String zdfString = getZDFString(zdf);
            String zdlString = getZDLString((float) zdl);
            String content = "     " + name + "      "+now+"     "+zdlString+"   "+zdfString;
            // This is the offset just past the name, handed to the marquee entry along with the
            // price color. For example, with the five leading spaces and a four-letter name it is
            // 5 + 4 = 9.
            int nameIndex = content.indexOf(name)+name.length();
            MarqueeView.NoticeBean noticeBean = new MarqueeView.NoticeBean(content, colorByPrice,nameIndex);
            info.add(noticeBean);
            radioButtons.get(i).setText(name);
        }
        marqueeView.startWithList(info);
    }

    /**
     * Adds a + only for positive values; zero and negatives get no added sign, and NaN shows --.
     * For example, 1.5 becomes + followed by the 0.00-formatted value and a percent sign.
     */
    private String getZDFString(float zdf) {
        String zdfStr;
        if (Float.isNaN(zdf)) {
            zdfStr = "--";
        } else if (zdf > 0) {
            //zdf(zhangdiefu)是以100为单位的
            zdfStr = "+" + JNumber.formatFloat(zdf, "0.00") + "%";
        } else {
            zdfStr = JNumber.formatFloat(zdf, "0.00") + "%";
        }
        return zdfStr;
    }

    /**
     * Applies the same sign and NaN rules as getZDFString to the change amount, without the
     * percent sign.
     */
    private String getZDLString(float zdf) {
        String price;
        if (Float.isNaN(zdf)) {
            price = "--";
        } else if (zdf > 0) {
            price = "+" + JNumber.formatFloat(zdf, "0.00");
        } else {
            price = JNumber.formatFloat(zdf, "0.00");
        }
        return price;
    }

    private void setListeners() {
        mIbArrowUp.setOnClickListener(this);
        ibArrowDown.setOnClickListener(this);
        marqueeView.setOnClickListener(this);
        llKlineStatus.setOnClickListener(this);
        mCvKLine.setClickListener(new MyCandleChart.OnClickListener() {
            @Override
            public void onClick() {
                StockUtil.startStockDetailActivity(mContext,mStockInfo);
            }
        });
        // Each check change moves the tab underline, stores the chosen index's code and reloads.
        // An id other than the three buttons leaves mStockCode unchanged but still triggers a
        // reload.
        rgKline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mIndicator.offSet(checkedId);
                if (checkedId == R.id.text1) {
                    mStockCode = snapIndices.get(0).code;
                }else if (checkedId==R.id.text2){
                    mStockCode = snapIndices.get(1).code;
                }else if (checkedId==R.id.text3){
                    mStockCode = snapIndices.get(2).code;
                }
                execRefreshPage();
            }

        });

        // Tapping any marquee item expands the panel; the tapped position does not change the
        // selected tab.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                showSnapView();
            }
        });
    }
    
    
    /**
     * Positions the tab underline by horizontal translation. The tab area is the window width
     * minus 38dp, split into TAB_NUM equal slots.
     */
    public class TabIndicator {
        public static final int TAB_NUM = 3;//3个选项卡
        public  View indicator;
        public  float indicatorWidth;
        public  float tabInterval;
        public  int screenWidth;
        public  float mOffset;
        public float initOffset;

        public TabIndicator(View indicator) {
            this.indicator= indicator;
            indicator.measure(0, 0);
            // The underline width comes from this dimension resource, not from the measure call
            // above.
            indicatorWidth = mContext.getResources().getDimension(R.dimen.four_tab_indicator_width);
            screenWidth = DensityUtil.getWindowsWidth(mContext) - DensityUtil.dip2px(mContext, 38);
            //两边都空出一半，避开了边角误差出来
            tabInterval =  screenWidth / (float) TAB_NUM;
            // Centers the underline in the first slot. For example, a 966 px tab area gives 322 px
            // slots, and a 60 px underline gets 161 - 30 = 131 px.
            mOffset = tabInterval / 2 - indicatorWidth / 2 ;
            // Keeps the first-slot offset so that later positions are computed from it rather than
            // accumulated.
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);
        }

        /**
         *
         * @param postion 当前的选项卡位置索引，从0开始
         * @param percent 向右偏移的百分比，0.0至1.0之间
         */
        public void offSet(int postion, float percent) {
            //初始偏移量+两个选项卡的间隔*索引+tabInterval*百分比 = 最终偏移量
           mOffset = initOffset + postion * tabInterval + tabInterval * percent;
            indicator.setTranslationX(mOffset);
        }
        
        /**
         * Maps a checked radio id to its slot and snaps the underline there with no partial
         * offset. With the numbers above, the third tab gives 131 + 2 * 322 = 775 px. Unknown ids
         * fall back to slot 0.
         */
        public void offSet(int id) {
            int postion = 0;
            if (R.id.text1 == id) {
                postion = 0;
            }else if (R.id.text2 == id) {
                postion = 1;
            }else if (R.id.text3 == id) {
                postion = 2;
            }
            offSet(postion, 0);
        }
    }

    /**
     * Public entry for reloading the selected index; it only delegates to execReqReportAndOL.
     */
    public void execRefreshPage() {
        execReqReportAndOL();
    }

    /**
     * Each of the three display helpers sets all three views, so after any call exactly one of the
     * error text, loading image and chart area is visible.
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

    private void execReqReportAndOL() {
        RequestReportAndOL req = new RequestReportAndOL();
        AccountUtils.putSession(mContext, req);
        req.m_itemcode = mStockCode;
        // Captures the code at send time so the callback can tell whether the tab changed while
        // the request was running.
        final String reqCode = mStockCode;
        boolean hasCache = mOLCache != null && mStockCode.equals(mOLCacheCode);

        //有缓存优先取缓存
        if (hasCache) {
            updateReport(mOLCache.m_report, mOLCache.m_marketStates);
            updateOL(mOLCache);
        }
        // The spinner is shown only when nothing is cached for this code. Otherwise the cached
        // chart stays visible while the request runs.
        if (!hasCache) {
            showKLineLoading();
        }

        mStockReportLogic.queryReportAndOL(req, new ReqCallBack<ResponseReportAndOL>() {

            @Override
            public void success(ResponseReportAndOL t) {
                // A late response for a previously selected code is ignored; it touches neither
                // the views nor the cache.
                if (!reqCode.equals(mStockCode)) {
                    return;
                }
                updateReport(t.m_report, t.m_marketStates);
                updateOL(t);
                // The cache is written only after a matching success, so it always pairs a
                // response with the code it was fetched for.
                mOLCache = t;
                mOLCacheCode = reqCode;
            }

            @Override
            public void fail(Response t) {
                showKLineError();
            }

        });
    }

    /**
     * Copies the base info's code, name, type and zdf into mStockInfo for the chart tap. It then
     * hands the m_ol series and previous close to the chart and shows it. A null response changes
     * nothing.
     */
    private void updateOL(ResponseReportAndOL res) {
        if (res != null) {
            ItemReport m_report = res.m_report;
            ItemBaseInfo m_itemBaseInfo = res.m_itemBaseInfo;
            mStockInfo = new ItemBaseInfo(m_itemBaseInfo.m_itemcode, m_itemBaseInfo.m_name, m_itemBaseInfo.m_type, m_itemBaseInfo.zdf);
            mCvKLine.setDataOL(mStockCode, res.m_ol, m_report.m_prevclose);
            showKLine();
        }
    }

    /**
     * Fills the quote summary. The price text is formatted per code, and both price and percent
     * are colored by the sign style of m_chg. High, open, low and previous close are written as
     * plain float text, followed by the change and percent change.
     */
    private void updateReport(ItemReport m_report, MarketStates mMarketStates) {

        String stockPrice = ReportBase.formatPrice(mStockCode, m_report.m_nominal);
        float zde = m_report.m_chg;
        mTvStockPrice.setTextColor(mStyle.getColor(zde));
        mTvStockZDF.setTextColor(mStyle.getColor(zde));
        mTvStockPrice.setText(stockPrice);
        tv_zg.setText(""+m_report.m_high);
        tvJk.setText(""+m_report.m_open);
        tvZd.setText(""+m_report.m_low);
        tvZs.setText(""+m_report.m_prevclose);
          //涨跌量
        setZDL(tvZdl, m_report.m_chg);
        //涨跌幅
        setZDF(mTvStockZDF,  m_report.m_chgPer);
    }

    /**
     * Writes a change amount with a + for positive values and -- for NaN; setZDF below is the
     * percent variant.
     */
    public void setZDL(TextView mTvZDF, float zdf) {
        if (Float.isNaN(zdf)) {
            mTvZDF.setText("--");
        } else if (zdf > 0) {
            mTvZDF.setText("+" + JNumber.formatFloat(zdf, "0.00"));
        } else {
            mTvZDF.setText(JNumber.formatFloat(zdf, "0.00"));
        }
    }

    public void setZDF(TextView mTvZDF, float zdf) {
		if (Float.isNaN(zdf)) {
			mTvZDF.setText("--");
		} else if (zdf > 0) {
			//zdf(zhangdiefu)是以100为单位的
			mTvZDF.setText("+" + JNumber.formatFloat(zdf, "0.00") + "%");
		} else {
			mTvZDF.setText(JNumber.formatFloat(zdf, "0.00") + "%");
		}
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
       // Collapsing hides the detail panel and shows the up arrow and the marquee strip; nothing
       // is reloaded.
       if (R.id.ib_arrow_down == id) {
            mLlKLineDetail.setVisibility(View.GONE);
            mIbArrowUp.setVisibility(View.VISIBLE);
            llKlineStatus.setVisibility(View.VISIBLE);

        }else if (R.id.ib_arrow_up==id){
           showSnapView();
       }
    }

    /**
     * Expanding reverses the collapse. On the first expansion only, it loads the first snapshot's
     * code directly without checking a radio button, so the tab underline and checked state are
     * left as they were.
     */
    private void showSnapView() {
        mLlKLineDetail.setVisibility(View.VISIBLE);
        mIbArrowUp.setVisibility(View.INVISIBLE);
        llKlineStatus.setVisibility(View.GONE);
        if (isFistClickUp) {
            mStockCode=snapIndices.get(0).code;
            execRefreshPage();
            isFistClickUp=false;
        }
        //通知K线区域滚动到顶部
        EventBus.getDefault().post(new KlineScrollToTopEvent());
    }
}

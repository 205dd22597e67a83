/*
 * Shows a ranked list of an index's member stocks under three radio tabs: gainers, losers, and a
 * third tab whose sort depends on the market type the parent fragment reports. setView must run
 * first: it binds the views, labels the third tab or hides the whole section, then checks the
 * first tab, which fires the listener that requests data and moves the tab indicator. Each get
 * method shows that tab's cached response (or a loading state) and always sends a fresh request,
 * whose callback caches and renders only if its tab is still checked. updateData rebuilds the
 * container as a title row plus one row per rank unit, and tapping a row opens stock detail over
 * the whole list.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.fragment.StockFragment;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;

import java.util.Vector;

/**
 * Description:成份股排行
 */
public class IndexMemberRankViewHolder {

    /**
     * These select how getItemView fills the last column; tab identity elsewhere comes from the
     * radio button ids, not from these values.
     */
    private static final int TYPE_ZFB = 0;
    private static final int TYPE_DFB = 1;
    private static final int TYPE_CJEB = 2;
    private static final int TYPE_HSLB = 3;
    private RadioGroup mRgRank;
    private RadioButton mRbRank1;
    private RadioButton mRbRank2;
    private RadioButton mRbRank3;
    private LinearLayout mLlContainer;
    private ImageView mIvLoading;
    private TextView mTvError;
    /**
     * One cached response per tab, null until that tab's first reply arrives while the tab is
     * checked; a cached one is drawn at once while the fresh request is in flight.
     */
    private ResponseIndexMemberSortInfo mZFB;
    private ResponseIndexMemberSortInfo mDFB;
    private ResponseIndexMemberSortInfo mCJEB;
    private ResponseIndexMemberSortInfo mHSLB;

    private TabIndicator mIndicator;
    private ImageView mIvIndicator;

    private StockFragment mParent;
    private ItemBaseInfo mStockInfo;

    /**
     * Stays -1 until setView reads it; only 1 and 3 keep the section visible, and they decide
     * whether the third tab asks for turnover rate or turnover amount.
     */
    private int mStockAndMarketType = -1;
    private LayoutInflater mInflater;

    private Context mContext;

    private StockChgStyle style;

    /**
     * Only stores references; the view fields stay null until setView runs, so no get, show or
     * update method may be called before it.
     */
    public IndexMemberRankViewHolder(Context context, StockFragment parent, ItemBaseInfo mStockInfo) {
        this.mContext = context;
        this.mParent = parent;
        this.mStockInfo = mStockInfo;
        mInflater = parent.mActivity.getLayoutInflater();
        style = new StockChgStyle(mContext);
    }

    public void setView(View parentView) {
        mRgRank = (RadioGroup) parentView.findViewById(R.id.rg_rank);
        mRbRank1 = (RadioButton) parentView.findViewById(R.id.rb_rank1);
        mRbRank2 = (RadioButton) parentView.findViewById(R.id.rb_rank2);
        mRbRank3 = (RadioButton) parentView.findViewById(R.id.rb_rank3);
        mLlContainer = (LinearLayout) parentView.findViewById(R.id.ll_container);
        mIvLoading = (ImageView) parentView.findViewById(R.id.iv_rank_loading);
        mTvError = (TextView) parentView.findViewById(R.id.tv_rank_error);

        ((AnimationDrawable) mIvLoading.getDrawable()).start();

        mIvIndicator = (ImageView) parentView.findViewById(R.id.iv_tab_indicator);
        mIndicator = new TabIndicator(mIvIndicator);

        mStockAndMarketType = mParent.getStockAndMarketType(mStockInfo);
        // Any type other than 1 or 3 hides the section and returns before the listener is
        // attached, so no request is ever sent for it.
        if (1 == mStockAndMarketType) {
            mRbRank3.setText("换手率榜");
        } else if (3 == mStockAndMarketType) {
            mRbRank3.setText("成交额榜");
        } else {
            parentView.setVisibility(View.GONE);
            return;
        }

        mRgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                execReqIndexMemberSortInfo(checkedId);
                mIndicator.offSet(checkedId);
            }
        });
        // Done after the listener is attached so the check change reaches it and loads the first
        // tab.
        mRbRank1.setChecked(true);
    }

    /**
     * For the third tab the market type set in setView picks the request; with any other type
     * nothing is requested.
     */
    public void execReqIndexMemberSortInfo(int checkedId) {
        if (R.id.rb_rank1 == checkedId) {
            getZFB();
        } else if (R.id.rb_rank2 == checkedId) {
            getDFB();
        } else if (R.id.rb_rank3 == checkedId) {
            if (3 == mStockAndMarketType) {
                getCJEB();
            } else if (1 == mStockAndMarketType) {
                getHSLB();
            }
        }
    }

    /**
     * Sends m_asc 0 with no m_para; getDFB sends the same request with m_asc 1, which is the only
     * difference between the two.
     */
    public void getZFB() {
        if (mZFB == null) {
            showLoading();
        } else {
            updateData(mZFB, TYPE_ZFB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = mStockInfo.m_itemcode;
        req.m_asc = 0;
        mParent.mActivity.putSession(req);
        mParent.mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                // Replies that arrive after the user switched tabs are dropped, neither cached nor
                // drawn, so a slow reply cannot overwrite another tab's list.
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank1) {
                    // An empty reply is cached too; a later visit to this tab then passes it to
                    // updateData, which leaves the container empty, and showData shows that empty
                    // container until the fresh reply arrives.
                    mZFB = t;
                    if (t.m_rows.size() > 0) {
                        updateData(t, TYPE_ZFB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank1) {
                    showError();
                }
            }
        });
    }


    public void getDFB() {
        if (mDFB == null) {
            showLoading();
        } else {
            updateData(mDFB, TYPE_DFB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = mStockInfo.m_itemcode;
        req.m_asc = 1;
        mParent.mActivity.putSession(req);
        mParent.mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank2) {
                    mDFB = t;
                    if (t.m_rows.size() > 0) {
                        updateData(t, TYPE_DFB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank2) {
                    showError();
                }
            }
        });
    }

    public void getHSLB() {
        if (mHSLB == null) {
            showLoading();
        } else {
            updateData(mHSLB, TYPE_HSLB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = mStockInfo.m_itemcode;
        // Both third-tab loaders check rb_rank3 in their callbacks; this is sound because the
        // market type, and so which loader runs, is fixed once setView has run.
        req.m_para = "hs";
        req.m_asc = 0;
        mParent.mActivity.putSession(req);
        mParent.mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank3) {
                    mHSLB = t;
                    if (t.m_rows.size() > 0) {
                        updateData(t, TYPE_HSLB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank3) {
                    showError();
                }
            }
        });
    }


    public void getCJEB() {
        if (mCJEB == null) {
            showLoading();
        } else {
            updateData(mCJEB, TYPE_CJEB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = mStockInfo.m_itemcode;
        req.m_para = "ze";
        req.m_asc = 0;
        mParent.mActivity.putSession(req);
        mParent.mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank3) {
                    mCJEB = t;
                    if (t.m_rows.size() > 0) {
                        updateData(t, TYPE_CJEB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response t) {
                if (mRgRank.getCheckedRadioButtonId() == R.id.rb_rank3) {
                    showError();
                }
            }
        });
    }

    /**
     * Each of the three show methods leaves exactly one of loading image, error text and list
     * container visible.
     */
    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.GONE);
        mLlContainer.setVisibility(View.GONE);
    }

    public void showError() {
        mIvLoading.setVisibility(View.GONE);
        mTvError.setVisibility(View.VISIBLE);
        mLlContainer.setVisibility(View.GONE);
    }

    public void showData() {
        mIvLoading.setVisibility(View.GONE);
        mTvError.setVisibility(View.GONE);
        mLlContainer.setVisibility(View.VISIBLE);
    }

    public void updateData(ResponseIndexMemberSortInfo mData, int dataType) {
        // Cleared first because a tab is drawn twice in a row, from cache and then from the fresh
        // reply; without it rows would repeat.
        mLlContainer.removeAllViews();
        if (mData.m_rows.size() > 0) {
            mLlContainer.addView(getTitleView(mData.m_colsDrscript));
            for (int i = 0; i < mData.m_rows.size(); i++) {
                // Rows of other types are skipped, so the container can hold fewer item views than
                // m_rows has entries.
                if (mData.m_rows.get(i) instanceof CommonRankRowUnit) {
                    CommonRankRowUnit unit = (CommonRankRowUnit) mData.m_rows.get(i);
                    // The position passed is the index in m_rows, not in the container (which also
                    // holds the title); the click handler maps it to this row's index in the list
                    // it builds.
                    View itemView = getItemView(unit, dataType, i, mData);
                    mLlContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * The position is an index into mData.m_rows, and mData is the response this row was drawn
     * from, so the click list always matches the rows on screen.
     */
    public View getItemView(final CommonRankRowUnit unit, final int dataType, final int position, final ResponseIndexMemberSortInfo mData) {
        View itemView = mInflater.inflate(R.layout.market_item_stock_index_member_rank, null);
        TextView mTvName = (TextView) itemView.findViewById(R.id.tv_stock_name);
        TextView mTvCode = (TextView) itemView.findViewById(R.id.tv_stock_code);
        ImageView mIvIcon = (ImageView) itemView.findViewById(R.id.iv_market_icon);
        TextView mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        TextView mTvZDF = (TextView) itemView.findViewById(R.id.tv_zdf);

        mTvName.setText(unit.m_name);
        // The exchange suffix comes from the full code; a code matching none of the three checks
        // is shown without a suffix.
        String stockCode = StockUtil.getStockCodeNoPrefix(unit.m_code);
        if (ReportBase.isHK(unit.m_code)) {
            stockCode += ".HK";
        } else if (ReportBase.isSZ(unit.m_code)) {
            stockCode += ".SZ";
        } else if (ReportBase.isSH(unit.m_code)) {
            stockCode += ".SH";
        }
        mTvCode.setText(stockCode);
        mIvIcon.setVisibility(View.GONE);
        mTvPrice.setText(ReportBase.formatPrice(unit.m_code, unit.m_xj));
        // Turnover amount and turnover rate are drawn as plain right-aligned text with no
        // background, while both change-percent tabs hand the value as a string to StockChgStyle.
        if (dataType == TYPE_CJEB) {
            mTvZDF.setBackgroundColor(0);
            mTvZDF.setTextColor(mContext.getResources().getColor(R.color.base_main_text_color));
            mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTvZDF.setText(StockUtil.formatValueWithUnit(unit.m_cje));
        } else if (dataType == TYPE_HSLB) {
            mTvZDF.setBackgroundColor(0);
            mTvZDF.setTextColor(mContext.getResources().getColor(R.color.base_main_text_color));
            mTvZDF.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTvZDF.setText(unit.m_hsl + "%");
        } else {
            mTvZDF.setGravity(Gravity.CENTER);
            style.setTextBP(mTvZDF, String.valueOf(unit.m_zdf));
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
                // Non-unit rows before this one shift the index down. Example: m_rows [A, X, B, C]
                // with X not a rank unit and position 3; X at i=1 is below 3, so index becomes 2,
                // stockInfos is [A, B, C], and index 2 is C.
                int index = position;
                for (int i = 0; i < mData.m_rows.size(); i++) {
                    if (!(mData.m_rows.get(i) instanceof CommonRankRowUnit)) {
                        if (i < position) {
                            index--;
                        }
                        continue;
                    }
                    CommonRankRowUnit unit = (CommonRankRowUnit) mData.m_rows.get(i);
                    stockInfos.add(new ItemBaseInfo(unit.m_code, unit.m_name, unit.m_type, unit.m_zdf));
                }
                StockUtil.startStockDetailActivity(mContext, index, stockInfos);
            }
        });
        return itemView;
    }

    /**
     * The three headers are filled only when at least three column descriptors arrive; otherwise
     * the layout's own text stays.
     */
    public View getTitleView(Vector<ColDescript> m_colsDrscript) {
        View headView = mInflater.inflate(R.layout.market_item_stock_index_member_rank_title, null);
        TextView mTv1 = (TextView) headView.findViewById(R.id.tv1);
        TextView mTv2 = (TextView) headView.findViewById(R.id.tv2);
        TextView mTv3 = (TextView) headView.findViewById(R.id.tv3);
        if (m_colsDrscript.size() >= 3) {
            mTv1.setText(m_colsDrscript.get(0).m_name);
            mTv2.setText(m_colsDrscript.get(1).m_name);
            mTv3.setText(m_colsDrscript.get(2).m_name);
        }
        return headView;
    }

    /**
     * Slides the indicator image under one of three equal-width tabs spanning the screen width,
     * centring it within the chosen tab.
     */
    public class TabIndicator {
        public static final int TAB_NUM = 3;
        public View indicator;
        public float tabInterval;
        public int screenWidth;
        public float indicatorWidth;
        public float mOffset;
        public float initOffset;

        public TabIndicator(View indicator) {
            this.indicator = indicator;
            indicator.measure(0, 0);
            indicatorWidth = mParent.getResources().getDimension(R.dimen.market_tab_indicator_width);
            screenWidth = mParent.mActivity.getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = screenWidth / 3f;
            // Centres the indicator in the first tab. Example: screen width 1080 gives tabInterval
            // 360; with an indicator 60 wide, initOffset is 180 - 30 = 150.
            mOffset = tabInterval / 2 - indicatorWidth / 2;
            initOffset = mOffset;
            indicator.setTranslationX(mOffset);
        }

        /**
         * percent is the fraction of one tab width moved past position. Example with the numbers
         * above: position 2, percent 0 gives 2 * 360 + 150 = 870, the centre of the third tab
         * minus half the indicator.
         */
        public void offSet(int postion, float percent) {
            mOffset = postion * tabInterval + initOffset + tabInterval * percent;
            indicator.setTranslationX(mOffset);
        }

        /**
         * An unknown id falls back to position 0, and the percent passed is always 0, so the
         * indicator snaps straight to a tab.
         */
        public void offSet(int checkedId) {
            int position = 0;
            if (R.id.rb_rank1 == checkedId) {
                position = 0;
            } else if (R.id.rb_rank2 == checkedId) {
                position = 1;
            } else if (R.id.rb_rank3 == checkedId) {
                position = 2;
            }
            offSet(position, 0);
        }
    }
}

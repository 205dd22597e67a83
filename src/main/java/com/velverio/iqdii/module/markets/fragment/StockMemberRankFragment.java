/*
 * Shows one ranked list of an index's member stocks, picked by the tab position passed at
 * creation: rising, falling, turnover amount or turnover rate. On first visibility the fragment
 * reads its arguments and calls execReqIndexMemberSortInfo, which routes to one of four loaders.
 * Each loader shows its cached response at once, or the loading spinner if there is none, then
 * sends a sort request through StockReportLogic. A successful reply is cached in the matching
 * field and drawn only if it belongs to this fragment's tab: a title row, then one row per stock.
 * Tapping a row opens stock detail for the whole list, starting at the tapped stock.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.util.AccountUtils;

import java.util.Vector;

/**
 * The views are bound in initView, so onFirstUserVisible and the loaders must run after it,
 * because they touch mLlContainer and the loading and error views.
 */
public class StockMemberRankFragment extends BaseLazyLoadFragment {

    //0 涨幅榜, 1 跌幅榜, 2 成交额榜, 3 换手率榜
    private static final int TYPE_ZFB = 0;
    /**
     * The success callbacks compare TYPE_ZFB, TYPE_DFB and TYPE_CJEB directly against position, so
     * these values must equal the tab indexes; the turnover-rate callback compares against 2
     * instead of TYPE_HSLB.
     */
    private static final int TYPE_DFB = 1;
    private static final int TYPE_CJEB = 2;
    private static final int TYPE_HSLB = 3;


    private LinearLayout mLlContainer;
    private String m_code;
    //市场类型
    private int mStockAndMarketType;
    private ImageView mIvLoading;
    private TextView mTvError;

    private StockChgStyle style;
    private StockReportLogic mStockReportLogic;

    /**
     * The last successful response for each list, null until the first success; a non-null value
     * lets a loader draw it immediately while a fresh request is in flight.
     */
    private ResponseIndexMemberSortInfo mZFB, mDFB, mCJEB, mHSLB;

    private boolean dataHasLoad;

    /**
     * The tab index from the arguments; replies for a list that does not match it are neither
     * cached nor shown.
     */
    private int position;

    /**
     * The keys "code", "marketType" and "position" must match the ones read back in
     * onFirstUserVisible; values placed in the arguments Bundle survive fragment recreation.
     */
    public static StockMemberRankFragment newInstance(String code, int position, int mStockAndMarketType) {
        Bundle args = new Bundle();
        StockMemberRankFragment fragment = new StockMemberRankFragment();
        args.putString("code", code);
        args.putInt("marketType", mStockAndMarketType);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must contain container_ll, iv_rank_loading and tv_rank_error, which setViews
        // looks up.
        setContentView(R.layout.market_fragment_member_rank);
        setViews(mContentView);
    }

    private void setViews(View mContentView) {
        mLlContainer = (LinearLayout) mContentView.findViewById(R.id.container_ll);
        mIvLoading = (ImageView) mContentView.findViewById(R.id.iv_rank_loading);
        // The loading image's drawable must be an AnimationDrawable, or the cast that starts it
        // throws ClassCastException.
        mTvError = (TextView) mContentView.findViewById(R.id.tv_rank_error);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    @Override
    protected void onFirstUserVisible() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            m_code = arguments.getString("code");
            mStockAndMarketType = arguments.getInt("marketType");
            position = arguments.getInt("position");
            if (!dataHasLoad) {
                // style and the logic singleton must exist before the first request, because
                // getItemView and every loader use them.
                style = new StockChgStyle(context);
                mStockReportLogic = StockReportLogic.getInstance();
                execReqIndexMemberSortInfo(position);
            }
        }
    }

    /***
     * 请求数据
     *
     * @param checkedId
     */
    public void execReqIndexMemberSortInfo(int checkedId) {

        // Example: checkedId 2 with market type 3 calls getCJEB, and with market type 1 calls
        // getHSLB; any checkedId above 2 sends nothing and leaves the views unchanged.
        if (checkedId == 0) {
            //涨幅榜
            getZFB();
        } else if (1 == checkedId) {
            //跌幅榜
            getDFB();
        } else if (2 == checkedId) {
            if (3 == mStockAndMarketType) {
                //成交额榜
                getCJEB();
            } else if (1 == mStockAndMarketType) {
                //换手率榜
                getHSLB();
            }
        }
    }

    //涨幅榜
    public void getZFB() {
        if (mZFB == null) {
            showLoading();
        } else {
            // A cached response with zero rows draws an empty container, because updateData adds
            // nothing and showData still makes the container visible.
            updateData(mZFB, TYPE_ZFB);
            showData();
        }
        // m_para is left unset for the rising and falling lists, so these two requests differ only
        // in m_asc.
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = m_code;
        req.m_asc = 0; //倒序
        // Adds the session to the request before it is sent.
        AccountUtils.putSession(context, req);
        mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {

            @Override
            public void success(ResponseIndexMemberSortInfo response) {
                // Example: calling execReqIndexMemberSortInfo(1) on a fragment created with
                // position 0 sends the request, but this check discards the reply.
                if (position == TYPE_ZFB) {
                    mZFB = response;
                    // A reply with no rows shows the error text instead of a bare title row, yet
                    // it is still stored in the cache above.
                    if (response.m_rows.size() > 0) {
                        updateData(response, TYPE_ZFB);
                        showData();
                    } else {
                        showError();
                    }
                }

            }

            @Override
            public void fail(Response response) {
                // Failure is not filtered by position and hides the container even when cached
                // rows were showing.
                showError();
            }
        });
    }

    //跌幅榜
    public void getDFB() {
        if (mDFB == null) {
            showLoading();
        } else {
            updateData(mDFB, TYPE_DFB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = m_code;
        // The same request as in getZFB except that m_asc is 1, the reverse of the rising list's
        // order.
        req.m_asc = 1;
        AccountUtils.putSession(context, req);
        mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {

            @Override
            public void success(ResponseIndexMemberSortInfo response) {
                if (position == TYPE_DFB) {
                    mDFB = response;
                    if (response.m_rows.size() > 0) {
                        updateData(response, TYPE_DFB);
                        showData();
                    } else {
                        showError();
                    }
                }

            }

            @Override
            public void fail(Response response) {
                showError();
            }
        });
    }

    //成交额榜
    public void getCJEB() {
        if (mCJEB == null) {
            showLoading();
        } else {
            updateData(mCJEB, TYPE_CJEB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = m_code;
        req.m_asc = 0;
        req.m_para = "ze"; //成交额
        AccountUtils.putSession(context, req);
        mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {

            @Override
            public void success(ResponseIndexMemberSortInfo response) {
                if (position == TYPE_CJEB) {
                    mCJEB = response;
                    if (response.m_rows.size() > 0) {
                        updateData(response, TYPE_CJEB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response response) {
                showError();
            }
        });
    }

    //换手率榜
    public void getHSLB() {
        if (mHSLB == null) {
            showLoading();
        } else {
            updateData(mHSLB, TYPE_HSLB);
            showData();
        }
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = m_code;
        req.m_asc = 0;
        req.m_para = "hs"; // hs 换手率
        AccountUtils.putSession(context, req);
        mStockReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {

            @Override
            public void success(ResponseIndexMemberSortInfo response) {
                // 换手率榜与成交额榜共用第三个标签页
                if (position == 2) {
                    mHSLB = response;
                    if (response.m_rows.size() > 0) {
                        updateData(response, TYPE_HSLB);
                        showData();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void fail(Response response) {
                showError();
            }
        });
    }

    /**
     * The container is cleared first so repeated calls do not stack rows. Rows that are not
     * CommonRankRowUnit are skipped, but each row keeps its index i in m_rows, which the click
     * handler relies on.
     */
    public void updateData(ResponseIndexMemberSortInfo mData, int dataType) {
        mLlContainer.removeAllViews();
        if (mData.m_rows.size() > 0) {
            mLlContainer.addView(getTitleView(mData.m_colsDrscript));

            for (int i = 0; i < mData.m_rows.size(); i++) {
                if (mData.m_rows.get(i) instanceof CommonRankRowUnit) {
                    mLlContainer.addView(getItemView((CommonRankRowUnit) mData.m_rows.get(i), dataType, i, mData));
                }
            }
        }
    }

    /**
     * The position parameter hides the tab-position field; here it is the row's index in
     * mData.m_rows.
     */
    public View getItemView(CommonRankRowUnit unit, int dataType, final int position, final ResponseIndexMemberSortInfo mData) {

        View itemView = View.inflate(context, R.layout.market_item_stock_index_member_rank, null);
        TextView mTvName = (TextView) itemView.findViewById(R.id.tv_stock_name);
        TextView mTvCode = (TextView) itemView.findViewById(R.id.tv_stock_code);
        ImageView mIvIcon = (ImageView) itemView.findViewById(R.id.iv_market_icon);
        TextView mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        TextView mTvZDF = (TextView) itemView.findViewById(R.id.tv_zdf);
        mTvName.setText(unit.m_name);
        // The suffix comes from the first market check that matches, tested in the order HK, SZ,
        // SH; a code that matches none is shown without a suffix.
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
        // For the amount and rate lists, the third column gets a transparent background, the main
        // text colour and right alignment; the rising and falling lists centre it and let
        // StockChgStyle style the change value.
        if (dataType == TYPE_CJEB) {
            mTvZDF.setBackgroundColor(0);
            mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
            mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mTvZDF.setText(StockUtil.formatValueWithUnit(unit.m_cje));
        } else if (dataType == TYPE_HSLB) {
            mTvZDF.setBackgroundColor(0);
            mTvZDF.setTextColor(context.getResources().getColor(R.color.base_main_text_color));
            mTvZDF.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The rate is concatenated as it is, with no number formatting, before the percent
            // sign.
            mTvZDF.setText(unit.m_hsl + "%");
        } else {
            mTvZDF.setGravity(Gravity.CENTER);
            style.setTextBP(mTvZDF, String.valueOf(unit.m_zdf));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every stock row is passed, in m_rows order, and the index handed over picks the
                // tapped stock.
                Vector<ItemBaseInfo> stockInfos = new Vector<>();
                // Stays 0 if the tapped index is not a CommonRankRowUnit row.
                int index = 0;

                for (int i = 0; i < mData.m_rows.size(); i++) {
                    if (!(mData.m_rows.get(i) instanceof CommonRankRowUnit)) {
                        continue;
                    }
                    // index is taken from stockInfos.size() rather than i so that skipped rows do
                    // not shift it. Example: m_rows = [A, X, B] with X not a rank unit; tapping B
                    // (i = 2) gives stockInfos [A, B] and index 1.
                    if (i == position) {
                        index = stockInfos.size();
                    }
                    CommonRankRowUnit unit = (CommonRankRowUnit) mData.m_rows.get(i);
                    stockInfos.add(new ItemBaseInfo(unit.m_code, unit.m_name, unit.m_type, unit.m_zdf));
                }

                StockUtil.startStockDetailActivity(context, index, stockInfos);
            }
        });

        return itemView;
    }

    /**
     * With fewer than three column descriptions, the headings keep the layout's default text; any
     * descriptions beyond the third are ignored.
     */
    public View getTitleView(Vector<ColDescript> m_colsDrscript) {
        View headView = View.inflate(context, R.layout.market_item_stock_index_member_rank_title, null);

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
     * Each of the three show methods makes exactly one of the spinner, the error text and the list
     * visible.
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
}

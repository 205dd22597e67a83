/*
 * Shows the member contribution ranking for the code passed in the arguments, and loads it the
 * first time the fragment becomes visible. execGetContribution sends the request through
 * StockReportLogic. On result 1 it rebuilds the container with one getView row per returned row,
 * then stores the sort order and sets the header arrow to match. Tapping the header asks for the
 * opposite order, and tapping a row opens stock details for the whole member list.
 */
package com.velverio.iqdii.module.markets.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.BaseLazyLoadFragment;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.logic.StockReportLogic;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JNumber;

import java.util.Vector;

/**
 * 股票贡献FRAGMENT
 */

public class StockContributionFragment extends BaseLazyLoadFragment {

    private String m_code;

    private StockReportLogic mReportLogic;
    /**
     * Sort order of the data on screen: -1 until the first successful load, then 0 or 1. It is
     * updated only on success, so a failed toggle keeps the previous order and arrow.
     */
    public int mAsc = -1;
    private StockChgStyle mStyle;
    private boolean dataHasLoad;
    private ImageView ivRankLoading;
    private TextView tvRankError;
    private RelativeLayout rlContent;
    private TextView tvStockName;
    private TextView mTvTitleGXDS;
    private TextView tvZdf;
    private TextView tvPrice;
    private LinearLayout mLlItemContainer;

    public static StockContributionFragment newInstance(String code) {
        Bundle args = new Bundle();
        StockContributionFragment fragment = new StockContributionFragment();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.market_fragment_stock_contribution);
        setViews(mContentView);
    }

    private void setViews(View mContentView) {
        rlContent = (RelativeLayout) mContentView.findViewById(R.id.rl_content);

        tvStockName = (TextView) mContentView.findViewById(R.id.tv_stock_name);
        mTvTitleGXDS = (TextView) mContentView.findViewById(R.id.tv_gxds);
        tvZdf = (TextView) mContentView.findViewById(R.id.tv_zdf);
        tvPrice = (TextView) mContentView.findViewById(R.id.tv_price);
        mLlItemContainer = (LinearLayout) mContentView.findViewById(R.id.ll_item_container);

        mTvTitleGXDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header toggles the order: a current 0 requests 1, and any other value,
                // including the starting -1, requests 0.
                int asc = mAsc == 0 ? 1 : 0;
                execGetContribution(asc);
            }
        });
    }

    /**
     * The code and style must be set here before any rows are built, because getView and
     * execGetContribution read them.
     */
    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            m_code = arguments.getString("code");
            mStyle = new StockChgStyle(context);
            showImageLoading(mLlItemContainer);
            if (!dataHasLoad) {
                mReportLogic = StockReportLogic.getInstance();
                execGetContribution(0);
            }
        }
    }

    /**
     * Every call from execGetContribution passes a null convertView, so each row is newly
     * inflated. Rows that are not a CommonRankRowUnit keep the layout's default text.
     */
    public View getView(CommonRow row, View convertView, int position, final ResponseIndexMemberSortInfo mData) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.market_item_stock_index_member_contribute_rank, null);
            holder = new ViewHolder();

            holder.mRLcontent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mTvGXDS = (TextView) convertView.findViewById(R.id.tv_gxds);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (row instanceof CommonRankRowUnit) {
            CommonRankRowUnit item = (CommonRankRowUnit) row;
            holder.mTvStockName.setText(item.m_name);
            // Names of 8 or more characters drop to 12dip so they fit; shorter ones use 14dip.
            if (item.m_name.length() >= 8) {
                holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.m_code) + ".HK");

            String price = ReportBase.formatPrice(item.m_code, item.m_xj);
            // Formatted prices longer than 6 characters use 14dip instead of 17dip; for example,
            // "12345.67" has 8 characters and gets 14dip.
            holder.mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, price.length() > 6 ? 14 : 17);
            holder.mTvPrice.setText(price);
            holder.mTvZDF.setTextColor(mStyle.getColor(item.m_zdf));
            // Only positive values get an explicit "+": 1.5 shows "+1.50%", a negative value keeps
            // its own minus sign, and zero has no sign.
            holder.mTvZDF.setText((item.m_zdf > 0 ? "+" : "") + JNumber.formatFloat(item.m_zdf, "0.00") + "%");
            holder.mTvGXDS.setTextColor(mStyle.getColor(item.m_gx));
            holder.mTvGXDS.setText((item.m_gx > 0 ? "+" : "") + item.m_gx);
        }
        holder.mRLcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row passes the member list and the tapped row's index in it to the
                // detail screen. Rows that are not a CommonRankRowUnit are left out.
                Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
                // The index counts only CommonRankRowUnit rows before the tapped one. For example,
                // with rows [other, A, B], tapping position 2 gives index 1 in the list [A, B].
                int index = position;
                for (int i = 0; i < mData.m_rows.size(); i++) {
                    if (!(mData.m_rows.get(i) instanceof CommonRankRowUnit)) {
                        if (i < position) {
                            index--;
                        }
                        continue;
                    }
                    CommonRankRowUnit item = (CommonRankRowUnit) mData.m_rows.get(i);
                    stockInfos.add(new ItemBaseInfo(item.m_code, item.m_name, item.m_type, item.m_zdf));
                }
                StockUtil.startStockDetailActivity(context, index, stockInfos);
            }
        });

        return convertView;
    }

    /**
     * The order shown and the arrow change only once the query succeeds with result 1.
     */
    public void execGetContribution(final int asc) {
        RequestIndexMemberSortInfo req = new RequestIndexMemberSortInfo();
        req.m_code = m_code;
        req.m_asc = asc;
        req.m_para = "76";
        AccountUtils.putSession(context, req);

        mReportLogic.queryIndexMemberSortInfo(req, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                // On any other result the current rows stay in place and only the loading image is
                // removed.
                if (t.m_result == 1) {
                    mLlItemContainer.removeAllViews();
                    for (int i = 0; i < t.m_rows.size(); i++) {
                        mLlItemContainer.addView(getView(t.m_rows.get(i), null, i, t));
                    }

                    mAsc = asc;
                    // 0 shows a down arrow and 1 an up arrow; any other value shows the neutral
                    // up/down arrow.
                    switch (mAsc) {
                        case 0:
                            mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                            break;
                        case 1:
                            mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                            break;
                        default:
                            mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
                            break;
                    }
                }
                closeImageLoading(mLlItemContainer);
            }

            @Override
            public void fail(Response t) {
                showError(mLlItemContainer);
            }
        });
    }

    class ViewHolder {
        private RelativeLayout mRLcontent;
        private TextView mTvStockName;
        private TextView mTvStockCode;
        private TextView mTvPrice;
        private TextView mTvZDF;
        private TextView mTvGXDS;
    }
}

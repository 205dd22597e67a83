/*
 * Shows the contribution ranking of an index's member stocks as rows inside a LinearLayout.
 * setView binds the header and the container, then requests the ranking in descending order. Each
 * click on the contribution header asks again in the opposite order. A successful reply rebuilds
 * all rows through getView and updates mAsc and the header arrow. Clicking a row opens the stock
 * detail screen with the ranked members as the list to page through.
 */
package com.velverio.iqdii.module.markets.view;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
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
import com.velverio.iqdii.util.JNumber;

import java.util.Vector;

/**
 * 指数成分股里面的贡献度榜
 */
public class IndexMemberContributionViewHolder {
    public LinearLayout     mLlItemContainer;
    private TextView        mTvTitleGXDS;
    public String           mStockCode = "";
    public StockReportLogic mReportLogic;
    public BaseActivity     mContext;
    /**
     * Set to -1 until the first successful reply. It changes only inside the success callback, so
     * a failed or rejected request leaves the previous order and arrow in place.
     */
    public int              mAsc = -1 ;
    public LayoutInflater   mInflater;
    private StockChgStyle   mStyle;

    public IndexMemberContributionViewHolder(BaseActivity context, String stockcode) {
        mReportLogic = StockReportLogic.getInstance();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mStockCode = stockcode;
        mStyle = new StockChgStyle(mContext);
    }

    public void setView(View view) {
        mLlItemContainer = (LinearLayout) view.findViewById(R.id.ll_item_container);

        mTvTitleGXDS = (TextView)view.findViewById(R.id.tv_gxds);
        mTvTitleGXDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests ascending (1) only when the current order is descending (0). Any other
                // value, including the initial -1, requests descending.
                execGetContribution(mAsc==0 ? 1 : 0);
            }
        });

        // This must come after both findViewById calls above, because the response callback writes
        // into mLlItemContainer and mTvTitleGXDS.
        execGetContribution(0);//降序请求贡献度数据
    }

    /** 填充指数成分股的每一行数据 **/
    public View getView(final CommonRow row, View convertView, final int position, final ResponseIndexMemberSortInfo mData){
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.market_item_stock_index_member_contribute_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.mRLcontent = (RelativeLayout)convertView.findViewById(R.id.rl_content);
            viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            viewHolder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            viewHolder.mTvGXDS = (TextView) convertView.findViewById(R.id.tv_gxds);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows of any other type keep their inflated layout without data, but still get the click
        // listener below.
        if(row instanceof CommonRankRowUnit){
            CommonRankRowUnit m_gxd = (CommonRankRowUnit) row;
            viewHolder.mTvStockName.setText(m_gxd.m_name);
            // Names of 8 or more characters drop to 12dp so they fit. Shorter names use 14dp.
            if (m_gxd.m_name.length() >= 8) viewHolder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            else viewHolder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // The ".HK" suffix is always added after the prefix is removed, whatever market the
            // code string came from.
            viewHolder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(m_gxd.m_code)+".HK");
            String price = ReportBase.formatPrice(m_gxd.m_code, m_gxd.m_xj);
            // Formatted prices longer than 6 characters use 14dp, so "1234.567" gets 14dp while
            // "12.34" gets 17dp.
            viewHolder.mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, price.length() > 6 ? 14 : 17);
            viewHolder.mTvPrice.setText(price);
            viewHolder.mTvZDF.setTextColor(mStyle.getColor(m_gxd.m_zdf));
            // A plus sign is added only for values strictly above zero. Zero and negative values
            // get no added sign.
            viewHolder.mTvZDF.setText((m_gxd.m_zdf>0 ? "+" : "")+ JNumber.formatFloat(m_gxd.m_zdf,"0.00")+"%");
            viewHolder.mTvGXDS.setTextColor(mStyle.getColor(m_gxd.m_gx));
            viewHolder.mTvGXDS.setText((m_gxd.m_gx>0 ? "+" : "")+m_gxd.m_gx);
        }
        viewHolder.mRLcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the member list so the detail screen opens at this row's position among
                // the CommonRankRowUnit rows; other rows are left out.
                Vector<ItemBaseInfo> items = new Vector<>();
                int index = position;
                for (int i = 0; i < mData.m_rows.size(); i++) {
                    if (!(mData.m_rows.get(i) instanceof CommonRankRowUnit)) {
                        // For example, with rows [header, A, B] and position 2, index drops to 1
                        // and items is [A, B], so the detail screen opens on B.
                        if (i < position) {
                            index--;
                        }
                        continue;
                    }
                    CommonRankRowUnit gxd = (CommonRankRowUnit) mData.m_rows.get(i);
                    items.add(new ItemBaseInfo(gxd.m_code, gxd.m_name, gxd.m_type, gxd.m_zdf));
                }
                StockUtil.startStockDetailActivity(mContext,index,items);
            }
        });
        return convertView;
    }

    //贡献度
    public void execGetContribution(final int asc) {
        // Both sort directions go through this method, and the result is applied only inside the
        // callback.
        RequestIndexMemberSortInfo reqHsD = new RequestIndexMemberSortInfo();
        reqHsD.m_code = mStockCode ;
        reqHsD.m_asc = asc;
        reqHsD.m_para = "76" ;

        mContext.putSession(reqHsD);

        mReportLogic.queryIndexMemberSortInfo(reqHsD, new ReqCallBack<ResponseIndexMemberSortInfo>() {
            @Override
            public void success(ResponseIndexMemberSortInfo t) {
                // Only m_result 1 rebuilds the list. Any other result, like the empty fail
                // callback, leaves the current rows and arrow unchanged.
                if (t.m_result == 1) {
                    mLlItemContainer.removeAllViews();
                    for(int i=0;i<t.m_rows.size();i++){
                        // Each row is inflated fresh because convertView is null. The position i
                        // counts all rows in t.m_rows, including ones that are not
                        // CommonRankRowUnit.
                        mLlItemContainer.addView(getView(t.m_rows.get(i),null,i,t));
                    }
                    mAsc = asc ;
                    //更新箭头
                    if (asc == 0) {
                        mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                    } else if (asc == 1) {
                        mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                    } else {
                        mTvTitleGXDS.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_updown_arrow, 0);
                    }
                }
            }

            @Override
            public void fail(Response t) {
            }
        });
    }

    /**
     * Holds the views of one inflated ranking row so getView can fill them.
     */
    class ViewHolder {
        private RelativeLayout mRLcontent;
        private TextView mTvStockName;
        private TextView mTvStockCode;
        private TextView mTvPrice;
        private TextView mTvZDF;
        private TextView mTvGXDS;

    }
}

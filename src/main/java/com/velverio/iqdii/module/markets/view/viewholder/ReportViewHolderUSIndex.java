/*
 * Binds a report's quote fields, among them m_h52 and m_l52, onto ten TextViews of a detail
 * layout. setView looks up the views and hides the label scroller, which nothing in this class
 * shows again. setReport must follow setView and hands each ItemReport field to the inherited
 * setter for its view.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderUSIndex extends ReportViewHolder {
	public TextView mTvXJ, mTvZDL, mTvZDF, mTvJK, mTvZS, mTvCJL, mTvZG, mTvZD;
    private TextView mTv52ZG, mTv52ZD;
    private HorizontalScrollView hsv;

    /**
     * The context is taken first here, then passed second to the superclass.
     */
    public ReportViewHolderUSIndex(Context context, String stock_code) {
        super(stock_code, context);
    }

    @Override
    public void setView(View view) {
        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
        mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);
        hsv = (HorizontalScrollView)view.findViewById(R.id.hsv);
        // Throws if the layout lacks R.id.hsv.
        hsv.setVisibility(View.GONE);
    }

    @Override
    public void setReport(ItemReport m_report) {
        // The TextView fields are null until setView runs. m_prevclose feeds both setXJ and setZS.
        setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
        setZDL(mTvZDL, m_report.m_chg);
        setZDF(mTvZDF, m_report.m_chgPer);
        setJK(mTvJK, m_report.m_open);
        setZS(mTvZS, m_report.m_prevclose);
        setCJL(mTvCJL, m_report.m_shares);
        setZG(mTvZG, m_report.m_high);
        setZD(mTvZD, m_report.m_low);
        set52ZG(mTv52ZG, m_report.m_h52);
        set52ZD(mTv52ZD, m_report.m_l52);
    }
}

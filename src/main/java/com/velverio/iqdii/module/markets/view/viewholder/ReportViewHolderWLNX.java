/*
 * Binds fourteen TextViews of a quote detail layout to one ItemReport. setView looks the views up
 * by id and hides the label scroller before setReport fills them. Each value goes through the
 * inherited setter that matches its view, and that setter owns the formatting.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderWLNX extends ReportViewHolder {
    public TextView mTvXJ, mTvZDL, mTvZDF, mTvJK, mTvZS, mTvYJ, mTvCJL, mTvZG, mTvZD, mTvXSJ, mTvDQR, mTvCJE, mTvHSL, mTvMSGS;
    private HorizontalScrollView hsv;

    /**
     * Takes stock_code before context, the reverse of the sibling holders' constructors but the
     * same order as the superclass.
     */
    public ReportViewHolderWLNX(String stock_code, Context context) {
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
        mTvYJ = (TextView) view.findViewById(R.id.tv_yj);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvXSJ = (TextView) view.findViewById(R.id.tv_xsj);
        mTvDQR = (TextView) view.findViewById(R.id.tv_dqr);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvHSL = (TextView) view.findViewById(R.id.tv_hsl);
        mTvMSGS = (TextView) view.findViewById(R.id.tv_msgs);
        hsv = (HorizontalScrollView)view.findViewById(R.id.hsv);
        // Nothing in this class shows the scroller again.
        hsv.setVisibility(View.GONE);
    }

    @Override
    public void setReport(ItemReport m_report) {
        // Requires setView first. m_prevclose feeds both setXJ and setZS; m_lot feeds setMSGS and
        // m_dq feeds setDQR.
        setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
        setZDL(mTvZDL, m_report.m_chg);
        setZDF(mTvZDF, m_report.m_chgPer);
        setJK(mTvJK, m_report.m_open);
        setZS(mTvZS, m_report.m_prevclose);
        setCJL(mTvCJL, m_report.m_shares);
        setYJ(mTvYJ, m_report.m_yj);
        setZG(mTvZG, m_report.m_high);
        setZD(mTvZD, m_report.m_low);
        setXSJ(mTvXSJ, m_report.m_xsj);
        setDQR(mTvDQR, m_report.m_dq);
        setCJE(mTvCJE, m_report.m_turnover);
        setHSL(mTvHSL, m_report.m_hsl);
        setMSGS(mTvMSGS, m_report.m_lot);
    }
}

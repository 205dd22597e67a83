/*
 * Binds one stock quote report onto eight TextViews for the large-chart header. setView must run
 * before setReport, because the TextView fields stay null until setView looks them up in the
 * inflated view. Each field goes through the matching set* helper of ReportViewHolder.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ItemReport;

public class BigChartReportViewHolder extends ReportViewHolder {

    private TextView        mTvZDL, mTvZDF, mTvJK, mTvZS, mTvZG, mTvZD, mTvZF, mTvCJL;
    /**
     * Maps a price change value to a text colour from its sign. It is built once in the
     * constructor and reused on every setReport call.
     */
    private StockChgStyle   mStyle;

    public BigChartReportViewHolder(Context context, String stockcode) {
        super(stockcode, context);
        mStyle = new StockChgStyle(context);
    }

    @Override
    public void setView(View view) {
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvZF = (TextView) view.findViewById(R.id.tv_zf);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
    }

    @Override
    public void setReport(ItemReport m_report) {
        // Both the change label and the change-percent label are coloured from m_chg, not from
        // m_chgPer. The percent therefore always shows the same colour as the absolute change.
        mTvZDL.setTextColor(mStyle.getColor(m_report.m_chg));
        setZDL(mTvZDL, m_report.m_chg);
        mTvZDF.setTextColor(mStyle.getColor(m_report.m_chg));
        setZDF(mTvZDF, m_report.m_chgPer);
        setJK(mTvJK, m_report.m_open);
        setZS(mTvZS, m_report.m_prevclose);
        setZG(mTvZG, m_report.m_high);
        setZD(mTvZD, m_report.m_low);
        setZF(mTvZF, m_report.m_shakePer);
        setCJL(mTvCJL, m_report.m_shares);
    }

}

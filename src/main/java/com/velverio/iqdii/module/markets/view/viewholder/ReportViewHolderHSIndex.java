/*
 * Binds one ItemReport's quote figures onto thirteen TextViews of a detail layout, including the
 * three counts fed from m_csz, m_cpp and m_cxd. setView must run first to look up every view by
 * id. setReport then hands each report field to the matching setter inherited from
 * ReportViewHolder, which does the formatting. The label scroller is hidden when the views are
 * bound, and nothing in this class shows it again.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderHSIndex extends ReportViewHolder {

	public TextView mTvXJ; // 最新价
	public TextView mTvZDF; // 涨跌幅度
	public TextView mTvZDL; // 涨跌量
	public TextView mTvJK; // 今开
	public TextView mTvZS; // 昨收
	public TextView mTvZF; // 振幅
	public TextView mTvCJL;// 成交量/成交股数
	public TextView mTvZG; // 最高
	public TextView mTvZD; // 最低
	public TextView mTvCJE;// 成交额
	public TextView mTvZJS;// 涨家数
	public TextView mTvPJS;// 平家数
	public TextView mTvDJS;// 跌家数
	private HorizontalScrollView hsv;

	/**
	 * The context comes first here but is passed to the superclass second, after stock_code.
	 */
	public ReportViewHolderHSIndex(Context context, String stock_code) {
		super(stock_code, context);
	}

	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);
		mTvZF = (TextView) view.findViewById(R.id.tv_zf);
		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
		mTvZJS = (TextView) view.findViewById(R.id.tv_zjs);
		mTvPJS = (TextView) view.findViewById(R.id.tv_pjs);
		mTvDJS = (TextView) view.findViewById(R.id.tv_djs);
		hsv = (HorizontalScrollView)view.findViewById(R.id.hsv);
		// Hidden as soon as the views are bound; the layout must contain R.id.hsv or this call
		// throws a NullPointerException.
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		// Needs setView to have run, since every TextView field is null before it. m_prevclose
		// feeds both setXJ and setZS.
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZF(mTvZF, m_report.m_shakePer);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setCJE(mTvCJE, m_report.m_turnover);
		setZJS(mTvZJS, m_report.m_csz);// 涨家数
		setPJS(mTvPJS, m_report.m_cpp);// 平家数
		setDJS(mTvDJS, m_report.m_cxd);// 跌家数
	}

}

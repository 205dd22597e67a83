/*
 * Binds a stock detail header and fills it from an ItemReport, adding a scrollable row of
 * clickable label chips. setView must run first: it looks up each TextView, the label container
 * and its scroll view by id. setReport and setLabel then write into those references. setReport
 * sends each report field to the matching ReportViewHolder setter, setLabel rebuilds the chip row,
 * and setLabelsGo hides that row.
 */
package com.velverio.iqdii.module.markets.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.stockselection.activity.StockslabelActivity;
import com.velverio.iqdii.service.newsService.StockLabel;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.reportService.ItemReport;

public class ReportViewHolderHK extends ReportViewHolder{
	public TextView mTvXJ;
	public TextView mTvZDL;
	public TextView mTvZDF;
	public TextView mTvJK;
	public TextView mTvZS;
	public TextView mTvMSJE;
	public TextView mTvCJE;
	private LinearLayout mLlLabel;
	private LayoutInflater mInflater;
	private HorizontalScrollView hsv;
	public TextView mTvCJL;
	public TextView mTvZG;
	public TextView mTvZD;
	public TextView mTvZF;
	public TextView mTvSYL;
	public TextView mTvZXL;
	public TextView mTvHSL;
	public TextView mTvZSZ;
	public TextView mTvMSGS;
	
	/**
	 * Kept here, apart from the base class's private copy, so that chip clicks can start
	 * StockslabelActivity.
	 */
	private Context context;
	
     
    /**
     * The inflater is taken from the context once and reused for every label chip.
     */
    public ReportViewHolderHK(Context context, String stockCode) {  
        super(stockCode , context);
        this.context =context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
	@Override
	public void setView(View hView) {
		mTvXJ = (TextView) hView.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) hView.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) hView.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) hView.findViewById(R.id.tv_jk);
		mTvZS = (TextView) hView.findViewById(R.id.tv_zs);
		mTvMSJE = (TextView) hView.findViewById(R.id.tv_msje);
		mTvCJE = (TextView) hView.findViewById(R.id.tv_cje);
		mLlLabel = (LinearLayout) hView.findViewById(R.id.ll_stock_label);
		hsv = (HorizontalScrollView) hView.findViewById(R.id.hsv);
		mTvCJL = (TextView) hView.findViewById(R.id.tv_cjl);
		mTvZG = (TextView) hView.findViewById(R.id.tv_zg);
		mTvZD = (TextView) hView.findViewById(R.id.tv_zd);
		mTvZF = (TextView) hView.findViewById(R.id.tv_zf);
		mTvSYL = (TextView) hView.findViewById(R.id.tv_syl);
		mTvZXL = (TextView) hView.findViewById(R.id.tv_zxl);
		mTvHSL = (TextView) hView.findViewById(R.id.tv_hsl);
		mTvZSZ = (TextView) hView.findViewById(R.id.tv_zsz);
		mTvMSGS = (TextView) hView.findViewById(R.id.tv_msgs);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		// Shows lot size times nominal price formatted as a price; for example, 500 × 2.5 = 1250.
		setMSJE(mTvMSJE, m_report.m_lot * m_report.m_nominal);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setZF(mTvZF, m_report.m_shakePer);
		setSYL(mTvSYL, m_report.m_ssl);
		setZXL(mTvZXL, m_report.m_zxl);
		setHSL(mTvHSL, m_report.m_hsl);
		setCJE(mTvCJE, m_report.m_turnover);
		// The ZSZ view is filled from m_ltz.
		setZSZ(mTvZSZ, m_report.m_ltz);
		setMSGS(mTvMSGS, m_report.m_lot);
	}
	
	/**
	 * Clears the row and adds one chip per label whose trimmed name is not empty. Each chip opens
	 * the label's page with that label's serial number and name. The scroll view is shown once a
	 * chip is added, and hidden when none were, such as when every name is blank. The list, each
	 * name and hsv must be non-null.
	 */
	@Override
	public void setLabel(StockLabelList labels) {
		if (mLlLabel != null) {

			mLlLabel.removeAllViews();
			for (final StockLabel sl : labels.m_labels) {
				if (!"".equals(sl.m_name.trim())) {
					TextView tv = (TextView) mInflater.inflate(
							R.layout.market_item_stock_details_label, null);
					tv.setText(sl.m_name);
					final String serialno=sl.m_serialno;
					final String title=sl.m_name;
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StockslabelActivity.intentMe(context, serialno,title);
						}
					});
					mLlLabel.addView(tv,getLayoutParams());
					hsv.setVisibility(View.VISIBLE);
				}
			}
			if(mLlLabel.getChildCount()<=0)
				hsv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the chip row whatever it holds; hsv must already be bound by setView.
	 */
	@Override
	public void setLabelsGo() {
		hsv.setVisibility(View.GONE);
	}
}

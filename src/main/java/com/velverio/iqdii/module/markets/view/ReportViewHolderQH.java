/*
 * Binds a quote panel and fills a scrollable row of tappable label chips. The constructor caches a
 * LayoutInflater and the Context, which setLabel later uses to build chips and to launch
 * StockslabelActivity when one is tapped. setView resolves the views once, and setReport and
 * setLabel only write into what it found. setLabelsGo hides the chip row outright. Unlike the
 * HSIndex and US holders, setView here leaves the row's visibility as the layout declares it until
 * setLabel or setLabelsGo runs.
 */
package com.velverio.iqdii.module.markets.view;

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

public class ReportViewHolderQH extends ReportViewHolder {

	public ReportViewHolderQH(Context context, String stockCode) {
		super(stockCode, context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	private Context context;
	private LayoutInflater mInflater;
	public TextView mTvXJ;// 最新价
	public TextView mTvZDL;// 涨跌额

	public TextView mTvZDF;// 涨跌幅
	public TextView mTvJK;// 今开
	public TextView mTvZS;// 昨收

	public TextView mTvCJL;// 成交量
	public TextView mTvZF;// 振幅

	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	public TextView mTvBS;
	
	private HorizontalScrollView hsv;
	private LinearLayout mLlLabel;
	
	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);

		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvZF = (TextView) view.findViewById(R.id.tv_zf);
		
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTvBS = (TextView) view.findViewById(R.id.tv_bs);

		mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
		hsv  = (HorizontalScrollView) view.findViewById(R.id.hsv);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZF(mTvZF, m_report.m_shakePer);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		setBS(mTvBS, m_report.m_bs);
	}
	@Override
	public void setLabel(StockLabelList label) {
		if (mLlLabel != null) {
			// Old chips are removed first, so a repeated call replaces the previous set instead of
			// adding to it.
			mLlLabel.removeAllViews();
			for (final StockLabel lb : label.m_labels) {
				// Names that are empty after trimming get no chip, so a label named "  " is
				// skipped entirely.
				if(!"".equals(lb.m_name.trim())){
					TextView stockLabelTv = (TextView) mInflater.inflate(
							R.layout.market_item_stock_details_label, null);
					stockLabelTv.setText(lb.m_name);
					
					// These are copied into final locals so that each click listener keeps the
					// serial number and name of its own label.
					final String lbId = lb.m_serialno;
					final String lbName = lb.m_name;
					stockLabelTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							StockslabelActivity.intentMe(context,lbId,lbName);
						}
					});
					mLlLabel.addView(stockLabelTv);
				}
			}
			// With no chip added (an empty list, or every name blank) the whole scroll row is hidden.
			if(mLlLabel.getChildCount()<=0){
				hsv.setVisibility(View.GONE);
			} else {
				hsv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void setLabelsGo() {
		hsv.setVisibility(View.GONE);
	}
}

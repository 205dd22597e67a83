/*
 * Shows a report's quote fields, including the m_h52 and m_l52 values, in thirteen TextViews and
 * keeps a scrolling row of clickable stock labels. setView binds the views by id and hides the
 * label scroller, so it stays hidden until setLabel adds at least one label. setReport passes each
 * ItemReport value to the inherited setter for its TextView. setLabel clears and rebuilds the row,
 * and each label starts StockslabelActivity with its own serial number and name. setLabelsGo hides
 * the scroller again; both it and setReport depend on setView having run.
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

public class ReportViewHolderUS extends ReportViewHolder {
	public TextView mTvXJ, mTvZDL, mTvZDF, mTvJK, mTvZS, mTvCJL, mTvZSZ, mTvZG, mTvZD, mTvSYL, mTvMGSY;
	private TextView mTv52ZG, mTv52ZD;
	private LinearLayout mLlLabel;
	private LayoutInflater mInflater;
	private Context context;
	private HorizontalScrollView hsv;
	
	public ReportViewHolderUS(Context context, String stock_code) {
		super(stock_code, context);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void setView(View view) {
		mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
		mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
		mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
		mTvJK = (TextView) view.findViewById(R.id.tv_jk);
		mTvZS = (TextView) view.findViewById(R.id.tv_zs);
		mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
		mTvZSZ = (TextView) view.findViewById(R.id.tv_zsz);
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
		mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);
		mTvSYL = (TextView) view.findViewById(R.id.tv_syl);
		mTvMGSY = (TextView) view.findViewById(R.id.tv_mgsy);
		mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
		hsv = (HorizontalScrollView)view.findViewById(R.id.hsv);
		// Starting hidden means a holder whose labels never arrive shows no empty row.
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal, m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		// m_totalValue, m_ssl and m_mgsy feed setZSZ, setSYL and setMGSY respectively, and
		// m_prevclose feeds both setXJ and setZS.
		setZSZ(mTvZSZ, m_report.m_totalValue);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		set52ZG(mTv52ZG, m_report.m_h52);
		set52ZD(mTv52ZD, m_report.m_l52);
		setSYL(mTvSYL, m_report.m_ssl);
		setMGSY(mTvMGSY, m_report.m_mgsy);
	}

	/**
	 * Old label views are cleared first. For names " ", "A" one view is added and the scroller is
	 * shown; for " " alone or an empty list it is hidden.
	 */
	@Override
	public void setLabel(StockLabelList labelList) {
		// Calling setLabel before setView does nothing. After setView, labelList.m_labels and
		// every m_name must be non-null or the loop throws.
		if (mLlLabel == null)
			return;
		// Without this, each refresh would append copies of the previous labels.
		mLlLabel.removeAllViews();
		for (final StockLabel label : labelList.m_labels) {
			if(!"".equals(label.m_name.trim())){
			// No parent is given to inflate, so the layout params come from getLayoutParams() at
			// addView.
			TextView tv = (TextView) mInflater.inflate(R.layout.market_item_stock_details_label, null);
			tv.setText(label.m_name);
			final String serialno = label.m_serialno;
			final String title = label.m_name;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					StockslabelActivity.intentMe(context, serialno, title);
				}
			});
			mLlLabel.addView(tv, getLayoutParams());
			hsv.setVisibility(View.VISIBLE);
			}
		}
		if(mLlLabel.getChildCount()<=0){
			hsv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setLabelsGo(){
		hsv.setVisibility(View.GONE);
	}

}

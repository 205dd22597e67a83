/*
 * Binds a stock quote panel with valuation figures and a row of tappable label chips. setView
 * resolves the text views and hides the chip row, so the row stays hidden until setLabel adds at
 * least one chip. setReport copies ItemReport fields into the views through setters inherited from
 * ReportViewHolder. setLabel rebuilds the chips, and tapping a chip opens StockslabelActivity with
 * that label's serial number and name, using the Context kept by the constructor. setLabelsGo
 * hides the row again without removing the chips.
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

/**
 * 美股ViewHolder
 */
public class ReportViewHolderUS extends ReportViewHolder {

	public ReportViewHolderUS(Context context, String stockCode) {
		super(stockCode, context);
		// The inflater is fetched once here and reused for each chip that setLabel builds.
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
	public TextView mTvZSZ;// 总市值

	public TextView mTvZG;// 最高
	public TextView mTvZD;// 最低
	/**
	 * These two 52-week views are private, unlike the other text views, so only this class reads
	 * or writes them.
	 */
	private TextView mTv52ZG;// 52周最高
	private TextView mTv52ZD;// 52周最低

	public TextView mTvSYL;// 市盈率
	public TextView mTvMGSY;// 每股收益
	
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
		mTvZSZ = (TextView) view.findViewById(R.id.tv_zsz);
		
		mTvZG = (TextView) view.findViewById(R.id.tv_zg);
		mTvZD = (TextView) view.findViewById(R.id.tv_zd);
		mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
		mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);
		
		mTvSYL = (TextView)view.findViewById(R.id.tv_syl);
		mTvMGSY = (TextView)view.findViewById(R.id.tv_mgsy);

		mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
		hsv  = (HorizontalScrollView) view.findViewById(R.id.hsv);
		// The row is hidden from the start, and setLabel makes it visible once a chip exists.
		hsv.setVisibility(View.GONE);
	}

	@Override
	public void setReport(ItemReport m_report) {
		setXJ(mTvXJ, m_report.m_nominal,m_report.m_prevclose);
		setZDL(mTvZDL, m_report.m_chg);
		setZDF(mTvZDF, m_report.m_chgPer);
		setJK(mTvJK, m_report.m_open);
		setZS(mTvZS, m_report.m_prevclose);
		setCJL(mTvCJL, m_report.m_shares);
		setZSZ(mTvZSZ, m_report.m_totalValue);
		setZG(mTvZG, m_report.m_high);
		setZD(mTvZD, m_report.m_low);
		set52ZG(mTv52ZG, m_report.m_h52);
		set52ZD(mTv52ZD, m_report.m_l52);
		setSYL(mTvSYL, m_report.m_ssl);
		setMGSY(mTvMGSY, m_report.m_mgsy);
	}

	@Override
	public void setLabel(StockLabelList label) {
		if (mLlLabel != null) {
			// Removing the old chips first means a call with an empty list leaves the row empty,
			// and the check below then hides it.
			mLlLabel.removeAllViews();
			for (final StockLabel lb : label.m_labels) {
				// Blank or whitespace-only names are skipped, and a non-blank name is displayed
				// exactly as received, surrounding spaces included.
				if(!"".equals(lb.m_name.trim())){
					TextView stockLabelTv = (TextView) mInflater.inflate(
							R.layout.market_item_stock_details_label, null);
					stockLabelTv.setText(lb.m_name);
					
					final String lbId = lb.m_serialno;
					final String lbName = lb.m_name;
					stockLabelTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The label screen is started with the Context from the constructor,
							// not with the tapped view's.
							StockslabelActivity.intentMe(context,lbId,lbName);
						}
					});
					mLlLabel.addView(stockLabelTv);
					hsv.setVisibility(View.VISIBLE);
				}
			}
			if(mLlLabel.getChildCount()<=0){
				// No chip (an empty list or only blank names) hides the row again after an earlier
				// call had shown it.
				hsv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setLabelsGo() {
		hsv.setVisibility(View.GONE);
	}
}

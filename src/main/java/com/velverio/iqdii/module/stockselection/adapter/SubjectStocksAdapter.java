/*
 * Binds stocks in a subject to rows with name, price, change percent and a market-suffixed code.
 * getCount returns a count set by the caller rather than the data size, so the shown count can be
 * limited. The count must not exceed the vector's size, or getView's get will throw. The adapter
 * keeps the caller's vector itself, not a copy.
 */
package com.velverio.iqdii.module.stockselection.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.stockPickingService.StockInSubject;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;

import java.util.Vector;

public class SubjectStocksAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows to show, set in the constructor or setCount; independent of mDatas.size().
	 */
	private int count = 0;
	private Vector<StockInSubject> mDatas;
    private StockChgStyle mStockChgStyle = new StockChgStyle(MyApplaction.baseContext);

	public SubjectStocksAdapter(Context context, int count, Vector<StockInSubject> mSubjectStocks) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.count = count;
		mDatas = mSubjectStocks;
	}
	
	/**
	 * Swaps the shared vector without notifying the list.
	 */
	public void setDatas(Vector<StockInSubject> mSubjectStocks) {
		this.mDatas = mSubjectStocks;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty vector; other positions go straight to get.
		return mDatas == null ? null : (mDatas.size() == 0 ? null : mDatas.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.getView(mDatas.get(position), convertView, parent);
	}

	public View getView(StockInSubject item, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_stocks_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			viewHolder.mTvPrice = (TextView) convertView.findViewById(R.id.subject_tocks_item_tv_price);
			viewHolder.mTvZdf = (TextView) convertView.findViewById(R.id.tv_zdf);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvStockName.setText(item.m_name);
		// Price is formatted per stock code, after the double is cast to float.
		viewHolder.mTvPrice.setText(ReportBase.formatPrice(item.m_code, (float) item.m_xj));
		// StockChgStyle writes the change, formatted with the "0.00" pattern, into the view with
		// size 14.
		mStockChgStyle.setText(viewHolder.mTvZdf, JNumber.formatDouble(item.m_zdf, "0.00"), 14);
		// The code loses its prefix and gains the suffix of the first market that matches, checked
		// in the order SZ, SH, HK, US; a code matching none gets no suffix.
		String stockCode = StockUtil.getStockCodeNoPrefix(item.m_code);
		if(ReportBase.isSZ(item.m_code)){
			stockCode += ".SZ";
		}else if(ReportBase.isSH(item.m_code)){
			stockCode += ".SH";
		}else if(ReportBase.isHK(item.m_code)){
			stockCode += ".HK";
		}else if(ReportBase.isUS(item.m_code)){
			stockCode += ".US";
		}
		viewHolder.tvStockCode.setText(stockCode);

		return convertView;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private static class ViewHolder {
		TextView tvStockName;
		TextView tvStockCode;
		TextView mTvPrice;
		TextView mTvZdf;
	}
}

/*
 * Lists stock search results in a popup and reports the chosen one back. getView shows each
 * StockSearchItem's name, sized by its length, and its code stripped of its prefix with a market
 * suffix chosen by ReportBase checks. A tap on a row hands the item to the
 * TradeStockSearchPopWindow given at construction, and updateData swaps the list and redraws.
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.StockSearchItem;
import com.velverio.iqdii.module.trade.comm.view.TradeStockSearchPopWindow;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.StockUtil;

import java.util.ArrayList;

public class StockSearchAdapter extends BaseAdapter {
	private Context context;
	private TradeStockSearchPopWindow popWindow;
	private ArrayList<StockSearchItem> mDatas;
	private LayoutInflater inflater;
	public StockSearchAdapter(Context context, TradeStockSearchPopWindow popWindow, ArrayList<StockSearchItem> datas) {
		this.context = context;
		this.mDatas = datas;
		this.popWindow = popWindow;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Takes the new list by reference; no copy or sort is made.
	 */
	public void updateData(ArrayList<StockSearchItem> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public StockSearchItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_order_stock_serach_popview_item, null);
			holder = new ViewHolder();
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		StockSearchItem item = getItem(position);
		holder.mTvStockName.setText(item.stockName);
		holder.mTvStockCode.setText(item.stockCode);
		
		// 名称越长字号越小
		if (item.stockName.length() >= 8) {
			// Bounds: 8 or more characters give 12dp, 5 to 7 give 14dp, and 4 or fewer give 16dp,
			// so a 6-character name gets 14dp. stockName must be non-null.
			holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		} else if (item.stockName.length() < 8 && item.stockName.length() > 4) {
			holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		} else {
			holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		}
		// The first matching ReportBase check wins; when none matches, the raw stockCode set above
		// stays.
		if(ReportBase.isHK(item.stockCode)){
			holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".HK");
		} else if (ReportBase.isSH(item.stockCode)) {
			holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".SH");
		} else if (ReportBase.isSZ(item.stockCode)) {
			holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".SZ");
		} else if (ReportBase.isUS(item.stockCode)) {
			holder.mTvStockCode.setText(StockUtil.getStockCodeNoPrefix(item.stockCode) + ".US");
		}
		
		// The listener is set again on every bind, so a recycled row reports its current position;
		// getItem runs at click time, so it reads whatever list mDatas holds then.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(getItem(position));
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView mTvStockName;
		TextView mTvStockCode;
	}
}

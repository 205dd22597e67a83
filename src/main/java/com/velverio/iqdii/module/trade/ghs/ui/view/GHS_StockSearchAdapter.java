/*
 * Shows stock search results as rows of name and code and passes a tapped row's item to the
 * GHS_TradeStockSearchPopWindow that owns this adapter. The list is held by reference until
 * updateData replaces it and triggers a redraw.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.StockSearchItem;

import java.util.ArrayList;

/**
 * 股票搜索结果列表，点击一行交给弹窗处理
 */
public class GHS_StockSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GHS_TradeStockSearchPopWindow popWindow;
	private ArrayList<StockSearchItem> mDatas;

	public GHS_StockSearchAdapter(Context context, GHS_TradeStockSearchPopWindow popWindow, ArrayList<StockSearchItem> datas) {
		this.inflater = LayoutInflater.from(context);
		this.popWindow = popWindow;
		this.mDatas = datas;
	}

	/**
	 * Swaps in a whole new result list. notifyDataSetChanged makes the list view rebind every
	 * visible row from it.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_order_stock_serach_popview_item, parent, false);
		}
		// Both text views are filled on every bind, so a recycled row never keeps the previous
		// stock's name or code.
		StockSearchItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_stock_name)).setText(item.stockName);
		((TextView) convertView.findViewById(R.id.tv_stock_code)).setText(item.stockCode);
		// A new listener is attached on each bind, so a reused row always reports the position it
		// now shows. The item is read from the current list when the click happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(getItem(position));
			}
		});
		return convertView;
	}
}

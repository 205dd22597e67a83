/*
 * Shows each account-type item's accountName in a row and passes a tapped row's item to the owning
 * popup window through onItemClick. The adapter keeps the caller's list by reference, and
 * updateData swaps in a new list and asks the list view to redraw.
 */
package com.velverio.iqdii.module.trade.ghs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.ghs.ui.bean.GHS_AccountTypeItem;
import com.velverio.iqdii.module.trade.ghs.ui.view.GHS_AccountTypePopWindow;

import java.util.ArrayList;

/**
 * 账户类型列表，点击一行交给弹窗处理
 */
public class GHS_AccountTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GHS_AccountTypePopWindow popWindow;
	private ArrayList<GHS_AccountTypeItem> mDatas;

	public GHS_AccountTypeAdapter(Context context, GHS_AccountTypePopWindow popWindow, ArrayList<GHS_AccountTypeItem> datas) {
		this.inflater = LayoutInflater.from(context);
		this.popWindow = popWindow;
		this.mDatas = datas;
	}

	/**
	 * Replaces the whole list rather than merging. notifyDataSetChanged makes the list view call
	 * getCount and getView again against the new list.
	 */
	public void updateData(ArrayList<GHS_AccountTypeItem> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GHS_AccountTypeItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are positions, so they are not stable across updateData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_comm_popview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).accountName);
		// The listener is set again on every bind, so a recycled row reports its current position.
		// The item is looked up when the row is clicked, in whatever list is current at that
		// moment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.onItemClick(getItem(position));
			}
		});
		return convertView;
	}
}

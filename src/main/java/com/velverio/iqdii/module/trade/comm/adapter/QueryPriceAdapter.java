/*
 * Turns separate buy and sell order-book lists into one adapter for a two-column grid by
 * interleaving them. Position p reads level p / 2, from the buy list when p is even and from the
 * sell list when it is odd. The shorter list is padded with one shared blank item, so every row
 * keeps its pair. Both lists are held by reference, and updateData swaps them and then refreshes
 * the view.
 */
package com.velverio.iqdii.module.trade.comm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;

import java.util.ArrayList;

/**
 * 买卖档位表格（两列）：偶数位置为买盘，奇数位置为同一档的卖盘
 */
public class QueryPriceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PriceItem> mBuyDatas;
	private ArrayList<PriceItem> mSellDatas;
	private PriceItem mEmpty = new PriceItem();

	public QueryPriceAdapter(Context context, ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas) {
		inflater = LayoutInflater.from(context);
		mBuyDatas = buyDatas;
		mSellDatas = sellDatas;
	}

	public void updateData(ArrayList<PriceItem> buyDatas, ArrayList<PriceItem> sellDatas) {
		mBuyDatas = buyDatas;
		mSellDatas = sellDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is twice the longer list, so 5 buy levels and 3 sell levels give 10 cells.
		return 2 * Math.max(mBuyDatas.size(), mSellDatas.size());
	}

	@Override
	public PriceItem getItem(int position) {
		ArrayList<PriceItem> datas = position % 2 == 0 ? mBuyDatas : mSellDatas;
		// Position 7 asks for sell level 3, which does not exist when there are 3 sell levels, so
		// mEmpty is returned.
		return position / 2 < datas.size() ? datas.get(position / 2) : mEmpty;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ghs_order_query_price_item, parent, false);
		}
		PriceItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.tv_price)).setText(item.price);
		((TextView) convertView.findViewById(R.id.tv_number)).setText(item.number);
		return convertView;
	}
}

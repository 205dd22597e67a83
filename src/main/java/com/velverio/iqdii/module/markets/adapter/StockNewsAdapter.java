/*
 * Binds a Vector of news items to list rows, reusing rows through a ViewHolder. updateData swaps
 * in the caller's vector, while addData appends to whichever vector is current.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.service.newsService.NewsInList;

import java.util.Vector;

/**
 * List adapter for a stock's news. Tapping a row opens the news detail page.
 */
public class StockNewsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Vector<NewsInList> mDatas;

	public StockNewsAdapter(Context context) {
		this.context = context;
		// Starts empty, so getCount is 0 until data arrives.
		mDatas = new Vector<NewsInList>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateData(Vector<NewsInList> mDatas) {
		// The caller's Vector is kept, not copied, so a later addData also appends into the
		// caller's vector; null makes getCount throw.
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	public void addData(Vector<NewsInList> mDatas) {
		this.mDatas.addAll(mDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent; the ListView supplies layout params when it adds the row.
			convertView = inflater.inflate(R.layout.market_item_stock_notice, null);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsInList item = mDatas.get(position);
		holder.mTvTitle.setText(item.m_title);
		holder.mTvTime.setText(item.m_time);
		// A new listener on each bind makes a recycled row open its current item. The item is read
		// at click time, so if the data was replaced in between, the position refers to the new
		// list.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetailActivity.intentMe(context, mDatas.get(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mTvTitle;
		TextView mTvTime;
	}
}

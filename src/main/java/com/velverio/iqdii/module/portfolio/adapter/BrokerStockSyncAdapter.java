package com.velverio.iqdii.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.configService.BeanMergeList;

import java.util.ArrayList;

/**
 * Brokers whose holdings can be synced into the portfolio: name, account opening place and
 * advantages.
 */
public class BrokerStockSyncAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BeanMergeList> beans;

	public BrokerStockSyncAdapter(Context context, ArrayList<BeanMergeList> beans) {
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<BeanMergeList> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_alert_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanMergeList bean = beans.get(position);
		holder.tv_title.setText(bean.cn);
		holder.tv_date.setText(bean.bp);
		holder.tv_content.setText(bean.bo);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
	}
}

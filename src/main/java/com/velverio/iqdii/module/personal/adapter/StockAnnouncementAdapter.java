package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.openSource.jpush.bean.BeanStockNotice;

import java.util.ArrayList;

/**
 * Stock announcement rows. A row id is the index of its item in beans.
 */
public class StockAnnouncementAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BeanStockNotice> beans;

	public StockAnnouncementAdapter(Context context, ArrayList<BeanStockNotice> beans) {
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<BeanStockNotice> beans) {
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
		BeanStockNotice bean = beans.get(position);
		holder.tv_title.setText(StockUtil.getStockCodeNoPrefix(bean.m_code));
		holder.tv_date.setText(bean.m_time);
		holder.tv_content.setText(bean.m_content);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
	}
}

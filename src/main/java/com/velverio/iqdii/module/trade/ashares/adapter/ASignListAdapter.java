/*
 * Shows each BeanYTH broker's name and its sign-state label. Recycled rows are reused, but views
 * are looked up by id on every bind rather than cached in a holder. update replaces the Vector
 * reference and redraws.
 */
package com.velverio.iqdii.module.trade.ashares.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.ashares.bean.BeanYTH;

import java.util.Vector;

/**
 * 可签约券商列表；行 id 即 beans 中的下标
 */
public class ASignListAdapter extends BaseAdapter {
	/**
	 * Obtained once from the constructor's context; the context itself is not stored.
	 */
	private LayoutInflater inflater;
	private Vector<BeanYTH> beans;

	public ASignListAdapter(Context context, Vector<BeanYTH> beans) {
		this.inflater = LayoutInflater.from(context);
		this.beans = beans;
	}

	public void update(Vector<BeanYTH> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public BeanYTH getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row's XML layout params apply
			// and the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.trade_ashare_broker_item, parent, false);
		}
		BeanYTH bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.cn);
		((TextView) convertView.findViewById(R.id.tv_state)).setText(bean.isSigned ? "已签约" : "签约");
		return convertView;
	}
}

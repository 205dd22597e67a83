/*
 * Generic base for the alert lists. It owns the item list, row inflation and view-holder reuse,
 * and leaves filling the three text views to subclasses through bind. update replaces the stored
 * list reference with the caller's list and redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;

/**
 * The alert lists' rows: title, date and content. A row id is the index of its item in beans.
 */
public abstract class AlertAdapter<T> extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private ArrayList<T> beans;

	public AlertAdapter(Context context, ArrayList<T> beans) {
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<T> beans) {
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
		// A null convertView means there is no row to recycle. A new row is inflated and its three
		// views are cached in a ViewHolder tag, so recycled rows skip findViewById.
		if (convertView == null) {
			// Inflated with no parent, so layout parameters on the row's XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_alert_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(beans.get(position), holder.tv_title, holder.tv_date, holder.tv_content);
		return convertView;
	}

	/**
	 * Called for every displayed row, new or recycled, so it must set all three views each time or
	 * a recycled row keeps its old text.
	 */
	protected abstract void bind(T bean, TextView title, TextView date, TextView content);

	static class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
	}
}

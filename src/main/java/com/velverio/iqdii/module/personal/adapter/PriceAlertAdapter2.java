/*
 * Standalone adapter with its own row layout and view holder. Each row shows a BeanAlert's name,
 * its code without the prefix, its price formatted with the code, its signed change ratio and an
 * alert marker. update replaces the list reference and redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.StockUtil;

import java.util.ArrayList;

/**
 * The user's stocks with latest price and change ratio; rows that already carry an alert are
 * marked. A row id is the index of its item in beans.
 */
public class PriceAlertAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList<BeanAlert> beans;

	public PriceAlertAdapter2(Context context, ArrayList<BeanAlert> beans) {
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<BeanAlert> beans) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_pricealert2_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_xj = (TextView) convertView.findViewById(R.id.tv_xj);
			holder.tv_zdf = (TextView) convertView.findViewById(R.id.tv_zdf);
			holder.tv_alert = (TextView) convertView.findViewById(R.id.tv_alert);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanAlert bean = beans.get(position);
		holder.tv_name.setText(bean.m_name);
		// The prefix is stripped for display only; the full code is still passed to price
		// formatting on the next step.
		holder.tv_code.setText(StockUtil.getStockCodeNoPrefix(bean.m_code));
		// formatPrice receives the full stock code together with the price.
		holder.tv_xj.setText(ReportBase.formatPrice(bean.m_code, bean.m_price));
		// Only a ratio above zero gets a "+" prefix; zero and negative values get no sign from
		// here. For example, 1.5 becomes "+", then formatFloat's "0.00" output, then "%".
		holder.tv_zdf.setText((bean.m_chgRatio > 0 ? "+" : "") + JNumber.formatFloat(bean.m_chgRatio, "0.00") + "%");
		// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
		// they carry an alert.
		holder.tv_alert.setVisibility(bean.isAlert ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_code;
		TextView tv_xj;
		TextView tv_zdf;
		TextView tv_alert;
	}
}

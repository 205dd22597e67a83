/*
 * Lists price-alert push records (BeanJPushStockPrice) with a name, a time and a description. The
 * name and description are split out of each record's detail text. Tapping a row's tv_ck opens the
 * stock detail screen for that record's code through StockUtil. update replaces the list and
 * redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushStockPrice;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;

import java.util.ArrayList;
import java.util.Vector;

public class PriceAlertAdapter1 extends BaseAdapter {

	private Context context;
	private ArrayList<BeanJPushStockPrice> beans;

	/**
	 * beans must not be null; getCount and getView call into it directly.
	 */
	public PriceAlertAdapter1(Context context, ArrayList<BeanJPushStockPrice> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<BeanJPushStockPrice> beans) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.personal_pricealert1_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_sm = (TextView) convertView.findViewById(R.id.tv_sm);
			holder.tv_ck = (TextView) convertView.findViewById(R.id.tv_ck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// detail must not be null and must split into exactly two comma-separated parts. "Foo,up
		// 5%" gives name "Foo" and text "up 5%". "Foo" or "a,b,c" makes both fields show "错误",
		// while the time is shown either way.
		String[] str = beans.get(position).detail.split(",");
		if (str.length!=2) {
			holder.tv_name.setText("错误");
			holder.tv_date.setText(beans.get(position).time);
			holder.tv_sm.setText("错误");
		}else {
			holder.tv_name.setText(str[0]);
			holder.tv_date.setText(beans.get(position).time);
			holder.tv_sm.setText(str[1]);
		}
		
		// The listener is replaced on every bind, so a recycled row opens the stock of its current
		// position.
		holder.tv_ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a one-element list holding just the record's code, with type "A", an
				// empty name and zdf 0. It passes index 0 so the detail screen opens on that
				// single entry.
				Vector<ItemBaseInfo> stockInfos = new Vector<ItemBaseInfo>();
				ItemBaseInfo stockInfo = new ItemBaseInfo();
				stockInfo.m_name = "";
				// Read when tapped, so it uses whatever list update last installed.
				stockInfo.m_itemcode = beans.get(position).code;
				stockInfo.m_type = "A";
				stockInfo.zdf = 0f;
				stockInfos.add(stockInfo);
				StockUtil.startStockDetailActivity(context, 0, stockInfos);
			}
		});
		return convertView;
	}

	/**
	 * Caches the four subviews of personal_pricealert1_item for recycled rows.
	 */
	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_sm;
		public TextView tv_ck;
	}

}

package com.velverio.iqdii.module.portfolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.module.personal.adapter.AlertAdapter;
import com.velverio.iqdii.service.configService.BeanMergeList;

import java.util.ArrayList;

/**
 * Brokers whose holdings can be synced into the portfolio: name, account opening place and
 * advantages.
 */
public class BrokerStockSyncAdapter extends AlertAdapter<BeanMergeList> {

	public BrokerStockSyncAdapter(Context context, ArrayList<BeanMergeList> beans) {
		super(context, beans);
	}

	@Override
	protected void bind(BeanMergeList bean, TextView title, TextView date, TextView content) {
		title.setText(bean.cn);
		date.setText(bean.bp);
		content.setText(bean.bo);
	}
}

/*
 * Fills the shared alert row from a roadshow push bean, placing its title, time and content
 * one-to-one in the title, date and content views.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.openSource.jpush.bean.BeanJPushRoadShow;

import java.util.ArrayList;

/**
 * Roadshow alert rows.
 */
public class RoadShowAlertAdapter extends AlertAdapter<BeanJPushRoadShow> {

	public RoadShowAlertAdapter(Context context, ArrayList<BeanJPushRoadShow> beans) {
		super(context, beans);
	}

	@Override
	protected void bind(BeanJPushRoadShow bean, TextView title, TextView date, TextView content) {
		title.setText(bean.title);
		date.setText(bean.time);
		content.setText(bean.content);
	}
}

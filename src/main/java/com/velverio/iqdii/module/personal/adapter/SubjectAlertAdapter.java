/*
 * Fills the shared alert row from a subject push bean, placing its title, time and content
 * one-to-one in the title, date and content views.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.openSource.jpush.bean.BeanJPushSubject;

import java.util.ArrayList;

/**
 * Subject alert rows.
 */
public class SubjectAlertAdapter extends AlertAdapter<BeanJPushSubject> {

	public SubjectAlertAdapter(Context context, ArrayList<BeanJPushSubject> beans) {
		super(context, beans);
	}

	@Override
	protected void bind(BeanJPushSubject bean, TextView title, TextView date, TextView content) {
		title.setText(bean.title);
		date.setText(bean.time);
		content.setText(bean.content);
	}
}

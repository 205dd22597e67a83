/*
 * Maps a favourite news item onto the shared alert row, showing its title and its time as the
 * date.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.service.JYB_Account.FavoriteNews;

import java.util.ArrayList;

/**
 * Favourite news rows.
 */
public class NewsAlertAdapter extends AlertAdapter<FavoriteNews> {

	public NewsAlertAdapter(Context context, ArrayList<FavoriteNews> beans) {
		super(context, beans);
	}

	@Override
	protected void bind(FavoriteNews bean, TextView title, TextView date, TextView content) {
		title.setText(bean.m_title);
		date.setText(bean.m_time);
		// The content line shows the news source rather than a body text.
		content.setText(bean.m_source);
	}
}

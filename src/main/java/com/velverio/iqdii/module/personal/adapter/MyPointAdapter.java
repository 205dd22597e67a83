/*
 * Lists a user's MyPoint comments, with a subject tag and a reply text that can use either of two
 * layouts. Each bind first shows the one-line group (tv_hf1 with its labels) and fills both text
 * views with the same styled text. A global-layout listener then measures tv_hf1 and switches to
 * the tv_hf2 group when the text wraps. parseMessage and nickNameMatch build that text, greying
 * the replied-to nickname after the "回复" prefix. update replaces the list and redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.JYB_Account.MyPoint;
import com.velverio.iqdii.util.LogUtil;

import java.util.ArrayList;

public class MyPointAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyPoint> beans;

	/**
	 * beans must not be null; getCount and getView call into it directly.
	 */
	public MyPointAdapter(Context context, ArrayList<MyPoint> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	public void update(ArrayList<MyPoint> beans) {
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
			convertView = inflater.inflate(R.layout.personal_mypoint_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_bq = (TextView) convertView.findViewById(R.id.tv_bq);
			holder.tv_hf1 = (TextView) convertView.findViewById(R.id.tv_hf1);
			holder.tv_label11 = (TextView) convertView.findViewById(R.id.tv_label11);
			holder.tv_label21 = (TextView) convertView.findViewById(R.id.tv_label21);
			holder.tv_hf2 = (TextView) convertView.findViewById(R.id.tv_hf2);
			holder.tv_label12 = (TextView) convertView.findViewById(R.id.tv_label12);
			holder.tv_label22 = (TextView) convertView.findViewById(R.id.tv_label22);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the anonymous layout listener can capture the holder.
		final ViewHolder holder1 = holder;
		// Visibility is reset to the one-line group on every bind, because a recycled row may have
		// been switched to the two-line group by an earlier layout pass.
		holder1.tv_hf1.setVisibility(View.VISIBLE);
		holder1.tv_label11.setVisibility(View.VISIBLE);
		holder1.tv_label21.setVisibility(View.VISIBLE);
		holder1.tv_hf2.setVisibility(View.GONE);
		holder1.tv_label12.setVisibility(View.GONE);
		holder1.tv_label22.setVisibility(View.GONE);
		holder1.tv_name.setText(beans.get(position).m_sub_name);
		String type = beans.get(position).m_dtype;
		holder1.tv_hf1.setText("");
		// m_dtype, and within this branch m_unm2, must not be null, since equals is called on
		// them. An empty type is handled like "text".
		if (type.equals("text") || type.equals("")) {
			// With no nickname the span range is 0..0 and nothing is greyed. With a nickname, for
			// example m_unm2 "Tom" and m_dstr "hi", the text is "回复Tomhi" and the span covers
			// 2..5, which is "Tom".
			if (beans.get(position).m_unm2.equals("")) {
				holder1.tv_hf1.setText(parseMessage(beans.get(position).m_dstr, 0));
				holder1.tv_hf2.setText(parseMessage(beans.get(position).m_dstr, 0));
			}else {
				holder1.tv_hf1.setText(parseMessage("回复" + beans.get(position).m_unm2+ beans.get(position).m_dstr, beans.get(position).m_unm2.length()));
				holder1.tv_hf2.setText(parseMessage("回复" + beans.get(position).m_unm2+ beans.get(position).m_dstr, beans.get(position).m_unm2.length()));
			}
			//监听textview行数
			ViewTreeObserver vto = holder1.tv_hf1.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int linenums = 1;
					try {
						linenums = holder1.tv_hf1.getLayout().getLineCount();
						holder1.tv_hf1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} catch (Exception e) {
						LogUtil.e("监听我的观点行数", "错误");
					}
					// A count of 1 keeps the one-line group; any other count hides it and shows
					// tv_hf2 with label12 and label22.
					switch (linenums) {
					case 1:
						break;
					case 2:
					default:
						holder1.tv_hf1.setVisibility(View.GONE);
						holder1.tv_label11.setVisibility(View.GONE);
						holder1.tv_label21.setVisibility(View.GONE);
						holder1.tv_hf2.setVisibility(View.VISIBLE);
						holder1.tv_label12.setVisibility(View.VISIBLE);
						holder1.tv_label22.setVisibility(View.VISIBLE);
						break;
					}
				}
			});
		} else if (type.equals("image")) {
			
		} else if (type.equals("audio")) {
			
		}
		// m_sub_type must not be null. Only "3", "2" and "stock" set tv_bq; any other value leaves
		// its background and text as this view last had them.
		holder.tv_year.setText(beans.get(position).m_time);
		if (beans.get(position).m_sub_type.equals("3")) {
			holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_tc_bg);
			holder.tv_bq.setText("题材");
		} else if (beans.get(position).m_sub_type.equals("2")) {
			holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_zx_bg);
			holder.tv_bq.setText("资讯");
		}else if (beans.get(position).m_sub_type.equals("stock")) {
			holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_gp_bg);
			holder.tv_bq.setText("股票");
		}
		convertView.setBackgroundResource(R.drawable.base_item_white_bg);
		return convertView;
	}
	/**
	 * Wraps the raw text in a builder so nickNameMatch can attach a span to it.
	 */
	private SpannableStringBuilder parseMessage(String content,int unm2length) {
		SpannableStringBuilder spanString = new SpannableStringBuilder(content);
		spanString = nickNameMatch(spanString,unm2length);
		return spanString;
	}
	
	/**
	 * The span starts at 2 to skip the two-character "回复" prefix and covers unm2length characters.
	 * A length of 0 gives a zero-width span at 0.
	 */
	private SpannableStringBuilder nickNameMatch(SpannableStringBuilder content,int unm2length) {
		// 匹配前面有回复二字
		int start = 0;
		int end = 0;
		if (unm2length!=0) {
			start = 2;
			end = 2+unm2length;
		}
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The span only restyles its range: no underline, and grey 0xffa0a0a0 for both
				// text and link colour; its onClick does nothing.
				ds.setUnderlineText(false);
				ds.setColor(0xffa0a0a0);
				ds.linkColor=0xffa0a0a0;
			}
		};
		content.setSpan(span,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return content;
	}
	/**
	 * Caches the ten subviews of personal_mypoint_item, including both the one-line and two-line
	 * text groups.
	 */
	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_bq;
		public TextView tv_hf1;
		public TextView tv_label11;
		public TextView tv_label21;
		public TextView tv_hf2;
		public TextView tv_year;
		public TextView tv_date;
		public TextView tv_label12;
		public TextView tv_label22;
	}

}

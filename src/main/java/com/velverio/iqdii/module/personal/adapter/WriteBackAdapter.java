/*
 * Shows a list of MyPoint replies as rows, reusing each row's views through a ViewHolder. For each
 * reply getView fills in the name, the date and a type tag, and builds the reply text for
 * text-type entries. It also loads the sender's avatar from a URL built on the price server with
 * the reply's uid and the stored session. Text that names a reply target goes through
 * parseMessage, which colors the leading name gray with a ClickableSpan.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.JYB_Account.MyPoint;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.image.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 
 * 回复列表适配器
 */
public class WriteBackAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<MyPoint> beans;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the default user icon while loading, for an empty URL and on failure. It clears the
	 * view before each load so a recycled row does not flash the old avatar, and it caches in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_user_center)
			.showImageForEmptyUri(R.drawable.icon_user_center)
			.showImageOnFail(R.drawable.icon_user_center)
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.build();
	public WriteBackAdapter(Context context,ArrayList<MyPoint> beans) {
		this.context = context;
		this.beans = beans;
	}
	
	/**
	 * Keeps the given list itself and asks the list view to redraw.
	 */
	public void update(ArrayList<MyPoint>  beans) {
		this.beans = beans;
		this.notifyDataSetChanged();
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
	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_bq;
		public TextView tv_hf1;
		public TextView tv_date;
		public CircleImageView ci_pci;
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.personal_writeback_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_bq = (TextView) convertView.findViewById(R.id.tv_bq);
				holder.tv_hf1 = (TextView) convertView.findViewById(R.id.tv_hf1);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.ci_pci = (CircleImageView) convertView.findViewById(R.id.ci_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(beans.get(position).m_sub_name);
			String type = beans.get(position).m_dtype;
			// Cleared first because image, audio and other types set no text, and a reused row
			// would otherwise keep the previous reply.
			holder.tv_hf1.setText("");
			if (type.equals("text") || type.equals("") ) {
				if (beans.get(position).m_unm.equals("")) {
					holder.tv_hf1.setText(parseMessage(beans.get(position).m_dstr,0));
				} else {
					// With m_unm "Ann" and m_dstr "hi", the text becomes "Ann回复:hi", and the name
					// length 3 marks a span that covers "Ann".
					holder.tv_hf1.setText(parseMessage(beans.get(position).m_unm+"回复:"+beans.get(position).m_dstr,beans.get(position).m_unm.length()));
				}
			} else if (type.equals("image")) {
			} else if (type.equals("audio")) {
			}
			holder.tv_date.setText(beans.get(position).m_time);
			// Types "3", "2" and "stock" each pick a tag background and label, and any other value
			// leaves the tag view as it is.
			if (beans.get(position).m_sub_type.equals("3")) {
				holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_tc_bg);
				holder.tv_bq.setText("题材");
			} else if (beans.get(position).m_sub_type.equals("2")) {
				holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_zx_bg);
				holder.tv_bq.setText("资讯");
			} else if (beans.get(position).m_sub_type.equals("stock")) {
				holder.tv_bq.setBackgroundResource(R.drawable.personal_writeback_gp_bg);
				holder.tv_bq.setText("股票");
			}
			// Requests a 100 by 100 avatar for the reply's uid and passes the stored session, with
			// an empty string as the default.
			String iconUrl = new UrlBuilder()
			.setHost(ServerManager.getInstance().getPriceServer())
			.setPath("/jybapp/user-settings/headimg")
			.append("uid", String.valueOf(beans.get(position).m_uid))
			.append("w", String.valueOf(100))
			.append("h", String.valueOf(100))
			.append("session",JYB_User.getInstance(context).getString("session", "")).build();
			// A failing image load is only logged, so one bad row does not stop the list from
			// drawing.
			try {
				imageLoader.displayImage(iconUrl, holder.ci_pci, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			convertView.setBackgroundResource(R.drawable.base_item_white_bg);
			return convertView;
		}
	
	private SpannableStringBuilder parseMessage(String message,int lenght) {
		SpannableStringBuilder spanString = new SpannableStringBuilder(message);
		spanString = nickNameMatch(spanString,lenght);
		return spanString;
	}
	
	/**
	 * Spans characters 0 up to lenght. When lenght is 0 the span is empty, so plain messages get
	 * no coloring.
	 */
	private SpannableStringBuilder nickNameMatch(SpannableStringBuilder msg,int lenght) {
		int firstIndex = 0;
		int endIndex = 0;
		if (lenght != 0) {
			endIndex = lenght;
		}
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(0xFFA0A0A0);
				ds.linkColor = 0xFFA0A0A0;
			}

			@Override
			public void onClick(View widget) {
			}
		};
		// SPAN_INCLUSIVE_EXCLUSIVE grows the span over text inserted at its start but not at its
		// end.
		msg.setSpan(span, firstIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return msg;
	}
}

/*
 * Shows a list of ActiveInfo rows in a ListView. Each row is inflated once and its subviews are
 * cached in a ViewHolder through setTag. Later binds fill in the title, date, message and picture.
 * A row whose end time has passed gets an ended overlay and a tap that only shows a toast. Any
 * other row opens WebViewActivity with the bean's m_pd, m_url and m_pt and a share icon as bytes.
 * update swaps in a new list and redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.service.JYB_Account.ActiveInfo;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ActiveAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ActiveInfo> beans;
	/**
	 * One process-wide Universal Image Loader instance; every bind goes through it.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();
	/**
	 * The blank icon shows while loading and personal_active_end shows for an empty URI or a
	 * failed load. resetViewBeforeLoading keeps a recycled row from briefly showing the previous
	 * row's picture. Images are cached in memory and on disk, with corners rounded at radius 20.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.porfolio_market_icon_blank).showImageForEmptyUri(R.drawable.personal_active_end).showImageOnFail(R.drawable.personal_active_end)
	.resetViewBeforeLoading(true).cacheInMemory(true)
	.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(20))
	.considerExifParams(true).build();
	/**
	 * beans must not be null, because getCount calls size on it directly.
	 */
	public ActiveAdapter(Context context, ArrayList<ActiveInfo> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Keeps the given list reference rather than a copy; notifyDataSetChanged makes the ListView
	 * call getView again for visible rows.
	 */
	public void update(ArrayList<ActiveInfo> beans) {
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
		// Inflation and findViewById run only for a new row; a recycled convertView brings its
		// holder back through getTag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.personal_active_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
			holder.iv_background = (ImageView) convertView.findViewById(R.id.iv_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActiveInfo bean = beans.get(position);
		holder.tv_title.setText(bean.m_pt);
		holder.tv_date.setText(bean.m_cd);
		holder.tv_msg.setText(bean.m_pd);
		// Exceptions from starting the image load are printed and swallowed, so the text fields
		// still show.
		try {
			imageLoader.displayImage(bean.m_pp, holder.iv_pic, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the parsed m_ed is earlier than the current time, the row shows the ended overlay
		// and label, and a tap only shows a toast. An empty m_ed parses to 0: no end date.
		long startTime = JDate.createTime(JDate.getFormatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		long endTime = JDate.createTime(bean.m_ed);
		// The current time is formatted to second-precision text and parsed by the same
		// JDate.createTime as m_ed, so both sides of the comparison come from one parser.
		if (endTime != 0 && endTime<startTime) {
			holder.iv_background.setVisibility(View.VISIBLE);
			holder.tv_end.setVisibility(View.VISIBLE);
			// Both branches set a new click listener on every bind, so a recycled row never keeps
			// the previous row's tap behaviour.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					JToast.toast(context, "活动已下线");
				}
			});
		}else {
			holder.iv_background.setVisibility(View.GONE);
			holder.tv_end.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Looks up the bean again by the captured position when tapped, so it reads
					// whatever list update last installed.
					ActiveInfo bean =  beans.get(position);
					// The share icon is decoded from resources and converted to bytes on each tap,
					// not once per adapter.
					WebViewActivity.intentMe(context, bean.m_pd, bean.m_url ,bean.m_pt, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.tradebook_share_icon)));
				}
			});
		}
		
		convertView.setBackgroundResource(R.drawable.base_item_white_bg);
		return convertView;
	}

	/**
	 * Holds the six subviews of personal_active_item so getView can skip findViewById on recycled
	 * rows.
	 */
	public static class ViewHolder {
		public TextView tv_title;
		public TextView tv_date;
		public ImageView iv_pic;
		public TextView tv_msg;
		public TextView tv_end;
		public ImageView iv_background;
	}

}

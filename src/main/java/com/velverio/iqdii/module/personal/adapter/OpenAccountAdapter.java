/*
 * Lists brokerage entries (BrokerageInfo) with a name, a logo fetched over HTTP, a description and
 * up to five tag labels. Logos go through a Volley ImageLoader built on a static request queue
 * shared by all instances. Each bind first hides all tag labels and then shows one per
 * comma-separated tag. A logo URL that is missing or not HTTP falls back to the fail drawable.
 * update replaces the list and redraws.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.news.adapter.NewsBitmapCache;
import com.velverio.iqdii.service.configService.BrokerageInfo;
import com.velverio.iqdii.view.FlowLayout;

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BrokerageInfo> beans;
	private com.android.volley.RequestQueue mRequestQueue;

	private com.android.volley.toolbox.ImageLoader mImageLoader;
	/**
	 * Static, so it outlives any one adapter; it is built from the application context, not the
	 * caller's context.
	 */
	private static com.android.volley.RequestQueue sSharedQueue;
	public OpenAccountAdapter(Context context, ArrayList<BrokerageInfo> beans) {
		super();
		this.context = context;
		this.beans = beans;
		// All adapter instances share one Volley queue; each has its own image loader backed by
		// NewsBitmapCache.
		if (sSharedQueue == null) {
			sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		this.mRequestQueue = sSharedQueue;
		// Each adapter gets its own ImageLoader and NewsBitmapCache on the shared queue.
		mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, new NewsBitmapCache());

	}

	public void update(ArrayList<BrokerageInfo> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list makes size throw, and the catch turns that into 0 rows.
		try {
			return beans.size();
		} catch (Exception e) {
			return 0;
		}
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
			convertView = inflater.inflate(R.layout.personal_openaccount_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.mLlLaberContainer = (FlowLayout) convertView.findViewById(R.id.ll_classic_label_container);
			holder.mLlLaberContainer.sortKind = 0;
			holder.mTvLabels[0] = (TextView)convertView.findViewById(R.id.tv_classic_label_0);
			holder.mTvLabels[1] = (TextView)convertView.findViewById(R.id.tv_classic_label_1);
			holder.mTvLabels[2] = (TextView)convertView.findViewById(R.id.tv_classic_label_2);
			holder.mTvLabels[3] = (TextView)convertView.findViewById(R.id.tv_classic_label_3);
			holder.mTvLabels[4] = (TextView)convertView.findViewById(R.id.tv_classic_label_4);
			holder.tv_sm = (TextView) convertView.findViewById(R.id.tv_sm);
			holder.tv_ljkq = (TextView) convertView.findViewById(R.id.tv_ljkq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(beans.get(position).m_cn);
		// personal_fail_pictrue serves as both the placeholder and the error image for this row's
		// logo.
		com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader
				.getImageListener(holder.iv_logo,R.drawable.personal_fail_pictrue, R.drawable.personal_fail_pictrue);
		
		String m_bp;
		try {
			m_bp = beans.get(position).m_bp;
			// Only an m_bp starting with "http" is fetched; anything else shows the fail drawable.
			// A null m_bp throws and is caught, and the logo shows the fail drawable.
			if (m_bp.startsWith("http")) {
				mImageLoader.get(m_bp, listener);
			}else {
				holder.iv_logo.setImageResource(R.drawable.personal_fail_pictrue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.iv_logo.setImageResource(R.drawable.personal_fail_pictrue);
		}
		holder.tv_sm.setText(beans.get(position).m_bd);
		holder.tv_ljkq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// All five labels are hidden first, so a recycled row that had more tags does not keep
		// showing them.
		for (int i = 0; i < holder.mTvLabels.length; i++) {
			holder.mTvLabels[i].setVisibility(View.GONE);
		}
		// m_tag must not be null, because this equals call sits outside any catch. Tags are shown
		// in order and at most five are used. For example "A,B,C" shows labels 0 to 2, while a
		// sixth tag is dropped by the i <= 4 bound.
		if(!beans.get(position).m_tag.equals("")){
			String[] tags = beans.get(position).m_tag.split(",");
			for (int i = 0; i < tags.length && i <= 4; i++) {
				holder.mTvLabels[i].setVisibility(View.VISIBLE);
				holder.mTvLabels[i].setText(tags[i]);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_ljkq;
		public ImageView iv_logo;
		public TextView tv_sm;
		public FlowLayout mLlLaberContainer;
		/**
		 * Sized 5 to match the five tv_classic_label ids filled in getView.
		 */
		TextView[] mTvLabels = new TextView[5];

	}

}

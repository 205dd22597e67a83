/*
 * Lists brokers that can be merged and wires each row's sync button to a merge request for that
 * broker's trade value. Images load through Volley's ImageLoader over one request queue shared by
 * every instance, with a new NewsBitmapCache for each adapter. Each ImageView keeps its pending
 * ImageContainer in its tag, so a recycled row cancels the load for its previous item before
 * starting a new one. sync casts the context to BaseActivity and Activity, so the adapter must be
 * built with such an activity.
 */
package com.velverio.iqdii.module.portfolio.adapter;

import android.app.Activity;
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
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.news.adapter.NewsBitmapCache;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.BeanMergeList;
import com.velverio.iqdii.service.configService.RequestMerge;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;

/**
 * Brokers whose holdings can be synced into the portfolio: logo (bp), name, picture (bo) and the
 * sync action, which merges the broker's holdings into the portfolio and goes back to it.
 */
public class BrokerStockSyncAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BeanMergeList> beans;
	private ImageLoader mImageLoader;
	/**
	 * Static and created lazily from the application context, so it outlives any single screen
	 * without holding a reference to an activity.
	 */
	private static RequestQueue sRequestQueue;

	public BrokerStockSyncAdapter(Context context, ArrayList<BeanMergeList> beans) {
		this.context = context;
		this.beans = beans;
		// Locks on the class so that two adapters constructed at the same moment cannot each
		// create a queue.
		synchronized (BrokerStockSyncAdapter.class) {
			if (sRequestQueue == null) {
				sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
			}
		}
		// Each adapter gets its own cache, but all adapters share the request queue.
		mImageLoader = new ImageLoader(sRequestQueue, new NewsBitmapCache());
	}

	public void update(ArrayList<BeanMergeList> beans) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.portfolio_brokerstocksync_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_bo = (ImageView) convertView.findViewById(R.id.iv_bo);
			holder.tv_sync = (TextView) convertView.findViewById(R.id.tv_sync);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the listener can capture it. A new listener is set on every bind, so a recycled
		// row's button always syncs the broker it currently shows.
		final BeanMergeList bean = beans.get(position);
		holder.tv_title.setText(bean.cn);
		showPicture(holder.iv_logo, bean.bp);
		showPicture(holder.iv_bo, bean.bo);
		holder.tv_sync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sync(bean.trade);
			}
		});
		return convertView;
	}

	/** Only an address starting with "http" is fetched; anything else shows the fail picture. */
	private void showPicture(ImageView view, String url) {
		// The tag holds the container from the last load, if there was one; cancelling it stops an
		// older image from landing in a reused row.
		Object previous = view.getTag();
		if (previous instanceof ImageLoader.ImageContainer) {
			((ImageLoader.ImageContainer) previous).cancelRequest();
		}
		// url must not be null. Addresses starting with "https" also pass, since they begin with
		// "http".
		if (url.startsWith("http")) {
			// The fail picture serves as both the placeholder and the error image. The returned
			// container is stored so the next call on this view can cancel it.
			view.setTag(mImageLoader.get(url, ImageLoader.getImageListener(view, R.drawable.personal_fail_pictrue, R.drawable.personal_fail_pictrue)));
		} else {
			// Clearing the tag drops the container that was just cancelled, so the next call has
			// nothing stale to cancel.
			view.setTag(null);
			view.setImageResource(R.drawable.personal_fail_pictrue);
		}
	}

	private void sync(String trade) {
		// A context that is not a BaseActivity throws ClassCastException here. putSession's result
		// is cast back to RequestMerge before the trade is set.
		RequestMerge req = (RequestMerge) ((BaseActivity) context).putSession(new RequestMerge());
		req.trade = trade;
		// No progress dialog is shown. A failure only shows a toast with the server message, and a
		// success closes the hosting activity.
		PortfolioLogic.getInstance(context).queryMergePost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				JToast.toast(context, "同步成功");
				((Activity) context).finish();
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				JToast.toast(context, t.m_msg);
			}
		});
	}

	static class ViewHolder {
		ImageView iv_logo;
		TextView tv_title;
		ImageView iv_bo;
		TextView tv_sync;
	}
}

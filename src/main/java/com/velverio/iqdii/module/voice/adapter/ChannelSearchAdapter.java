/*
 * Backs a short channel search-result list. getView binds each ChannelDetailInList row into a
 * recycled view, adds one white tag label plus a blank spacer for each tag, and wires two clicks.
 * A tap on the subscribe icon branches on the stored login state. An anonymous user's channel is
 * written straight into the collected map that NewsLogic saves locally; a signed-in user's channel
 * goes out as a subscribe request, and its callback updates the row and the local store. A tap on
 * the row opens NewsListActivity for that channel, and each row writes isSubscription back into
 * its item so recycled views redraw the right icon.
 */
package com.velverio.iqdii.module.voice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.news.activity.NewsListActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.LinkedHashMap;
import java.util.Vector;

public class ChannelSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so changes to the caller's Vector show on the next rebind;
	 * getCount reads its size, so it must not be null.
	 */
	private Vector<ChannelDetailInList> mDatas;
	private BaseActivity mContext;
	/**
	 * One dialog is shared by all rows. It is shown before each signed-in subscribe request and
	 * dismissed in either callback.
	 */
	private LoadingDialog loading;

	public ChannelSearchAdapter(BaseActivity context, Vector<ChannelDetailInList> datas) {
		mDatas = datas;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loading = new LoadingDialog(context);
	}

	/**
	 * Replaces the result Vector outright and asks the list to rebind; the old data is dropped,
	 * not merged.
	 */
	public void update(Vector<ChannelDetailInList> beans) {
		mDatas = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// show at most four results
		return Math.min(mDatas.size(), 4);
	}

	@Override
	public Object getItem(final int position) {
		// Indexes mDatas directly; positions come from getCount, so they stay below 4 and below
		// the Vector's size.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is just the position, so it does not follow an item when the data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// First use inflates the row and caches its child views in a ViewHolder set as the tag;
		// recycled rows reuse that tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.voice_item_channel_search, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.ll_label = (LinearLayout) convertView.findViewById(R.id.ll_label);
			holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous item's tag labels, so they are cleared before
		// new ones are added.
		holder.ll_label.removeAllViews();
		final ChannelDetailInList item = mDatas.get(position);
		holder.tv_title.setText(item.m_title);

		TextView textLabel;
		TextView space;
		if (item.m_tags.size() > 0) {
			holder.ll_label.setVisibility(View.VISIBLE);
			for (int i = 0; i < item.m_tags.size(); i++) {
				textLabel = new TextView(mContext);
				textLabel.setTextColor(Color.parseColor("#FFFFFF"));
				// Tags longer than five characters get 8dp text instead of 12dp; for example, a
				// six-character tag is drawn at 8dp.
				if(item.m_tags.get(i).toString().length() > 5){
					textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				} else{
					textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				}
				textLabel.setPadding(10, 5, 10, 5);
				textLabel.setText(item.m_tags.get(i));
				textLabel.setBackgroundResource(R.drawable.voice_pindao_label);
				holder.ll_label.addView(textLabel);

				// A white blank TextView follows each label as a gap, so a row with three tags
				// holds six child views.
				space = new TextView(mContext);
				space.setTextColor(Color.parseColor("#FFFFFF"));
				space.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				space.setText("  ");
				holder.ll_label.addView(space);
			}
		} else {
			holder.ll_label.setVisibility(View.GONE);
		}
		// Subscribed rows show the added icon with the button disabled, so its click handler
		// cannot fire again.
		if (item.isSubscription) {
			holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
			holder.iv_sub.setEnabled(false);
		} else {
			holder.iv_sub.setImageResource(R.drawable.voice_icon_search_sub_channel);
			holder.iv_sub.setEnabled(true);
		}

		// A new listener is set on every bind so it captures this item and holder rather than
		// those of an earlier use of the recycled row.
		holder.iv_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login state is read fresh on each tap; a value other than the anonymous and
				// non-anonymous constants does nothing.
				if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {

					LinkedHashMap<String, ChannelInList> datas = NewsLogic.getInstance(mContext).getChannelCollectedChangedMap();
					// Refuses when the local map already holds 50 or more channels.
					if(datas.size() >= 50){
						JToast.toast(mContext, "订阅频道数不能超过50个");
						return;
					}
					ChannelInList bean = new ChannelInList();
					bean.m_cid = item.m_cid;
					bean.m_img = item.m_img;
					bean.m_keywords = item.m_keywords;
					bean.m_NewsTitle = item.m_NewsTitle;
					bean.m_title = item.m_title;
					bean.m_type = item.m_type;
					// Keyed by m_cid, so a channel already in the map is replaced rather than
					// added a second time.
					datas.put(bean.m_cid, bean);
					NewsLogic.getInstance(mContext).saveChannelCollectedChanged(datas);

					holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
					holder.iv_sub.setEnabled(false);
					item.isSubscription = true;

				} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

					// Disabled before the request so a second tap cannot send a duplicate; fail
					// turns it back on and success leaves it off.
					holder.iv_sub.setEnabled(false);
					RequestSubscripeChannel req = (RequestSubscripeChannel) mContext.putSession(new RequestSubscripeChannel());
					req.m_ischn = item.m_type;
					req.m_key = item.m_cid;
					loading.show();
					NewsLogic.getInstance(mContext).subscripeChannel(req, new ReqCallBack<ResponseSubscripeChannel>() {

						@Override
						public void success(ResponseSubscripeChannel t) {
							// The local save and row state are applied even if the page is no
							// longer resumed.
							if (!mContext.isFinishing()) {
								loading.dismiss();
							}

							ChannelInList channel = new ChannelInList();
							channel.m_cid = item.m_cid;
							channel.m_img = item.m_img;
							channel.m_keywords = item.m_keywords;
							channel.m_NewsTitle = item.m_NewsTitle;
							channel.m_title = item.m_title;
							channel.m_type = item.m_type;

							holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
							item.isSubscription = true;
							// Stored under the saved uid, which falls back to an empty string when
							// none is stored.
							NewsLogic.getInstance(mContext).addOneChannelCollectedDateToLocal(JYB_User.getInstance(mContext).getString("uid", ""), channel);
						}

						@Override
						public void fail(Response t) {
							if (!mContext.isFinishing()) {
								loading.dismiss();
							}
							holder.iv_sub.setEnabled(true);
							// The button is re-enabled before this check, so it works again even
							// when the toast is skipped. Only a result code of -1 shows the toast.
							if (!mContext.isPageResumed()) {
								return;
							}
							if(t.m_result == -1){
								JToast.toast(mContext, "订阅频道数不能超过50个");
							}
						}
					});

				}

			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 opens the list with three arguments; every other type passes an extra 1.
				if (item.m_type == 2) {
					NewsListActivity.intentMe(mContext, item.m_cid, item.m_title);
				} else {
					NewsListActivity.intentMe(mContext, item.m_cid, item.m_title, 1);
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView iv_icon;
		LinearLayout ll_label;
		ImageView iv_sub;
	}

}

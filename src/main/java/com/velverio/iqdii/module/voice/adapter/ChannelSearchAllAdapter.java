/*
 * Backs the full channel and tag search results. Each ChannelDetailInList gets one of two row
 * layouts chosen by getItemViewType: a channel row with tag labels when m_type is 1, and a simpler
 * tag row otherwise. Both titles mark SearchNewsShowActivity.KeyFont through
 * StringUtils.highlight. Each subscribe icon follows the same login-state branches as
 * ChannelSearchAdapter: anonymous users write into the collected map that NewsLogic saves locally,
 * and signed-in users send a subscribe request whose callbacks update the row. A tap on a row
 * first records it with saveHistory in a Vector held by ACache, then opens NewsListActivity.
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
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.news.activity.NewsListActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.voice.activity.SearchNewsShowActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StringUtils;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.LinkedHashMap;
import java.util.Vector;

public class ChannelSearchAllAdapter extends BaseAdapter {

	/**
	 * View type ids must lie from 0 to getViewTypeCount() - 1, so these two values match the count
	 * of 2.
	 */
	public static final int TYPE_PINDAO = 0;
	public static final int TYPE_BIAOQIAN = 1;

	private LayoutInflater mInflater;
	/**
	 * Held by reference; getCount and getView index it directly, so it must not be null when the
	 * list asks for rows.
	 */
	private Vector<ChannelDetailInList> mDatas;
	private BaseActivity mContext;
	/**
	 * One dialog is shared by every row's signed-in subscribe request.
	 */
	private LoadingDialog loading;

	public ChannelSearchAllAdapter(BaseActivity context, Vector<ChannelDetailInList> datas) {
		mDatas = datas;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loading = new LoadingDialog(context);
	}

	public void update(Vector<ChannelDetailInList> beans) {
		mDatas = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// m_type 1 selects the channel layout and any other m_type the tag layout; a position past
		// the data falls back to the BaseAdapter default.
		if (mDatas != null && position < mDatas.size()) {
			return mDatas.get(position).m_type == 1 ? TYPE_PINDAO : TYPE_BIAOQIAN;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// With two types declared, the list only passes getView a convertView built for the same
		// type, which keeps the casts to ViewHolder and ViewHolderTag valid.
		return 2;
	}

	@Override
	public int getCount() {
		// No cap here, unlike the four-row adapter: every result gets a row.
		return mDatas.size();
	}

	@Override
	public Object getItem(final int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type decides both the layout to inflate and the holder class the recycled tag is
		// cast to.
		int type = getItemViewType(position);
		if (type == TYPE_PINDAO) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.voice_item_channel_search, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.ll_label = (LinearLayout) convertView.findViewById(R.id.ll_label);
				holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears labels left on this recycled row by the item it showed before.
			holder.ll_label.removeAllViews();
			final ChannelDetailInList item = mDatas.get(position);
			// Highlights the search keyword inside the title with the colour #ffffff.
			holder.tv_title.setText(StringUtils.highlight(item.m_title, SearchNewsShowActivity.KeyFont, "#ffffff"));

			TextView textLabel;
			TextView space;
			if (item.m_tags.size() > 0) {
				holder.ll_label.setVisibility(View.VISIBLE);
				for (int i = 0; i < item.m_tags.size(); i++) {
					textLabel = new TextView(mContext);
					textLabel.setTextColor(Color.parseColor("#FFFFFF"));
					// More than five characters drops a label to 8dp; a five-character tag keeps
					// 12dp.
					if(item.m_tags.get(i).toString().length() > 5){
						textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
					} else{
						textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					}
					textLabel.setPadding(10, 5, 10, 5);
					textLabel.setText(item.m_tags.get(i));
					textLabel.setBackgroundResource(R.drawable.voice_pindao_label);
					holder.ll_label.addView(textLabel);

					// A blank white spacer after each label keeps tags apart, so two tags yield
					// four child views.
					space = new TextView(mContext);
					space.setTextColor(Color.parseColor("#FFFFFF"));
					space.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					space.setText("  ");
					holder.ll_label.addView(space);
				}
			} else {
				holder.ll_label.setVisibility(View.GONE);
			}
			// Subscribed rows get the added icon with the button disabled, so no second subscribe
			// can start from this row.
			if (item.isSubscription) {
				holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
				holder.iv_sub.setEnabled(false);
			} else {
				holder.iv_sub.setImageResource(R.drawable.voice_icon_search_sub_channel);
				holder.iv_sub.setEnabled(true);
			}

			// Set on each bind so the listener captures this row's current item and holder.
			holder.iv_sub.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only the anonymous and non-anonymous states act; any other stored state
					// ignores the tap.
					if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {

						LinkedHashMap<String, ChannelInList> datas = NewsLogic.getInstance(mContext).getChannelCollectedChangedMap();
						ChannelInList bean = new ChannelInList();
						bean.m_cid = item.m_cid;
						bean.m_img = item.m_img;
						bean.m_keywords = item.m_keywords;
						bean.m_NewsTitle = item.m_NewsTitle;
						bean.m_title = item.m_title;
						bean.m_type = item.m_type;
						// Keyed by m_cid, so subscribing to the same channel again overwrites one
						// entry.
						datas.put(bean.m_cid, bean);
						NewsLogic.getInstance(mContext).saveChannelCollectedChanged(datas);

						holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
						holder.iv_sub.setEnabled(false);
						item.isSubscription = true;

					} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

						// Disabled during the request to stop duplicate sends; fail re-enables it
						// and success leaves it disabled.
						holder.iv_sub.setEnabled(false);
						RequestSubscripeChannel req = (RequestSubscripeChannel) mContext.putSession(new RequestSubscripeChannel());
						req.m_ischn = item.m_type;
						req.m_key = item.m_cid;
						loading.show();
						NewsLogic.getInstance(mContext).subscripeChannel(req, new ReqCallBack<ResponseSubscripeChannel>() {

							@Override
							public void success(ResponseSubscripeChannel t) {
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
								// Saved under the stored uid, or an empty string when none is
								// stored; this runs whether or not the page is still resumed.
								NewsLogic.getInstance(mContext).addOneChannelCollectedDateToLocal(JYB_User.getInstance(mContext).getString("uid", ""), channel);
								holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
								item.isSubscription = true;

							}

							@Override
							public void fail(Response t) {
								if (!mContext.isFinishing()) {
									loading.dismiss();
								}
								holder.iv_sub.setEnabled(true);
								// The toast for result -1 appears only while the page is resumed,
								// but the button was already re-enabled above.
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
					// Records the row in search history before the news list is opened.
					saveHistory(item);
					// Type 2 uses the three-argument launch; other types pass an extra 1.
					if (item.m_type == 2) {
						NewsListActivity.intentMe(mContext, item.m_cid, item.m_title);
					} else {
						NewsListActivity.intentMe(mContext, item.m_cid, item.m_title, 1);
					}

				}
			});
		} else {
			final ViewHolderTag holder;
			if (convertView == null) {
				// The tag layout has no label container, so ViewHolderTag keeps only the title and
				// subscribe icon.
				convertView = mInflater.inflate(R.layout.voice_item_tag_search, null);
				holder = new ViewHolderTag();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTag) convertView.getTag();
			}
			final ChannelDetailInList item = mDatas.get(position);
			holder.tv_title.setText(StringUtils.highlight(item.m_title, SearchNewsShowActivity.KeyFont, "#ffffff"));

			// Icon and enabled state are reset on every bind, since a recycled row may come from
			// an item in the other state.
			if (item.isSubscription) {
				holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
				holder.iv_sub.setEnabled(false);
			} else {
				holder.iv_sub.setImageResource(R.drawable.voice_icon_search_sub_channel);
				holder.iv_sub.setEnabled(true);
			}

			holder.iv_sub.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Same flow as the channel row: the local map for anonymous users, a server
					// request for signed-in users, and nothing for other states.
					if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {

						LinkedHashMap<String, ChannelInList> datas = NewsLogic.getInstance(mContext).getChannelCollectedChangedMap();
						ChannelInList bean = new ChannelInList();
						bean.m_cid = item.m_cid;
						bean.m_img = item.m_img;
						bean.m_keywords = item.m_keywords;
						bean.m_NewsTitle = item.m_NewsTitle;
						bean.m_title = item.m_title;
						bean.m_type = item.m_type;
						// Keyed by m_cid, so a repeat subscribe replaces the same entry.
						datas.put(bean.m_cid, bean);
						NewsLogic.getInstance(mContext).saveChannelCollectedChanged(datas);

						holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
						holder.iv_sub.setEnabled(false);
						item.isSubscription = true;

					} else if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

						// Disabled until the callback runs; only fail turns it back on.
						holder.iv_sub.setEnabled(false);
						RequestSubscripeChannel req = (RequestSubscripeChannel) mContext.putSession(new RequestSubscripeChannel());
						req.m_ischn = item.m_type;
						req.m_key = item.m_cid;
						loading.show();
						NewsLogic.getInstance(mContext).subscripeChannel(req, new ReqCallBack<ResponseSubscripeChannel>() {

							@Override
							public void success(ResponseSubscripeChannel t) {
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
								// Stored under the saved uid, empty when none is stored.
								NewsLogic.getInstance(mContext).addOneChannelCollectedDateToLocal(JYB_User.getInstance(mContext).getString("uid", ""), channel);
								holder.iv_sub.setImageResource(R.drawable.portfolio_search_added);
								item.isSubscription = true;

							}

							@Override
							public void fail(Response t) {
								if (!mContext.isFinishing()) {
									loading.dismiss();
								}
								// Re-enabled before the resumed check, so the button recovers even
								// when no toast is shown.
								holder.iv_sub.setEnabled(true);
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
					// Tag rows always open the list with the three-argument form, after saving
					// history.
					saveHistory(item);
					NewsListActivity.intentMe(mContext, item.m_cid, item.m_title);
				}
			});
		}

		return convertView;
	}

	// keeps the 20 most recently opened channels, newest first, without duplicates
	@SuppressWarnings("unchecked")
	private void saveHistory(ChannelDetailInList info) {
		Vector<ChannelDetailInList> searchNewsHistory = new Vector<ChannelDetailInList>();
		// The unchecked cast relies on this key holding the Vector of ChannelDetailInList that the
		// put below stores.
		Object mObject = ACache.get(MyApplaction.baseContext).getAsObject("beanSearchNewsHistoryArrayList");
		if (mObject != null) {
			searchNewsHistory = (Vector<ChannelDetailInList>) mObject;
		}
		Vector<ChannelDetailInList> tempBeans = new Vector<ChannelDetailInList>();

		// Matches are gathered first and removed afterwards, so the loop never shrinks the Vector
		// it is indexing.
		for (int i = 0; i < searchNewsHistory.size(); i++) {
			if (searchNewsHistory.get(i).m_cid.equals(info.m_cid)) {
				tempBeans.add(searchNewsHistory.get(i));
			}
		}
		searchNewsHistory.removeAll(tempBeans);

		// Removes a single entry at index 19: a list of 20 drops its last item and is back to 20
		// after the insert.
		if (searchNewsHistory.size() >= 20) {
			searchNewsHistory.remove(19);
		}
		searchNewsHistory.add(0, info);
		// Writes the whole Vector back under the key it was read from, with the newest entry at
		// index 0.
		ACache.get(MyApplaction.baseContext).put("beanSearchNewsHistoryArrayList", searchNewsHistory, 30000000);
	}

	class ViewHolderTag {
		TextView tv_title;
		ImageView iv_sub;
	}

	class ViewHolder {
		TextView tv_title;
		LinearLayout ll_label;
		ImageView iv_sub;
	}

}

/*
 * Binds a list of comments on a subject to rows that show the author's avatar, name, time, comment
 * text and like count with a star. A tap on the star either sends the user to log in or sends a
 * like or unlike request. The request's callback then updates both the comment item and, if the
 * row still shows it, the row. A tap elsewhere on the row opens the reply screen. The host
 * activity is cast to SubjectActivity. Its mListUserPraised decides which star each row shows and
 * which request a tap sends. An empty list gets a hidden placeholder item when
 * notifyDataSetChanged runs.
 */
package com.velverio.iqdii.module.stockselection.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectCommentActivity;
import com.velverio.iqdii.module.stockselection.logic.ClickUtils;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.stockPickingService.CommentExtInList;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectReplyPraise;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectReplyPraise;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class SubjectCommentAdapter extends BaseAdapter implements ListAdapter {
	private static final String TAG = "SubjectCommentAdapter";

	/**
	 * Stored as BaseActivity, but binding and clicks also cast it to SubjectActivity, so the
	 * adapter only works inside that activity.
	 */
	private BaseActivity context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The user-center icon shows while loading, for an empty URL and on failure;
	 * resetViewBeforeLoading clears a recycled row's old avatar first.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_user_center).showImageForEmptyUri(R.drawable.icon_user_center).showImageOnFail(R.drawable.icon_user_center)
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	/**
	 * The adapter's own vector; callers' vectors are copied in, so later changes to them are not
	 * seen here.
	 */
	private Vector<CommentExtInList> mDatas = new Vector<CommentExtInList>();
	private String mStrSubjectId;
	/**
	 * Avatar path, joined to the JYB server host and the session parameters in getView.
	 */
	private static String ICON_URL = "/jybapp/user-settings/headimg";
	/**
	 * Values for the request's operaType: 0 likes a comment and 1 removes the like.
	 */
	public static final int PRAISE = 0;
	public static final int UN_PRAISE = 1;
	/**
	 * Set to the tapped row's position just before each like or unlike request.
	 */
	int mPosition = 0;

	/**
	 * Copies the items rather than keeping the caller's vector; a null vector makes addAll throw.
	 */
	public SubjectCommentAdapter(Context context, Vector<CommentExtInList> datas) {
		this.context = (BaseActivity) context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mDatas != null) {
			mDatas.clear();
		}
		mDatas.addAll(datas);
	}

	/**
	 * Replaces the contents, which also drops any placeholder, but does not notify the list; call
	 * notifyDataSetChanged afterwards.
	 */
	public void setDatas(Vector<CommentExtInList> datas) {
		if (mDatas != null) {
			mDatas.clear();
		}
		mDatas.addAll(datas);
	}

	public void setSubjectId(String id) {
		mStrSubjectId = id;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds the item at this position through the overload below, which needs the item and the
		// position.
		return this.getView(mDatas.get(position), position, convertView, parent);
	}

	public View getView(final CommentExtInList item, final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The first bind inflates a row and caches its views in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_comment_item, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mContainerIcon = (RelativeLayout) convertView.findViewById(R.id.subject_comment_item);
			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.subject_comment_item_icon);
			viewHolder.mtvName = (TextView) convertView.findViewById(R.id.subject_comment_item_name);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.subject_comment_item_time);
			viewHolder.mTvComent = (TextView) convertView.findViewById(R.id.subject_comment_item_content);
			viewHolder.mTvPraise = (TextView) convertView.findViewById(R.id.subject_comment_item_star_num);
			viewHolder.mIvStar = (ImageView) convertView.findViewById(R.id.subject_comment_item_star);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 内容
		if (item != null) {
			// The placeholder added by notifyDataSetChanged is hidden, so an empty list shows no
			// comment row.
			if ("false123".equals(item.m_serialno)) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				String name = item.m_unm;
				viewHolder.mtvName.setText(name);
				viewHolder.mTvTime.setText(JDate.setTime(item.m_time));
				if (!TextUtils.isEmpty(item.m_comment)) {// 如果不为空
					if (TextUtils.isEmpty(item.m_unm2)) {
						viewHolder.mTvComent.setText(item.m_comment);
					} else {
						// A reply gets a "回复:@name :  " prefix. With m_unm2 "Tom", nameLength is 4
						// and the span covers characters 3 to 7, which is "@Tom".
						viewHolder.mTvComent.setText(
								parseMessage("回复:@" + item.m_unm2 + " :  " + item.m_comment, item.m_unm2.length() + 1));
					}
				} else {
					viewHolder.mTvComent.setText("");
				}
				viewHolder.mTvPraise.setText(String.valueOf(item.m_praise));
				// Final copies let the click listener and the request callbacks reach this row's
				// views and item after getView returns.
				final TextView tmpTv = viewHolder.mTvPraise;
				final ImageView tmpIv = viewHolder.mIvStar;
				final CommentExtInList tempItem = item;
				final int tmpPosition = position;
				// The star's tag marks which item the row currently shows; callbacks compare it to
				// avoid writing into a row recycled for another comment.
				viewHolder.mIvStar.setTag(item);
				// With no serial number the star and count color keep whatever the recycled row
				// had.
				if (!TextUtils.isEmpty(item.m_serialno)) {
					if (((SubjectActivity) context).mListUserPraised.contains(item.m_serialno)) {
						viewHolder.mIvStar.setImageResource(R.drawable.subject_comment_redh_star);
						viewHolder.mTvPraise.setTextColor(0xffed4e46);
					} else {
						viewHolder.mIvStar.setImageResource(R.drawable.subject_comment_white_star);
						viewHolder.mTvPraise.setTextColor(0xff7f7f7f);

					}
				}

				viewHolder.mContainerIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Taps that ClickUtils reports as too fast are ignored, so a double tap
						// does not send two requests.
						if (!ClickUtils.isFastClick()) {

							// Anonymous users are sent to a login screen instead. In trade-book
							// mode that is WXEntryActivity; otherwise it is the broker login via
							// TradeAgent, and any exception is only printed.
							if(context.isAnonymous()) {
								if (MyApplaction.isTradeBook()) {
									WXEntryActivity.intentMe(context, 0);
								}else{
									try {
										String brokerCode = context.getResources().getString(R.string.broker_key);
										TradeAgent tradeAgent = new TradeAgent();
										TradeAgent.getLoginActivityOfH(brokerCode);
										tradeAgent.login(brokerCode, context, false,"");

									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							}else {
								final RequestSubjectReplyPraise req = new RequestSubjectReplyPraise();
								req.m_code = mStrSubjectId;
								req.m_mid = tempItem.m_serialno;
								// The operation is chosen by whether the activity's liked list has
								// this comment's serial, the same test that chose the star.
								if (((SubjectActivity) context).mListUserPraised.contains(tempItem.m_serialno)) {// 取消点赞
									req.operaType = UN_PRAISE;
									// The success callbacks write the new like count into the
									// tapped comment's item.
									mPosition = tmpPosition;;
									execUnPraise(req, tmpTv, tmpIv, tempItem);

								} else {// 点赞
									req.operaType = PRAISE;
									mPosition = tmpPosition;;
									execPraise(req, tmpTv, tmpIv, tempItem);

								}
							}
							
						}
					}
				});

				// 获取用户头像
				RequestSmart iconReq = new RequestSmart();
				// The avatar URL carries the session fields plus the comment author's user id.
				context.putSession(iconReq).m_userId = item.m_uid;
				String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath(ICON_URL)
						.append(iconReq).build();
				imageLoader.displayImage(url, viewHolder.mIvIcon, options);

				// 点击条目
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 进入回复页面
							Intent intent = new Intent(context, SubjectCommentActivity.class);
							intent.putExtra("isReplyOther", true);
							intent.putExtra("code", mStrSubjectId);
							intent.putExtra("mid2", tempItem.m_serialno);
							intent.putExtra("uid2", tempItem.m_uid);
							intent.putExtra("unm2", tempItem.m_unm);
							context.startActivity(intent);
							context.overridePendingTransition(R.anim.right_in, R.anim.left_out);


					}
				});

			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Keeps the list non-empty by adding an item whose only field is the "false123" serial;
		// getView hides that row.
		if (mDatas.size() <=0 ) {
			CommentExtInList item = new CommentExtInList();
			item.m_serialno = "false123";
			mDatas.add(item);
		}
		super.notifyDataSetChanged();
	};

	public static class ViewHolder {
		RelativeLayout mContainerIcon;
		ImageView mIvIcon;
		TextView mtvName;
		TextView mTvTime;
		TextView mTvComent;
		TextView mTvPraise;
		ImageView mIvStar;
	}

	// 取消赞
	private void execUnPraise(final RequestSubjectReplyPraise req, final TextView tmpTv, final ImageView tmpIv,
			final CommentExtInList tempItem) {
		// Adds session data to the request before sending it.
		context.putSession(req);
		StockSelectionLogic.getInstance(context).praiseComments(req,
				new ReqCallBack<ResponseSubjectReplyPraise>() {

					@Override
					public void success(ResponseSubjectReplyPraise t) {
						((SubjectActivity) context).delPraiseComment(req.m_mid);
						// The model gets the server's count, and the row too while it still shows
						// this comment, so a recycled view shows the new value.
						tempItem.m_praise = t.m_likes;
						if (tmpIv.getTag() == tempItem) {
							tmpIv.setImageResource(R.drawable.subject_comment_white_star);
							doAnimation(tmpIv);
							tmpTv.setText(String.valueOf(t.m_likes));
							tmpTv.setTextColor(0xff7f7f7f);
						}
					}

					@Override
					public void fail(Response t) {
						// On failure only a toast with the server message appears; the item, the
						// star and the activity's liked list stay unchanged.
						JToast.toast(context, "点赞失败:原因" + t.m_msg);
					}
				});
	}

	// 点赞
	private void execPraise(final RequestSubjectReplyPraise req, final TextView tmpTv, final ImageView tmpIv,
			final CommentExtInList tempItem) {
		context.putSession(req);
		StockSelectionLogic.getInstance(context).praiseComments(req,
				new ReqCallBack<ResponseSubjectReplyPraise>() {

					@Override
					public void success(ResponseSubjectReplyPraise t) {
						((SubjectActivity) context).addPraiseComment(req.m_mid);
						tempItem.m_praise = t.m_likes;
						// Same recycle check as for unlike: a row now showing another comment
						// keeps its own star and count.
						if (tmpIv.getTag() == tempItem) {
							tmpIv.setImageResource(R.drawable.subject_comment_redh_star);
							doAnimation(tmpIv);
							tmpTv.setText(String.valueOf(t.m_likes));
							tmpTv.setTextColor(0xffed4e46);
						}
					}

					@Override
					public void fail(Response t) {
						JToast.toast(context, "点赞失败" + t.m_result + t.m_msg);
					}
				});
	}

	/**
	 * 对图片执行动画
	 * 
	 * @param view
	 */
	public void doAnimation(View view) {
		// AnimationSet(true) makes the fade and the scale share one interpolator. Without
		// fillAfter, the star returns to full size and opacity after 300 ms.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		animationSet.addAnimation(alphaAnimation);

		// Grows the star to 1.8 times its size around a point at half its width and three quarters
		// of its height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.75f);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(300);// 设置动画时长
		view.startAnimation(animationSet);
	}

	private SpannableStringBuilder parseMessage(String strMessage, int nameLength) {
		SpannableStringBuilder msgSpan = new SpannableStringBuilder(strMessage);
		SpannableStringBuilder builder = nickNameMatch(msgSpan, nameLength);
		return builder;
	}

	private SpannableStringBuilder nickNameMatch(SpannableStringBuilder msg, int nameLength) {
		SpannableStringBuilder builder = msg;
		// Index 3 is the "@" in "回复:@", so the span starts there; nameLength 0 would give an empty
		// span.
		int start = 3;
		int end = 3;
		if (nameLength != 0) {
			start = 3;
			end = 3 + nameLength;
		}
		// onClick does nothing, so the span only draws the @name in blue without an underline.
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false); // set to false to remove underline
				ds.setColor(0xff308fff);
				ds.linkColor = 0xff308fff;
			}

			@Override
			public void onClick(View widget) {
			}
		};
		builder.setSpan(clickSpan, start, end, Spanned.SPAN_MARK_MARK);
		return builder;
	}
}

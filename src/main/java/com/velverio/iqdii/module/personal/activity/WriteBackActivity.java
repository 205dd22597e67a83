/*
 * Shows the user's list of replies, with pull-down refresh, pull-up paging, a long-press delete
 * popup, and taps that open the subject, news item or stock discussion a reply belongs to.
 * getReply asks mPersonalLogic for a page of replies. On success it replaces or extends beans,
 * caches the list under "beanReplyArrayList" and posts message 0. On failure it reloads that cache
 * and posts message 1. mHandler then pushes beans into the adapter and ends the refresh. source_id
 * carries the m_mid of the last loaded reply as the paging cursor, and more decides whether
 * pull-up may request another page.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.adapter.WriteBackAdapter;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.service.JYB_Account.MyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteWriteBack;
import com.velverio.iqdii.service.JYB_Account.RequestReply;
import com.velverio.iqdii.service.JYB_Account.ResponseReply;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 回复列表界面
 */
public class WriteBackActivity extends BasePersonalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 控件------------------------------------------------------------
	/** 返回按钮 */
	private ImageButton mIbBack;
	/** 回复显示列表 */
	private PullToRefreshSwipeListView mCvPTR;
	/** 回复显示列表 */
	private SwipeMenuListView mPTRListView;
	/**
	 * Created in initBlankView and reused by initBase to inflate the popup, so initBlankView has
	 * to run first.
	 */
	private LayoutInflater inflater;
	/**
	 * Becomes the list's empty view; mHandler switches its image and text to tell "no replies"
	 * apart from "load failed".
	 */
	private View blankView;
	/** 空白页面的文字 */
	private TextView TvMessage;
	/** 空白页面的图片 */
	private ImageView blankImage;
	/** 空白页面--失败的图片 */
	private ImageView failImage;
	// 内容------------------------------------------------------------
	/** 是否还有更多的数据 */
	private int more = 1;
	/** 历史读取数据最后一条的source_id（用于加载更多数据） */
	private String source_id = "";
	/** 数组集合 */
	private ArrayList<MyPoint> beans;
	/** 数据适配器 */
	private WriteBackAdapter mAdapterHF;
	/** 页面加载 */
	private ImageView loading;
	/**
	 * Sized to the status bar height when the window is translucent, otherwise hidden.
	 */
	private TextView mTvStatusBar;
	private PopupWindow mPopwindow;
	private TextView mTvDel;
	/**
	 * Index into beans of the long-pressed row; -1 means nothing chosen, and the delete click only
	 * acts when it is 0 or more.
	 */
	private int delId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_writeback);

		// Order matters: initBase uses the inflater set here.
		initBlankView();
		initBase();
	}

	/**
	 * 初始化空白页面
	 */
	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(
				R.layout.base_request_blank_layout, null);

		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView
				.findViewById(R.id.tv_content);

		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);

	}

	/**
	 * 初始化基本控件
	 */
	private void initBase() {
		beans = new ArrayList<MyPoint>();
		mAdapterHF = new WriteBackAdapter(this, beans);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
		mPTRListView = mCvPTR.getRefreshableView();
		loading = (ImageView) findViewById(R.id.iv_loading);
		View view = inflater.inflate(R.layout.personal_collection_pop, null);
		mTvDel = (TextView) view.findViewById(R.id.personal_collection_del);
		mPopwindow = new PopupWindow(view,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		// A background drawable, here a transparent one, lets touches outside dismiss the popup on
		// older Android releases.
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		mIbBack.setOnClickListener(this);
		mCvPTR.setOnItemClickListener(this);
		mTvDel.setOnClickListener(this);
		initPullRefresh();
		((AnimationDrawable) loading.getDrawable()).start();
		// The cached list is shown at once while the network request runs; any exception from
		// reading the cache is swallowed so it cannot stop the request.
		try {
			fillAcache();
		} catch (Exception e) {
		}
		// An empty cursor asks for the newest 20 replies.
		getReply(true, 20, source_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
			break;
		case R.id.personal_collection_del:
			mPopwindow.dismiss();
			if (delId >= 0)
				setDeletWriteBack(delId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adpter, View view, int arg2, long arg3) {
		// The row id, not the position, indexes beans, so this relies on the adapter returning
		// each item's data index as its id.
		MyPoint bean = beans.get((int) arg3);
		// Sub type "3" opens a subject, "2" a news item, "stock" a stock discussion; any other
		// type does nothing.
		if (bean.m_sub_type.equals("3")) {
			SubjectInList subjectInList = new SubjectInList();
			subjectInList.m_serialno = bean.m_code;
			SubjectActivity.intentMe(WriteBackActivity.this, subjectInList);
		} else if (bean.m_sub_type.equals("2")) {
			NewsInList newsInList = new NewsInList();
			newsInList.m_nid = bean.m_code;
			newsInList.m_time = bean.m_time;
			newsInList.m_title = bean.m_sub_name;
			NewsDetailActivity.intentMe(WriteBackActivity.this, newsInList);
		} else if (bean.m_sub_type.equals("stock")) {
			Vector<ItemBaseInfo> items = new Vector<ItemBaseInfo>();
			ItemBaseInfo info = new ItemBaseInfo();
			info.m_name = bean.m_sub_name;
			info.m_itemcode = bean.m_code;
			info.m_type = "A";
			info.zdf = 0f;
			items.add(info);
			StockDiscussActivity.intentMe(WriteBackActivity.this, info);
		}
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initPullRefresh() {
		mPTRListView.setAdapter(mAdapterHF);
		// BOTH turns on pull-down refresh and pull-up load-more.
		mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
		mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Clearing the cursor makes the refresh start again from the newest reply.
				source_id = "";
				getReply(true, 20, source_id);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				if (more == 1) {
					getReply(false, 20, source_id);
				} else {
					JToast.toast(WriteBackActivity.this, "没有更多了");
					// Message 0 is still sent so onRefreshComplete runs and the pull-up footer
					// stops spinning.
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		mPTRListView.setEmptyView(blankView);
		mPTRListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// showAsDropDown places the popup below the row's bottom edge, so it is
						// lifted by 1.6 half-heights; for a 100px row, h is 50 and the offset is
						// -80, putting its top 20px below the row's top.
						int h = view.getHeight() / 2;
						mPopwindow.showAsDropDown(view, 0, (int) (-h * 1.6));
						delId = (int) id;
						// Returning true consumes the long press so onItemClick does not also
						// fire.
						return true;
					}

				});
	}

	// 与服务交互------------------------------------------------------------

	/**
	 * 请求回复列表数查询
	 * 
	 * @param isRefresh
	 *            是否第一次加载或者下拉刷新
	 * @param num
	 *            回复条数
	 * @param sourceId
	 *            历史读取数据最后一条的source_id（用于加载更多数据）
	 */
	private void getReply(final boolean isRefresh, int num,
			final String sourceId) {
		RequestReply req = new RequestReply();
		// The cast relies on putSession returning the same request with session data added.
		req = (RequestReply) putSession(req);
		req.m_num = num;
		req.m_mid = sourceId;
		mPersonalLogic.queryReplyListPost(req, new SuccessCallBack() {

			@Override
			public void success(Response t) {
				ResponseReply res = (ResponseReply) t;
				more = res.m_more;
				int size = res.m_mypoints.size();
				// An empty page leaves the old cursor in place.
				if (size > 0) {
					source_id = res.m_mypoints.get(size - 1).m_mid;
				}
				if (isRefresh) {
					// A refresh swaps in the response's list; a load-more appends to the current
					// one. Either way the adapter only sees it when message 0 calls update.
					beans = res.m_mypoints;
				} else {
					beans.addAll(res.m_mypoints);
				}
				// The whole list is cached so the next opening, or a later failure, can show it.
				ACache.get(WriteBackActivity.this).put("beanReplyArrayList",
						beans, 30000000);
				mHandler.sendEmptyMessage(0);
			}
		}, new FailedCallBack() {

			@Override
			public void failed(Response t) {
				JToast.toast(WriteBackActivity.this, t.m_msg);
				try {
					// On failure the last cached list is shown, then message 1 swaps the empty
					// view to the network-error text.
					fillAcache();
				} catch (Exception e) {
				}
				mHandler.sendEmptyMessage(1);
				handleInValidSessionError(t.m_result);
			}
		});
	}

	// 与服务交互------------------------------------------------------------

	/**
	 * 删除回复列表内容
	 */
	private void setDeletWriteBack(final int delId) {
		final LoadingDialog loading = new LoadingDialog(this);
		// The reply is read before the request, while delId still matches its index in beans.
		final MyPoint bean = beans.get(delId);
		RequestDeleteWriteBack req = new RequestDeleteWriteBack();
		req = (RequestDeleteWriteBack) putSession(req);
		req.mid = bean.m_mid;
		loading.show();
		PersonalLogic.getInstance(this).deleteWriteBackPost(req,
				new SuccessCallBack() {

					@Override
					public void success(Response t) {
						// Results that arrive after the page has left the foreground are ignored.
						if (isPageResumed()) {
							loading.dismiss();
							// remove(int) removes by index, the same index used to read the reply
							// before the request.
							beans.remove(delId);
							ACache.get(WriteBackActivity.this).put(
									"beanReplyArrayList", beans, 30000000);
							mHandler.sendEmptyMessage(0);
						}
					}
				}, new FailedCallBack() {

					@Override
					public void failed(Response t) {
						if (isPageResumed()) {
							loading.dismiss();
							JToast.toast(WriteBackActivity.this, "删除失败");
							mHandler.sendEmptyMessage(1);
						}
					}
				});
	}

	// 缓存和handler------------------------------------------------------------

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 0 means data loaded (including an empty list); 1 means the request failed. Both
			// refresh the adapter and stop the loading spinner.
			switch (msg.what) {
			// 加载完成
			case 0:
				// These views belong to the empty view, so the text is only seen when beans is
				// empty.
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("你还没有收到任何回复哦");
				mAdapterHF.update(beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
				break;

			// 失败
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				mAdapterHF.update(beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 加载回复缓存
	 */
	private void fillAcache() {
		Object mObject = ACache.get(WriteBackActivity.this).getAsObject(
				"beanReplyArrayList");
		if (mObject != null) {
			// Unchecked cast; a cached object of another type throws here, which is why both
			// callers catch exceptions.
			beans = (ArrayList<MyPoint>) mObject;
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 隐藏加载布局
	 */
	private void hideLoad() {
		((AnimationDrawable) loading.getDrawable()).stop();
		// INVISIBLE hides the spinner but keeps its layout space.
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops the spinner and calls the logic's clear method for the
		// reply-list query.
		hideLoad();
		mPersonalLogic.queryReplyListPostClear();
	}

}

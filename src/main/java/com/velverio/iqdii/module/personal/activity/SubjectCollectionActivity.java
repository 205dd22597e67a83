/*
 * Lists the user's collected subjects, fetched through StockSelectionLogic.queryMySubjects on
 * every onResume and on each pull-to-refresh. A successful fetch replaces beans and posts message
 * 0; a failure toasts, posts message 1 and passes the result code to handleInValidSessionError.
 * mHandler then updates the adapter, ends the refresh and stops the loading animation started in
 * init. A long press records the row id and shows a delete popup. Delete removes the subject
 * locally first and then asks the server to unmark it, fetching the list again if that request
 * fails. A plain tap opens SubjectActivity for the tapped subject.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.adapter.SubjectCollectionAdapter;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.util.Vector;

/**
 * 题材收藏页面
 */
public class SubjectCollectionActivity extends BasePersonalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = "SubjectCollectionActivity";
	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private PullToRefreshListView mPTRListView;
	private SubjectCollectionAdapter mAdapterTC;
	private Vector<SubjectInList> beans;
	private LayoutInflater inflater;
	private ImageView blankImage;
	private ImageView failImage;
	private TextView TvMessage;
	private View blankView;
	private ImageView loading;
	/**
	 * Index of the long-pressed row into beans; -1 until a row is long-pressed.
	 */
	private int delId = -1;
	private PopupWindow mPopwindow;
	private TextView mTvDel;
	
	/**
	 * The Handler is built on the thread that creates the activity, so UI changes posted from the
	 * request callbacks run there. Both cases also stop the loading spinner.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("你还没有收藏任何题材哦");
				mAdapterTC.update(beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				mAdapterTC.update(beans);
				mPTRListView.onRefreshComplete();
				hideLoad();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_subjectcollection);
		// Same order rule as the alert screen: initBlankView sets the inflater and blank widgets
		// that setViews and initPullRefresh use.
		initBlankView();
		initBase();
		setViews();
		setListeners();
		init();
	}

	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	private void initBase() {
		beans = new Vector<SubjectInList>();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView) findViewById(R.id.rtfl_lv);
		loading = (ImageView) findViewById(R.id.iv_loading);
		View popupView = inflater.inflate(R.layout.personal_collection_pop, null);
		mTvDel = (TextView) popupView.findViewById(R.id.personal_collection_del);
		//添加Pop窗体
		mPopwindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mPTRListView.setOnItemClickListener(this);
		// Item clicks go through the pull-to-refresh wrapper, while long clicks must be set on its
		// inner ListView.
		mPTRListView.getRefreshableView().setOnItemLongClickListener(this);
		mTvDel.setOnClickListener(this);
	}

	/**
	 * Starts the spinner, which assumes the loading image's drawable is an AnimationDrawable. The
	 * spinner stops on the first handler message or in onStop.
	 */
	private void init() {
		initPullRefresh();
		((AnimationDrawable) loading.getDrawable()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the screen comes back, for example on returning from
		// SubjectActivity.
		requestData();
	}

	private void initPullRefresh() {
		mAdapterTC = new SubjectCollectionAdapter(this, beans);
		mPTRListView.setAdapter(mAdapterTC);
		mPTRListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestData();
					}
				});


		mPTRListView.setEmptyView(blankView);

	}

	private void requestData() {
		RequestSmart req = new RequestSmart();
		req = putSession(req);
		StockSelectionLogic.getInstance(this).queryMySubjects(req,
				new ReqCallBack<ResponseSubjectsList>() {
					@Override
					public void success(ResponseSubjectsList response) {
						// Replaces the whole vector, so later delete and tap indexes refer to the
						// server's order.
						beans = response.m_subjects;
						mHandler.sendEmptyMessage(0);
					}

					@Override
					public void fail(Response response) {
						JToast.toast(SubjectCollectionActivity.this, response.m_msg);
						RequestSmart req = new RequestSmart();
						putSession(req);
						mHandler.sendEmptyMessage(1);
						//session失效的话， 通知
						SubjectCollectionActivity.this.handleInValidSessionError(response.m_result);
					}
				});
	}

	/**
	 * Reads beans.get(delId), so it must run before the row is removed from beans in onClick.
	 */
	private void execDelCollection() {
		StockSelectionLogic.getInstance(this).removeOneLocalCollection(
				beans.get(delId));
		RequestMarkSubject req = new RequestMarkSubject();
		req.m_serialno = beans.get(delId).m_serialno;
		req.m_operType = 0;
		putSession(req);
		// The list has already been updated locally. On failure the user is told and the list is
		// fetched again from the server.
		StockSelectionLogic.getInstance(this).markSubject(req,
				new ReqCallBack<Response>() {
					@Override
					public void success(Response response) {
					}

					@Override
					public void fail(Response response) {
						JToast.toast(SubjectCollectionActivity.this, response.m_msg);
						requestData();
					}
				});
	}

	/**
	 * INVISIBLE rather than GONE keeps the spinner's layout space.
	 */
	private void hideLoad() {
		((AnimationDrawable) loading.getDrawable()).stop();
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideLoad();
		StockSelectionLogic.getInstance(this).SubjectsListTaskClear();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int height = view.getHeight();
		// Same placement as the alert screen: for a 100px row the popup is lifted 160px.
		mPopwindow.showAsDropDown(view, 0,(int)(-1.6* height));
		delId = (int) id;
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.personal_collection_del:
			
			mPopwindow.dismiss();
			LogUtil.e(TAG, delId+"@delId");
			if(delId>=0)
			{
				// The call must come before beans.remove, because execDelCollection looks up the
				// subject at delId. Swapping them would unmark the next subject instead.
				execDelCollection();
				beans.remove(delId);
				mAdapterTC.update(beans);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used directly as an index into beans.
		SubjectInList bean = beans.get((int) id);
		SubjectActivity.intentMe(SubjectCollectionActivity.this, bean);
	}
	
}

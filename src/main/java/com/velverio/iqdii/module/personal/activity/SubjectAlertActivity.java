/*
 * Shows the subject alerts saved in the local ACache under "beanJPushSubjectArrayList", newest
 * first, in a swipe list with pull-to-refresh turned off. onCreate wires things in a fixed order:
 * the blank view and inflater come first, then the popup, listeners, adapter and cache load. A
 * long press on a row remembers its id and shows a delete popup. Tapping delete removes the row
 * from the display list and the matching entry from the cache, writes the cache back, and posts
 * message 0 so mHandler refreshes the adapter and empty-state text.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.adapter.SubjectAlertAdapter;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushSubject;
import com.velverio.iqdii.util.ACache;

import java.util.ArrayList;

public class SubjectAlertActivity extends BasePersonalActivity implements View.OnClickListener {
	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private PullToRefreshSwipeListView mCvPTR;
	private SwipeMenuListView mPTRListView;
	private SubjectAlertAdapter mAdapterTCTX;
	private ImageView blankImage;
	private ImageView failImage;
	private TextView TvMessage;
	private View blankView;
	private LayoutInflater inflater;
	private ArrayList<BeanJPushSubject> beans;
	/**
	 * Id of the last long-pressed row, used as an index into beans; -1 means no row has been
	 * chosen, so delete does nothing.
	 */
	private int delId = -1;
	private PopupWindow mPopwindow;
	private TextView mTvDel;
	/**
	 * Case 0 sets the "no alerts yet" empty-state text and case 1 the network-failure text. Both
	 * hand beans to the adapter and end any refresh; the delete path posts 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("你还没有收到任何题材提醒哦");
				mAdapterTCTX.update(beans);
				mCvPTR.onRefreshComplete();
				break;
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				mAdapterTCTX.update(beans);
				mCvPTR.onRefreshComplete();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_subjectalert);
		// initBlankView must run before setViews, which inflates the popup with the inflater set
		// here. It must also run before init, whose initPullRefresh changes the blank widgets.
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
		beans = new ArrayList<BeanJPushSubject>();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
		mPTRListView = mCvPTR.getRefreshableView();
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
		mTvDel.setOnClickListener(this);
	}
	
	private void init() {
		initPullRefresh();
		// Any exception while reading the cache, such as a cast failure on an unexpected cached
		// object, is dropped. The screen then opens with whatever entries were already copied into
		// beans.
		try {
			getACacheData();
		} catch (Exception e) {
		}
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
			if (delId >= 0) {
				setDeletStockAlert(delId);
			}
			break;
		default:
			break;
		}
	}
	
	private void initPullRefresh() {
		mAdapterTCTX = new SubjectAlertAdapter(this, beans);
		mPTRListView.setAdapter(mAdapterTCTX);
		// The list only mirrors the cache, so pulling to refresh is disabled.
		mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
		blankImage.setVisibility(View.VISIBLE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.VISIBLE);
		TvMessage.setText("你还没有收到任何题材提醒哦");
		// The blank view shows only while the adapter is empty, so the "no alerts" text set just
		// above appears when nothing is cached.
		mCvPTR.setEmptyView(blankView);
		mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int height = view.getHeight();
				// A negative y offset lifts the popup above the pressed row. For a 100px row the
				// offset is -160, so the popup's top sits 60px above the row's top instead of
				// hanging below it.
				mPopwindow.showAsDropDown(view, 0, (int) (-1.6 * height));
				delId = (int) id;
				return true;
			}
		});
	}
	
	/**
	 * Starts from an empty list when nothing is cached, so beans stays empty and the blank view
	 * shows.
	 */
	private void getACacheData()
	{
		ACache mACache = ACache.get(this);
		ArrayList<BeanJPushSubject> acacheBeans = new ArrayList<BeanJPushSubject>();
		Object object = mACache.getAsObject("beanJPushSubjectArrayList");
		if (object != null) {
			acacheBeans = (ArrayList<BeanJPushSubject>) object;
		}
		// cache holds oldest first; show newest first
		for(int i =0;i<acacheBeans.size();i++)
		{
			// Copies in reverse, so a cache of [A, B, C] becomes beans [C, B, A].
			beans.add(acacheBeans.get(acacheBeans.size()-1-i));
		}
		
		mAdapterTCTX.update(beans);
	}
	
	
	/**
	 * beans is the reversed cache, so display index i is cache index size-1-i. With 3 cached
	 * entries and delId 0, beans loses its first item and the cache loses index 2. The size check
	 * skips the cache removal when the cache is shorter than expected.
	 */
	private void setDeletStockAlert(int delId) {
		beans.remove(delId);
		ArrayList<BeanJPushSubject> beanJPushStockPriceArrayList = new ArrayList<BeanJPushSubject>();
		Object object = ACache.get(this).getAsObject("beanJPushSubjectArrayList");
		if (object != null) {
			beanJPushStockPriceArrayList = (ArrayList<BeanJPushSubject>) object;
		}
		if (beanJPushStockPriceArrayList.size() >= delId + 1) {
			beanJPushStockPriceArrayList.remove(beanJPushStockPriceArrayList.size() - (delId + 1));
		}
		// The shortened list overwrites the old cache entry under the same key.
		ACache.get(this).put("beanJPushSubjectArrayList", beanJPushStockPriceArrayList, 30000000);
		mHandler.sendEmptyMessage(0);
	}
}

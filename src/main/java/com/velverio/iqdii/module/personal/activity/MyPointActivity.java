/*
 * Shows the session's list of posted viewpoints in a pull-to-refresh list, loads it in pages of 20
 * keyed by the last item's m_mid, opens the matching subject, news or stock screen on tap, and
 * deletes an entry through a long-press popup. Lists come from PersonalLogic callbacks, or from
 * the ACache copy at startup and after a failed load, and are stored in beans. A message to
 * mHandler then pushes beans into the adapter, ends the refresh and stops the loading animation.
 * beans, source_id and more are shared by the network callbacks, the handler and the listeners.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.adapter.MyPointAdapter;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.service.JYB_Account.MyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteMyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestMyPoint;
import com.velverio.iqdii.service.JYB_Account.ResponseMyPoint;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Vector;

@SuppressWarnings({"unused", "static-access", "rawtypes", "unchecked"})
public class MyPointActivity extends BasePersonalActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private PullToRefreshSwipeListView mCvPTR;
	private SwipeMenuListView mPTRListView;
	private PopupWindow mPopwindow;
	private TextView mTvDel;
	private ImageView loading;
	private MyPointAdapter mAdapterGD;
	// Holds m_more from the last response; pull-up asks for another page only while it is 1.
	private int more = 1;
	// Paging cursor: the m_mid of the last item of the latest non-empty page, reset to empty on
	// pull-down.
	private String source_id = "";
	// Index into beans of the long-pressed row; -1 until a row is pressed, and onClick deletes
	// only when it is 0 or more.
	private int delId = -1;
	private LayoutInflater inflater;
	private View blankView;
	private ImageView blankImage;
	private ImageView failImage;
	private TextView TvMessage;
	// Replaced as a whole on refresh and on cache load, so the adapter must be given it again
	// through update each time.
	private ArrayList<MyPoint> beans;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Also sent after cache loads, deletes and "no more"; the blank image and text sit in
			// the list's empty view, so they are seen only when beans is empty.
			case 0:// 数据返回成功
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("你还没有发表任何观点哦");
				mAdapterGD.update(beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
				break;
			case 1:// 请求失败
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				mAdapterGD.update(beans);
				mCvPTR.onRefreshComplete();
				hideLoad();
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_mypoint);
		// Must run before initBase, which uses inflater and blankView.
		initBlankView();
		initBase();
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
		beans = new ArrayList<MyPoint>();
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// The placeholder view takes the status bar's height only when the base activity draws
		// under a translucent status bar.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
		mPTRListView = mCvPTR.getRefreshableView();
		loading = (ImageView) findViewById(R.id.iv_loading);
		View popupView = inflater.inflate(R.layout.personal_collection_pop, null);
		mTvDel = (TextView) popupView.findViewById(R.id.personal_collection_del);
		mPopwindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		// A background drawable is set so that touches outside can dismiss the popup.
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
		mIbBack.setOnClickListener(this);
		mCvPTR.setOnItemClickListener(this);
		mTvDel.setOnClickListener(this);
		initPullRefresh();
		((AnimationDrawable)loading.getDrawable()).start();
		// Shows the cached list before the network answers; any exception while loading it is
		// ignored and beans stays empty.
		try{
			fillAcache();
		}catch(Exception e){
			
		}
		// First page: 20 items with an empty cursor, replacing the list.
		getMyPoint(true, 20, source_id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(MyApplaction.isTradeBook())MobclickAgent.onPageStart("clickMyPoint"); //统计页面
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(MyApplaction.isTradeBook())MobclickAgent.onPageEnd("clickMyPoint");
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
				setDeletPoint(delId);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id rather than position, so the adapter's ids must equal indexes into
		// beans.
		MyPoint bean = beans.get((int) id);
		// m_sub_type chooses the target: "3" a subject, "2" a news article, "stock" the stock
		// discussion; any other value does nothing.
		if (bean.m_sub_type.equals("3")) {
			SubjectInList subjectBean = new SubjectInList();
			subjectBean.m_serialno = bean.m_code;
			SubjectActivity.intentMe(MyPointActivity.this, subjectBean);
		} else if (bean.m_sub_type.equals("2")) {
			NewsInList item = new NewsInList();
			item.m_nid = bean.m_code;
			item.m_time = bean.m_time;
			item.m_title = bean.m_sub_name;
			NewsDetailActivity.intentMe(MyPointActivity.this, item);
		} else if (bean.m_sub_type.equals("stock")) {
			Vector<ItemBaseInfo> mDatas = new Vector<ItemBaseInfo>();
			ItemBaseInfo iteminfo = new ItemBaseInfo();
			iteminfo.m_name = bean.m_sub_name;
			iteminfo.m_itemcode = bean.m_code;
			// The stock type is fixed to "A" and the change ratio to 0, since a viewpoint carries
			// only name and code.
			iteminfo.m_type = "A";
			iteminfo.zdf = 0f;
			mDatas.add(iteminfo);

			StockDiscussActivity.intentMe(MyPointActivity.this, iteminfo);
		}

	}

	/**
	 * 初始化PullToRefreshListView参数
	 */
	private void initPullRefresh() {
		mAdapterGD = new MyPointAdapter(this, beans);
		mPTRListView.setAdapter(mAdapterGD);
		// BOTH enables pull-down to reload and pull-up to load more.
		mCvPTR.setMode(Mode.BOTH);
		mCvPTR.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				source_id = "";
				getMyPoint(true, 20, source_id);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				if (more == 1) {
					getMyPoint(false, 20, source_id);
				} else {
					JToast.toast(MyPointActivity.this, "没有更多了");
					// Message 0 is still sent so that the pull-up indicator is closed.
					mHandler.sendEmptyMessage(0);
				}
			}
		});

		mPTRListView.setEmptyView(blankView);
		mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// showAsDropDown puts the popup under the row; the offset of minus the full height
				// lifts it to the row's top, e.g. a 120 px row gives y 60 and offset -120.
				int y = view.getHeight() / 2;
				mPopwindow.showAsDropDown(view, 0, -2 * y);
				delId = (int) id;
				// Returning true consumes the long press so the tap handler does not also run.
				return true;
			}
		});
	}

	/**
	 * 获取我的观点列表
	 */
	private void getMyPoint(final boolean isRefresh, int num, final String id) {
		RequestMyPoint request = new RequestMyPoint();
		// putSession attaches the session data; the result is cast back to the request type.
		RequestMyPoint sessionRequest = (RequestMyPoint) putSession(request);
		sessionRequest.m_num = num;
		sessionRequest.m_mid = id;
		mPersonalLogic.queryMyPointPost(sessionRequest, new SuccessCallBack() {

			@Override
			public void success(Response response) {
				ResponseMyPoint res = (ResponseMyPoint) response;
				more = res.m_more;
				int size = res.m_mypoints.size();
				// An empty page leaves the cursor unchanged, so the next pull-up repeats the same
				// cursor.
				if (size > 0) {
					source_id = res.m_mypoints.get(size - 1).m_mid;
				}
				if (isRefresh) {
					// A refresh takes the response list itself; a load-more appends to the current
					// list.
					beans = res.m_mypoints;
				} else {
					beans.addAll(res.m_mypoints);
				}
				// The whole list is cached under one key, with 3000 * 10000 = 30,000,000 given to
				// ACache as the save time.
				ACache.get(MyPointActivity.this).put("beanMyPointArrayList", beans, 3000 * 10000);
				mHandler.sendEmptyMessage(0);
			}
		}, new FailedCallBack() {

			@Override
			public void failed(Response response) {
				JToast.toast(MyPointActivity.this, response.m_msg);
				// After a failure the cached list is shown, then message 1 turns the empty view
				// into the network-failure text; the result code is passed on so an invalid
				// session can be handled.
				try{
					fillAcache();
				}catch(Exception e){
					
				}
				mHandler.sendEmptyMessage(1);
				handleInValidSessionError(response.m_result);
			}
		});
	}

	private void setDeletPoint(final int delId) {
		// A local dialog that shadows the loading image field.
		final LoadingDialog loading = new LoadingDialog(this);
		// delId indexes beans; the item's m_mid identifies it to the server.
		MyPoint Bean = beans.get(delId);
		RequestDeleteMyPoint request = new RequestDeleteMyPoint();
		RequestDeleteMyPoint sessionRequest = (RequestDeleteMyPoint) putSession(request);
		sessionRequest.mid = Bean.m_mid;
		loading.show();
		PersonalLogic.getInstance(this).deleteMyPointPost(sessionRequest, new SuccessCallBack() {
			@Override
			public void success(Response response) {
				// Results are applied only while the page is resumed; otherwise the response is
				// dropped.
				if (isPageResumed()) {
					loading.dismiss();
					// Removes by index, then rewrites the cache so the next start shows the list
					// without the deleted item.
					beans.remove(delId);
					ACache.get(MyPointActivity.this).put("beanMyPointArrayList", beans, 3000 * 10000);
					mHandler.sendEmptyMessage(0);
				}
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response response) {
				if (isPageResumed()) {
					loading.dismiss();
					JToast.toast(MyPointActivity.this, "删除失败");
					mHandler.sendEmptyMessage(1);
				}
			}

		});
	}
	
	// Replaces beans with the cached list when one exists and posts message 0; the unchecked cast
	// can throw, which is why callers wrap it in try.
	private void fillAcache() {
		Object mObject;
		mObject = ACache.get(this).getAsObject("beanMyPointArrayList");
		if (mObject!=null) {
			beans = (ArrayList<MyPoint>) mObject;
			mHandler.sendEmptyMessage(0);
		}
	 }
	// INVISIBLE rather than GONE keeps the image's layout space.
	private void hideLoad() {
		((AnimationDrawable)loading.getDrawable()).stop();
		loading.setVisibility(View.INVISIBLE);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		hideLoad();
		// Stopping also calls queryMyPointPostClear on the shared logic object.
		mPersonalLogic.queryMyPointPostClear();
	}
}

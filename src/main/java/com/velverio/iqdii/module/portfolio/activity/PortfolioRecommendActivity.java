/*
 * Shows a pull-to-refresh list of at most five recommended subjects. Each onResume requests
 * subjects of type "recommend" through StockSelectionLogic. The callback fills beans and posts
 * message 0 (success) or 1 (failure) to mHandler, which updates the adapter and the empty view,
 * ends the refresh and stops the loading animation. A pull starts a new request only when the list
 * is empty; otherwise it posts message 3, which just ends the refresh. onStop stops the animation
 * and calls SubjectsListTaskClear.
 */
package com.velverio.iqdii.module.portfolio.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.adapter.MyStockRecommendAdapter;
import com.velverio.iqdii.module.stockselection.logic.StockSelectionLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.util.JToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Vector;

public class PortfolioRecommendActivity extends BaseActivity implements View.OnClickListener ,  AdapterView.OnItemClickListener {

	private PullToRefreshListView mPTRListView; // 下拉刷新界面ListView
	private TextView mTvStatusBar;
	private ImageButton mIbBack; // 返回
	// 股票推荐
	private MyStockRecommendAdapter mAdapterZXTJ;
	private ListView mListViewMyStock;
	/**
	 * The success path may replace this reference with the response's own list, so the handler
	 * passes the current reference to the adapter each time.
	 */
	private Vector<SubjectInList> beans;
	private ImageView loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portfolio_activity_recommend);
		// Must run before init, because initPullDownToRefreshView sets blankView as the list's
		// empty view.
		initBlankView();
		initBase();
		setViews();
		setListeners();
		init();
	}

	/**
	 * Message codes: 0 means the request succeeded, 1 means it failed, and 3 means a pull happened
	 * while data was already shown. The blank-view states are visible only while the adapter is
	 * empty, because blankView is the list's empty view.
	 */
	private Handler mHandler = new Handler() {
		@Override public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				case 0:
					blankImage.setVisibility(View.VISIBLE);
					failImage.setVisibility(View.GONE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("目前还没有任何推荐哦");
					mAdapterZXTJ.update(beans);//刷新界面，显示数据
					mPTRListView.onRefreshComplete();
					hideLoad();
					break;
				case 1:
					blankImage.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
					mAdapterZXTJ.update(beans);//刷新界面，显示数据
					mPTRListView.onRefreshComplete();
					hideLoad();
					break;

				// Unlike case 1, this case does not touch the adapter, so rows that are already
				// shown stay in place.
				case 3:
					blankImage.setVisibility(View.GONE);
					failImage.setVisibility(View.VISIBLE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
					mPTRListView.onRefreshComplete();
					hideLoad();
					break;
			}
		};
	};

	private  LayoutInflater inflater;
	private  View blankView;
	private  ImageView blankImage;
	private  ImageView failImage;
	private  TextView TvMessage;
	/**
	 * @Description: 初始化没有数据的时候
	 */
	private void initBlankView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView)  blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView)blankView.findViewById(R.id.tv_content);
		// All parts stay hidden until the first response, so an empty list shows nothing while
		// loading.
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	/**
	 * @Description: 初始化
	 */
	private void initBase() {
		beans = new Vector<SubjectInList>();
	}

	/**
	 * @Description: 控件初始化
	 */
	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			ViewGroup.LayoutParams lp = mTvStatusBar.getLayoutParams();
			lp.height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView) findViewById(R.id.rtfl_lv);
		loading = (ImageView) findViewById(R.id.iv_loading);
	}
	/**
	 * @Description: 设置事件
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);
	}

	/**
	 * @Description: 逻辑
	 */
	private void init() {
		initPullDownToRefreshView();
		// Expects the loading ImageView's drawable to be an AnimationDrawable, and the cast throws
		// otherwise. The animation runs until hideLoad.
		AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
		animationDrawable.start();
	}

	/**
	 * @Description: 点击事件
	 */
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				// The analytics event is sent only when MyApplaction.isTradeBook() is true; the
				// screen closes either way.
				if(MyApplaction.isTradeBook()){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("clickWhich", "back");
					MobclickAgent.onEventValue(this, "clickOwnChooseAdd", map, 0);
				}
				finish();
				overridePendingTransition(R.anim.left_in,R.anim.right_out);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so coming back to the screen reloads the list.
		RequestRecommend();
	}

	/**
	 * @Description: 初始化下拉刷新
	 */
	private void initPullDownToRefreshView() {
		// 股票推荐
		mAdapterZXTJ = new MyStockRecommendAdapter(this, beans);

		View HeaderView = View.inflate(this, R.layout.portfolio_recommend_headview, null);
		mListViewMyStock = mPTRListView.getRefreshableView();
		mListViewMyStock.setFooterDividersEnabled(false);
		mListViewMyStock.setHeaderDividersEnabled(false);
		mListViewMyStock.addHeaderView(HeaderView);

		mPTRListView.setAdapter(mAdapterZXTJ);
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// With rows showing, a pull does not fetch again. With an empty list, for example
				// after a failed load, it sends a new request.
				if (beans.size() > 0) {
					mHandler.sendEmptyMessage(3);
				} else {
					RequestRecommend();
				}
			}
		});
		mPTRListView.setOnItemClickListener(this);
		mPTRListView.setEmptyView(blankView);
	}

	/**
	 * @Description: 请求推荐
	 */
	private void RequestRecommend(){
		RequestSubjectsList req = new RequestSubjectsList();
		// The object returned by putSession is the one whose type is set and which is sent.
		RequestSubjectsList sessionReq = (RequestSubjectsList) putSession(req);
		sessionReq.m_type = "recommend";
		StockSelectionLogic.getInstance(this).querySubjectsList(sessionReq,new ReqCallBack<ResponseSubjectsList>() {
			@Override
			public void success(ResponseSubjectsList t) {
				// Keeps at most five subjects: with 8 subjects, indexes 0 to 4 are copied into the
				// cleared list. With 5 or fewer, beans points at the response's list itself.
				if(t.m_subjects.size()>5){
					beans.clear();
					for(int i=0;i<5;i++){
						beans.add(t.m_subjects.get(i));
					}
				}else{
					beans = t.m_subjects;
				}
				mHandler.sendEmptyMessage(0);
			}
			@Override
			public void fail(Response t) {
				JToast.toast(PortfolioRecommendActivity.this, t.m_msg);
				mHandler.sendEmptyMessage(1);

			}
		});
	}

	private void hideLoad(){
		AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
		// INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
		animationDrawable.stop();
		loading.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideLoad();
		// Also called on every stop, after the loading animation has been hidden.
		StockSelectionLogic.getInstance(this).SubjectsListTaskClear();
	}
}

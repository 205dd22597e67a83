/*
 * Lists the user's favourited news and lets the user open or remove an item. When logged out the
 * list is rebuilt from the map NewsLogic keeps on the device. When logged in it is fetched through
 * mPersonalLogic, and if that fails a copy is read from ACache. Every load, including a
 * pull-to-refresh in either direction, ends by posting a message to mHandler, which pushes beans
 * into the adapter, sets the empty-view text and stops the refresh spinner. A long press remembers
 * the row and shows a delete popup. Tapping delete removes the entry locally or through the
 * server, depending on login state.
 */
package com.velverio.iqdii.module.personal.activity;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.http.BaseResponseBean;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.personal.adapter.NewsAlertAdapter;
import com.velverio.iqdii.service.JYB_Account.FavoriteNews;
import com.velverio.iqdii.service.JYB_Account.ResponseFavoriteNews;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NewsAlertActivity extends BasePersonalActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private ImageButton mIbBack;
	private LayoutInflater inflater;
	private ImageView blankImage, failImage;
	private TextView TvMessage;
	private PullToRefreshListView mPTRListView;
	private NewsAlertAdapter mAdapterZX;
	private TextView mTvDel;
	private PopupWindow mPopwindow;
	/**
	 * Row index chosen by the last long press; -1 means no row is selected, and onClick ignores
	 * delete while it stays negative.
	 */
	private int delId=-1;
	private View blankView;

	/**
	 * List the adapter shows. Load callbacks may swap in a new list object, so the adapter only
	 * sees it once update is called.
	 */
	private ArrayList<FavoriteNews> beans;
	/**
	 * Set only on the logged-out path; a logged-out delete uses it to drop the entry by news id
	 * before saving it back.
	 */
	private LinkedHashMap<String, NewsInList> mCollectionMap;
	private TextView mTvStatusBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_newsalert);
		// Must run before setViews, because setViews inflates the popup with the inflater created
		// here.
		initBlankView();

		initBase();
		setViews();
		setListeners();
		// Runs last, so the adapter from initPullRefresh exists before any load can reach
		// mHandler, which calls mAdapterZX.update.
		init();
	}

	private void initBlankView() {
		inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
		blankImage = (ImageView)blankView.findViewById(R.id.iv_blank);
		failImage = (ImageView)blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView)blankView.findViewById(R.id.tv_content);
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	private void initBase() {
		beans = new ArrayList<FavoriteNews>();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view is sized to the status bar height so the
		// content starts below it; otherwise the spacer is hidden.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton)findViewById(R.id.ib_back);
		mPTRListView = (PullToRefreshListView)findViewById(R.id.rtfl_lv);
		
		View view = inflater.inflate(R.layout.personal_collection_pop, null);
		
		mTvDel = (TextView)view.findViewById(R.id.personal_collection_del);
		mPopwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0)); // 点击外部消失
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);	//设置动画
		mTvDel.setOnClickListener(this);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mPTRListView.setOnItemClickListener(this);
		mPTRListView.getRefreshableView().setOnItemLongClickListener(this);
	}

	private void init() {
		initPullRefresh();
		if(!isLogin()){
			getFavoriteNewsForLocal();
		}else{
			getFavoriteNews();
		}
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.ib_back){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(viewId == R.id.personal_collection_del){
			mPopwindow.dismiss();
			// Logged out, the entry is dropped from the saved map under the current uid and then
			// from the list at once. Logged in, the row stays until the server confirms.
			if(delId>=0){
				if(!isLogin()){
					if(mCollectionMap!=null && mCollectionMap.size()>0){
						mCollectionMap.remove(beans.get(delId).m_nid);
						NewsLogic.getInstance(this).saveNewsCollected(mUserContext.getString("uid", ""), mCollectionMap);
					}
					beans.remove(delId);
					mAdapterZX.update(beans);
				}else{
					cancelNews();
				}
			}
		
		}
	}

	private void cancelNews() {
		RequestSmart req= new RequestSmart();
		req = putSession(req);
		// The flag 1 is passed together with the news id; the row is removed and the adapter
		// refreshed only in onSuccess, so on failure the row stays and the server message is
		// shown.
		NewsLogic.getInstance(this).saveCollectsId2Server(req, beans.get(delId).m_nid, 1, new BaseCallBack<BaseResponseBean>() {

			@Override
			public void onSuccess(BaseResponseBean baseResponseBean) {
				beans.remove(delId);
				mAdapterZX.update(beans);
				JToast.toastCenter(NewsAlertActivity.this, "取消收藏");
			}
			
			@Override
			protected void onFailure(int resultCode, String msg) {
				JToast.toastCenter(NewsAlertActivity.this, msg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only nid, time and title are copied into a new NewsInList for the detail screen; the
		// source is not passed on.
		FavoriteNews bean = beans.get((int) id);
		NewsInList item = new NewsInList();
		item.m_nid = bean.m_nid;
		item.m_time = bean.m_time;
		item.m_title = bean.m_title;
		NewsDetailActivity.intentMe(this, item);
	}

	private void initPullRefresh() {
		mAdapterZX = new NewsAlertAdapter(this, beans);
		mPTRListView.setAdapter(mAdapterZX);
		// BOTH lets a pull from either end trigger the listener; each pull reloads the whole list
		// and does not page.
		mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!isLogin()){
					getFavoriteNewsForLocal();
				}else{
					getFavoriteNews();
				}
			}

		});
		// The blank view appears only while the adapter is empty, so the text set in mHandler
		// shows only when there is nothing to list.
		mPTRListView.setEmptyView(blankView);
	}

	private void getFavoriteNews() {
		RequestSmart req= new RequestSmart();
		req = putSession(req);
		mPersonalLogic.queryFavoriteNewsPost(req,
				new SuccessCallBack() {

					@Override
					public void success(Response response) {
						ResponseFavoriteNews res = (ResponseFavoriteNews)response;
						// The list object from the response replaces beans; mHandler then hands it
						// to the adapter.
						beans = res.m_news;
						mHandler.sendEmptyMessage(0);
					}
				},
				new FailedCallBack() {
					@Override
					public void failed(Response response) {
						// 判断session失效离开处理
						if(!handleInValidSessionError(response.m_result)){
							JToast.toast(NewsAlertActivity.this, response.m_msg);
							//失败获取数据
							fillAcache();
							mHandler.sendEmptyMessage(1);
						}else{
							return;
						}
					}
				});
	}

	private void getFavoriteNewsForLocal() {
		try{
		// The existing list is cleared before rebuilding, so repeated refreshes do not duplicate
		// entries.
		beans.clear();
		mCollectionMap = NewsLogic.getInstance(this).getNewsCollected();

		if(mCollectionMap !=null){
			Iterator<Map.Entry<String, NewsInList>> iter = mCollectionMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,NewsInList> entry = iter.next();
				NewsInList news = entry.getValue();
				FavoriteNews bean = new FavoriteNews();
				bean.m_title = news.m_title;
				bean.m_time = news.m_time;
				bean.m_source = news.m_source;
				bean.m_nid = news.m_nid;
				beans.add(bean);
			}
			// LinkedHashMap iterates in insertion order, so reversing puts the most recently
			// inserted entry first.
			Collections.reverse(beans);
			mHandler.sendEmptyMessage(0);
		}else{
			JToast.toast(this, "无收藏");
			mHandler.sendEmptyMessage(0);
		}
		}catch(Exception e){
			LogUtil.e("获取收藏新闻数据", "错误");
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Created on the UI thread at construction, so handleMessage runs there even when callbacks
	 * arrive elsewhere. What 0 shows the no-favourites text, what 1 the network-failure text.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("你还没有收藏任何资讯哦");
				mAdapterZX.update(beans);
				mPTRListView.onRefreshComplete();
				break;
			case 1:
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
				mAdapterZX.update(beans);
				mPTRListView.onRefreshComplete();
				break;
			}
		}

	};

	private void fillAcache() {
		// Reads the list stored under the key beanNewsAlertArrayList; if nothing is stored, beans
		// is left unchanged and no message is sent.
		Object mObject = ACache.get(this).getAsObject("beanNewsAlertArrayList"); 
		if(null != mObject){
			beans = (ArrayList<FavoriteNews>) mObject;
			mHandler.sendEmptyMessage(0);
		}
	}

	private void beansSort() {
		FavoriteNews temp = new FavoriteNews();
		for(int i=0;i<beans.size()-1;i++){
			for(int j=0;j<beans.size()-1-i;j++){
				if(timeToNumber(beans.get(j),beans.get(j).m_time)<timeToNumber(beans.get(j),beans.get(j+1).m_time)){
					temp = beans.get(j);
					beans.set(j, beans.get(j+1));
					beans.set(j+1, temp);
				}
			}
		}
		int tempNumber = 0;
		for(int i=0;i<beans.size();i++){
			if(timeToNumber(beans.get(i),beans.get(i).m_time)!=tempNumber){
				beans.get(i).showtitle = true;
				tempNumber = timeToNumber(beans.get(i),beans.get(i).m_time);
			}
		}
	}

	private int timeToNumber(FavoriteNews bean,String time) {

		int year=0,month=0,day=0;
		int number = 0;
		try{
			year =	Integer.parseInt(time.substring(0, 4));
		}catch(Exception e){

		}
		try{
			month= Integer.parseInt(time.substring(5, 7));
		}catch(Exception e){

		}
		try{
			day=Integer.parseInt(time.substring(8, 10));
		}catch(Exception e){

		}
		number = year*365 + month*31+day;
		bean.m_mouth = String.valueOf(year)+"年"+String.valueOf(month)+"月"+String.valueOf(day)+"日";
		return number;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int height = view.getHeight();
		
		// showAsDropDown anchors at the row's bottom-left. With a 100px row the y offset is -160,
		// so the popup's top sits 60px above the row's top.
		mPopwindow.showAsDropDown(view, 0, (int)(-1.6*height));
		
		delId=(int) id;
		// Returning true consumes the long press, so no item click fires after it.
		return true;
	}

}

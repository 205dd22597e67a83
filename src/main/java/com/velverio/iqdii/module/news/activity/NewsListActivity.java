/*
 * Shows a paged, pull-to-refresh list of news for one label (type 2) or one channel (any other
 * type), and lets the user subscribe to it or unsubscribe from it. onCreate reads the id, title
 * and type from the launching intent, then builds the views and wires the listeners. It then asks
 * for the user's subscriptions and the first page. Subscription state is a ChannelInList map taken
 * from NewsLogic, and the subscribe icon is redrawn from whether that map holds mId. Paging is
 * driven by pageNum and the server's totalNum, and a failed load rolls pageNum back.
 */
package com.velverio.iqdii.module.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.news.adapter.NewsListAdapter;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.RequestCancelChannel;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.RequstLabelNews;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponseLabelNews;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Vector;

public class NewsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private static final String TAG="NewsListActivity";
	public static String NEWS_LIST_TYPE="news_list_type";
	public static String NEWS_LIST_TAG="news_list_tag";
	public static String NEWS_LIST_ID="news_list_id";
	/**
	 * Used only to turn totalNum into a page count; requests do not send it, so the last-page
	 * check assumes the server returns this many items per page.
	 */
	public static int PAGE_SIZE=20;
	private String mId="";
	private String mTag="";
	/**
	 * 2 selects label news and label subscription; any other value selects channel news.
	 */
	private int mType=2;
	/**
	 * URL-encoded form of mId sent with the latest news request.
	 */
	private String urlId = "";

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private ImageButton mIBBack;
	private ImageButton mIbSubscibe;
	private TextView mTvTitle;
	private TextView mTvStatusBar;

	private NewsListAdapter mAdapter;
	private NewsLogic mLogic;
	/**
	 * Keyed by label keyword or channel id, so containsKey(mId) decides whether this list counts
	 * as subscribed.
	 */
	private LinkedHashMap<String, ChannelInList> channelCollectedChanged;
	
	private Handler mHandler=new Handler();
	private Vector<NewsInList> mDatas=new Vector<NewsInList>();
	private int pageNum=1;
	/**
	 * Starting estimate of 20*6+30 = 150 items until the first response replaces it. 150/20 is 7
	 * with remainder 10, so pull-up keeps loading until pageNum passes 7.
	 */
	private int totalNum=PAGE_SIZE*6+30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_activty);
		// handleIntent must run before setView, which uses mTag for the title and mId for the
		// icon. initData comes last because its callbacks touch the adapter and the list.
		handleIntent();
		setView();
		setListenner();
		initData();
	}
	
	private void handleIntent(){
		Intent intent=getIntent();
		mId=intent.getStringExtra(NEWS_LIST_ID);
		mTag=intent.getStringExtra(NEWS_LIST_TAG);
		mType=intent.getIntExtra(NEWS_LIST_TYPE, 2);
		// Missing extras become "", so URLEncoder.encode and the map lookups never receive null.
		if (TextUtils.isEmpty(mId)) mId="";
		if (TextUtils.isEmpty(mTag)) mTag="";
	}
	
	private void setView(){
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from BaseActivity. When it is set, the spacer view is sized to the
		// status bar height; otherwise the spacer is hidden.
		if(mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIBBack=(ImageButton)findViewById(R.id.ib_news_list_back);
		mIbSubscibe=(ImageButton)findViewById(R.id.ib_news_list_subscibe);
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.news_list_pull_refresh_list);
		mTvTitle=(TextView)findViewById(R.id.tv_news_list_backtitle);
		mTvTitle.setText(mTag);
		mListView=mPullRefreshListView.getRefreshableView();
		// The adapter gets the same Vector that the load callbacks clear and append to.
		mAdapter=new NewsListAdapter(NewsListActivity.this, mDatas); 
		mListView.setAdapter(mAdapter);
		// Must be assigned before isCollectedTag, which dereferences the map.
		channelCollectedChanged = NewsLogic.getInstance(this).getChannelCollectedChangedMap();
		isCollectedTag();
	}
	/**
	 * Both sets the icon and returns the state, so it is called again after every change to the
	 * map.
	 */
	private boolean isCollectedTag(){
		boolean isCollected = false;
		if(channelCollectedChanged.containsKey(mId)){
			mIbSubscibe.setImageResource(R.drawable.news_subscibe_true);
			isCollected = true;
		}else{
			mIbSubscibe.setImageResource(R.drawable.news_subscibe_false);
		}
		return isCollected;
	}
	private void setListenner(){
		mIBBack.setOnClickListener(this);
		mIbSubscibe.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(NewsListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to page 1 makes the success handler clear the list instead of
				// appending.
				pageNum = 1;
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				
				exeNewsDatas();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// last page already loaded
				if (((totalNum % PAGE_SIZE == 0) && (pageNum == totalNum/PAGE_SIZE))||(pageNum>totalNum/PAGE_SIZE)) {
					JToast.toast(NewsListActivity.this, "无更多数据");
					// Completion is posted to run after this listener returns rather than being
					// called inside it.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					});
				} else {
					// Incremented before the request; the fail handlers decrement it again.
					pageNum++;
					exeNewsDatas();
				}
			}
		});
	}
	
	private void initData(){
		mLogic=NewsLogic.getInstance(this);

		requestMyChannel();
		exeNewsDatas();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_news_list_back){
			finish();
        	overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }else if(id == R.id.ib_news_list_subscibe){
			// When the stored login state equals US_ANONYMOUS (also the default when none is
			// stored), only the local map is changed and saved. Otherwise a server request is
			// made, and the map changes only in its success callback.
			if(JYB_AccountBase.US_ANONYMOUS == JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_ANONYMOUS)){
				if(isCollectedTag()){
					removeCollectedNewsTag();
					isCollectedTag();
					JToast.toast(this, "取消订阅");
				}else{
					channelCollectedChanged = mLogic.getChannelCollectedChangedMap();
					ChannelInList item = new ChannelInList();
					item.m_cid = mId;
					item.m_title = mTag;
					// Always stored as type 2 with the keyword equal to mId, matching how
					// requestMyChannel keys type-2 entries by m_keywords.
					item.m_type = 2;
					item.m_keywords = mId;
					channelCollectedChanged.put(mId,item);
					mLogic.saveChannelCollectedChanged(channelCollectedChanged);
					isCollectedTag();
					JToast.toast(this, "订阅成功");
				}
			}else{
				if(isCollectedTag()){
					execRmvSubscription();
				}else{
					execSubscribeNews();
				}
			}
		}
	}
	
	private void execRmvSubscription(){
		RequestCancelChannel req = new RequestCancelChannel();
		req = (RequestCancelChannel) putSession(req);
		req.m_cid = mId;
		mLogic.cancelChannel(req, new ReqCallBack<Response>() {

			@Override
			public void success(Response t) {
				JToast.toast(NewsListActivity.this, "订阅取消" + t.m_msg);
				// Nothing is removed when the map is empty.
				if(channelCollectedChanged.size() != 0){
					removeCollectedNewsTag();
				}
				isCollectedTag();
			}

			@Override
			public void fail(Response t) {
				JToast.toast(NewsListActivity.this, "取消订阅失败" + t.m_msg);
			}
		});
	}
	
	private void execSubscribeNews(){
		RequestSubscripeChannel req = new RequestSubscripeChannel();
		req = (RequestSubscripeChannel) putSession(req);
		req.m_key = mId;
		// The flag is 2 for labels and 1 for every other type.
		if(mType == 2){
			req.m_ischn = mType;
		}else{
			req.m_ischn = 1;
		}
		mLogic.subscripeChannel(req, new ReqCallBack<ResponseSubscripeChannel>() {
			@Override
			public void success(ResponseSubscripeChannel t) {
				JToast.toast(NewsListActivity.this, "订阅成功");
				addCollectedNewsTag();
				isCollectedTag();
			}

			@Override
			public void fail(Response t) {
				JToast.toast(NewsListActivity.this, "订阅失败"+t.m_msg);
			}
		});
	}
	
	public static void intentMe(Context content,String id,String tag,int type){
		Intent intent=new Intent(content, NewsListActivity.class);
		intent.putExtra(NewsListActivity.NEWS_LIST_ID, id);
		intent.putExtra(NewsListActivity.NEWS_LIST_TAG, tag);
		intent.putExtra(NewsListActivity.NEWS_LIST_TYPE, type);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(content instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
    	content.startActivity(intent);
    	// The slide-in animation is applied only when the caller is a BaseActivity.
    	if (content instanceof BaseActivity) {
    		((BaseActivity)content).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	public static void intentMe(Context content,String id,String tag){
		intentMe(content, id, tag,2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the row id rather than the position, because header rows shift positions; header
		// and footer rows report a negative id and are skipped. This assumes the adapter's id
		// equals the item's index in mDatas.
		if(id>=0){
			NewsDetailActivity.intentMe(this, mDatas.get((int) id));
		}
	}

	private void removeCollectedNewsTag(){
		// Guards against a null map before removing and saving.
		if(channelCollectedChanged != null){
			channelCollectedChanged.remove(mId);
			mLogic.saveChannelCollectedChanged(channelCollectedChanged);
		}
	}

	private void addCollectedNewsTag(){
		channelCollectedChanged = mLogic.getChannelCollectedChangedMap();
		ChannelInList item = new ChannelInList();
		item.m_cid = mId;
		item.m_title = mTag;
		item.m_type = 2;
		item.m_keywords = mId;
		channelCollectedChanged.put(mId,item);
		mLogic.saveChannelCollectedChanged(channelCollectedChanged);
	}
	private void exeNewsDatas(){
		if(mType == 2){
			execTagsNews();
		}else{
			exeChannelNews();
		}
	}

	private void execTagsNews(){
		RequstLabelNews req=new RequstLabelNews();
		try {
			// Encoding lets label text with spaces or non-ASCII characters travel as a request
			// parameter. If encoding throws, urlId keeps its previous value.
			urlId = URLEncoder.encode(mId,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		req.m_tid=urlId;
		req.m_page=pageNum;
		req.m_sumlen=40;
		req=(RequstLabelNews)putSession(req);
		mLogic.queryTagNews(req, new ReqCallBack<ResponseLabelNews>() {
			@Override
			public void success(ResponseLabelNews t) {
				mPullRefreshListView.onRefreshComplete();
				// Checked before clearing, so the toast appears only when the list is already
				// empty and the page is empty. A refresh of a filled list that comes back empty
				// clears the list without a toast.
				if (mDatas.size()==0&&(t.m_news.size()==0)) {
					JToast.toast(NewsListActivity.this, "暂无新闻");
				}
				// The server total replaces the estimate and drives the last-page check in
				// onPullUpToRefresh.
				totalNum = t.m_totalNum;
				// Page 1 replaces the list and later pages append to it.
				if (pageNum == 1) {
					mDatas.clear();
				}
				mDatas.addAll(t.m_news);
				mAdapter.setDatas(mDatas);
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void fail(Response t) {
				mPullRefreshListView.onRefreshComplete();
				JToast.toast(NewsListActivity.this, "Fragment请求数据失败" + t.m_msg);
				// Rolls back the increment from pull-up so the same page is requested next time;
				// page 1 is never decremented.
				if (pageNum > 1) pageNum--;
			}
		});
	}
	private void exeChannelNews(){
		RequestChannelNews req = new RequestChannelNews();
		try {
			urlId = URLEncoder.encode(mId,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		req.m_cid=urlId;
		req.m_page=pageNum;
		req.m_sumlen=40;
		req=(RequestChannelNews)putSession(req);
		mLogic.queryChannelNews(req, new ReqCallBack<ResponseChannelNews>() {
			
			@Override
			public void success(ResponseChannelNews t) {
				if (mDatas.size()==0&&(t.m_news.size()==0)) {
					JToast.toast(NewsListActivity.this, "暂无新闻");
				}
				mPullRefreshListView.onRefreshComplete();
				totalNum = t.m_totalNum;
				if (pageNum == 1) {
					mDatas.clear();
				}
				mDatas.addAll(t.m_news);
				mAdapter.setDatas(mDatas);
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void fail(Response t) {
				mPullRefreshListView.onRefreshComplete();
				JToast.toast(NewsListActivity.this, "请求数据失败" + t.m_msg);
				if (pageNum > 1) pageNum--;
			}
		});
	}

	/**
	 * Merges the server's subscriptions into the shared map, keying type-2 entries by keyword and
	 * others by channel id so that lookups by mId work for both. The merged map is not saved here.
	 * On failure only a log line is written, and the icon keeps its local state.
	 */
	private void requestMyChannel(){
		RequestSubscripedChannels req = new RequestSubscripedChannels();
		req = (RequestSubscripedChannels) putSession(req);
		mLogic.querySubscripeChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {
			@Override
			public void success(ResponseSubscripedChannels t) {
				for (int i = 0; i < t.m_channels.size(); i++) {
					ChannelInList item = t.m_channels.get(i);
					if(2 == item.m_type){
						channelCollectedChanged.put(item.m_keywords,item);
					}else{
						channelCollectedChanged.put(item.m_cid,item);
					}
				}
				isCollectedTag();
			}

			@Override
			public void fail(Response t) {
				LogUtil.e(TAG, "获取用户订阅频道失败");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, finish and the reverse slide animation match the back
		// button in onClick.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}

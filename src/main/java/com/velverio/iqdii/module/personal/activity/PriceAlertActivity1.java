/*
 * Shows the price alerts kept in the local ACache under the key "beanJPushStockPriceArrayList",
 * newest first, and lets the user delete one alert by long-pressing a row or clear them all from
 * the popup behind the more button. onResume rebuilds the beans field from that cached list, and
 * the adapter displays beans. A delete edits both beans and the cached list, then sends message 0
 * to mHandler to refresh the adapter and the empty view. The setup steps in onCreate depend on
 * each other, so their order must be kept.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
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
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.adapter.PriceAlertAdapter1;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushStockPrice;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.view.PriceAlertPopWindow1;

import java.util.ArrayList;

public class PriceAlertActivity1 extends BasePersonalActivity implements View.OnClickListener{

	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private PullToRefreshSwipeListView mCvPTR;               //加载列表的布局
	private SwipeMenuListView mPTRListView;                //下拉刷新列表
	private PriceAlertAdapter1 mAdapterGJ1;                       //系统警报

	private LayoutInflater inflater;
	private ImageView blankImage;
	private TextView TvMessage;
	private ImageView failImage;
	private View blankView;                           //空白界面
	private ArrayList<BeanJPushStockPrice> beans;     //系统警报

	/**
	 * Created with no arguments, so it is bound to the thread that builds the activity, the UI
	 * thread. Both cases refresh the adapter from beans and end any refresh; they differ only in
	 * which image and which text the empty view shows.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:  //请求数据完成时显示空白界面
				blankImage.setVisibility(View.VISIBLE);
				failImage.setVisibility(View.GONE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("\u4f60\u8fd8\u6ca1\u6709\u6536\u5230\u4efb\u4f55\u80a1\u4ef7\u63d0\u9192\u54e6");
				mAdapterGJ1.update(beans);
				mCvPTR.onRefreshComplete();
				break;
			case 1:  //网络错误时显示空白界面
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText("\u8bf7\u786e\u8ba4\u7f51\u7edc\u662f\u5426\u5df2\u8fde\u63a5\uff0c\u4e0b\u62c9\u5237\u65b0\u53ef\u91cd\u65b0\u52a0\u8f7d");
				mAdapterGJ1.update(beans);
				mCvPTR.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	private ImageButton mIbMore;
	private PriceAlertPopWindow1 mPopWindow;  //选择框

	private PopupWindow mPopwindow; //删除股票
	private TextView mTvDel;
	/**
	 * -1 means no row is chosen. The long-press listener sets it, and onClick checks it before
	 * deleting.
	 */
	private int delId =-1 ; //要删除股票位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_pricealert1);
		// Order matters: initBlankView creates the inflater that setViews uses for the delete
		// popup and the views that initPullRefresh sets up. initBase creates beans before
		// initPullRefresh passes it to the adapter.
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

	/**数据初始化*/
	private void initBase() {
		beans = new ArrayList<BeanJPushStockPrice>();
	}

	/**初始化View*/
	private void setViews() {
		//适配全透状态栏
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if(mTranslucent ){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight(); 
		}else{
			mTvStatusBar.setVisibility(View.GONE);
		}

		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
		mPTRListView = mCvPTR.getRefreshableView();

		mIbMore = (ImageButton) findViewById(R.id.ib_more);

		//侧滑更多
		View popupView=inflater.inflate(R.layout.personal_collection_pop, null);
		mTvDel = (TextView) popupView.findViewById(R.id.personal_collection_del);
		//创建一个PopuWidow对象
		mPopwindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setTouchable(true);
		// A fully transparent background drawable goes together with outside-touchable, so a tap
		// outside the popup can close it.
		mPopwindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
		mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
	}

	/**监听事件初始化*/
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mIbMore.setOnClickListener(this);

		mTvDel.setOnClickListener(this);
	}

	/**相关逻辑处理初始化*/
	private void init() {
		initPullRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first because getACacheData only appends, so each resume rebuilds the list
		// instead of adding the same entries again.
		beans.clear();
		try {
			getACacheData(); //得到系统警报
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.ib_more) {
			// A new popup is built only when none exists or the old one is hidden; if one is
			// already showing, show is called on that same popup.
			if (mPopWindow == null || !mPopWindow.isShowing()) {
				mPopWindow = new PriceAlertPopWindow1(this, new PriceAlertPopWindow1.OnCleanListener() {

					@Override
					public void clean() {
						ACache mACache = ACache.get(PriceAlertActivity1.this);
						// Clears only the alert key, leaving other cached data.
						mACache.remove("beanJPushStockPriceArrayList");
						// beans and the adapter are emptied as well, so the screen matches the
						// removed cache entry without waiting for the next onResume.
						beans.clear();
						mAdapterGJ1.update(beans);
					}
				});
			}
			mPopWindow.show(mIbMore);
		} else if (id == R.id.personal_collection_del) { //从侧滑菜单删除股票
			mPopwindow.dismiss();
			if (delId>=0) {
				setDeletStockAlert(delId);
			}
		}
	}

	private void initPullRefresh() {
		mAdapterGJ1 = new PriceAlertAdapter1(this, beans);
		mPTRListView.setAdapter(mAdapterGJ1);
		// Pulling is turned off, so the list reloads only in onResume or after a delete.
		mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);

		{	// 先设置个空白图
			blankImage.setVisibility(View.VISIBLE);
			failImage.setVisibility(View.GONE);
			TvMessage.setVisibility(View.VISIBLE);
			TvMessage.setText("\u4f60\u8fd8\u6ca1\u6709\u6536\u5230\u4efb\u4f55\u80a1\u4ef7\u63d0\u9192\u54e6");
			// The list shows blankView whenever the adapter is empty, starting with the "no
			// alerts" picture and text until a handler message changes it.
			mCvPTR.setEmptyView(blankView);
		}

		//长按事件
		mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取长按位置的view的高
				int height = view.getHeight();
				//在点击处显示一个PopuWindow
				mPopwindow.showAsDropDown(view,0,(int) (-height*1.6));
				// The row id is kept as the index into beans that setDeletStockAlert removes.
				delId = (int) id;
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
	}

	/**
	 * 得到系统警报
	 */
	private void getACacheData() {
		ACache  mAcache = ACache.get(this);
		ArrayList<BeanJPushStockPrice> acacheBeans = new ArrayList<BeanJPushStockPrice>();
		Object mObject = mAcache.getAsObject("beanJPushStockPriceArrayList");
		if (mObject != null) {
			// If the key is missing, acacheBeans stays an empty list and the loop adds nothing.
			acacheBeans = (ArrayList<BeanJPushStockPrice>) mObject;
		}
		// Copies in reverse order: cache [A, B, C] becomes beans [C, B, A], so the entry appended
		// last to the cache is shown first.
		for (int i = 0; i <acacheBeans.size();i++){
			beans.add(acacheBeans.get(acacheBeans.size()-1-i));
		}
		mAdapterGJ1.update(beans);
	}

	/**
	 * 从侧滑菜单删除股票
	 */
	private void setDeletStockAlert(int delId) {
		// beans is the reverse of the cache, so beans index d matches cache index size-(d+1). With
		// 5 cached entries and d = 0, the code removes cache index 4, the newest entry.
		beans.remove(delId);
		ArrayList<BeanJPushStockPrice> beanJPushStockPriceArrayList = new ArrayList<BeanJPushStockPrice>();
		Object mObject  = ACache.get(this).getAsObject("beanJPushStockPriceArrayList");
		if (mObject!= null) {
			beanJPushStockPriceArrayList = (ArrayList<BeanJPushStockPrice>) mObject;
		}
		// Skips the cache removal when the cache holds fewer than delId+1 entries, which keeps the
		// computed index from going below 0.
		if(beanJPushStockPriceArrayList.size()>=delId+1){
			beanJPushStockPriceArrayList.remove(beanJPushStockPriceArrayList.size()-(delId+1));
		}
		ACache mCache = ACache.get(this);
		// Writes the shortened list back under the same key, so the deletion persists across
		// reloads.
		mCache.put("beanJPushStockPriceArrayList", beanJPushStockPriceArrayList,30000000);
		// Sent through the handler so the adapter refresh and the empty-view state follow the
		// shared message-0 path.
		mHandler.sendEmptyMessage(0);
	}

}

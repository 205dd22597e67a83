/*
 * Lists the stock-announcement notices kept in the local ACache under beanStockNoticeArrayList, in
 * the reverse of their cached order, and lets the user delete one with a long press. onCreate
 * loads the notices once into beans, and StockAnnouncementAdapter shows them; pull-to-refresh is
 * off, and a blank view appears when the list is empty. A long press stores the item's position in
 * delId and shows a popup. Its delete button removes that item from beans and the matching item
 * from the cached list, writes the cache back and posts message 0 to refresh the list.
 */
package com.velverio.iqdii.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.personal.adapter.StockAnnouncementAdapter;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.openSource.jpush.bean.BeanStockNotice;
import com.velverio.iqdii.util.ACache;

import java.util.ArrayList;

/**
 * 个人中心------ 个股公告
 */
public class StockAnnouncementActivity extends BasePersonalActivity implements View.OnClickListener {
    private ImageButton mIbBack;
    private ImageView blankImage;
    private ImageView failImage;
    private TextView TvMessage;
    private View blankView;//空白界面视图
    //界面需要展示的日志消息
    private ArrayList<BeanStockNotice> beans;
    private LayoutInflater inflater;
    //ListView处理
    private StockAnnouncementAdapter mAdapterGGGG;
    private PullToRefreshSwipeListView mCvPTR;
    private SwipeMenuListView mPTRListView;
    //删除消息布局
    private TextView mTvDel;
    //长按后的弹出框
    private PopupWindow mPopwindow;
    //被长按的消息的位置,若为-1则不作处理
    private int delId = -1;
    private TextView mTvStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_stockannouncementactivity);
        
        // initBlankView must run first because it creates the inflater that setViews uses for the
        // popup, and init needs both the blank view and the list view.
        initBlankView();
        initBase();
        setViews();
        setListeners();
        init();
    }
    
    private void initBlankView() {
    	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);  
        blankImage	= (ImageView) blankView.findViewById(R.id.iv_blank);  
        failImage	= (ImageView) blankView.findViewById(R.id.iv_fail);  
        TvMessage	= (TextView)  blankView.findViewById(R.id.tv_content);  
		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
    }
    
    private void initBase() {
    	beans = new ArrayList<BeanStockNotice>();
    }

    private void setViews() {
    	mTvStatusBar = (TextView)findViewById(R.id.tv_status_bar);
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
        //初始化弹出框
        mPopwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopwindow.setOutsideTouchable(true);
        mPopwindow.setTouchable(true);
        // PopupWindow needs a background before outside touches can dismiss it on older Android
        // releases; colour 0 keeps the background transparent.
        mPopwindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
    }

    private void init() {
    	initPullRefresh();
		// Any exception while reading or casting the cached list is swallowed, which leaves beans
		// holding only the items added before the failure.
		try {
			initNoticeData();
		} catch (Exception e) {
			
		}
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            this.finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }else if(id == R.id.personal_collection_del){
        	//删除被长按的动态
        	mPopwindow.dismiss();
        	// delId is -1 until a long press sets it, so delete does nothing before one.
        	if (delId >= 0) {
        		setDeletAnnounAlert(delId);
        	}
        }
    }
    
	/**
	 * 刷新列表
	 */
	private void initPullRefresh() {
		mAdapterGGGG = new StockAnnouncementAdapter(this, beans);
        mPTRListView.setAdapter(mAdapterGGGG);
        // Pull mode is off, and the blank view set here, with the empty-list wording, is what
        // shows while the adapter has no items.
        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);
        blankImage.setVisibility(View.VISIBLE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.VISIBLE);
		TvMessage.setText("你还没有收到任何个股公告哦");
		mCvPTR.setEmptyView(blankView);
	}
	
	/**
	 * Message 0 restores the empty-list image and wording and refreshes the adapter; message 1
	 * switches the blank view to the network-failure image and text. This class itself only sends
	 * 0.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					blankImage.setVisibility(View.VISIBLE);
					failImage	.setVisibility(View.GONE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("你还没有收到任何个股公告哦");
					mAdapterGGGG.update(beans);
					mCvPTR.onRefreshComplete();
					break;
				case 1:
					blankImage.setVisibility(View.GONE);
					failImage	.setVisibility(View.VISIBLE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
					mAdapterGGGG.update(beans);
					mCvPTR.onRefreshComplete();
				default:
					break;
			}
		};
	};
	
	/**
	 * A missing cache entry leaves the list empty. The copy is reversed, so a cache of [A, B, C]
	 * shows as C, B, A.
	 */
	private void initNoticeData() {
		//读入数据
		ACache mCache = ACache.get(this);
		ArrayList<BeanStockNotice> acacheBeans = new ArrayList<BeanStockNotice>();
		Object mObject = mCache.getAsObject("beanStockNoticeArrayList");
		if (mObject != null) {
			acacheBeans = (ArrayList<BeanStockNotice>) mObject;
		}
		//缓存中的顺序与显示顺序相反，倒序加入
		for (int i = 0; i < acacheBeans.size(); i++) {
			beans.add(acacheBeans.get(acacheBeans.size()-1 - i));
		}
        mAdapterGGGG.update(beans);
        mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	int height = view.getHeight();
                // Shifts the popup up by 1.6 row heights so it sits over the pressed row instead
                // of below it; a 100 px row gives a y offset of -160.
                mPopwindow.showAsDropDown(view, 0, (int) (-1.6*height));
                // The adapter's item id is used as the index into beans that setDeletAnnounAlert
                // removes.
                delId = (int) id;
                return true;
            }
        });
	}



    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; the
     * slide transition is applied only when the caller is a BaseActivity.
     */
    public static void intentMe(Context context) {
        Intent intent = new Intent(context, StockAnnouncementActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
        ((BaseActivity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    /**
     * Removes display index delId from beans and the mirrored index from the cached list, then
     * saves the cache again with the same key and the 30000000 save time.
     */
    private void setDeletAnnounAlert(int delId) {
    	// 刷新布局
        beans.remove(delId);
        //更新缓存
        ArrayList<BeanStockNotice> beanJPushStockPriceArrayList = new ArrayList<BeanStockNotice>();
        ACache mCacheBeans = ACache.get(this);
        Object mObject = mCacheBeans.getAsObject("beanStockNoticeArrayList");
        if (mObject != null) {
        	//得到消息列表
        	beanJPushStockPriceArrayList = (ArrayList<BeanStockNotice>) mObject;
        }
        //更新数据后缓存
        //适配后缓存顺序和存储顺序相反，会在初始化数据的时候再反转一次
        if (beanJPushStockPriceArrayList.size() >= delId + 1) {
        	// With 5 cached items and delId 1, cached index 5 - 2 = 3 is removed, which is the
        	// same notice because the display order is reversed. If the cache has fewer than delId
        	// + 1 items, nothing is removed from it.
        	beanJPushStockPriceArrayList.remove(beanJPushStockPriceArrayList.size() - (delId+1));
		}
        mCacheBeans.put("beanStockNoticeArrayList", beanJPushStockPriceArrayList, 30000000);
        
        //刷新列表
        mHandler.sendEmptyMessage(0);
    }
    
}

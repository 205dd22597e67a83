/*
 * Shows the road show alerts kept in ACache under "beanJPushRoadShowArrayList", newest first; a
 * clicked alert opens in NewsDetailActivity and a long press offers deletion through a popup.
 * onCreate builds the empty-state view, the backing list, the views and listeners, then init binds
 * the adapter to beans and loads the cache into it. beans holds the cache list in reverse order,
 * so deleting row p removes index p from beans and index size - (p + 1) from the cached copy
 * before writing it back. After a delete, mHandler resets the empty-state text and refreshes the
 * adapter.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.adapter.RoadShowAlertAdapter;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushRoadShow;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.ACache;

import java.util.ArrayList;

public class RoadShowAlertActivity extends BasePersonalActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener{
    //view
    private TextView mTvStatusBar;
    private PopupWindow mPopwindow;
    private LayoutInflater inflater;
    private TextView mTvDel;
    private ImageButton mIbBack;//left

    //variables
    private int delId = -1;
    private PullToRefreshSwipeListView mCvPTR;
    private SwipeMenuListView mPTRListView;

    /**
     * Shared by the adapter and the handlers; it is filled only by getACacheData and shrunk only
     * by setDeletRoadAlert.
     */
    private ArrayList<BeanJPushRoadShow> beans;
    private RoadShowAlertAdapter mAdapterLY;

    // 空白提示区域
    private View blankView;
    private ImageView blankImage; // 无数据图片
    private ImageView failImage; // 请求失败图标
    private TextView TvMessage; // 空白提示
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread. what 0
     * shows the "no alerts" message with the blank image; what 1 shows the network message with
     * the fail image. Both then push beans to the adapter and end the refresh state.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    blankImage.setVisibility(View.VISIBLE);
                    failImage.setVisibility(View.GONE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("你还没有收到任何路演提醒哦");
                    mAdapterLY.update(beans);
                    mCvPTR.onRefreshComplete();

                    break;

                case 1:
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    mAdapterLY.update(beans);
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

        setContentView(R.layout.personal_activity_roadshowalert);
        // Order matters: initBlankView sets inflater, which setViews uses for the popup, and
        // initBase creates beans before init hands it to the adapter.
        initBlankView();
        initBase();
        setViews();
        setListeners();
        init();
    }

    private void initBlankView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; init attaches it through setEmptyView, so the list shows it
        // whenever the adapter has no rows.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);

        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    private void initBase() {
        beans = new ArrayList<BeanJPushRoadShow>();
    }

    //findviews
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mCvPTR = (PullToRefreshSwipeListView) findViewById(R.id.rtfl_lv);
        mPTRListView = mCvPTR.getRefreshableView();

        View popView =  inflater.inflate(R.layout.personal_collection_pop, null);
        mTvDel = (TextView) popView.findViewById(R.id.personal_collection_del);
        // 创建删除弹窗
        mPopwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
        // 设置窗口可触摸
        mPopwindow.setOutsideTouchable(true);
        mPopwindow.setTouchable(true);
        //这里给它设置了一个透明的背景，要不然无法demiss
        Drawable dr = new PaintDrawable(0);
        mPopwindow.setBackgroundDrawable(dr);

        //动画效果
        mPopwindow.setAnimationStyle(R.style.ghs_popwin_anim_style);
    }

    //set onclick
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mPTRListView.setOnItemClickListener(this);

        mTvDel.setOnClickListener(this);
    }


    private void init() {

        mAdapterLY = new RoadShowAlertAdapter(this, beans);

        mPTRListView.setAdapter(mAdapterLY);

        mCvPTR.setMode(PullToRefreshBase.Mode.DISABLED);

        // Preset to the "no alerts" state so an empty cache shows that message at once.
        blankImage.setVisibility(View.VISIBLE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.VISIBLE);
        TvMessage.setText("你还没有收到任何路演提醒哦");

        mCvPTR.setEmptyView(blankView);

        //ACache 数据
        try {
            getACacheData();
        } catch (Exception e) {

        }

        mPTRListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int height = view.getHeight();
                // The popup is anchored below the row and moved up by 1.6 row heights. A row 100
                // px tall gives yoff -160, which puts the popup's top 60 px above the row's top.
                mPopwindow.showAsDropDown(view, 0, (int) (-(1.6*height)));
                // The adapter's item id is used as the index into beans, here and in onItemClick.
                delId = (int) id;
                return true;//true表示执行完后不再向下传递
            }
        });
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.personal_collection_del) {
            // The popup is dismissed even when no row has been picked yet.
            mPopwindow.dismiss();
            if (delId >= 0) {
                setDeletRoadAlert(delId);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only id, title and time are copied into the NewsInList passed to NewsDetailActivity.
        BeanJPushRoadShow rshow = beans.get((int)id);
        NewsInList news = new NewsInList();
        news.m_nid = rshow.id;
        news.m_title = rshow.title;
        news.m_time = rshow.time;

        NewsDetailActivity.intentMe(this, news);
    }



    private void getACacheData(){
        ACache aCache = ACache.get(this);
        ArrayList<BeanJPushRoadShow> beanJPushStockPriceArrayLists = new ArrayList<BeanJPushRoadShow>();
        // A null result leaves the list empty, so the loop below adds nothing.
        Object mObject = aCache.getAsObject("beanJPushRoadShowArrayList");
        if (mObject != null) {
            beanJPushStockPriceArrayLists = (ArrayList<BeanJPushRoadShow>) mObject;
        }
        // 缓存按时间正序存放，列表倒序显示
        for (int i = 0; i < beanJPushStockPriceArrayLists.size(); i++) {
            // Example: with cache [A, B, C], i = 0 reads index 2 (C), i = 1 reads B and i = 2
            // reads A, so beans becomes [C, B, A]. Items are appended, so this expects beans to
            // start empty.
            beans.add(beanJPushStockPriceArrayLists.get(beanJPushStockPriceArrayLists.size() - 1 - i));
        }
        mAdapterLY.update(beans);
    }

    //删除路演提醒
    private void setDeletRoadAlert(int position) {
            // The displayed list is trimmed first; the cache is then read fresh, so its size is
            // still the count before the delete.
            beans.remove(position);

            //ACache数据移除
            ArrayList<BeanJPushRoadShow> beanJPushStockPriceArrayLists = new ArrayList<BeanJPushRoadShow>();
            ACache aCache = ACache.get(this);
            Object mObject = aCache.getAsObject("beanJPushRoadShowArrayList");
            if (mObject != null) {
                beanJPushStockPriceArrayLists = (ArrayList<BeanJPushRoadShow>) mObject;
            }
            // Mirrors the reversed order. With cache [A, B, C] and position 0 (row C), the index
            // removed is 3 - 1 = 2, which is C. The size check leaves the cache unchanged when the
            // position falls outside it.
            if(beanJPushStockPriceArrayLists.size() >= (position+1)){
                beanJPushStockPriceArrayLists.remove(beanJPushStockPriceArrayLists.size() - (position + 1));
            }

            // The trimmed list replaces the whole cached entry, with 30000000 passed as ACache's
            // save time.
            ACache.get(this).put("beanJPushRoadShowArrayList", beanJPushStockPriceArrayLists, 30000000);

            // Message 0 reapplies the empty-state text, pushes the shortened beans to the adapter
            // and ends the refresh state.
            mHandler.sendEmptyMessage(0);
    }

}

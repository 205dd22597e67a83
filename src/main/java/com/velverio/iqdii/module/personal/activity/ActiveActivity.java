/*
 * Paged list of user activities with pull-to-refresh at both ends. onCreate builds the views,
 * starts the loading animation, shows any list cached by ACache, then requests page 1. getData
 * asks PersonalLogic for five items per page. Its success callback replaces the list on refresh or
 * appends to it on load-more, recomputes the page count and re-caches the list. Each handled
 * outcome posts to mHandler, which hands the list to the adapter, ends the refresh and hides the
 * spinner. pageNow and pageATotal are shared between the refresh listener and those callbacks.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.personal.adapter.ActiveAdapter;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.SwipeMenuListView;
import com.velverio.iqdii.service.JYB_Account.ActiveInfo;
import com.velverio.iqdii.service.JYB_Account.RequestActive;
import com.velverio.iqdii.service.JYB_Account.ResponseActive;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;

/**
 * <B>描述：</B>用户活动界面
 */
public class ActiveActivity extends BasePersonalActivity implements View.OnClickListener {

    //标题栏的状态栏
    private TextView mTvStatusBar;

    private ImageButton mIbBack;

    private PullToRefreshSwipeListView mCvPTR;
    private SwipeMenuListView mPTRListView;
    private ImageView loading;
    private ActiveAdapter mAdapter;
    private View blankView;
    //用户活动Bean链表
    private ArrayList<ActiveInfo> beans;

    private LayoutInflater inflater;
    private ImageView blankImage;
    private ImageView failImage;
    private TextView TvMessage;

    /**
     * Page cursor starting at 1; a load-more increments it before its request, and the callbacks
     * roll it back when that page is not applied.
     */
    private int pageNow = 1;
    /**
     * Starts at 1, so a pull-up before the first response reports no more data.
     */
    private int pageATotal = 1;

    /**
     * Created on the main thread, so messages are handled there. Message 0 shows the no-activity
     * text and message 1 shows the network failure text; both then refresh the adapter, end the
     * pull and stop the spinner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    blankImage.setVisibility(View.VISIBLE);
                    failImage.setVisibility(View.GONE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("暂无活动");
                    // beans may have been reassigned in getData or fillAcache, so the adapter is
                    // given the current list.
                    mAdapter.update(beans);
                    mCvPTR.onRefreshComplete();
                    hideLoad();
                    break;
                case 1:
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    mAdapter.update(beans);
                    mCvPTR.onRefreshComplete();
                    hideLoad();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_active);
        initBase();
        initBlankView();
        setViews();
        setListeners();
        // Runs after setViews because it needs mPTRListView to attach the adapter.
        initPullRefresh();
        ((AnimationDrawable) loading.getDrawable()).start();
        // Cached items are shown first, then page 1 is fetched to replace them.
        fillAcache();
        getData(true, pageNow);
    }

    private void initBase() {
        beans = new ArrayList<>();
    }

    //初始化空白视图
    private void initBlankView() {
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its three parts start hidden and mHandler reveals them.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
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
        loading = (ImageView) findViewById(R.id.iv_loading);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    private void initPullRefresh() {
        mAdapter = new ActiveAdapter(this, beans);
        mPTRListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageNow = 1;
                getData(true, pageNow);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with pageATotal 3, pulls starting from pageNow 1 fetch pages 2 and 3;
                // the next pull sends message 0 to end the refresh and toasts that there is no
                // more data.
                if (pageNow >= pageATotal) {
                    mHandler.sendEmptyMessage(0);
                    JToast.toast(ActiveActivity.this, "没有更多数据");
                } else {
                    pageNow++;
                    getData(false, pageNow);
                }
            }
        });
    }

    private void getData(final boolean isRefresh, int pageNum) {
        RequestActive request = new RequestActive();
        request = (RequestActive) putSession(request);
        request.page = String.valueOf(pageNum);
        // Page size 5 has to match the divisor used for pageATotal below.
        request.num = "5";
        request.type = "all";
        mPersonalLogic.queryActivePost(request, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                // A response that arrives after the screen has left the resumed state is dropped;
                // for a load-more, the earlier pageNow increment is undone so the same page is
                // requested next time.
                if (!isPageResumed()) {
                    if (!isRefresh) {
                        pageNow--;
                    }
                    return;
                }
                ResponseActive res = (ResponseActive) response;
                // Ceiling of count / 5: count 12 gives 12 / 5 = 2, plus 1 for remainder 2, so 3
                // pages; count 10 gives 2; count 0 gives 0.
                pageATotal = res.count / 5;
                if (res.count % 5 != 0) {
                    pageATotal += 1;
                }
                if (isRefresh) {
                    // Refresh replaces the list object. The first item's m_pt is saved in
                    // JPreferences under the user's uid followed by active_title.
                    beans = res.actives; //刷新数据
                    if (beans.size() > 0) {
                        ActiveInfo bean = beans.get(0);
                        JPreferences.getInstance(ActiveActivity.this).setString(JYB_User.getInstance(ActiveActivity.this).getString("uid", "") + "active_title", bean.m_pt);
                    }
                } else {
                    beans.addAll(res.actives);
                }
                //缓存beans
                ACache.get(ActiveActivity.this).put("beanActiveArrayList", beans, 3000 * 10000);
                mPTRListView.setEmptyView(blankView);
                mHandler.sendEmptyMessage(0);

            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response response) {
                // Here the rollback happens before the resumed check, unlike on the success path,
                // so it applies even when the screen is not resumed.
                if (!isRefresh) {
                    pageNow--;
                }
                if (!isPageResumed()) {
                    return;
                }
                // The cached list is restored and posts message 0, then message 1 follows, so the
                // failure text is what remains shown; handleInValidSessionError receives the
                // result code.
                fillAcache();
                mPTRListView.setEmptyView(blankView);
                mHandler.sendEmptyMessage(1);
                handleInValidSessionError(response.m_result);
            }
        });
    }


    //填充已缓存数据
    private void fillAcache() {
        Object mObject = ACache.get(this).getAsObject("beanActiveArrayList");
        if (mObject != null) {
            // Unchecked cast; it holds because this file only ever stores an ArrayList<ActiveInfo>
            // under this key.
            beans = (ArrayList<ActiveInfo>) mObject;
            mHandler.sendEmptyMessage(0);
        }
    }

    //隐藏界面转圈的view
    private void hideLoad() {
        ((AnimationDrawable) loading.getDrawable()).stop();
        // Called after every handled message and in onStop, so the spinner stops whatever the
        // outcome.
        loading.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoad();
    }
}

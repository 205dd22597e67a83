/*
 * Lists paged notices of type NOTICE_TYPE_GAME or NOTICE_TYPE_XY and opens a notice's detail page
 * when a row is tapped. intentMe records the type and match number, and initData picks the title
 * from the type, binds the list to a SmartAdapter and loads the first page. Each request uses the
 * inherited page number NUM and cursor lastId. initList appends the rows, moves lastId to the last
 * row and turns pull-up loading off after a short page. Pull-down resets NUM and clears the rows,
 * while pull-up advances NUM.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.GameNoticeAdapter;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseGameNotice;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class GameNoticeActivity extends BasePullListActivity implements ViewEventListener<ResponseGameNotice.DataBean.ListBean>{

    /**
     * Type values passed to intentMe; initData and initList compare against NOTICE_TYPE_GAME and
     * treat any other value as the second type.
     */
    public static int NOTICE_TYPE_GAME = 1;
    public static int NOTICE_TYPE_XY = 2;

    /**
     * Preference key under which initList stores the nid of the newest notice.
     */
    public static final  String GAME_NOTICE_NEWS_ID = "news_id";

    /**
     * intentMe sets these before the activity starts and also puts them in the Intent as extras,
     * and initData restores them from the Intent so a recreated activity keeps its own values.
     */
    private static int newsType;
    private static String matchNo;

    /**
     * Binds list to the rows; it must be notified after every change to list.
     */
    private MultiAdapter adapter;
    /**
     * Rows shown so far; refresh clears it and every page is appended to it.
     */
    private ArrayList<ResponseGameNotice.DataBean.ListBean> list = new ArrayList<>();

    public static void intentMe(Context context, int type, String matchno){
        Intent intent = new Intent(context, GameNoticeActivity.class);
        newsType = type;
        matchNo = matchno;
        intent.putExtra("news_type", type);
        intent.putExtra("match_no", matchno);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // If the Intent has no "news_type" extra, the static value set by intentMe is kept; the
        // match number is always taken from the Intent.
        newsType = getIntent().getIntExtra("news_type", newsType);
        matchNo = getIntent().getStringExtra("match_no");
        if(newsType == NOTICE_TYPE_GAME){
            setTitle(getString(R.string.contest_notice));
        }else{
            setTitle(getString(R.string.xueyuan_news));
        }

        // Both pull directions are allowed at first; initList narrows this once the size of a page
        // is known.
        basePtr.setMode(PullToRefreshBase.Mode.BOTH);

        // Each ListBean row is drawn by GameNoticeAdapter, and taps reach onViewEvent through the
        // listener set below.
        adapter = SmartAdapter.items(list)
                .map(ResponseGameNotice.DataBean.ListBean.class, GameNoticeAdapter.class)
                .into(refreshableListView);
        adapter.setViewEventListener(this);

        showLoading();
        getNoticeData();
    }

    private void getNoticeData(){
        RequestSmart requestSmart = new RequestSmart();
        putSession(requestSmart);
        // NUM and lastId are inherited paging state, updated by pullToRefresh, pullToLoadMore and
        // initList before the next call.
        ContestService.getInstance().getCollegeNews(requestSmart, matchNo,  newsType, NUM, 20, 30, lastId, new BaseCallBack<ResponseGameNotice>() {
            @Override
            public void onSuccess(ResponseGameNotice responseGameNews) {
                // Both the loading indicator and the pull gesture are ended whether the request
                // succeeds or fails.
                endLoading();
                basePtr.onRefreshComplete();
                initList(responseGameNews);
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                endLoading();
                basePtr.onRefreshComplete();
                JToast.toast(GameNoticeActivity.this,msg);
                // Shows the blank view with result 0 and no message.
                showBlankView(0, "");
            }
        });
    }

    private void initList(ResponseGameNotice responseLeNews){
        List<ResponseGameNotice.DataBean.ListBean> datas  = responseLeNews.getData().getList();
        if(!datas.isEmpty()) {
            // The last row's nid becomes the cursor for the next page.
            lastId = datas.get(datas.size() - 1).getNid();
            // Only when there is no match number, on the first page, is the first row's nid
            // stored as the newest notice id.
            if(TextUtils.isEmpty(matchNo) && list.isEmpty()) {
                //最新的消息对应的id
                int nid = datas.get(0).getNid();
                JPreferences.getInstance(context).setInt(GAME_NOTICE_NEWS_ID,nid);
            }
        }
        // A page shorter than 20 rows is taken as the end, so only pull-down stays on; for example
        // 12 rows leave PULL_FROM_START, while 20 rows keep BOTH.
        if(datas.size() < 20) {
            basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            basePtr.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Rows are appended, not replaced, so the list is emptied only by pullToRefresh.
        list.addAll(datas);
        adapter.notifyDataSetChanged();

        // After a first page with no rows, the no-data text is chosen by notice type.
        if(list.size() <= 0){
            if(newsType == NOTICE_TYPE_GAME){
                showBlankView(1, getString(R.string.game_notice_nodata));
            }else{
                showBlankView(1, getString(R.string.xueyuan_news_nodata));
            }
        }
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        LogUtils.d("pullToRefresh");
        // Returns to the first page and empties the shown rows before reloading.
        NUM = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getNoticeData();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {
        LogUtils.d("pullToLoadMore");
        // Advances the page number; initList appends the result to the rows already shown.
        NUM++;
        getNoticeData();
    }

    @Override
    public void onViewEvent(int eventId, ResponseGameNotice.DataBean.ListBean listBean, int position, View view) {
        NewsInList newsInList = new NewsInList();
        // The detail page takes the id as text, so the int nid is turned into a string.
        newsInList.m_nid = listBean.getNid()+"";
        newsInList.m_time = listBean.getTime();
        newsInList.m_title = listBean.getTitle();
        NewsDetailActivity.intentMe(this, newsInList);
    }
}

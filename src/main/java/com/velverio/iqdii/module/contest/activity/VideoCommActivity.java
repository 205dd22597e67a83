/*
 * Shows a paged pull-to-refresh list of contest video commentary items and opens the news detail
 * screen for a tapped item. startActivity stores the match number in a static field and then
 * launches the screen. initData binds the shared list to a row adapter, shows loading and calls
 * getVideos. Each response appends its items, moves the lastId cursor and chooses whether pull-up
 * stays enabled. Pull-down resets the page number and clears the list before fetching again, while
 * pull-up only advances the page number.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.VideoCommAdapter;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMcVideos;
import com.velverio.iqdii.service.newsService.NewsInList;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 大赛视频点评
 */

public class VideoCommActivity extends BasePullListActivity implements ViewEventListener<ResponseMcVideos.DataBean.ListBean>{
    public static final String TAG = VideoCommActivity.class.getSimpleName();
    /**
     * Static, so it is written before the activity exists and the latest startActivity call wins
     * for every instance.
     */
    private static String matchNo;
    private MultiAdapter multiAdapter;
    /**
     * The same list instance is handed to the adapter, so any addAll or clear on it only reaches
     * the screen after notifyDataSetChanged.
     */
    private List<ResponseMcVideos.DataBean.ListBean> list = new ArrayList<ResponseMcVideos.DataBean.ListBean>();

    public static void startActivity(Context context, String matchno) {
        matchNo = matchno;
        context.startActivity(new Intent(context, VideoCommActivity.class));
    }

    @Override
    protected void initData() {
        topTitleview.setTitle(this.getString(R.string.video_comm));
        // Maps every ListBean to a VideoCommAdapter row and attaches the adapter to
        // refreshableListView; the activity itself receives the row events.
        multiAdapter = SmartAdapter.items(list).map(ResponseMcVideos.DataBean.ListBean.class, VideoCommAdapter.class).into(refreshableListView);
        multiAdapter.setViewEventListener(this);
        showLoading();
        getVideos();
    }

    private void getVideos() {
        RequestSmart requestSmart = new RequestSmart();
        putSession(requestSmart);
        // NUM is the page number and lastId is the nid of the last loaded item, both kept across
        // calls; they are read at call time, so pullToRefresh and pullToLoadMore must set NUM
        // before calling this.
        ContestService.getInstance().getMcVideos(requestSmart, "",NUM, 20,30,lastId, new BaseCallBack<ResponseMcVideos>() {

            @Override
            public void onSuccess(ResponseMcVideos responseMcVideos) {
                endLoading();
                // The pull indicator is closed on success and on failure alike, so it never stays
                // spinning.
                basePtr.onRefreshComplete();
                setVideosView(responseMcVideos);
            }

            @Override
            protected void onFailure(int flag, String errorStr) {
                endLoading();
                basePtr.onRefreshComplete();
                showBlankView(0, "");
            }

        });
    }

    private void setVideosView(ResponseMcVideos mResponseVideo) {
        // getData() is dereferenced directly, so only the inner list may be null.
        List<ResponseMcVideos.DataBean.ListBean> datas = mResponseVideo.getData().getList();
        if (datas != null && !datas.isEmpty()) {
            // The cursor moves only on a non-empty page; an empty or null page leaves the previous
            // lastId in place.
            lastId = datas.get(datas.size() - 1).getNid();
        }
        // A page under 20 items is taken as the last one and pull-up is switched off; for example,
        // 7 items gives PULL_FROM_START, while exactly 20 gives BOTH.
        if (datas == null || datas.size() < 20) {
            basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            basePtr.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (datas != null) {
            list.addAll(datas);
        }
        // The blank view depends on the accumulated list, so an empty later page keeps the rows
        // already shown.
        if (list.isEmpty()){
            showBlankView(1, "暂无视频点评新闻");
        }
        multiAdapter.notifyDataSetChanged();

    }


    /**
     * 下拉
     *
     * @param refreshView
     */
    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // Clearing and notifying before the request removes stale rows at once instead of waiting
        // for the new first page.
        NUM = 1;
        list.clear();
        multiAdapter.notifyDataSetChanged();
        getVideos();
    }

    /**
     * 上拉
     *
     * @param refreshView
     */
    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {
        // Advances to the next page; the new items are appended in setVideosView.
        NUM += 1;
        getVideos();
    }

    @Override
    public void onViewEvent(int id, ResponseMcVideos.DataBean.ListBean listBean, int i, View view) {
        NewsInList newsInList = new NewsInList();
        // Concatenation turns the numeric nid into the string the detail screen expects, and
        // m_FromType carries this class's simple name as the source.
        newsInList.m_nid = "" + listBean.getNid();
        newsInList.m_time = listBean.getTime();
        newsInList.m_title = getString(R.string.video_comm_detail_title);
        newsInList.m_FromType = TAG;
        NewsDetailActivity.intentMe(this, newsInList);
    }
}

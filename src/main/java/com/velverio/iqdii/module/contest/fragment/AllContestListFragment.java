/*
 * Shows every match as a pull-to-refresh list and opens a match's detail screen when a row reports
 * a view event. initData binds the shared list to the adapter, shows the loading state and fires
 * the first request. A refresh empties the list and repeats that same request, and the reply
 * appends its items to the list. Because each request asks for the same page size and page number,
 * a refresh replaces the contents rather than paging through them.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.module.base.BasePullListFragment;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.adapter.AllContestAdapter;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchList;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有比赛列表
 */
public class AllContestListFragment extends BasePullListFragment {

    private static final String MATCHNO = "matchno";
    /**
     * Backing list handed to the adapter. Every change to it must be followed by
     * notifyDataSetChanged so the list view redraws.
     */
    private List<ResponseMatchList.DataBean> list = new ArrayList<ResponseMatchList.DataBean>();

    private MultiAdapter adapter;

    @Override
    protected void initData() {
        // Only pulling down from the top is enabled, so refresh is the one gesture that reaches
        // pullToRefresh.
        basePtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = SmartAdapter.items(list).map(ResponseMatchList.DataBean.class, AllContestAdapter.class)
                .into(refreshableListView);

        // Every event type from a row is treated alike and opens the detail screen for that row's
        // match number.
        adapter.setViewEventListener(new ViewEventListener<ResponseMatchList.DataBean>() {
            @Override
            public void onViewEvent(int eventType, ResponseMatchList.DataBean item, int position, View view) {
                ContestDetailActivity.startActivity(getActivity(), item.getMatchno());
            }
        });
        showLoading();
        getAllMatchs();
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // Clearing before the request makes the reply replace the old rows instead of appending to
        // them. The notify stops the view from showing stale rows in the meantime.
        list.clear();
        adapter.notifyDataSetChanged();
        getAllMatchs();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {

    }


    private void getAllMatchs() {
        RequestSmart requestSmart = new RequestSmart();
        putSession(requestSmart);

        // The empty string and the inherited NUM and PAGE_NUM are passed on every call, so every
        // load asks for the same page.
        ContestService.getInstance().getMatchList(requestSmart, "", NUM, PAGE_NUM, new BaseCallBack<ResponseMatchList>() {
            @Override
            public void onSuccess(ResponseMatchList baseResponseBean) {
                List<ResponseMatchList.DataBean> data = baseResponseBean.getData();
                // On an empty reply nothing is added and the adapter is not notified. The loading
                // state and the refresh header still end.
                if (!data.isEmpty()) {
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                basePtr.onRefreshComplete();
                endLoading();


            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // On failure the loading state and the refresh header end and a blank view is
                // shown. After a refresh the list has already been cleared at this point.
                endLoading();
                basePtr.onRefreshComplete();
                showBlankView(0, "暂无比赛数据");
            }

        });


    }

}

/*
 * Shows recommended videos and news in one list, with the videos placed first. The list is filled
 * from the cache on creation, then replaced by the reply of ContestService.getRecommandsNews. A
 * successful reply also updates the cache and posts HomeDataFinishEvent. A pull-to-refresh event
 * clears the list and fetches again. Tapping an item opens NewsDetailActivity with that item's id,
 * time and title.
 */
package com.velverio.iqdii.module.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.HomeDataFinishEvent;
import com.velverio.iqdii.module.base.event.HomePullToRefreshEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.home.adapter.NewsSuggestAdapter;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseRecommendNews;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.view.ScrollListView;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsSuggestFragment extends BaseFragment {


    private ScrollListView scrollListview;
    private MultiAdapter adapter;
    /**
     * The adapter is built on this exact list, so every change here must be followed by
     * notifyDataSetChanged. Videos are added before news, so adapter positions match indices here.
     */
    ArrayList<ResponseRecommendNews.DataBean.NewsBean> list = new ArrayList<>();
    private ACache acache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        View rootView = inflater.inflate(R.layout.base_scrolllistview_layout, null);

        // setView must run first, because initData binds the adapter into the list view that
        // setView looks up.
        setView(rootView);
        initData();

        return rootView;
    }


    private void setView(View rootView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        scrollListview = (ScrollListView) rootView.findViewById(R.id.scrollListview);

        scrollListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, e.g. with 2 videos and 3 news, position 2 is the
                // first news item.
                ResponseRecommendNews.DataBean.NewsBean videosBean = list.get(position);

                NewsInList newsInList = new NewsInList();
                // The id is turned into a string by concatenating it with "".
                newsInList.m_nid = videosBean.getNid() + "";
                newsInList.m_time = videosBean.getTime();
                newsInList.m_title = videosBean.getTitle();


                NewsDetailActivity.intentMe(context,newsInList);

            }
        });

    }

    private void initData() {
        acache = ACache.get(context);
        // NewsBean items are rendered by NewsSuggestAdapter views, and into() attaches the adapter
        // to the list view.
        adapter = SmartAdapter.items(list)
                .map(ResponseRecommendNews.DataBean.NewsBean.class, NewsSuggestAdapter.class)
                .into(scrollListview);

        // Cached items appear at once, before the network reply.
        ResponseRecommendNews responseRecommendNews = (ResponseRecommendNews) acache.getAsObject(ACache.CACHE_HOME_SUGGEST_NEW);

        if (responseRecommendNews != null) {
            List<ResponseRecommendNews.DataBean.NewsBean> videos = responseRecommendNews.getData().getVideos();
            List<ResponseRecommendNews.DataBean.NewsBean> news = responseRecommendNews.getData().getNews();

            list.addAll(videos);
            list.addAll(news);


            adapter.notifyDataSetChanged();
        }
        // Fetches even when the cache hit, so the cached items are shown only until a reply with
        // data arrives.
        getSuggestNews();
    }


    private void getSuggestNews() {

        // A new request session is built for each fetch and filled by putSession from
        // BaseFragment.
        RequestSmart session = new RequestSmart();
        putSession(session);
        ContestService.getInstance().getRecommandsNews(session, new BaseCallBack<ResponseRecommendNews>() {
            @Override
            public void onSuccess(ResponseRecommendNews responseRecommendNews) {
                ResponseRecommendNews.DataBean data = responseRecommendNews.getData();
                if (data != null) {
                    // Clears only when the reply has data, so a reply with null data keeps the
                    // items already shown.
                    list.clear();
                    acache.putAsyn(ACache.CACHE_HOME_SUGGEST_NEW, responseRecommendNews);
                    List<ResponseRecommendNews.DataBean.NewsBean> videos = data.getVideos();
                    List<ResponseRecommendNews.DataBean.NewsBean> news = data.getNews();
                    list.addAll(videos);
                    list.addAll(news);

                    adapter.notifyDataSetChanged();

                    // Other home modules are told the data is ready only after a successful reply
                    // with data.
                    EventBus.getDefault().post(new HomeDataFinishEvent());

                }


            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });
    }


    /**
     * 当下拉刷新模块刷新的时候,触发当有EventBus事件时候调用方法
     */
    public void onEventMainThread(HomePullToRefreshEvent event) {
        LogUtils.d("newssuggest+HomePullToRefreshEvent");
        // The list is emptied before the request and the adapter is notified. It is only
        // refilled when the request succeeds with data.
        if (list != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        getSuggestNews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in setView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

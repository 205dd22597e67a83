/*
 * Shows a paged, pull-to-refresh list of news for one channel, or for one stock tag when type is
 * 2, fetched over HTTP and parsed into NewsInList items. newInstance stores the arguments and
 * onAttach reads them. onCreateView builds the views and then calls exeNewsDatas, which sends the
 * request to the tag or channel endpoint. The isExeNews flag lets only one request start at a
 * time. pageNum, lastId and totalNum carry paging state between pull-down (page 1), pull-up (next
 * page) and the HTTP callbacks. Responses fill the shared mNewsList vector, which the adapter
 * shows and item clicks read.
 */
package com.velverio.iqdii.module.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.news.adapter.NewsLyAdapter;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequstLabelNews;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponseLabelNews;
import com.velverio.iqdii.service.newsService.impl.INewsServiceParser;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;

import org.json.JSONException;

public class NewsListFragment extends NewsPageFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = NewsListFragment.class.getSimpleName();
    /**
     * Used only in the pull-up end-of-data check; requests send their own sumlen of 20 and do not
     * read this value.
     */
    public static int PAGE_SIZE = 20;
    ServerManager mServerM;
    INewsServiceParser parser;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private NewsLyAdapter madapter;
    /**
     * Channel id, or a tag when type is 2; the tag is URL-encoded before it is sent.
     */
    private String cid = "";
    /**
     * 废弃----------------------------------
     */
    @Deprecated
    private int position = 0;
    /**
     * A value of 2 selects the tag endpoint; any other value selects the channel endpoint.
     */
    private int type = 1; // 新闻的类型，根据不同的类型判断需要加载哪些数据

    /**
     * Set to true when a request starts and cleared in both HTTP callbacks; while it is true,
     * exeNewsDatas does nothing.
     */
    public boolean isExeNews = false; // 是否正在都请求新闻数据

    /**
     * One-based page number, reset to 1 on attach, resume, pause, detach and pull-down.
     */
    private int pageNum = 1; // 当前页
    /**
     * Total item count from the last response; 150 is only the starting value until a response
     * arrives.
     */
    private int totalNum = 150;
    private LayoutInflater inflater;
    private View blankView;
    private ImageView blankImage, failImage;
    private TextView TvMessage;
    private String urlId = "";
    private ImageView mIvLoading;
    private Handler mHandler = new Handler();
    /**
     * The same vector instance is handed to the adapter and indexed by onItemClick.
     */
    private Vector<NewsInList> mNewsList = new Vector<NewsInList>(); //全部的新闻Vector
    /**
     * Paging cursor from the channel response, sent with the next channel request; the tag
     * endpoint does not use it.
     */
    private String lastId = "0";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the Bundle set by newInstance; getArguments() returns null for a fragment built
        // any other way.
        cid = getArguments().getString("cid");
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        LogUtil.e(TAG, cid + "onAttach");
        pageNum = 1;
        // Created lazily so a re-attached instance keeps the objects it already holds.
        if (mServerM == null) {
            mServerM = ServerManager.getInstance();
        }
        if (parser == null) {
            parser = new INewsServiceParser();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(TAG, cid + "onCreateView");
        View rootView = inflater.inflate(R.layout.news_fragment_ly, container, false);
        // Must run before setListeners, which installs blankView as the list's empty view.
        initBlankView();
        setViews(rootView);
        setListeners();
        // onResume also calls exeNewsDatas right after this; while this request is in flight,
        // isExeNews blocks that second call.
        exeNewsDatas();
        return rootView;
    }

    private void initBlankView() {
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setListeners later passes it to setEmptyView.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化
        pageNum = 1;
        // Because pageNum is now 1, the response replaces mNewsList instead of appending to it.
        exeNewsDatas();
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a later-page request is still in flight, its response will see page != pageNum and
        // request page 1 instead.
        pageNum = 1;
        endLoading();
    }

    /**
     * Single entry point for loading; the call is dropped silently while isExeNews is true.
     */
    private void exeNewsDatas() {
        if (!isExeNews) {
            isExeNews = true;
            if (type == 2) {
                execTagNews();  //个股资讯
            } else {
                execChannelNews(); //栏目接口
            }
        }
    }

    @Override
    public void onDetach() {
        LogUtil.e(TAG, cid + "onDetach");
        super.onDetach();
        pageNum = 1;
        endLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        endLoading();
        ((AnimationDrawable) mIvLoading.getDrawable()).stop();
    }

    private void setViews(View rootView) {
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down refresh and pull-up load-more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullRefreshListView.getRefreshableView();
        madapter = new NewsLyAdapter(getActivity(), mNewsList);
        mListView.setAdapter(madapter);
        mIvLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    private void setListeners() {
        mListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                endLoading();
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // mNewsList is not cleared here; it is cleared only when the page-1 response
                // arrives.
                pageNum = 1;
                lastId = "0";
                // Puts the list back into BOTH mode so pull-up load-more works again.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                exeNewsDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reports no more data once the last page is reached. With totalNum 150 and
                // PAGE_SIZE 20, 150/20 is 7 and 150%20 is not 0, so the pull at page 7 loads page
                // 8 and the pull at page 8 stops (8 > 7). With totalNum 160, 160%20 is 0, so the
                // pull stops when pageNum equals 8.
                if (((totalNum % PAGE_SIZE == 0)
                        && pageNum == (totalNum / PAGE_SIZE))
                        || (pageNum > (totalNum / PAGE_SIZE))
                        ) {
                    JToast.toast(getActivity(), "无更多数据");
                    // Posted to the handler so the indicator is completed after this refresh
                    // callback returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    });
                } else {
                    // Incremented before the request; onError rolls it back if the page is
                    // unchanged.
                    pageNum++;
                    exeNewsDatas();
                }
            }
        });
        mPullRefreshListView.setEmptyView(blankView);
    }

    /**
     * 获取栏目新闻列表-----------------------------
     */
    private void execChannelNews() {
        RequestChannelNews req = new RequestChannelNews();
        // The page is captured so the callbacks can tell whether pageNum changed while the request
        // was in flight.
        final int page = pageNum;
        req.m_cid = cid;
        req.m_page = pageNum;
        req.m_sumlen = 20;

        // For page 1 an empty lastId is sent, overriding the "0" set by pull-down.
        if(pageNum == 1){
            lastId = "";
        }
        // The host activity must be a BaseActivity; putSession's result is cast back to read the
        // session fields.
        RequestChannelNews sessionReq = (RequestChannelNews) ((BaseActivity) getActivity()).putSession(req);
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer3())
                .setPath("/jybapp/news/channel_news")
                .append("cid", sessionReq.m_cid)
                .append("page", String.valueOf(sessionReq.m_page))
                .append("num", String.valueOf(sessionReq.m_pageNumber))
                .append("sumlen", String.valueOf(sessionReq.m_sumlen))
                .append("lastId", lastId)
                .append(sessionReq)
                .build();
        LogUtil.e(TAG, "获取频道新闻列表@url:" + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // For example, if page 3 fails while pageNum is still 3, pageNum goes back
                        // to 2 so the next pull-up retries page 3. There is no rollback once
                        // pageNum has changed, for example after a reset to 1.
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                        mPullRefreshListView.onRefreshComplete();
                        isExeNews = false;
                        endLoading();
                        blankImage.setVisibility(View.GONE);
                        failImage.setVisibility(View.VISIBLE);
                        TvMessage.setVisibility(View.VISIBLE);
                        TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseChannelNews t = getResponseChannelBean(response);
                        // A stale response is one whose page no longer matches pageNum, for
                        // example after pull-down reset it to 1. It is discarded without updating
                        // lastId, and a request for the current page is sent instead.
                        if (page != pageNum) {
                            isExeNews = false;
                            exeNewsDatas();
                            return;
                        }
                        lastId = t.lastId;
                        // Analytics events are sent only for these three channel ids, and only
                        // when isTradeBook() is true.
                        if ("ZXZX".equals(t.m_cid)) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<>();
                                MobclickAgent.onEventValue(getActivity(), "clickNews_Recommend", map, 0);
                            }
                        } else if ("JRGZ".equals(t.m_cid)) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<>();
                                MobclickAgent.onEventValue(getActivity(), "clickNews_Hot", map, 0);
                            }
                        } else if ("WDZX".equals(t.m_cid)) {
                            if (MyApplaction.isTradeBook()) {
                                Map<String, String> map = new HashMap<>();
                                MobclickAgent.onEventValue(getActivity(), "clickNews_OwnChoose", map, 0);
                            }
                        }
                        // Shows the "no news" message only when nothing is displayed and the
                        // response is empty as well.
                        if (mNewsList.size() == 0 && t.m_news.size() == 0) {
                            blankImage.setVisibility(View.VISIBLE);
                            failImage.setVisibility(View.GONE);
                            TvMessage.setVisibility(View.VISIBLE);
                            TvMessage.setText("这个频道还没有新闻哦");
                        }

                        // Page 1 replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            mNewsList.clear();
                        }
                        totalNum = t.m_totalNum;
                        mNewsList.addAll(t.m_news);
                        isExeNews = false;
                        endLoading();

                        // The channel path stops the pull indicator only through refreshUI, which
                        // is posted here.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI(mNewsList);
                            }
                        });
                    }
                });
    }


    /**
     * 个股的新闻接口-----------------
     */

    private void execTagNews() {
        // Unlike the channel path, the tag path shows the spinner, and only when the list is still
        // empty.
        endLoading();
        if (mNewsList.size() == 0) {
            showLoading();
        }
        RequstLabelNews req = new RequstLabelNews();
        final int page = pageNum;
        try {
            // If encoding throws, urlId keeps its previous value, which is "" before the first
            // success.
            urlId = URLEncoder.encode(cid, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        req.m_tid = urlId;
        req.m_page = pageNum;
        req.m_sumlen = 20;
        RequstLabelNews sessionReq = (RequstLabelNews) ((BaseActivity) getActivity()).putSession(req);
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer3())
                .setPath("/jybapp/news/tag_news")
                .append("uid", sessionReq.m_userId)
                .append("tid", sessionReq.m_tid)
                .append("page", String.valueOf(sessionReq.m_page))
                .append("num", String.valueOf(sessionReq.m_pageNumber))
                .append("sumlen", String.valueOf(sessionReq.m_sumlen))
                .append(sessionReq)
                .build();
        LogUtil.e(TAG, "获取标签新闻列表@url:" + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                        mPullRefreshListView.onRefreshComplete();
                        isExeNews = false;
                        endLoading();
                        blankImage.setVisibility(View.GONE);
                        failImage.setVisibility(View.VISIBLE);
                        TvMessage.setVisibility(View.VISIBLE);
                        TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseLabelNews t = getResponseLabelBean(response);
                        if (page != pageNum) {
                            isExeNews = false;
                            exeNewsDatas();
                            return;
                        }
                        // Completes the pull indicator at once; refreshUI completes it again after
                        // the post.
                        mPullRefreshListView.onRefreshComplete();
                        if (mNewsList.size() == 0 && t.m_news.size() == 0) {
                            blankImage.setVisibility(View.VISIBLE);
                            failImage.setVisibility(View.GONE);
                            TvMessage.setVisibility(View.VISIBLE);
                            TvMessage.setText("这个频道还没有新闻哦");
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            mNewsList.clear();
                        }
                        Vector<NewsInList> mDatas = t.m_news;
                        totalNum = t.m_totalNum;
                        mNewsList.addAll(mDatas);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI(mNewsList);
                            }
                        });
                        isExeNews = false;
                        endLoading();
                    }
                });
    }

    private void refreshUI(Vector<NewsInList> newsList) {
        // When the fragment is not resumed, setDatas is skipped but the refresh indicator is still
        // stopped.
        if (isResumed()) {
            madapter.setDatas(newsList);
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @NonNull
    private ResponseChannelNews getResponseChannelBean(String s) {
        LogUtil.e(TAG, "获取新闻频道列表的结果@" + s);
        ResponseChannelNews t = new ResponseChannelNews();
        try {
            t = parser.parseChannelNews(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (t == null) {
            t = new ResponseChannelNews();
        }
        return t;
    }

    @NonNull
    private ResponseLabelNews getResponseLabelBean(String s) {
        ResponseLabelNews t = new ResponseLabelNews();
        try {
            t = parser.parseLabelNews(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (t == null) {
            t = new ResponseLabelNews();
        }
        return t;
    }


    @Override
    public void onPageSelected() {
        exeNewsDatas();
    }

    /**
     * position is stored but is only read into the deprecated position field.
     */
    public static NewsListFragment newInstance(String cid, int position, int type) {
        Bundle argument = new Bundle();
        argument.putString("cid", cid);
        argument.putInt("position", position);
        argument.putInt("type", type);
        NewsListFragment f = new NewsListFragment();
        f.setArguments(argument);
        return f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the row id being the index of the item in mNewsList; negative ids are ignored.
        if (id >= 0) {
            NewsDetailActivity.intentMe(getActivity(), mNewsList.get((int) id));
        }
    }

    public void showLoading() {
        // The null check covers calls made before setViews has created the view.
        if (mIvLoading != null)
            mIvLoading.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        if (mIvLoading != null)
            mIvLoading.setVisibility(View.GONE);
    }


}

/*
 * Searches news channels as the user types and marks which results the user already subscribes to.
 * Each edit of the search box runs afterTextChanged: non-blank text sends a seek request, and
 * blank text loads a cached history list from ACache. onResume fetches the subscribed channels
 * into channelInList. detection() matches the two lists by m_cid to set isSubscription before
 * pushing the results to the adapter, and it runs when either response arrives. onStop calls the
 * clear methods on both logic singletons.
 */
package com.velverio.iqdii.module.voice.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.voice.adapter.ChannelSearchAllAdapter;
import com.velverio.iqdii.module.voice.logic.SearchLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestSeekChannels;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseSeekChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;
import java.util.Vector;

public class SearchNewsShowActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvStatusBar;
    /** 返回按钮 */
    private ImageButton mIbBack;
    private EditText mEtSearch;

    private LinearLayout mLlNews;
    private ListView mLvNewsSearch;
    /**
     * Set from the launching intent's "code" extra, then replaced by every non-blank search key.
     */
    private String code = "";
    private ChannelSearchAllAdapter mChannelAdapter;
    /**
     * The list currently shown; each search response or history load replaces it whole rather than
     * merging into it.
     */
    private Vector<ChannelDetailInList> mChannelDatas;
    /**
     * Static, so it is readable without an instance; set to the trimmed search text whenever a
     * list is pushed to the adapter.
     */
    public static String KeyFont = "";
    /**
     * Empty-result view, shown when a loaded list has zero entries.
     */
    private LinearLayout tv_no;

    /** 订阅的频道 */
    public ArrayList<ChannelInList> channelInList;
    private boolean into = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBase must run before setViews, because the adapter is built on mChannelDatas.
        // setListeners must run before init, so that init's setText reaches the watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfolio_activity_search_news);
        initBase();
        setViews();
        setListeners();
        init();
    }

    private void initBase() {
        // Requires the launching intent to carry an extras bundle; getExtras() would otherwise
        // give null and this line would throw.
        code = getIntent().getExtras().getString("code");
        mChannelDatas = new Vector<ChannelDetailInList>();
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When the window is translucent, the spacer view takes the status bar's height so content
        // starts below it.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_close);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLlNews = (LinearLayout) findViewById(R.id.ll_news);
        mLvNewsSearch = (ListView) findViewById(R.id.lv_news_search);
        tv_no = (LinearLayout) findViewById(R.id.tv_no);

        // The adapter starts on the empty vector; later lists reach it through update().
        mChannelAdapter = new ChannelSearchAllAdapter(this, mChannelDatas);
        mLvNewsSearch.setAdapter(mChannelAdapter);

    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Whitespace-only text counts as blank, so "  " shows history instead of
                // searching.
                if ("".equals(key.trim())) {
                    showHistory();
                } else {
                    code = key;
                    searchChannel(key);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

    }

    private void init() {
        // Setting empty text fires afterTextChanged with a blank key, which shows the history list
        // when the screen opens.
        mEtSearch.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获得我的频道
        requestMyChannel();
    }

    private void searchChannel(String key) {
        RequestSeekChannels req = new RequestSeekChannels();
        // putSession returns the request with session data attached; the cast back to the concrete
        // type allows m_key to be set.
        RequestSeekChannels request = (RequestSeekChannels) putSession(req);
        request.m_key = key;
        SearchLogic.getInstance().querySeekChannels(request, new ReqCallBack<ResponseSeekChannels>() {

            @Override
            public void success(ResponseSeekChannels t) {
                // Responses that arrive while the page is not resumed are dropped.
                if (isPageResumed()) {
                    // The box is checked again because the user may have cleared it while the
                    // request was in flight; history then replaces the stale results.
                    if (mEtSearch.getText().toString().trim().equals("")) {
                        showHistory();
                    } else {
                        mChannelDatas = t.m_channels;

                        // 更新页面显示
                        updateChannelSearch(mChannelDatas);
                        // m_channels may be null; updateChannelSearch then hides the list, and
                        // tv_no keeps its previous state.
                        if (mChannelDatas != null) {
                            if (mChannelDatas.size() == 0) {
                                tv_no.setVisibility(View.VISIBLE);
                            } else {
                                tv_no.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(Response t) {
                if (isPageResumed()) {
                    JToast.toast(SearchNewsShowActivity.this, t.m_msg);
                    // A failure with m_result -666 shows only the toast and leaves the empty view
                    // unchanged.
                    if (mChannelDatas != null && t.m_result != -666) {
                        if (mChannelDatas.size() == 0) {
                            tv_no.setVisibility(View.VISIBLE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });
    }

    /**
     * 处理新闻搜索结果
     */
    private void updateChannelSearch(Vector<ChannelDetailInList> mChannels) {
        // The only caller passes mChannelDatas itself, so this parameter and the field checked
        // below are the same list.
        if (mChannels == null) {
            mLlNews.setVisibility(View.GONE);
        } else {
            if (mChannelDatas.size() > 0) {
                mLlNews.setVisibility(View.VISIBLE);
            } else {
                mLlNews.setVisibility(View.GONE);
            }
            detection();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_close) {
            this.finish();
            // The transition set right after finish() plays the left-in/right-out animation on
            // close.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        }

    }

    /** 检测我的频道和搜索到的频道 */
    private void detection() {
        // Until the subscription list has loaded, a toast shows and the results are shown as not
        // subscribed. The requestMyChannel success callback calls this again, so the flags are set
        // once both responses have arrived.
        if (channelInList == null) {
            JToast.toast(this, "已订阅频道查找失败");
        }
        if (mChannelDatas != null) {
            // Each result is first reset to false, so a flag from an earlier run is cleared. For
            // example, with results A and B and only B subscribed, A ends false and B ends true.
            for (int i = 0; i < mChannelDatas.size(); i++) {
                mChannelDatas.get(i).isSubscription = false;
                for (int j = 0; channelInList != null && j < channelInList.size(); j++) {
                    if (mChannelDatas.get(i).m_cid.equals(channelInList.get(j).m_cid)) {
                        mChannelDatas.get(i).isSubscription = true;
                    }

                }
            }
            // With a blank box, the flagged results are discarded and history is shown.
            if (mEtSearch.getText().toString().trim().equals("")) {
                showHistory();
            } else {
                KeyFont = mEtSearch.getText().toString().trim();
                mChannelAdapter.update(mChannelDatas);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The clear calls run on both singletons each time the screen stops.
        SearchLogic.getInstance().querySeekChannelsClear();
        NewsLogic.getInstance(this).subscripeChannelClear();
    }

    /** 请求我的频道 */
    private void requestMyChannel() {
        RequestSubscripedChannels req = new RequestSubscripedChannels();
        RequestSubscripedChannels request = (RequestSubscripedChannels) putSession(req);

        NewsLogic.getInstance(this).querySubscripeChannel(request, new ReqCallBack<ResponseSubscripedChannels>() {

            @Override
            public void success(ResponseSubscripedChannels t) {
                channelInList = t.m_channels;
                detection();
            }

            @Override
            public void fail(Response t) {
                JToast.toast(SearchNewsShowActivity.this, t.m_msg);

            }

        });
    }

    /**
     * Same request as requestMyChannel, but success only stores the list; detection() is not
     * called, so the shown flags stay as they are.
     */
    private void requestMyChannel2() {
        RequestSubscripedChannels req = new RequestSubscripedChannels();
        RequestSubscripedChannels request = (RequestSubscripedChannels) putSession(req);

        NewsLogic.getInstance(this).querySubscripeChannel(request, new ReqCallBack<ResponseSubscripedChannels>() {

            @Override
            public void success(ResponseSubscripedChannels t) {
                channelInList = t.m_channels;

            }

            @Override
            public void fail(Response t) {
                JToast.toast(SearchNewsShowActivity.this, t.m_msg);
            }

        });
    }

    /* 隐藏软键盘 */
    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden through the search box's window token whenever the screen pauses.
        this.hideInputMethod(this, mEtSearch.getWindowToken());
    }

    /**
     * 显示搜索历史数据
     */
    @SuppressWarnings("unchecked")
    private void showHistory() {
        // The unchecked cast below works only if the cache entry holds a
        // Vector<ChannelDetailInList>; any other stored type throws ClassCastException.
        Object mObject = ACache.get(this).getAsObject("beanSearchNewsHistoryArrayList");

        if (mObject != null) {
            mChannelDatas = (Vector<ChannelDetailInList>) mObject;
            if (mChannelDatas != null) {
                if (mChannelDatas.size() > 0) {
                    mLlNews.setVisibility(View.VISIBLE);
                } else {
                    mLlNews.setVisibility(View.GONE);
                }

                // The cached history is passed to the adapter together with the current trimmed
                // text.
                KeyFont = mEtSearch.getText().toString().trim();

                mChannelAdapter.update(mChannelDatas);
                if (mChannelDatas.size() == 0) {
                    tv_no.setVisibility(View.VISIBLE);
                } else {
                    tv_no.setVisibility(View.GONE);
                }
            }
        } else {
            // With no cache entry, the adapter gets a fresh empty vector and tv_no stays hidden.
            // mChannelDatas itself is not replaced here, so it still holds the previous list.
            mChannelAdapter.update(new Vector<ChannelDetailInList>());
            tv_no.setVisibility(View.GONE);
        }
    }
}

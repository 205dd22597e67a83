/*
 * Shows the news entry screen as a tabbed pager of subscribed channels. Each resume fetches the
 * subscribed channels unless the screen is returning from the channel menu. On success the adapter
 * is filled, the tab strip is attached, and a second request loads recommended channels, filtered
 * by that list, into local storage. A failure puts a full-screen retry overlay over the content.
 * Returning from NewsChannelActivity reloads the locally edited channel list, jumps to the chosen
 * page, saves the subscription and refreshes the recommended channels.
 */
package com.velverio.iqdii.module.news.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.news.adapter.NewsFragmentPagerAdapter;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.voice.activity.SearchNewsShowActivity;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestSaveSubscription;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯入口页面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewsActivity";

    public static final int NEWS_TAG_SYS = 0;
    public static final int NEWS_TAG_CHANNEL = 1;
    public static final int NEWS_TAG_TAGNEWS = 2;

    private ImageButton IbSearch;
    private TextView mTvStatusBar;
    private CircleImageView mIbBack;
    private ImageView mIvMore;

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mVpNews;

    private FragmentManager mFm;
    private NewsFragmentPagerAdapter mChannelAdapter;
    private NewsLogic mLogic;

    private FrameLayout frameLayout;
    private ImageView mIvLoading;

    /**
     * 订阅的频道
     */
    private ArrayList<ChannelInList> mChannelsDatas;
    /**
     * Set by onActivityResult, which Android calls before onResume, so the resume right after the
     * channel menu skips the network fetch; onResume then resets it so later resumes fetch again.
     */
    private boolean is2ChannelMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        initBaseDatas();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!is2ChannelMenu) {
            execSubScripedChannels();
        }
        is2ChannelMenu = false;
    }

    private void initBaseDatas() {
        mLogic = NewsLogic.getInstance(this);
        // Starts from the locally stored channel list; the fetch callback replaces it with the
        // server's list.
        mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
        mFm = getSupportFragmentManager();
    }

    private void initViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar the placeholder takes the bar's height so content starts
        // below it; otherwise it is removed.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIvMore = (ImageView) findViewById(R.id.button_more_columns);
        IbSearch = (ImageButton) findViewById(R.id.search_btn);
        mIbBack = (CircleImageView) findViewById(R.id.ib_back);
        mVpNews = (ViewPager) findViewById(R.id.vp_news);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_news);
        mChannelAdapter = new NewsFragmentPagerAdapter(mFm);
        mVpNews.setAdapter(mChannelAdapter);

        // The drawable is cast to AnimationDrawable; it is started here, restarted in showLoading
        // and stopped in onStop.
        mIvLoading = (ImageView) findViewById(R.id.news_activity_iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    private void initListeners() {
        mIbBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        IbSearch.setOnClickListener(this);

        // The listener is set on the tab strip, which forwards pager events; all three callbacks
        // are empty.
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onStop() {
        ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        super.onStop();
    }

    /**
     * 网络请求订阅的频道列表
     */
    private void execSubScripedChannels() {
        // Builds the request and attaches the session before sending; onResume and the retry
        // overlay both come through here.
        RequestSubscripedChannels req = new RequestSubscripedChannels();
        putSession(req);
        execSubScripedChannels(req);
    }

    private void execSubScripedChannels(RequestSubscripedChannels req) {
        // The loading image is hidden again on either outcome of the callback.
        showLoading();
        mLogic.querySubscripeChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {
            @Override
            public void success(ResponseSubscripedChannels t) {
                endLoading();
                mIvMore.setVisibility(View.VISIBLE);
                // The server list replaces the local one and is passed on to filter the
                // recommended-channel request.
                mChannelsDatas = t.m_channels;
                mChannelAdapter.updateDatas(mChannelsDatas);
                // The tab strip is attached once channels exist; it builds its tabs from the adapter.
                mTabStrip.setViewPager(mVpNews);
                execHotChannels(mChannelsDatas);
            }

            @Override
            public void fail(Response t) {
                endLoading();
                // Each failure adds a fresh retry overlay through add404.
                add404();
                // 页面可见时才处理session失效
                if (isPageResumed()) {
                    handleInValidSessionError(t.m_result);
                }
            }
        });
    }

    private void execHotChannels(ArrayList<ChannelInList> userScripedChannels) {
        RequestHotChannels req = new RequestHotChannels();
        RequestHotChannels req1 = (RequestHotChannels) putSession(req);
        // The subscribed channels become a filter string; the response is only saved locally, and
        // a failure is only logged.
        req1.m_filter_channels = NewsLogic.getFilerReqHotChannelStr(userScripedChannels);
        mLogic.queryRecommendChannel(req1, new ReqCallBack<ResponseSubscripedChannels>() {
            @Override
            public void success(ResponseSubscripedChannels t) {
                mLogic.saveHotChannels2Local(t.m_channels);
            }

            @Override
            public void fail(Response t) {
                LogUtil.e(TAG, "暂无热点推荐频道");
            }
        });
    }

    private void exeSaveSubscription() {
        // Both analytics events are sent one after the other, only when MyApplaction.isTradeBook()
        // is true.
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("clickWhich", "收起");
            MobclickAgent.onEventValue(this, "clickNews_list", map, 0);
        }

        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("clickWhich", "完成");
            MobclickAgent.onEventValue(this, "clickNews_list", map, 0);
        }

        RequestSaveSubscription req = new RequestSaveSubscription();
        RequestSaveSubscription req1 = (RequestSaveSubscription) putSession(req);
        // Sends the current channel list in the same string form used for the recommended-channel
        // filter; both callbacks are empty, so the outcome is not shown to the user.
        req1.m_channals = NewsLogic.getFilerReqHotChannelStr(mChannelsDatas);
        mLogic.saveSubscription(req1, new ReqCallBack<Response>() {
            @Override
            public void success(Response t) {
            }
            @Override
            public void fail(Response t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.button_more_columns:
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("clickWhich", "展开");
                    MobclickAgent.onEventValue(this, "clickNews_list", map, 0);
                }
                // Passes the current tab index; the outcome comes back through onActivityResult.
                NewsChannelActivity.intentMe(this, mVpNews.getCurrentItem());
                break;
            case R.id.search_btn:
                Intent intent = new Intent();
                intent.setClass(this, SearchNewsShowActivity.class);
                // An empty code extra opens the search screen without a preset code.
                intent.putExtra("code", "");
                this.startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }

    }

    //finish 返回按钮
    @Override
    public void onBackPressed() {
        // After the default back handling, finish and the slide-out transition run as with the
        // back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only NewsChannelActivity.RESULT_CODE is handled. A SELECT_NUM of -1, the default when
        // the extra is absent, keeps the current page. The tab strip is notified so its tabs match
        // the updated adapter.
        if (resultCode == NewsChannelActivity.RESULT_CODE) {
            is2ChannelMenu = true;
            mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
            int selectedPageNum = data.getIntExtra("SELECT_NUM", -1);
            mChannelAdapter.updateDatas(mChannelsDatas);
            mTabStrip.notifyDataSetChanged();
            if (selectedPageNum != -1) {
                mVpNews.setCurrentItem(selectedPageNum);
            }
            exeSaveSubscription();
            execHotChannels(mChannelsDatas);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void endLoading() {
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();
    }

    private void add404() {
        // The overlay is placed only when the news root's parent is a FrameLayout, so it can fill
        // and cover that layout.
        View view = getWindow().getDecorView().findViewById(R.id.activity_news_main);
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                frameLayout = (FrameLayout) viewParent;
                guideContainer = (RelativeLayout) View.inflate(this, R.layout.news_not_find, null);

                TextView btn = (TextView) guideContainer.findViewById(R.id.tv_content);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                guideContainer.setLayoutParams(params);
                // Tapping the text removes this overlay and retries the fetch, which adds a new
                // overlay if it fails again.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frameLayout.removeView(guideContainer);
                        execSubScripedChannels();
                    }
                });
                frameLayout.addView(guideContainer);

            }
        }
    }

    /**
     * Holds the most recently added retry overlay; frameLayout holds its parent.
     */
    private RelativeLayout guideContainer;

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is removed whenever the screen pauses; the fetch in the next onResume adds a
        // new one if it fails again.
        if (frameLayout != null && guideContainer != null) {
            frameLayout.removeView(guideContainer);
        }
    }
}

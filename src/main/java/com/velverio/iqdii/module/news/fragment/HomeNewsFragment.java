/*
 * Shows the news home screen: a ViewPager of channel fragments with a tab strip, plus buttons for
 * the personal page, search and channel editing. When the view is created it binds the views,
 * registers on EventBus and requests the user's subscribed channels, unless it is coming back from
 * channel sorting. A successful request fills the adapter and then chains a hot-channel request
 * built from the subscribed list. A failed request shows a retry panel. Login, logout, sort and
 * tab-change events re-run the request or move the pager, and each of these paths reassigns
 * mChannelsDatas.
 */
package com.velverio.iqdii.module.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.astuetz.PagerSlidingTabStrip;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.base.event.LoginOutEvent;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.news.activity.NewsChannelActivity;
import com.velverio.iqdii.module.news.adapter.NewsFragmentPagerAdapter;
import com.velverio.iqdii.module.news.bean.SortChannelEvent;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.voice.activity.SearchNewsShowActivity;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestSaveSubscription;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeNewsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "NewsActivity";
    private MainTabActivity mainTabActivity;
    private TextView mTvStatusBar;
    private RelativeLayout no_net_rl;

    private CircleImageView mIbBack;//个人中心
    private ImageButton IbSearch;//新闻搜索按钮
    private ImageView mIvLoading;
    private ViewPager mVpNews;//容纳各个Fragment的viewPager
    private PagerSlidingTabStrip mTabStrip;//根据fragment显示频道名字
    private ImageView mIvMore;//展开频道列表

    private NewsLogic mLogic;//新闻活动Presenter

    private ArrayList<ChannelInList> mChannelsDatas;//有序的频道类表
    private NewsFragmentPagerAdapter mChannelAdapter;//fragment适配器

    private View rootView;
    private FragmentManager mFm;

    public static final int NEWS_TAG_SYS = 0;
    public static final int NEWS_TAG_CHANNEL = 1;
    public static final int NEWS_TAG_TAGNEWS = 2;

    /**
     * Set true only by the sort event and reset at the end of iniData, so exactly one view
     * creation after a sort rebuilds the pager from the cached list instead of requesting from the
     * server.
     */
    private boolean is2ChannelMenu = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_activity, null);
        // setViews must run first: it sets mLogic, mChannelAdapter, mTabStrip and mIvMore, which
        // the else branch below and the request callbacks dereference.
        setViews(rootView);
        iniData();
        return rootView;
    }

    private void iniData() {
        // The fragment stays registered until onDestroy, so a recreated view would register the
        // same instance again, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!is2ChannelMenu) {
            execSubScripedChannels();
            LogUtils.d("is2ChannelMenu");
        } else {
            endLoading();
            mIvMore.setVisibility(View.VISIBLE);
            mChannelAdapter.updateDatas(mChannelsDatas);
            mTabStrip.setViewPager(mVpNews);
        }
        is2ChannelMenu = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume()");
        // Reloads the avatar on every resume, so a login or logout done on another screen shows up
        // here.
        AccountUtils.showUserIcon(context, mIbBack);
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        LogUtils.d("登录成功通知");
        // Refetches the subscribed channels with the session that putSession attaches.
        execSubScripedChannels();
    }

    public void onEventMainThread(LoginOutEvent event) {
        LogUtils.d("登录成功通知");
        execSubScripedChannels();
        // After logout the channels are refetched and the pager goes back to the first page.
        mVpNews.setCurrentItem(0);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // If the host is not a MainTabActivity, mainTabActivity stays null and setViews fails on
        // it, so that host is a precondition.
        if (activity instanceof MainTabActivity) {
            mainTabActivity = (MainTabActivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.d("setUserVisibleHint()");
        }
    }

    private void setViews(View rootView) {
        mTvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        // With a translucent status bar the spacer is sized to the bar's height so content starts
        // below it; otherwise the spacer is removed.
        if (mainTabActivity.mTranslucent) {
            mTvStatusBar.getLayoutParams().height = mainTabActivity.getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        // Must come before the adapter is built, because it sets mFm, the child fragment manager
        // the adapter needs.
        initBaseDatas();

        mIvMore = (ImageView) rootView.findViewById(R.id.button_more_columns);
        IbSearch = (ImageButton) rootView.findViewById(R.id.search_btn);
        mIbBack = (CircleImageView) rootView.findViewById(R.id.ib_back);
        no_net_rl = (RelativeLayout) rootView.findViewById(R.id.no_net_rl);
        mVpNews = (ViewPager) rootView.findViewById(R.id.vp_news);
        mTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_news);
        mChannelAdapter = new NewsFragmentPagerAdapter(mFm);
        mVpNews.setAdapter(mChannelAdapter);
        // Keeps two pages on each side of the current page alive.
        mVpNews.setOffscreenPageLimit(2);

        mIvLoading = (ImageView) rootView.findViewById(R.id.news_activity_iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();

        no_net_rl.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        IbSearch.setOnClickListener(this);
    }

    private void initBaseDatas() {
        mLogic = NewsLogic.getInstance(getActivity());
        // Starts from NewsLogic's cached channel order, which iniData shows directly after a sort.
        mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
        mFm = getChildFragmentManager();
    }

    private void execSubScripedChannels() {
        RequestSubscripedChannels req = new RequestSubscripedChannels();
        mainTabActivity.putSession(req);
        execSubScripedChannels(req);
    }

    private void execSubScripedChannels(RequestSubscripedChannels req) {
        this.showLoading();
        // showLoading runs before the request, and both callbacks hide the loader again.
        mLogic.querySubscripeChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {
            @Override
            public void success(ResponseSubscripedChannels t) {
                endLoading();
                mIvMore.setVisibility(View.VISIBLE);
                no_net_rl.setVisibility(View.GONE);
                mChannelsDatas = t.m_channels;
                // The adapter is skipped when the fragment has no activity, but the tab strip is
                // still rebound.
                if (getActivity() != null) {
                    mChannelAdapter.updateDatas(mChannelsDatas);
                }
                // The tab strip is rebound after the adapter update so it reads the new channel
                // titles.
                mTabStrip.setViewPager(mVpNews);
                // Hot channels are requested only after the subscription list arrives, using that
                // list as the filter.
                execHotChannels(mChannelsDatas);
            }

            @Override
            public void fail(Response t) {
                endLoading();
                add404();
                // Session errors are handled only while the host page is resumed; the retry panel
                // is shown either way.
                if (mainTabActivity.isPageResumed()) {
                    mainTabActivity.handleInValidSessionError(t.m_result);
                }
            }
        });
    }

    private void execHotChannels(ArrayList<ChannelInList> userScripedChannels) {
        RequestHotChannels req = new RequestHotChannels();
        req = (RequestHotChannels) mainTabActivity.putSession(req);
        // The filter string is built from the subscribed channels by
        // NewsLogic.getFilerReqHotChannelStr.
        req.m_filter_channels = NewsLogic.getFilerReqHotChannelStr(userScripedChannels);
        mLogic.queryRecommendChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {
            @Override
            public void success(ResponseSubscripedChannels t) {
                // Results are only stored locally through NewsLogic; the pager is not changed
                // here.
                mLogic.saveHotChannels2Local(t.m_channels);
            }

            @Override
            public void fail(Response t) {
                LogUtil.e(TAG, "暂无热点推荐频道");
            }
        });
    }

    /**
     * The parameter shadows the field. The request body reads the field (this.mChannelsDatas),
     * while the success callback uses the parameter. In the only call, from the sort handler, both
     * refer to the same list.
     */
    private void exeSaveSubscription(final ArrayList<ChannelInList> mChannelsDatas) {

        // When isTradeBook is true, both analytics events are logged on each save.
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("clickWhich", "收起");
            MobclickAgent.onEventValue(mainTabActivity, "clickNews_list", map, 0);
        }

        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("clickWhich", "完成");
            MobclickAgent.onEventValue(mainTabActivity, "clickNews_list", map, 0);
        }

        RequestSaveSubscription req = new RequestSaveSubscription();
        req = (RequestSaveSubscription) mainTabActivity.putSession(req);
        req.m_channals = NewsLogic.getFilerReqHotChannelStr(this.mChannelsDatas);
        // Failure is ignored, so the order stays local only; the hot-channel refresh runs only
        // after a successful save.
        mLogic.saveSubscription(req, new ReqCallBack<Response>() {

            @Override
            public void success(Response t) {
                execHotChannels(mChannelsDatas);
            }

            @Override
            public void fail(Response t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {//个人中心

            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                MobclickAgent.onEventValue(getActivity(), "clickMe", map, 0);
            }

            Intent intent = new Intent(getActivity(), PersonalActivity.class);//个人中新
            startActivity(intent);
            // Must follow startActivity so the slide animation applies to this transition.
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.button_more_columns) {// 展开频道列表

            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "展开");
                MobclickAgent.onEventValue(mainTabActivity, "clickNews_list", map, 0);
            }

            // Passes the current page index to the channel screen.
            NewsChannelActivity.intentMe(mainTabActivity, mVpNews.getCurrentItem());
        } else if (id == R.id.search_btn) {// 搜索按钮

            Intent intent = new Intent();
            intent.setClass(mainTabActivity, SearchNewsShowActivity.class);
            intent.putExtra("code", "");
            startActivity(intent);
        } else if (id == R.id.no_net_rl) {// 没网络点击
            // Hides the panel before retrying; a failed retry shows it again through add404.
            no_net_rl.setVisibility(View.GONE);
            execSubScripedChannels();
        }
    }

    /**
     * 频道排序后 会回调这里
     */
    public void onEventMainThread(SortChannelEvent event) {

        // Any exception is printed and swallowed, and is2ChannelMenu then stays true.
        try {
            is2ChannelMenu = true;
            // Rereads the new order from NewsLogic rather than from the event, which carries only
            // the selected index.
            mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
            LogUtils.d(mChannelsDatas);
            int selectedPageNum = event.getSelectNum();
            LogUtils.d(selectedPageNum);
            mChannelAdapter.updateDatas(mChannelsDatas);
            // The adapter and the tab strip are notified separately, because the strip does not
            // redraw its titles on its own.
            mChannelAdapter.notifyDataSetChanged();
            mTabStrip.notifyDataSetChanged();
            // viewpager显示第一页
            mVpNews.setCurrentItem(0);
            // Example: index 3 with 5 channels selects page 3; index 7 with 5 channels, or -1,
            // leaves page 0 from the line above.
            if (selectedPageNum != -1 && selectedPageNum < mChannelsDatas.size()) {
                mVpNews.setCurrentItem(selectedPageNum);
            }
            // Sends the new order to the server after the UI already shows it.
            exeSaveSubscription(mChannelsDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 底部切换
     */
    public void onEventMainThread(ChangeTabEvent event) {
        int checkid = event.getCheckid();
        LogUtils.d("onChangeTabEvent" + checkid);
        if (R.id.rb_mystock == checkid) {
            // The pager may not exist yet if the event arrives before the view is created. The tab
            // rb_mystock selects page 1.
            if (mVpNews != null) mVpNews.setCurrentItem(1);
        }
    }

    /**
     * 结束加载动画
     */
    public void endLoading() {
        // Only hides the loader; the animation itself is not stopped.
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始加载动画
     */
    public void showLoading() {
        mIvLoading.setVisibility(View.VISIBLE);
    }

    /**
     * api返回失败
     */
    private void add404() {
        // Shows the retry panel; tapping it hides the panel and requests the channels again.
        no_net_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, matching the registration guard in
        // iniData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

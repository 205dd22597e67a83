/*
 * Shows two pull-to-refresh lists of brokerages for opening an account, one for market type "A"
 * and one for "E", as the two pages of a ViewPager with two tab labels and a sliding indicator. On
 * create it builds an empty-state view for each list and binds an adapter to mPersonalLogic.Abeans
 * or HKbeans. It then loads any lists saved in ACache and queries both market types. Query
 * callbacks post message codes 0 to 3 to mHandler, which updates the adapters from
 * mPersonalLogic's lists and ends the refresh spinner. Tab clicks, swipes and the indicator share
 * one page index: 0 for "A", 1 for "E".
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.personal.adapter.OpenAccountAdapter;
import com.velverio.iqdii.module.personal.adapter.ViewPagerAdapter;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestOpenAccountBrokeragesList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**开户
 */
public class OpenAccountAcitivty extends BasePersonalActivity implements View.OnClickListener {

    public static final String TAG = OpenAccountAcitivty.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * These three views belong to blankView, the empty view of the "A" list.
     */
    private ImageView blankImage;
    private ImageView failImage;
    private TextView   TvMessage;
    /**
     * These three views belong to blankView2, the empty view of the "E" list.
     */
    private ImageView blankImage2;
    private ImageView failImage2;
    private TextView   TvMessage2;

    private ImageButton mIbBack;

    private TextView    mTvHs;
    private TextView    mTvMGG;

    private TextView    mTvStatusBar;
    /**
     * 中部主要内容区
     */
    private ViewPager   vp;
    /**
     * 主要内容区封装view
     */
    private ArrayList<View> mViewPageMainViews;
    /**
     * 主要内容区viewPage的Adpter
     */
    private ViewPagerAdapter mViewPagerAdpter;

    /**
     * 沪深长期投资者的list控件
     */
    private PullToRefreshListView mPullToRefreshListViewHS;
    /**
     * 港美股长期投资的list控件
     */
    private PullToRefreshListView mPullToRefreshListViewMGG;
    /**
     * 沪深长期投资者list控件的adapter
     */
    private OpenAccountAdapter mAdapterHS;
    /**
     * 港美股长期投资list控件的adapter
     */
    private OpenAccountAdapter mAdapterMGG;

    /**tab的指示灯*/
    private TabIndicator mTabIndicator;
    private View blankView;
    private View blankView2;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_openaccount);

        // Order matters: initBlankView must run before init, because initList passes blankView and
        // blankView2 to setEmptyView. initBase must run before init, because initList inflates
        // through mLayoutInflater. setViews must run before setListeners and init, which use the
        // found views and vp.
        initBlankView();
        initBase();
        setViews();
        setListeners();
        init();

    }

    /**
     * Inflates two separate copies of the same layout, because a view can have only one parent and
     * each list needs its own empty view. Every part starts GONE, so nothing shows until handler
     * codes 2 or 3 reveal the failure image and text.
     */
    private void initBlankView() {
        inflater = (LayoutInflater) OpenAccountAcitivty.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);

        blankView2 = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage2 = (ImageView) blankView2.findViewById(R.id.iv_blank);
        failImage2 = (ImageView) blankView2.findViewById(R.id.iv_fail);
        TvMessage2 = (TextView) blankView2.findViewById(R.id.tv_content);
        blankImage2.setVisibility(View.GONE);
        failImage2.setVisibility(View.GONE);
        TvMessage2.setVisibility(View.GONE);
    }

    private void initBase() {
        mLayoutInflater = LayoutInflater.from(this);
    }

    private void setViews() {

        mTvStatusBar=(TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is set, the placeholder is sized to the status bar height so the
        // content starts below it. Otherwise the placeholder is hidden.
        if (mTranslucent){
            mTvStatusBar.getLayoutParams().height=getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);

        vp = (ViewPager) findViewById(R.id.vp_openacount);

        mTvHs = (TextView) findViewById(R.id.tv_hs);

        mTvMGG = (TextView) findViewById(R.id.tv_mgg);

    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);

        mTvHs.setOnClickListener(this);

        mTvMGG.setOnClickListener(this);

    }

    /**
     * initList must come before setViewPagerAdapter, because the pager pages are the list views
     * that initList creates. Reversing the order would add nulls to the page list.
     */
    private void init() {
        //初始化控件
        initList();
        //初始化主区域viewPager
        setViewPagerAdapter();
        //加载离线缓存
        try {
            // Any exception while reading the cache is swallowed, so a bad cache entry still lets
            // both network queries below run.
            fillAcache();
        }catch(Exception e){}
        //查询接口，填充经纪商列表信息
        getOpenAccountList("A");
        // Both queries go out together, and each one's result is routed by its type, so they can
        // finish in any order.
        getOpenAccountList("E");
    }


    @Override
    public void onClick(View arg0) {
        // The back button finishes with a reverse slide animation. Each tab colors itself blue
        // (#308fff), grays the other (#7f7f7f) and switches page. onPageSelected repeats the
        // coloring, so swipes give the same result.
        int id = arg0.getId();
        if (id == R.id.ib_back) {
            OpenAccountAcitivty.this.finish();
            OpenAccountAcitivty.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.tv_hs) {
            this.mTvHs.setTextColor(Color.parseColor("#308fff"));
            this.mTvMGG.setTextColor(Color.parseColor("#7f7f7f"));
            this.vp.setCurrentItem(0);
        } else if (id == R.id.tv_mgg) {
            this.mTvHs.setTextColor(Color.parseColor("#7f7f7f"));
            this.mTvMGG.setTextColor(Color.parseColor("#308fff"));
            this.vp.setCurrentItem(1);
        }
    }

    /** mainlayout的管理*/

    private void setViewPagerAdapter() {
        //页面集合View
        mViewPageMainViews = new ArrayList<View>();

        //初始化tab指示灯
        final ImageView mIvTabIndicator = (ImageView) getWindow().getDecorView().findViewById(R.id.iv_tab_indicator);
        // The indicator view is looked up in the decor view and measured in the TabIndicator
        // constructor, which also sets its starting position.
        mTabIndicator = new TabIndicator(mIvTabIndicator);

        //将各个tab对应的页面添加进集合
        // Page order in the ViewPager follows the order of these two adds: 沪深 is page 0 (tv_hs),
        // 港美股 page 1 (tv_mgg).
        mViewPageMainViews.add(mPullToRefreshListViewHS);
        mViewPageMainViews.add(mPullToRefreshListViewMGG);

        //初始化pageView的Adapter
        mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);
        //将PageView与adapter关联
        vp.setAdapter(mViewPagerAdpter);
        //设置PageView的listener
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The scroll fraction moves the indicator; the page position places it once a page settles.
                mTabIndicator.offSet(arg0, arg1);
            }

            @Override
            public void onPageSelected(int arg0) {
                // Recolors the tab labels on every settled page change, whether it came from a
                // swipe or from setCurrentItem in onClick.
                switch (arg0) {
                    case 0:
                        mTvHs.setTextColor(Color.parseColor("#308fff"));
                        mTvMGG.setTextColor(Color.parseColor("#7f7f7f"));

                        break;

                    case 1:
                        mTvHs.setTextColor(Color.parseColor("#7f7f7f"));
                        mTvMGG.setTextColor(Color.parseColor("#308fff"));

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**初始化各个类别的pagelist*/
    private void initList() {

        //初始化沪深长期投资者
        mPullToRefreshListViewHS = (PullToRefreshListView) mLayoutInflater.inflate(R.layout.personal_openaccount_hs, null);
        // The adapter gets the list object held by mPersonalLogic.Abeans at this moment.
        // fillAcache may later replace that field with another list, so the handler passes the
        // current field to update() instead of relying on this reference.
        mAdapterHS = new OpenAccountAdapter(this,mPersonalLogic.Abeans);
        mPullToRefreshListViewHS.setAdapter(mAdapterHS);
        //设置下拉刷新
        mPullToRefreshListViewHS.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pull-to-refresh repeats only this list's query. Its handler message then calls
                // onRefreshComplete to stop the spinner.
                getOpenAccountList("A");
            }
        });
        mPullToRefreshListViewHS.setEmptyView(blankView);

        //初始化港美股长期投资者
        mPullToRefreshListViewMGG = (PullToRefreshListView) mLayoutInflater.inflate(R.layout.personal_openaccount_mgg, null);
        mAdapterMGG = new OpenAccountAdapter(this,mPersonalLogic.HKbeans);
        mPullToRefreshListViewMGG.setAdapter(mAdapterMGG);
        //设置下拉刷新
        mPullToRefreshListViewMGG.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Refreshes only the "E" list, whose result arrives as handler code 1, or as 3 on
                // failure.
                getOpenAccountList("E");
            }
        });

        mPullToRefreshListViewMGG.setEmptyView(blankView2);
    }


    /**
     * 开户页tab的指示灯
     */
    public class TabIndicator {
        public static final int TAB_NUM = 2;


        /**指示灯view*/
        public View indicator;
        /**指示灯宽*/
        public float indicatorWidth;
        /**屏幕宽度*/
        public int screenWidth;
        /**指示灯左位置*/
        public float mOffset;

        /**指示灯左边初始位置*/
        public float initOffset;
        /**指示灯在两个tab之间移动的距离*/
        public float tabInterval;


        /**
         * tabInterval is the distance the indicator travels between the two tabs. It equals the
         * screen width minus the dimen personal_openaccount_animation_1 and the indicator width.
         * For example, with a 1080 px screen, 200 for that dimen and a 60 px indicator,
         * tabInterval is 820. If initOffset is 100, the indicator rests at 100 under tab 0 and at
         * 920 under tab 1.
         */
        public TabIndicator(View indicator) {
            this.indicator = indicator;
            this.indicator.measure(0,0);
            indicatorWidth = getResources().getDimension(R.dimen.personal_openaccount_animation_width);
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            tabInterval = screenWidth - getResources().getDimension(R.dimen.personal_openaccount_animation_1) - indicatorWidth;
            initOffset = getResources().getDimension(R.dimen.personal_openaccount_animation_2);
            mOffset = getResources().getDimension(R.dimen.personal_openaccount_animation_2);
            indicator.setTranslationX(mOffset);
        }

        /**
         * 根据滑动值改变指示灯位置
         * @param postion
         * @param percent
         */
        public void offSet(int postion, float percent) {
            // A fraction of 0 comes when a page has settled, so the indicator is placed under the
            // tab of that page.
            if (percent == 0) {
                // With the example numbers above, a settled position of 1 gives 100 + 820 * 1 =
                // 920.
                mOffset = initOffset + tabInterval*postion;
                indicator.setTranslationX(mOffset);
                return;
            }
            System.out.println(percent);
            // During a drag with two pages, ViewPager reports position 0 with a fraction between 0
            // and 1. For that reason only the fraction is used here: a fraction of 0.5 places the
            // indicator at 100 + 410 = 510, halfway between the tabs.
            mOffset = initOffset + tabInterval*percent;
            indicator.setTranslationX(mOffset);
        }

    }



    /**开户经纪商信息查询*/
    public void getOpenAccountList(final String type){
        // putSession attaches the session to the request. The request asks for page 1 with 50
        // entries, and no later pages are requested here.
        RequestOpenAccountBrokeragesList req = new RequestOpenAccountBrokeragesList();
        this.putSession(req);
        req.m_martket = type;
        req.m_mode    = "android";
        req.m_page    = 1;
        req.m_pageNumber = 50;
        final ArrayList beans = new ArrayList();
        mPersonalLogic.queryOpenAccountBrokeragesList(req, new SuccessCallBack() {
            @Override
            public void success(Response response) {
                // Any type other than "A" is treated as the "E" list and posts code 1.
                if(type.equals("A")){
                    //沪深长期投资者列表
                    mHandler.sendEmptyMessage(0);
                }else{
                    //港美股长期投资者列表
                    mHandler.sendEmptyMessage(1);
                }


            }

        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                // On failure it toasts the server message and reloads the cache, which posts 0 or
                // 1 for each cached list found. It then posts 2 and 3, so a failure of either
                // query puts the failure text on both empty views.
                JToast.toast(OpenAccountAcitivty.this,response.m_msg);
                try {
                    fillAcache();
                }catch(Exception e){}
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(3);
            }
        });

    }


    /**
     * Message codes: 0 and 1 refresh the "A" and "E" lists, while 2 and 3 do the same after
     * showing the failure image and text in that list's empty view. Each case calls
     * onRefreshComplete, which ends a pull-to-refresh started by the user.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapterHS.update(mPersonalLogic.Abeans);
                    mPullToRefreshListViewHS.onRefreshComplete();
                    break;
                case 1:
                    mAdapterMGG.update(mPersonalLogic.HKbeans);
                    mPullToRefreshListViewMGG.onRefreshComplete();
                    break;
                case 2:
                    blankImage.setVisibility(View.GONE);
                    failImage.setVisibility(View.VISIBLE);
                    TvMessage.setVisibility(View.VISIBLE);
                    TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    mAdapterHS.update(mPersonalLogic.Abeans);
                    mPullToRefreshListViewHS.onRefreshComplete();
                    break;
                case 3:
                    blankImage2.setVisibility(View.GONE);
                    failImage2.setVisibility(View.VISIBLE);
                    TvMessage2.setVisibility(View.VISIBLE);
                    TvMessage2.setText("请确认网络是否已连接，下拉刷新可重新加载");
                    mAdapterMGG.update(mPersonalLogic.HKbeans);
                    mPullToRefreshListViewMGG.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 缓存相关
     */
    private void fillAcache() {
        // Each cached value, when present, replaces the matching mPersonalLogic list and posts 0
        // or 1 so its adapter shows it. A missing key returns null and leaves the list unchanged.
        // A value that is not an ArrayList throws ClassCastException, which both callers catch and
        // ignore.
        ACache cache = ACache.get(this);
        Object mObject = cache.getAsObject("beanOpenAccountAArrayList");
        if(mObject != null){
            mPersonalLogic.Abeans = (ArrayList) mObject;
            mHandler.sendEmptyMessage(0);
        }
        Object mObject2 = cache.getAsObject("beanOpenAccountHKArrayList");
        if(mObject2 != null){
            mPersonalLogic.HKbeans = (ArrayList) mObject2;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPersonalLogic.queryOpenAccountBrokeragesListClear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**umeng统计*/
        if(MyApplaction.isTradeBook()){

            // The page timing starts here only when isTradeBook is true. onPause ends it under the
            // same check, so the start and end stay paired as long as that flag does not change
            // between the two calls.
            MobclickAgent.onPageStart("clickOpenAccount");

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        /**umeng统计*/
        if(MyApplaction.isTradeBook()){

            // Ends the page timing that onResume started under the same check.
            MobclickAgent.onPageEnd("clickOpenAccount");

        }
    }
}

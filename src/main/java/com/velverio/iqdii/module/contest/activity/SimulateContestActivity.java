/*
 * Main page of the simulated trading contest: a header with today's turnover and trade count, a
 * notice button with a red dot, and a tabbed pager of all contests and the user's contests.
 * configData starts two requests, builds the fragment list (the second tab only for a logged-in
 * user) and wires up the pager and tab strip. The notice request compares the first notice's id
 * with the one saved under "news_id" to decide whether to show the red dot. A login event that
 * arrives later adds the second tab if it is missing, so the adapter count grows from one to two.
 */
package com.velverio.iqdii.module.contest.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.fragment.AllContestListFragment;
import com.velverio.iqdii.module.contest.fragment.MyContestListFragment;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseGameNotice;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.view.PagerSlidingTabStrip;
import com.velverio.iqdii.view.TopTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：模拟炒股大赛主页面
 */
public class SimulateContestActivity extends BaseActivity {

    /**
     * Titles are looked up by pager position, so they must stay in the same order as the
     * fragments.
     */
    private CharSequence titles[] = {"所有比赛", "我的比赛"};
    private ViewPager viewpager;
    private PagerSlidingTabStrip pagertab;
    /**
     * Shared by configData, the login event handler and SimulateAdapter, which reads it for both
     * items and count.
     */
    private ArrayList<Fragment> fragments;
    private TopTitleView topTitleView;
    private TextView todayTradeTv;
    private TextView todayTradeValueTv;
    private TextView todayTradesNumTv;
    private SimulateAdapter simulateAdapter;
    private View today_data_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_simulate);
        initView();
        configData();


    }

    private void initView() {
        topTitleView = (TopTitleView) findViewById(R.id.top_titleview);
        todayTradeTv = (TextView) findViewById(R.id.today_trade_tv);
        today_data_line = findViewById(R.id.today_data_line);
        todayTradeValueTv = (TextView) findViewById(R.id.today_trade_value_tv);
        todayTradesNumTv = (TextView) findViewById(R.id.today_trades_num_tv);
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);


        topTitleView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleView.setRightImage(R.drawable.gonggao);
        int dp = DensityUtil.dip2px(context, 12);
        // 12 dp converted to pixels, e.g. 36 px at a density of 3.
        today_data_line.setPadding(dp, 0, dp, 0);
        topTitleView.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //公告
                GameNoticeActivity.intentMe(SimulateContestActivity.this, GameNoticeActivity.NOTICE_TYPE_GAME,"");
                // 8 is View.GONE, so the dot is hidden once the notice page is opened.
                topTitleView.setRedDot(8);
            }
        });
    }


    //接收到分发到事件
  public void  onEventMainThread(LoginSuccessEvent event){
      LogUtils.d("登录成功通知");
      boolean hasMyContest = false;
      for (Fragment fragment : fragments) {
          if (fragment instanceof MyContestListFragment) {
              hasMyContest = true;
          }
      }
      if(!hasMyContest){
          fragments.add(new MyContestListFragment());
          // The adapter count goes from 1 to 2, and the pager picks up the new tab.
          simulateAdapter.notifyDataSetChanged();
      }
  }

    private void configData() {

        getMatchDynamicInfo();
        getNewsIsUpDate();
        fragments = new ArrayList<>();
        fragments.add(new AllContestListFragment());
        // Without a login, only the all-contests tab is built.
        if(isLogin()){
            fragments.add(new MyContestListFragment());
        }

        viewpager.setCurrentItem(0);
        viewpager.setOffscreenPageLimit(0);
        simulateAdapter = new SimulateAdapter(getSupportFragmentManager());
        viewpager.setAdapter(simulateAdapter);
        pagertab.setViewPager(viewpager);
    }

    private void getNewsIsUpDate() {

        ContestService.getInstance().getCollegeNews(getRequestSmart(), "" ,GameNoticeActivity.NOTICE_TYPE_GAME, 1, 1, 30, 0, new BaseCallBack<ResponseGameNotice>() {
            @Override
            public void onSuccess(ResponseGameNotice responseGameNews) {
                ResponseGameNotice.DataBean data = responseGameNews.getData();
                List<ResponseGameNotice.DataBean.ListBean> list = data.getList();
                // Only the first entry's nid is compared; an empty or null list leaves the dot as
                // it is.
                if(list != null && !list.isEmpty()) {
                    ResponseGameNotice.DataBean.ListBean listBean = list.get(0);
                    int nid = listBean.getNid();
                    // The default 0 applies when no id has been saved. A matching id hides the
                    // dot, and any other id shows it.
                    int savenid = JPreferences.getInstance(context).getInt("news_id",0);
                    if(savenid == nid){
                        topTitleView.setRedDot(8);
                    }else{
                        topTitleView.setRedDot(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });

    }


    private void getMatchDynamicInfo() {

        ContestService.getInstance().getMatchDynamic(getRequestSmart(), this, "", "", 5, new BaseCallBack<ResponseMatchDynamic>() {
            @Override
            public void onSuccess(ResponseMatchDynamic baseResponseBean) {
                // On failure nothing happens, so the header keeps its layout text.
                setTradeValue(baseResponseBean);
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setTradeValue(ResponseMatchDynamic baseResponseBean) {
        ResponseMatchDynamic.DataBean data = baseResponseBean.getData();
        try {
            // Turnover and unit are joined exactly as returned.
            todayTradeValueTv.setText(data.getTurnover() + data.getUnit());
            // bs arrives as a string, e.g. "12.0" parses to 12.0 and shows as "12笔" after
            // truncation. A non-numeric value throws, which is caught below, and the turnover text
            // has already been set by then.
            double bs = Double.valueOf(data.getBs());
            todayTradesNumTv.setText((int) bs + "笔");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads the activity's fragments list directly, and getCount follows that
     * list's current size.
     */
    public class SimulateAdapter extends FragmentPagerAdapter {


        public SimulateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the two-entry title array; this stays in range while the fragments list
            // holds at most two entries.
            return titles[position];
        }
    }


}

/*
 * Shows a match's target pool as three swipeable tabs, each hosting a market list fragment.
 * startActivity records the match name and launches the screen. onCreate takes the name from the
 * intent, and initViews then builds the fragments, the pager and the tab strip. The first two tabs
 * use the same fragment type fed with block-sort requests that differ only in code and group, and
 * the third is a separate market list fragment.
 */
package com.velverio.iqdii.module.trade.match.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.fragment.MarketListSGTFragment;
import com.velverio.iqdii.module.trade.match.ui.TargetHGTPoolFragment;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 比赛标的池
 */
public class MatchTargetPoolActivity extends BaseActivity {

    private ViewPager viewpager;
    private PagerSlidingTabStrip pagertab;

    private ArrayList<Fragment> fragments;
    private TragetPoolAdapter tragetPoolAdapter;
    /**
     * Tab titles are indexed by page position, so their order must match the order in which
     * initViews adds the fragments.
     */
    private CharSequence[] titles = {"港股通", "沪股通", "深股通"};
    /**
     * Passed as an intent extra by startActivity. onCreate reads it from the launch intent, so it is
     * available again when the activity is restored.
     */
    private static String matchName;
    private static final String EXTRA_MATCH_NAME = "matchName";


    public static void startActivity(Context context, String matchname) {
        // Also written to the static field directly, so the name is already set before onCreate
        // reads the extra.
        matchName = matchname;
        Intent intent = new Intent(context, MatchTargetPoolActivity.class);
        intent.putExtra(EXTRA_MATCH_NAME, matchname);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_target_pool);
        String name = getIntent().getStringExtra(EXTRA_MATCH_NAME);
        // A missing extra keeps whatever name the static field already holds.
        if (name != null) {
            matchName = name;
        }
        initViews();

    }

    private void initViews() {
        setTitleBackPress();
        // The title is the match name followed by a fixed suffix, so the static field must be set
        // before this runs.
        setTopTitle(matchName+"标的池");
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        fragments = new ArrayList<>();
        // Pages are added in title order: the GGT request first, then HGT, then the third
        // fragment.
        RequestBlockSortInfo requestBlockSortInfo1 = getRequestBlockSortInfoGGT();
        TargetHGTPoolFragment fragment1 = TargetHGTPoolFragment.newInstance(requestBlockSortInfo1);
        fragments.add(fragment1);
        RequestBlockSortInfo requestBlockSortInfo2 = getRequestBlockSortInfoHGT();
        TargetHGTPoolFragment fragment2 = TargetHGTPoolFragment.newInstance(requestBlockSortInfo2);
        fragments.add(fragment2);
        MarketListSGTFragment fragment3 = MarketListSGTFragment.newInstance(2);
        fragments.add(fragment3);

        viewpager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every tab's fragment alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        tragetPoolAdapter = new TragetPoolAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tragetPoolAdapter);
        pagertab.setViewPager(viewpager);

    }

    @NonNull
    private RequestBlockSortInfo getRequestBlockSortInfoHGT() {
        RequestBlockSortInfo requestBlockSortInfo2 = new RequestBlockSortInfo();
        requestBlockSortInfo2.m_blockType = 2;
        requestBlockSortInfo2.m_market = "mkt_hgt";
        requestBlockSortInfo2.m_asc = 0;
        requestBlockSortInfo2.m_code = "hgt";
        requestBlockSortInfo2.m_group = "hgt";
        return requestBlockSortInfo2;
    }

    @NonNull
    private RequestBlockSortInfo getRequestBlockSortInfoGGT() {
        RequestBlockSortInfo requestBlockSortInfo1 = new RequestBlockSortInfo();
        requestBlockSortInfo1.m_blockType = 2;
        requestBlockSortInfo1.m_market = "mkt_hgt";
        requestBlockSortInfo1.m_group = "ggt";
        requestBlockSortInfo1.m_asc = 0;
        requestBlockSortInfo1.m_code = "ggt";

        return requestBlockSortInfo1;
    }

    public class TragetPoolAdapter extends FragmentPagerAdapter {

        public TragetPoolAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}

/*
 * Shows a paged ranking list for one match, with a weekly tab and an overall tab chosen by a radio
 * group, fetched through ContestService. Each tab keeps its own cache and page counter, and the
 * shared display list bound to the adapter copies whichever cache matches the checked tab.
 * Switching tabs requests the first page only when that tab has never loaded. Otherwise it copies
 * from the cache. A popup picks another week and restarts week paging, and load-more requests the
 * next page for the checked tab. The host activity must be ContestDetailActivity, because each
 * callback casts to it to stop its refresh or load-more indicator.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.AwardRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.ScrollListView;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖金排行榜
 */

public class AwardRankFragment2 extends BaseStockyFragment implements ViewEventListener<ResponseAwardRankList.DataBean.ListBean>, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Bundle key for the match number, written by newInstance and read in onFirstUserVisible.
     */
    private final static String MATCHNO = "matchno";
    /**
     * These type codes go into the request and also pick which cache and blank text a response
     * uses.
     */
    private static int WEEK_RANK_TYPE = 0; //0-周排行,1-总排行
    private static int TOTAL_RANK_TYPE = 1;
    /**
     * One-based page counters, one per tab. Load-more increments them, and a failed later page
     * rolls them back.
     */
    private int INDEX_PAGE_WEEK = 1;
    private int INDEX_PAGE_TOTAL = 1;
    private int PAGE_COUNT = 20;
    /**
     * Set true only after a non-empty response for that tab, so tab switches then read the cache
     * instead of requesting.
     */
    private boolean isWeekHasLoad; //保存周榜是否已经加载到一定的数据
    private boolean isTotalHasLoad; //保存总榜是否已经加载到一定的数据
    private String mathchNo;
    private ScrollListView scrollListview;
    private MultiAdapter adapter;
    private AnimationDrawable anim;
    private ImageView loading_iv;
    /**
     * weeKList and totalList cache each tab's pages. list is what the adapter shows and is
     * refilled from one of them.
     */
    List<ResponseAwardRankList.DataBean.ListBean> weeKList = new ArrayList<>();
    List<ResponseAwardRankList.DataBean.ListBean> totalList = new ArrayList<>();
    List<ResponseAwardRankList.DataBean.ListBean> list = new ArrayList<>();

    private RadioGroup radioGroup;
    private RadioButton radioLeft;
    private RadioButton radioRight;
    private TextView award_select_week_tv;
    /** 当前第几周 */
    private int currentWeek;
    /** 总周数 */
    private int maxweek;
    /**
     * Week labels for the popup, built once from maxweek. Index i stands for week i+1.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /** 空页面 */
    private TextView blank_tv;


    public static AwardRankFragment2 newInstance(String matchno) {
        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        AwardRankFragment2 fragment = new AwardRankFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_award_rank);
        setView();
    }

    @Override
    protected void onFirstUserVisible() {
        // The adapter is created here, before radioLeft is checked below, because the check-change
        // listener calls adapter.notifyDataSetChanged.
        adapter = SmartAdapter.items(list)
                .map(ResponseAwardRankList.DataBean.ListBean.class, AwardRankAdapter.class)
                .into(scrollListview);
        adapter.setViewEventListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mathchNo = bundle.getString(MATCHNO);
            // Checking the left button fires the listener, which issues the first week request.
            // With no arguments, nothing is loaded.
            radioLeft.setChecked(true);
        }

    }

    private void setView() {
        scrollListview = getViewById(R.id.scrollListview);
        blank_tv = getViewById(R.id.blank_tv);
        radioGroup = getViewById(R.id.radio_group);
        radioLeft = getViewById(R.id.radio_left);
        radioRight = getViewById(R.id.radio_right);
        award_select_week_tv = getViewById(R.id.award_select_week_tv);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                radioGroup.check(checkedId);
                if (checkedId == R.id.radio_left) {
                    // On the first visit the week tab requests page INDEX_PAGE_WEEK of week 1.
                    // Clearing list first shows an empty list while the response is pending.
                    if (!isWeekHasLoad) {
                        list.clear();
                        getAwarkRank(WEEK_RANK_TYPE, 1, INDEX_PAGE_WEEK);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        list.addAll(weeKList);
                        adapter.notifyDataSetChanged();
                    }
                    award_select_week_tv.setVisibility(View.VISIBLE);
                    // If the response has not arrived yet, list is still empty here, so the blank
                    // view shows until onSuccess fills list and closes it.
                    if (list.isEmpty()) {
                        setBlankView(WEEK_RANK_TYPE);
                    } else {
                        closeBlankView();
                    }
                } else if (checkedId == R.id.radio_right) {
                    showLoadingDialog(context);
                    award_select_week_tv.setVisibility(View.GONE);
                    if (!isTotalHasLoad) {
                        list.clear();
                        // The overall ranking is requested with week 0.
                        getAwarkRank(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        list.addAll(totalList);
                        adapter.notifyDataSetChanged();
                    }
                    closeLoadingDialog();
                    if (list.isEmpty()) {
                        setBlankView(TOTAL_RANK_TYPE);
                    } else {
                        closeBlankView();
                    }
                }
            }
        });
        award_select_week_tv.setOnClickListener(this);
    }

    /**
     * week is 0 for the overall tab and a week number otherwise. INDEX_PAGE decides between
     * first-page replace and later-page append. It also decides which activity indicator is
     * stopped.
     */
    private void getAwarkRank(final int type, int week, final int INDEX_PAGE) {
        ContestService.getInstance().getAwardRankList(getRequestSmart(), this, mathchNo, INDEX_PAGE, PAGE_COUNT, type, week, new BaseCallBack<ResponseAwardRankList>() {
            @Override
            public void onSuccess(ResponseAwardRankList responseAwardRankList) {
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing(); //停止刷新
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore(); //停止加载更多
                }
                List<ResponseAwardRankList.DataBean.ListBean> listBeen = responseAwardRankList.getData().getList();
                ResponseAwardRankList.DataBean data = responseAwardRankList.getData();
                if (listBeen != null && !listBeen.isEmpty()) {
                    // maxweek is refreshed from every non-empty response of either type, but
                    // currentWeek only from weekly ones.
                    maxweek = data.getMaxweek();//让用户选择的总周数
                    if (type == WEEK_RANK_TYPE) {
                        currentWeek = data.getWeek();
                    }
                    // Labels are built only while the list is empty. For example, maxweek 3 gives
                    // three labels for weeks 1 to 3 through JNumber.getChineseNum, and a later
                    // change in maxweek is not reflected.
                    if(arrayList.isEmpty()){
                        for(int i =0;i<maxweek;i++){
                            arrayList.add("第" + JNumber.getChineseNum(i + 1) + "周");
                        }
                    }
                    // A first page replaces its tab's cache and later pages are appended to it. The
                    // display list copies the cache only while that tab is shown.
                    // Setting the loaded flag makes later tab switches copy from the cache instead
                    // of requesting again.
                    if (type == WEEK_RANK_TYPE) {
                        if (INDEX_PAGE == 1) {
                            weeKList.clear();
                        }
                        weeKList.addAll(listBeen);
                        // A week response copies to the display only if the week tab is still
                        // checked. A late reply then cannot overwrite the overall list on screen.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_left) {
                            list.clear();
                            list.addAll(weeKList);
                        }
                        isWeekHasLoad = true;
                        // The label shows the week the server reports, which becomes the week used
                        // by load-more.
                        award_select_week_tv.setText("第" + JNumber.getChineseNum(currentWeek) + "周");
                    } else {
                        if (INDEX_PAGE == 1) {
                            totalList.clear();
                        }
                        totalList.addAll(listBeen);
                        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_right) {
                            list.clear();
                            list.addAll(totalList);
                        }
                        isTotalHasLoad = true;
                    }
                    adapter.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        setBlankView(type);
                    } else {
                        closeBlankView();
                    }
                } else {
                    // An empty or missing list only shows a toast. The caches, the display and the
                    // page counter stay as they were.
                    JToast.toast(context, "暂无更多数据");
                }
                closeLoadingDialog();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing(); //停止刷新
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore(); //停止加载更多
                    // The counter is rolled back only if it still equals the failed page, so a
                    // newer request is not undone. For example, if INDEX_PAGE_WEEK is 3 and page 3
                    // fails, it becomes 2 and the next load-more asks for 3 again.
                    if (type == WEEK_RANK_TYPE && INDEX_PAGE_WEEK == INDEX_PAGE) {
                        INDEX_PAGE_WEEK--;
                    } else if (type == TOTAL_RANK_TYPE && INDEX_PAGE_TOTAL == INDEX_PAGE) {
                        INDEX_PAGE_TOTAL--;
                    }
                }
                // View changes are skipped when the fragment is not resumed.
                if (isResumed()) {
                    // The blank view is shown on failure only while the requested tab has never
                    // loaded.
                    if (type == WEEK_RANK_TYPE ? !isWeekHasLoad : !isTotalHasLoad) {
                        setBlankView(type);
                    }
                }
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void onViewEvent(int i, ResponseAwardRankList.DataBean.ListBean listBean, int i1, View view) {
        // Event code 2 from the row adapter opens the tapped player's grade page with the match
        // number, uid and name.
        switch (i) {
            case 2: //点击昵称
                OtherGradeActivity.startActivity(context, mathchNo, listBean.getUid(), listBean.getUnm());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.award_select_week_tv: //点击选择周
                showSelectPop();
                break;
        }
    }

    /**
     * 显示排行榜为空的页面
     */
    private void setBlankView(int type) {
        // Hides the list and shows the blank text, chosen by type: weekly text for WEEK_RANK_TYPE
        // and overall text otherwise.
        blank_tv.setVisibility(View.VISIBLE);
        scrollListview.setVisibility(View.GONE);
        if (type == WEEK_RANK_TYPE) {
            blank_tv.setText(getString(R.string.no_data_award_rank));
        } else {
            blank_tv.setText(getString(R.string.no_data_total_award_rank));
        }
    }

    /**
     * 选择周弹窗
     */
    private void showSelectPop() {
        // The popup lists arrayList, and its selection is mapped back to a week by label text.
        SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context,arrayList);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String s) {
                // The matching index i gives week i+1. Paging restarts at 1, the week cache and
                // display are cleared, and the label and currentWeek take the chosen week.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (TextUtils.equals(s, arrayList.get(i))) {
                        INDEX_PAGE_WEEK = 1;
                        getAwarkRank(WEEK_RANK_TYPE, i + 1, INDEX_PAGE_WEEK);
                        weeKList.clear();
                        list.clear();
                        adapter.notifyDataSetChanged();
                        currentWeek = i+1;
                        award_select_week_tv.setText(s);
                    }
                }
            }
        });
        // Labels exist only after a non-empty response, so before that the tap does nothing.
        if(arrayList.size()>0){
            selectWeekPopWindow.show(award_select_week_tv);
        }

    }


    /**
     * Pull-to-refresh has no action here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    /**
     * The checked tab decides which counter advances. The week tab passes currentWeek so paging
     * stays on the selected week. Returning true tells the layout that loading more has started.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        showLoadingDialog(context);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_left) {
            INDEX_PAGE_WEEK++;
            getAwarkRank(WEEK_RANK_TYPE,currentWeek, INDEX_PAGE_WEEK);
        }else{
            INDEX_PAGE_TOTAL++;
            getAwarkRank(TOTAL_RANK_TYPE,0, INDEX_PAGE_TOTAL);
        }
        return true;
    }

    /**
     * The reverse of setBlankView: the list is shown and the blank text hidden.
     */
    private void closeBlankView() {
        blank_tv.setVisibility(View.GONE);
        scrollListview.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a contest's profit ranking as a paged list with two tabs, one for a single week and one
 * for the overall total, picked by a radio group placed in the list header. Each tab keeps its own
 * row list, page index and loaded flag, while one shared adapter shows whichever tab's list is
 * checked. Tab switches, pull-to-refresh, load-more and the week picker all go through
 * getRankData, whose callback fills that tab's list and tells the host ContestDetailActivity to
 * stop its refresh or load-more indicator. The radio listener is set in initView, so the tab check
 * made in onFirstUserVisible goes through it to start the first request.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.adapter.ItemProfitRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the week label and as the delegate for the refresh layout's
 * refresh and load-more events.
 */
public class ProfitRankFragment3 extends BaseStockyFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{
    private static final String MATCHNO = "matchno";
    private ListView scrollListview;
    private ItemProfitRankAdapter itemAwardRankAdapter;

    private View radiogroup_layout;

    private TextView awardSelectWeekTv;
    private String matchNo;

    private RadioGroup radioGroup;

    private RelativeLayout radioGroupRl;

    private RadioButton radioLeft;
    private RadioButton radioRight;

    private TextView blank_tv;

    /**
     * One-based page index per tab: refresh resets the checked tab's index to 1, load-more raises
     * it before requesting, and a failed load-more can step it back.
     */
    private int INDEX_PAGE_WEEK = 1;
    private int INDEX_PAGE_TOTAL = 1;
    /**
     * Rows requested per page, passed to the service on every call.
     */
    private int PAGE_COUNT = 20;

    /**
     * Empty list handed to the adapter when it is created; the rows shown later come from weeKList
     * or totalList through setData.
     */
    private List<ResponseProfitRank.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Passed as the service's type argument, and also used to pick which list, loaded flag and
     * blank text a call works on.
     */
    private static int WEEK_RANK_TYPE = 0;
    private static int TOTAL_RANK_TYPE = 1;

    List<ResponseProfitRank.DataBean.ListBean> weeKList = new ArrayList<>();
    List<ResponseProfitRank.DataBean.ListBean> totalList = new ArrayList<>();
    /**
     * Week picker labels, built once from the first non-empty response's maxweek.
     */
    private ArrayList<String> weeks = new ArrayList<>();

    private int maxweek;

    /**
     * Week sent on week-tab refresh and load-more; updated from the server's week after a week
     * page arrives and from the picker.
     */
    private int currentWeek = 1;
    /**
     * Set only after a non-empty page arrives for that tab; while false, switching to the tab
     * sends a request instead of reusing the cached list.
     */
    private boolean isWeekHasLoad, isTotalHasLoad;

    /**
     * The match number is read back from the arguments in onFirstUserVisible, not in initView.
     */
    public static ProfitRankFragment3 newInstance(String matchno){
        Bundle args = new Bundle();
        args.putString(MATCHNO,matchno);
        ProfitRankFragment3 fragment = new ProfitRankFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_listview_sticky_nav);

        setView();

    }

    private void setView() {
        scrollListview = getViewById(R.id.listview);
        // The radio group, week label and blank text sit in a list header view, so they scroll
        // with the rows.
        radiogroup_layout = android.view.View.inflate(context, R.layout.item_radiogroup_layout, null);
        scrollListview.addHeaderView(radiogroup_layout);

        radioGroupRl = radiogroup_layout.findViewById(R.id.radio_group_rl);
        radioGroup = radiogroup_layout.findViewById(R.id.radio_group);
        radioLeft = radiogroup_layout.findViewById(R.id.radio_left);
        radioRight = radiogroup_layout.findViewById(R.id.radio_right);
        awardSelectWeekTv = radiogroup_layout.findViewById(R.id.award_select_week_tv);
        blank_tv = radiogroup_layout.findViewById(R.id.blank_tv);

        awardSelectWeekTv.setOnClickListener(this);

        radioLeft.setText(getString(R.string.week_profit));
        radioRight.setText(getString(R.string.total_profit));

        setRadioGroup();
    }

    @Override
    protected void onFirstUserVisible() {
        LogUtils.d("onFirstUserVisible");
        // Without arguments matchNo stays null and no tab is checked here.
        Bundle bundle = getArguments();
        if (bundle!=null){
            matchNo = bundle.getString(MATCHNO);
            radioRight.setChecked(true);
        }

        // The adapter also receives matchNo.
        itemAwardRankAdapter = new ItemProfitRankAdapter(context, list, matchNo);
        scrollListview.setAdapter(itemAwardRankAdapter);

        showProfitTips();
    }


    private void setRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On the first visit the week tab requests week 1 at INDEX_PAGE_WEEK; later visits
                // reuse weeKList and its blank state with no request. The week label is visible
                // only on this tab.
                if (checkedId == R.id.radio_left) {
                    if (!isWeekHasLoad){
                        showLoadingDialog(context);
                        getRankData(WEEK_RANK_TYPE,1,INDEX_PAGE_WEEK);
                    }else{
                        itemAwardRankAdapter.setData(weeKList);
                        if (weeKList.isEmpty()){
                            setBlankView(WEEK_RANK_TYPE);
                        }else{
                            closeBlankView();
                        }
                    }
                    awardSelectWeekTv.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radio_right) {
                    awardSelectWeekTv.setVisibility(View.GONE);

                    // The total tab always sends week 0, as its refresh and load-more do too.
                    if (!isTotalHasLoad){
                        getRankData(TOTAL_RANK_TYPE,0, INDEX_PAGE_TOTAL);
                        showLoadingDialog(context);
                    }else{
                        itemAwardRankAdapter.setData(totalList);
                        if(totalList.isEmpty()){
                            setBlankView(TOTAL_RANK_TYPE);
                        }else {
                            closeBlankView();
                        }
                    }

                }
            }
        });
    }

    /**
     * 显示收益排行交易时间tips
     */
    private void showProfitTips(){
        JPreferences instance = JPreferences.getInstance(context);
        boolean isHasShowTips = instance.getBoolean("isHasShowTips", false);
        // The flag is saved as true after the first toast, so the tip shows only while the stored
        // flag is false.
        if (!isHasShowTips){
            JToast.toast(context,"收益排行交易日当日19:00更新");
            instance.setBoolean("isHasShowTips",true);
        }
    }


    /**
     * 获取收益榜数据
     *
     *
     * @param type  0周 1总
     * @param week  当前周
     */
    private void getRankData(int type, int week, final int INDEX_PAGE) {

        // INDEX_PAGE is captured by the callback, so it compares against the page this request
        // asked for even if the page fields have moved on since.
        ContestService.getInstance().getProfitRankList(getRequestSmart(),this, matchNo, INDEX_PAGE, PAGE_COUNT, type, week, new BaseCallBack<ResponseProfitRank>() {

                    @Override
                    public void onSuccess(ResponseProfitRank responseProfitRank) {
                        // Page 1 comes from a first load, a refresh or a week pick and ends the
                        // refresh indicator; any later page ends load-more.
                        if (INDEX_PAGE==1) {
                            ((ContestDetailActivity) getActivity()).endRefreshing();
                        }else {
                            ((ContestDetailActivity) getActivity()).endLoadingMore();
                        }
                        ResponseProfitRank.DataBean data = responseProfitRank.getData();

                        List<ResponseProfitRank.DataBean.ListBean> listBeen = data.getList();
                        // A null or empty list leaves the cached lists, week labels and loaded
                        // flags untouched; only the toast, redraw and blank-state check run.
                        if (listBeen!=null && !listBeen.isEmpty()) {
                            maxweek = data.getMaxweek();
                            if (type == WEEK_RANK_TYPE) {
                                // Only week responses move currentWeek, so week refresh and
                                // load-more then ask for the week the server reported.
                                currentWeek = data.getWeek();
                            }
                            // Adds one label for each week from 1 to maxweek. Once the labels are
                            // filled, later pages and refreshes leave them as they are.
                            // Label position i stands for week i + 1 in showSelectPop.
                            if (weeks.isEmpty()) {
                                // With maxweek 3 this adds three labels, for weeks 1, 2 and 3.
                                for (int i = 0; i < maxweek; i++) {
                                    weeks.add("第" + JNumber.getChineseNum(i + 1) + "周");
                                }
                            }
                            if (type == WEEK_RANK_TYPE) {
                                // A first page replaces the tab's rows and later pages are
                                // appended. The adapter shows them only while their tab is checked.
                                if (INDEX_PAGE == 1) {
                                    weeKList.clear();
                                }
                                weeKList.addAll(listBeen);
                                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_left) {
                                    itemAwardRankAdapter.setData(weeKList);
                                }
                                isWeekHasLoad = true;
                            } else {
                                if (INDEX_PAGE == 1) {
                                    totalList.clear();
                                }
                                totalList.addAll(listBeen);
                                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_right) {
                                    itemAwardRankAdapter.setData(totalList);
                                }
                                isTotalHasLoad = true;
                            }
                            // Updates the blank text for the tab that answered, even when the
                            // other tab is the one checked.
                            isShowBlankView(type);
                        } else {
                            JToast.toast(context,"暂无更多数据");
                            // Redraws the adapter's current rows, which a refresh or week pick has
                            // already cleared, so an empty answer there leaves an empty list on
                            // screen.
                            itemAwardRankAdapter.notifyDataSetChanged();
                            isShowBlankView(type);
                        }
                        closeLoadingDialog();
                    }


                    @Override
                    protected void onFailure(int resultCode, String msg) {
                        if (INDEX_PAGE==1) {
                            ((ContestDetailActivity) getActivity()).endRefreshing();
                        }else {
                            ((ContestDetailActivity) getActivity()).endLoadingMore();
                            // Steps the page back only if no other call has changed it. Example:
                            // load-more raises INDEX_PAGE_WEEK from 2 to 3 and page 3 fails, so it
                            // returns to 2 and the next load-more asks for page 3 again; if a
                            // refresh set it to 1 meanwhile, it stays 1.
                            if (type == WEEK_RANK_TYPE && INDEX_PAGE_WEEK == INDEX_PAGE) {
                                INDEX_PAGE_WEEK = INDEX_PAGE - 1;
                            } else if (type == TOTAL_RANK_TYPE && INDEX_PAGE_TOTAL == INDEX_PAGE) {
                                INDEX_PAGE_TOTAL = INDEX_PAGE - 1;
                            }
                        }

                        // The blank text is only updated while the fragment is resumed.
                        if(isResumed()){
                            isShowBlankView(type);
                        }

                        closeLoadingDialog();
                    }
                });

    }

    /**
     * Shows the tab's no-data text when its cached list is empty, otherwise hides it.
     */
    private void isShowBlankView(int type) {
        if (type == WEEK_RANK_TYPE){
            if (weeKList.isEmpty()){
                setBlankView(type);
            }else{
                blank_tv.setVisibility(View.GONE);
            }
        }else{
            if (totalList.isEmpty()){
                setBlankView(type);
            }else{
                blank_tv.setVisibility(View.GONE);
            }
        }
    }

    private void setBlankView(int type) {
        blank_tv.setVisibility(View.VISIBLE);
        if (type==WEEK_RANK_TYPE) {
            blank_tv.setText(getString(R.string.no_data_week_profit_rank));
        }else{
            blank_tv.setText(getString(R.string.no_data_total_profit_rank));
        }
    }


    private void closeBlankView() {
        blank_tv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award_select_week_tv) {
            showSelectPop();
        }

    }

    /**
     * 显示选择周pop
     */
    private void showSelectPop() {
        // The popup lists the labels in weeks, and the chosen label text is mapped back to its
        // position.
        SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context, weeks);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String level) {
                // Choosing the third label, i is 2 and week 3 is requested from page 1, with
                // weeKList cleared and redrawn empty first.
                for (int i = 0; i < weeks.size(); i++) {
                    if (TextUtils.equals(level, weeks.get(i))) {
                        INDEX_PAGE_WEEK = 1;
                        weeKList.clear();
                        itemAwardRankAdapter.notifyDataSetChanged();
                        getRankData(WEEK_RANK_TYPE, i + 1, INDEX_PAGE_WEEK);
                        currentWeek = i + 1;
                        awardSelectWeekTv.setText(level);
                    }
                }
            }
        });

        // No labels exist before a non-empty response has arrived, so until then the popup is not
        // shown.
        if (weeks.size() > 0) {
            selectWeekPopWindow.show(awardSelectWeekTv);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Anything other than the week tab, including no checked tab, refreshes the total ranking.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_left) {
            // The list is cleared before the request, so a failed or empty refresh leaves this tab
            // with no rows.
            INDEX_PAGE_WEEK = 1;
            weeKList.clear();
            getRankData(WEEK_RANK_TYPE, currentWeek, INDEX_PAGE_WEEK);
        } else {
            INDEX_PAGE_TOTAL = 1;
            totalList.clear();
            getRankData(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_left) {
            // The index is raised before the request; onFailure steps it back if it still equals
            // the failed page.
            INDEX_PAGE_WEEK++;
            getRankData(WEEK_RANK_TYPE, currentWeek, INDEX_PAGE_WEEK);
        } else {
            INDEX_PAGE_TOTAL++;
            getRankData(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
        }
        // Returns true for either tab.
        return true;
    }
}

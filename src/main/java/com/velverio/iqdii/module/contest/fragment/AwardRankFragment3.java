/*
 * Shows a contest's award ranking in a list with a weekly tab and an overall tab, which sit in a
 * header row above the rows. Each tab keeps its own rows, next-page counter and loaded flag, so a
 * tab is requested only the first time it is checked and is rebound from memory after that. All
 * requests go through getAwarkRank: a first page replaces the tab's rows, a later page appends to
 * them, and a failed later page rolls its counter back. The week picker uses labels built from the
 * server's maxweek and reloads page 1 of the chosen week. The request callbacks cast the host
 * activity to ContestDetailActivity to end its refresh or load-more state.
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

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.ItemAwardRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;

import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖状排名（周/总）
 */
public class AwardRankFragment3 extends BaseStockyFragment implements ViewEventListener<ResponseAwardRankList.DataBean.ListBean>, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView scrollListview;

    /**
     * Header inflated with the tabs, the week picker and the blank text, so all of them scroll
     * with the list as its first row.
     */
    private View radiogroup_layout;
    private RelativeLayout radioGroupRl;
    private RadioGroup radioGroup;
    private RadioButton radioLeft;
    private RadioButton radioRight;
    private ItemAwardRankAdapter itemAwardRankAdapter;
    private TextView blank_tv;
    private TextView awardSelectWeekTv;
    private static final String MATCHNO = "matchno";
    private String mathchNo;
    /**
     * Next page to request for each tab, counted from 1; load-more raises it before the request
     * and a failed later page lowers it again.
     */
    private int INDEX_PAGE_WEEK = 1;
    private int INDEX_PAGE_TOTAL = 1;
    private int PAGE_COUNT = 20;
    /**
     * Rank type sent to the service; the callbacks also use it to pick which tab's list and flag
     * they update.
     */
    private static int WEEK_RANK_TYPE = 0;
    private static int TOTAL_RANK_TYPE = 1;
    /**
     * Set after the first page of the tab comes back, even when it is empty, so later tab switches
     * skip the network.
     */
    private boolean isWeekHasLoad;
    private boolean isTotalHasLoad;
    private int maxweek; //最大周数
    /**
     * Week sent with weekly load-more requests; taken from the weekly response or from the picker.
     */
    private int currentWeek;//当前周数
    List<ResponseAwardRankList.DataBean.ListBean> weeKList = new ArrayList<>();
    List<ResponseAwardRankList.DataBean.ListBean> totalList = new ArrayList<>();
    /**
     * Empty list the adapter starts with; the tabs later swap in weeKList or totalList through
     * setData.
     */
    List<ResponseAwardRankList.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Picker labels, where index i stands for week i + 1.
     */
    private ArrayList<String> arrayList = new ArrayList<>();

    /**
     * The match number travels in the arguments and is read only in onFirstUserVisible.
     */
    public static AwardRankFragment3 newInstance(String matchno) {
        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        AwardRankFragment3 fragment = new AwardRankFragment3();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_listview_sticky_nav);
        setView();
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mathchNo = bundle.getString(MATCHNO);
        }
        // The adapter is built here and not in initView because it needs the match number.
        itemAwardRankAdapter = new ItemAwardRankAdapter(context, list, mathchNo);
        scrollListview.setAdapter(itemAwardRankAdapter);
        // Checking the weekly tab fires the change listener, which sends the first weekly request;
        // this must come after the adapter exists, since the callbacks call setData on it.
        radioLeft.setChecked(true);
    }

    private void setView() {
        scrollListview = getViewById(R.id.listview);
        radiogroup_layout = View.inflate(context, R.layout.item_radiogroup_layout, null);
        // The header is added here, before the adapter is set in onFirstUserVisible, which older
        // ListView versions require.
        scrollListview.addHeaderView(radiogroup_layout);
        radioGroupRl = (RelativeLayout) radiogroup_layout.findViewById(R.id.radio_group_rl);
        radioGroup = (RadioGroup) radiogroup_layout.findViewById(R.id.radio_group);
        radioLeft = (RadioButton) radiogroup_layout.findViewById(R.id.radio_left);
        radioRight = (RadioButton) radiogroup_layout.findViewById(R.id.radio_right);
        awardSelectWeekTv = (TextView) radiogroup_layout.findViewById(R.id.award_select_week_tv);
        blank_tv = (TextView) radiogroup_layout.findViewById(R.id.blank_tv);
        awardSelectWeekTv.setOnClickListener(this);
        radioLeft.setText(getString(R.string.award_rank_week));
        radioRight.setText(getString(R.string.award_rank_total));
        setRadioGroup();
    }

    private void setRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_left) {
                    if (!isWeekHasLoad) {
                        showLoadingDialog(context);
                        // The first weekly load always asks for week 1; the response then sets
                        // currentWeek for load-more.
                        getAwarkRank(WEEK_RANK_TYPE, 1, INDEX_PAGE_WEEK);
                    } else {
                        itemAwardRankAdapter.setData(weeKList);
                        if (weeKList.isEmpty()) {
                            setBlankView(WEEK_RANK_TYPE);
                        } else {
                            closeBlankView();
                        }
                    }
                    // The week picker is shown only while the weekly tab is checked.
                    awardSelectWeekTv.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radio_right) {
                    awardSelectWeekTv.setVisibility(View.GONE);
                    if (!isTotalHasLoad) {
                        // The overall ranking is requested with week 0.
                        getAwarkRank(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
                        showLoadingDialog(context);
                    } else {
                        itemAwardRankAdapter.setData(totalList);
                        if (totalList.isEmpty()) {
                            setBlankView(TOTAL_RANK_TYPE);
                        } else {
                            closeBlankView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one page request for the given tab. INDEX_PAGE is the page sent, and the callbacks
     * compare it with the tab's counter; week is 0 for the overall tab.
     */
    private void getAwarkRank(final int type, int week, final int INDEX_PAGE) {
        ContestService.getInstance().getAwardRankList(getRequestSmart(), this, mathchNo, INDEX_PAGE, PAGE_COUNT, type, week, new BaseCallBack<ResponseAwardRankList>() {

            @Override
            public void onSuccess(ResponseAwardRankList responseAwardRankList) {
                // Page 1 came from a tab load or pull refresh, so it ends refreshing on the host;
                // any later page ends load-more.
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing();
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore();
                }
                List<ResponseAwardRankList.DataBean.ListBean> listBeen = responseAwardRankList.getData().getList();
                ResponseAwardRankList.DataBean dataBeen = responseAwardRankList.getData();
                if (listBeen != null && (!listBeen.isEmpty())) {
                    // maxweek is updated on every non-empty page, but the labels below are built
                    // only once.
                    maxweek = dataBeen.getMaxweek();
                    if (type == WEEK_RANK_TYPE) {
                        currentWeek = dataBeen.getWeek();
                    }
                    // Labels are built from maxweek only while none exist, so later pages do not
                    // append them again.
                    if (arrayList.isEmpty()) {
                        for (int i = 0; i < maxweek; i++) {
                            // For i = 0 this makes the label for week 1 from
                            // JNumber.getChineseNum(1).
                            arrayList.add("第" + JNumber.getChineseNum(i + 1) + "周");
                        }
                    }
                    // A first page replaces the tab's rows and later pages are appended. The adapter
                    // shows them only while their tab is checked.
                    if (type == WEEK_RANK_TYPE) {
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
                    isShowBlankView(type);
                } else {
                    // A null or empty page shows a toast. Only for page 1 does it mark the tab
                    // loaded and show the blank text; for a later page the counter keeps its
                    // raised value.
                    JToast.toast(context, "暂无更多数据");
                    if (INDEX_PAGE == 1) {
                        if (type == WEEK_RANK_TYPE) {
                            isWeekHasLoad = true;
                        } else {
                            isTotalHasLoad = true;
                        }
                        isShowBlankView(type);
                    }
                }

                // The loading dialog is closed on both the empty and the non-empty path.
                closeLoadingDialog();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing();
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore();
                    // The counter is lowered only if it still equals the failed page, so a reset
                    // made in the meantime is kept. Example: weekly page 3 fails while the counter
                    // is 3, so it drops to 2 and the next load-more asks for page 3 again. If the
                    // picker had reset the counter to 1, then 1 ≠ 3 and nothing changes.
                    if (type == WEEK_RANK_TYPE && INDEX_PAGE_WEEK == INDEX_PAGE) {
                        INDEX_PAGE_WEEK--;
                    } else if (type == TOTAL_RANK_TYPE && INDEX_PAGE_TOTAL == INDEX_PAGE) {
                        INDEX_PAGE_TOTAL--;
                    }
                }
                // The blank text is updated only while resumed, but the adapter is still rebound
                // to the checked tab's list.
                if (isResumed()) {
                    isShowBlankView(type);
                }
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_left) {
                    itemAwardRankAdapter.setData(weeKList);
                } else {
                    itemAwardRankAdapter.setData(totalList);
                }
                closeLoadingDialog();
            }
        });
    }

    /**
     * Shows the tab's blank text while that tab's list is empty and hides it otherwise.
     */
    private void isShowBlankView(int type) {
        if (type == WEEK_RANK_TYPE) {
            if (weeKList.isEmpty()) {
                setBlankView(type);
            } else {
                blank_tv.setVisibility(View.GONE);
            }
        } else {
            if (totalList.isEmpty()) {
                setBlankView(type);
            } else {
                blank_tv.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onViewEvent(int eventType, ResponseAwardRankList.DataBean.ListBean bean, int position, View view) {
        // Event type 2 from a row opens that participant's grade page for this match.
        if (eventType == 2) {
            OtherGradeActivity.startActivity(context, mathchNo, bean.getUid(), bean.getUnm());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award_select_week_tv) {
            showSelectPop();
        }
    }

    /**
     * Makes the blank text visible with the message for the weekly or the overall tab.
     */
    private void setBlankView(int type) {
        blank_tv.setVisibility(View.VISIBLE);
        if (type == WEEK_RANK_TYPE) {
            blank_tv.setText(getString(R.string.no_data_award_rank));
        } else {
            blank_tv.setText(getString(R.string.no_data_total_award_rank));
        }
    }

    private void showSelectPop() {
        // A new popup is built on each click from the current labels.
        SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context, arrayList);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String level) {
                // The chosen label is matched back to its index. Picking the second label gives i
                // = 1, so week 2 page 1 is requested and currentWeek becomes 2, which makes later
                // load-more requests continue week 2.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (TextUtils.equals(level, arrayList.get(i))) {
                        INDEX_PAGE_WEEK = 1;
                        // The rows are cleared before the request, so if it fails, the failure
                        // path rebinds the weekly tab to an empty list instead of the previous
                        // week's rows.
                        weeKList.clear();
                        itemAwardRankAdapter.notifyDataSetChanged();
                        getAwarkRank(WEEK_RANK_TYPE, i + 1, INDEX_PAGE_WEEK); //获取某个周的奖状排名
                        awardSelectWeekTv.setText(level);
                        currentWeek = i + 1; //记录当前周次
                    }
                }
            }
        });
        // Labels exist only after a non-empty response, so before that a click shows no popup.
        if (arrayList.size() > 0) {
            selectWeekPopWindow.show(awardSelectWeekTv);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more advances the page counter of whichever tab is checked and requests that page;
        // returning true reports that loading has begun.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_left) {
            INDEX_PAGE_WEEK++;
            getAwarkRank(WEEK_RANK_TYPE, currentWeek, INDEX_PAGE_WEEK);
        } else {
            INDEX_PAGE_TOTAL++;
            getAwarkRank(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
        }

        return true;
    }


    private void closeBlankView() {
        blank_tv.setVisibility(View.GONE);
    }
}

/*
 * Shows a contest's profit ranking in two tabs, a weekly ranking and a total ranking, loading each
 * page by page from ContestService. Each tab keeps its own cache in weeKList or totalList, and the
 * adapter shows the shared list, which is refilled from the checked tab's cache. Checking a tab
 * starts that tab's first load. Tapping the week label opens a picker that reloads the weekly
 * ranking for the chosen week, and a PullToLoadMoreEvent from EventBus requests the next page of
 * the checked tab. Both tabs share one page counter, INDEX_PAGE, which is set to 1 before each
 * first-page request.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.event.PullToLoadMoreEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.ProfitRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.ScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row taps arrive through ViewEventListener, and clicks on the week label through OnClickListener.
 */
public class ProfitRankFragment extends BaseFragment implements ViewEventListener<ResponseProfitRank.DataBean.ListBean>, View.OnClickListener {

    /**
     * Argument key for the match number; newInstance writes it and setView reads it back into
     * matchNo.
     */
    private static final String MATCHNO = "matchno";
    private ScrollListView scrollListview;
    private String matchNo;

    private MultiAdapter adapter;
    private TextView blank_tv;
    /**
     * One-based page number sent with each request; pull-to-load raises it, and a first load or a
     * newly picked week sets it back to 1.
     */
    private int INDEX_PAGE = 1;
    /**
     * Rows asked for per page; page 2 with 20 rows per page covers rows 21 to 40.
     */
    private int PAGE_COUNT = 20;
    /**
     * Rows on screen, backing the adapter; the code clears and refills this list in place and then
     * calls notifyDataSetChanged.
     */
    private List<ResponseProfitRank.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Type codes sent to the service; they also choose which cache a reply fills and which blank
     * text is shown.
     */
    private static int WEEK_RANK_TYPE = 0; //周收益排行榜
    private static int TOTAL_RANK_TYPE = 1;  //总收益排行榜

    private RadioGroup radioGroup;
    private RadioButton radioLeft, radioRight;
    /**
     * Per-tab caches holding every page loaded so far for that tab.
     */
    List<ResponseProfitRank.DataBean.ListBean> weeKList = new ArrayList<>();
    List<ResponseProfitRank.DataBean.ListBean> totalList = new ArrayList<>();

    /**
     * Set by the first reply with a non-null list for that tab; until then, checking the tab
     * starts a request instead of showing the cache.
     */
    private boolean isWeekHasLoad, isTotalHasLoad;

    private TextView award_select_week_tv;
    /**
     * Week count from the latest reply; it is used only to build the picker labels.
     */
    private int maxweek;
    /**
     * Week shown in the weekly tab; a weekly reply or the picker sets it, and pull-to-load
     * requests more rows for this week.
     */
    private int currentWeek;
    /**
     * Picker labels, where index i stands for week i + 1; they are filled once, from the first
     * reply that carries a list.
     */
    private ArrayList<String> weeks = new ArrayList<>();

    /**
     * Keeps the match number in the fragment arguments, so it is still there when Android
     * re-creates the fragment.
     */
    public static ProfitRankFragment newInstance(String matchno) {

        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        ProfitRankFragment fragment = new ProfitRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_award_rank, null);
        setView(inflate);
        return inflate;
    }

    private void setView(View inflate) {
        // setView runs on each onCreateView, so the check stops the fragment from registering a
        // second time; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        scrollListview = (ScrollListView) inflate.findViewById(R.id.scrollListview);
        blank_tv = (TextView) inflate.findViewById(R.id.blank_tv);
        radioGroup = (RadioGroup) inflate.findViewById(R.id.radio_group);
        radioLeft = (RadioButton) inflate.findViewById(R.id.radio_left);
        radioRight = (RadioButton) inflate.findViewById(R.id.radio_right);
        award_select_week_tv = (TextView) inflate.findViewById(R.id.award_select_week_tv);
        award_select_week_tv.setOnClickListener(this);

        radioLeft.setText(getString(R.string.week_profit));
        radioRight.setText(getString(R.string.total_profit));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                if (checkedId == R.id.radio_left) {
                    // The weekly tab shows its cache at once; before the first weekly reply that
                    // cache is empty.
                    list.clear();
                    award_select_week_tv.setVisibility(View.VISIBLE);

                    list.addAll(weeKList);
                    adapter.notifyDataSetChanged();

                    if (!isWeekHasLoad) {
                        // The weekly ranking is requested the first time this tab is checked.
                        // currentWeek is 0 until a weekly reply sets it, which asks for the
                        // current week.
                        INDEX_PAGE = 1;
                        getRankData(WEEK_RANK_TYPE, currentWeek);
                        closeBlankView();
                    } else if (list.isEmpty()) {
                        setBlankView(WEEK_RANK_TYPE);
                    } else {
                        closeBlankView();
                    }
                } else if (checkedId == R.id.radio_right) {
                    award_select_week_tv.setVisibility(View.GONE);
                    if (!isTotalHasLoad) {
                        list.clear();
                        INDEX_PAGE = 1;
                        getRankData(TOTAL_RANK_TYPE, 0);
                    } else {
                        list.clear();
                        list.addAll(totalList);
                        adapter.notifyDataSetChanged();

                        if (list.isEmpty()) {
                            setBlankView(WEEK_RANK_TYPE);
                        } else {
                            closeBlankView();
                        }
                    }
                }
            }
        });

        //init adapter
        adapter = SmartAdapter.items(list)
                .map(ResponseProfitRank.DataBean.ListBean.class, ProfitRankAdapter.class)
                .into(scrollListview);
        // Row taps reach onViewEvent.
        adapter.setViewEventListener(this);

        // Without arguments, matchNo stays null and is sent as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchNo = bundle.getString(MATCHNO);
        }

        // Checking the button fires the listener above, which requests page 1 of the total
        // ranking; the adapter and matchNo are set first because the request sends matchNo and the
        // reply updates the adapter.
        radioRight.setChecked(true);
    }

    /**
     * Requests page INDEX_PAGE of PAGE_COUNT rows. Week 0 is sent for the total ranking. A first
     * page replaces its tab's cache and later pages are appended to it. The shown list copies the
     * cache only while that tab is checked.
     */
    private void getRankData(final int type, int week) {
        // The page number is copied when the request is sent, because INDEX_PAGE can change before
        // the reply arrives; the reply uses this copy to decide whether to replace or append.
        final int page = INDEX_PAGE;
        ContestService.getInstance().getProfitRankList(getRequestSmart(), this, matchNo, INDEX_PAGE, PAGE_COUNT, type, week, new BaseCallBack<ResponseProfitRank>() {
            @Override
            public void onSuccess(ResponseProfitRank responseProfitRank) {
                ResponseProfitRank.DataBean data = responseProfitRank.getData();
                List<ResponseProfitRank.DataBean.ListBean> listBeen = data.getList();
                // A null list skips every update, leaving caches, flags and views unchanged; an
                // empty list is still stored and marks the tab as loaded.
                if (listBeen != null) {
                    maxweek = data.getMaxweek();
                    if (type == WEEK_RANK_TYPE) {
                        // Only weekly replies move currentWeek, so a total-ranking reply leaves
                        // the picked week alone.
                        currentWeek = data.getWeek();
                    }
                    // Week labels are built only while none exist. For example, maxweek 3 gives
                    // three labels at indices 0 to 2, for weeks 1 to 3.
                    if (weeks.isEmpty()) {
                        for (int i = 0; i < maxweek; i++) {
                            weeks.add("第" + JNumber.getChineseNum(i + 1) + "周");
                        }
                    }
                    if (type == WEEK_RANK_TYPE) {
                        if (page == 1) {
                            weeKList.clear();
                        }
                        weeKList.addAll(listBeen);

                        isWeekHasLoad = true;
                        // The label shows the week that the server reports, which can differ from
                        // the week that was asked for (0 on a first load).
                        award_select_week_tv.setText("第" + JNumber.getChineseNum(currentWeek) + "周");
                    } else {
                        if (page == 1) {
                            totalList.clear();
                        }
                        totalList.addAll(listBeen);
                        isTotalHasLoad = true;
                    }
                    // A reply for the tab that is not checked only fills its cache.
                    if ((type == WEEK_RANK_TYPE) != (radioGroup.getCheckedRadioButtonId() == R.id.radio_left)) {
                        return;
                    }
                    // The list is copied from the cache rather than given only the new page; after
                    // a second 20-row page the list holds all 40 rows.
                    list.clear();
                    list.addAll(type == WEEK_RANK_TYPE ? weeKList : totalList);
                    adapter.notifyDataSetChanged();

                    // The list holds the checked tab's cache, so it is empty here only when that
                    // tab has no rows.
                    if (list.isEmpty()) {
                        setBlankView(type);
                    } else {
                        scrollListview.setVisibility(View.VISIBLE);
                        blank_tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // The failure branch touches views only while the fragment is resumed, and only
                // while the requested tab has never loaded.
                if (isResumed() && (type == WEEK_RANK_TYPE ? !isWeekHasLoad : !isTotalHasLoad)) {
                    setBlankView(type);
                }
            }
        });
    }

    /**
     * 显示空布局
     */
    private void setBlankView(int type) {
        // Hides the list and shows the blank text for the given type.
        blank_tv.setVisibility(View.VISIBLE);
        scrollListview.setVisibility(View.GONE);
        if (type == WEEK_RANK_TYPE) {
            blank_tv.setText(getString(R.string.no_data_week_profit_rank));
        } else {
            blank_tv.setText(getString(R.string.no_data_total_profit_rank));
        }
    }

    /**
     * 显示listview，关闭空布局
     */
    private void closeBlankView() {

        blank_tv.setVisibility(View.GONE);
        scrollListview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttp calls tagged with this fragment, so no reply arrives after the
        // fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewEvent(int position, ResponseProfitRank.DataBean.ListBean bean, int index, View view) {
        // Opens OtherGradeActivity for this match with the tapped row's uid and unm.
        OtherGradeActivity.startActivity(context, matchNo, bean.getUid(), bean.getUnm());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.award_select_week_tv:
                showSelectPop();
                break;
        }
    }

    private void showSelectPop() {
        // The picker is built from the current labels each time the week label is tapped.
        final SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context, weeks);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String level) {
                // Index i maps to week i + 1. The request is sent before the lists are cleared.
                // The response fills the lists only when its callback runs later, after these clears.
                for (int i = 0; i < weeks.size(); i++) {
                    // A week is found by matching the label text; the week sent is the label's
                    // index plus one.
                    if (TextUtils.equals(level, weeks.get(i))) {
                        INDEX_PAGE = 1;
                        getRankData(WEEK_RANK_TYPE, i + 1);
                        award_select_week_tv.setText(level);

                        weeKList.clear();
                        list.clear();
                        currentWeek = i + 1;
                    }
                }
            }
        });
        // Before any reply has built the labels the list is empty, and the tap does nothing.
        if (weeks.size() > 0) {
            selectWeekPopWindow.show(award_select_week_tv);
        }
    }

    /**
     * EventBus calls this on the main thread, so the request and its view updates start on the UI
     * thread.
     */
    public void onEventMainThread(PullToLoadMoreEvent event) {
        int currentItem = event.getCurrentItem();
        LogUtils.d("profitrank====onPullToLoadeMoreEvent");
        // Only events whose current item is 2 load more; other values are ignored.
        if (currentItem == 2) {
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.radio_left) {
                // The weekly request passes currentWeek, so the next page belongs to the week that
                // is shown.
                ++INDEX_PAGE;
                getRankData(WEEK_RANK_TYPE, currentWeek);
            } else {
                ++INDEX_PAGE;
                getRankData(TOTAL_RANK_TYPE, 0);
            }
        }
    }
}

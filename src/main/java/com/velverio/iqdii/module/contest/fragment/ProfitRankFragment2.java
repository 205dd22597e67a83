/*
 * Shows the same two-tab profit ranking, weekly and total, inside ContestDetailActivity, whose
 * refresh layout drives paging. initView finds the views and sets the radio listener.
 * onFirstUserVisible creates the adapter, reads the match number, checks the total tab to start
 * the first request, and shows a one-time tip. Each tab has its own cache and page counter. A
 * load-more from BGARefreshLayout raises the checked tab's counter, and when a page fails or
 * brings no rows, stepBackPage lowers that counter back to the page before it.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.ProfitRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.ScrollListView;
import com.velverio.iqdii.view.stickyrefresh.BGARefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * BGARefreshLayoutDelegate supplies the load-more hook; the refresh hook is left empty.
 */
public class ProfitRankFragment2 extends BaseStockyFragment implements ViewEventListener<ResponseProfitRank.DataBean.ListBean>, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String MATCHNO = "matchno";
    private ScrollListView scrollListview;
    private String matchNo;

    private MultiAdapter adapter;
    private TextView blank_tv;
    /**
     * Separate page counters, so loading page 3 of the weekly ranking leaves the total ranking at
     * its own page.
     */
    private int INDEX_PAGE_WEEK = 1;
    private int INDEX_PAGE_TOTAL = 1;

    private int PAGE_COUNT = 20;
    /**
     * Rows on screen; they are rebuilt from whichever cache belongs to the checked tab.
     */
    private List<ResponseProfitRank.DataBean.ListBean> list = new ArrayList<>();
    private static int WEEK_RANK_TYPE = 0; //周收益排行榜
    private static int TOTAL_RANK_TYPE = 1;  //总收益排行榜

    private RadioGroup radioGroup;
    private RadioButton radioLeft, radioRight;
    List<ResponseProfitRank.DataBean.ListBean> weeKList = new ArrayList<>();
    List<ResponseProfitRank.DataBean.ListBean> totalList = new ArrayList<>();

    /**
     * Set only by a reply that brings rows; until then, checking the tab shows the loading dialog
     * and requests data.
     */
    private boolean isWeekHasLoad, isTotalHasLoad;

    private TextView award_select_week_tv;
    private int maxweek;
    /**
     * Week shown in the weekly tab; weekly replies and the picker set it, and load-more requests
     * more rows for this week.
     */
    private int currentWeek;
    /**
     * Picker labels, where index i stands for week i + 1; they are filled once, from the first
     * reply with rows.
     */
    private ArrayList<String> weeks = new ArrayList<>();

    public static ProfitRankFragment2 newInstance(String matchno) {

        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        ProfitRankFragment2 fragment = new ProfitRankFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after initView, so the views exist; the adapter is built before radioRight is checked
     * because the reply updates it.
     */
    @Override
    protected void onFirstUserVisible() {
        LogUtils.d("onFirstUserVisible");
        //init adapter
        adapter = SmartAdapter.items(list)
                .map(ResponseProfitRank.DataBean.ListBean.class, ProfitRankAdapter.class)
                .into(scrollListview);
        adapter.setViewEventListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            matchNo = bundle.getString(MATCHNO);
            // The first request starts only when arguments are present, since checking the button
            // fires the listener.
            radioRight.setChecked(true);
        }
        //收益定义提示
        showProfitTips();
    }

    /**
     * The stored flag limits the tip toast to one showing; the flag is saved right after the
     * toast.
     */
    private void showProfitTips() {
        JPreferences instance = JPreferences.getInstance(context);
        boolean isHasShowTips = instance.getBoolean("isHasShowTips", false);
        if (!isHasShowTips) {
            JToast.toast(context, "收益排行交易日当日19:00更新");
            instance.setBoolean("isHasShowTips", true);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_profit_rank);


        scrollListview = (ScrollListView) getViewById(R.id.scrollListview);
        blank_tv = (TextView) getViewById(R.id.blank_tv);
        radioGroup = (RadioGroup) getViewById(R.id.radio_group);
        radioLeft = (RadioButton) getViewById(R.id.radio_left);
        radioRight = (RadioButton) getViewById(R.id.radio_right);
        award_select_week_tv = (TextView) getViewById(R.id.award_select_week_tv);
        award_select_week_tv.setOnClickListener(this);

        radioLeft.setText(getString(R.string.week_profit));
        radioRight.setText(getString(R.string.total_profit));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radio_left) {

                    if (!isWeekHasLoad) {
                        list.clear();
                        showLoadingDialog(context);
                        // The first weekly load asks for week 1 at the current weekly page; the
                        // reply then sets currentWeek from data.getWeek().
                        getRankData(WEEK_RANK_TYPE, 1, INDEX_PAGE_WEEK);
                        // Notifying after the clear removes the other tab's rows while the request
                        // is pending.
                        adapter.notifyDataSetChanged();

                    } else {
                        list.clear();
                        list.addAll(weeKList);
                        adapter.notifyDataSetChanged();
                    }
                    award_select_week_tv.setVisibility(View.VISIBLE);

                    // On a first load the list was just cleared, so the blank text shows until the
                    // reply fills the list.
                    if (list.isEmpty()) {
                        setBlankView(WEEK_RANK_TYPE);
                    } else {
                        closeBlankView();
                    }
                } else if (checkedId == R.id.radio_right) {
                    award_select_week_tv.setVisibility(View.GONE);
                    if (!isTotalHasLoad) {
                        list.clear();
                        // The total ranking is requested with week 0.
                        getRankData(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
                        showLoadingDialog(context);
                        adapter.notifyDataSetChanged();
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

    }

    /**
     * INDEX_PAGE is the page requested; it is final so that the callbacks pick refresh or
     * load-more, replace or append, and any step back from the value that was actually sent.
     */
    private void getRankData(final int type, int week, final int INDEX_PAGE) {
        ContestService.getInstance().getProfitRankList(getRequestSmart(), this, matchNo, INDEX_PAGE, PAGE_COUNT, type, week, new BaseCallBack<ResponseProfitRank>() {
            @Override
            public void onSuccess(ResponseProfitRank responseProfitRank) {
                // The host must be a ContestDetailActivity; page 1 ends its refresh animation and
                // any later page ends its load-more animation.
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing();
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore();
                }
                ResponseProfitRank.DataBean data = responseProfitRank.getData();
                List<ResponseProfitRank.DataBean.ListBean> listBeen = data.getList();
                // A null or empty list is treated as no more data. Nothing is appended, and the
                // page counter advanced by the caller is stepped back.
                if (listBeen != null && !listBeen.isEmpty()) {
                    // Any reply with rows updates maxweek, and only weekly replies move
                    // currentWeek.
                    maxweek = data.getMaxweek();
                    if (type == WEEK_RANK_TYPE) {
                        currentWeek = data.getWeek();
                    }
                    if (weeks.isEmpty()) {
                        for (int i = 0; i < maxweek; i++) {
                            weeks.add("第" + JNumber.getChineseNum(i + 1) + "周");
                        }
                    }
                    // A first page replaces its tab's cache and later pages are appended to it.
                    // The display list copies the cache only while that tab is shown.
                    if (type == WEEK_RANK_TYPE) {
                        if (INDEX_PAGE == 1) {
                            weeKList.clear();
                        }
                        weeKList.addAll(listBeen);
                        if (radioGroup.getCheckedRadioButtonId() == R.id.radio_left) {
                            list.clear();
                            list.addAll(weeKList);
                        }
                        isWeekHasLoad = true;
                        // The label shows the week the server reports, which may differ from the
                        // week asked for (1 on a first load).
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
                    // Notified in both branches; if the reply belongs to the hidden tab, only its
                    // cache changed and the list is as before.
                    adapter.notifyDataSetChanged();

                    if (list.isEmpty()) {
                        setBlankView(type);
                    } else {
                        scrollListview.setVisibility(View.VISIBLE);
                        blank_tv.setVisibility(View.GONE);
                    }
                } else {
                    // For example, an empty page 3 of the weekly ranking sets INDEX_PAGE_WEEK back
                    // to 2, so the next load-more asks for page 3 again.
                    stepBackPage(type, INDEX_PAGE);
                    JToast.toast(context, "暂无更多数据");
                }
                // The loading dialog is closed on every success and on every failure.
                closeLoadingDialog();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                if (INDEX_PAGE == 1) {
                    ((ContestDetailActivity) getActivity()).endRefreshing();
                } else {
                    ((ContestDetailActivity) getActivity()).endLoadingMore();
                }
                // A failed page is also stepped back, so the next load-more asks for the same page
                // again.
                stepBackPage(type, INDEX_PAGE);
                if (isResumed() && (type == WEEK_RANK_TYPE ? !isWeekHasLoad : !isTotalHasLoad)) {
                    setBlankView(type);
                }
                closeLoadingDialog();
            }
        });
    }

    /**
     * 显示空布局
     */
    private void setBlankView(int type) {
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

    /**
     * Lowers a counter only if it still equals the page that came back empty or failed; with
     * counter 4 and a late reply for page 3, nothing changes. Page 1 is never lowered, so the
     * counters stay at 1 or above.
     */
    private void stepBackPage(int type, int page) {
        if (page <= 1) {
            return;
        }
        if (type == WEEK_RANK_TYPE) {
            if (INDEX_PAGE_WEEK == page) {
                INDEX_PAGE_WEEK = page - 1;
            }
        } else if (INDEX_PAGE_TOTAL == page) {
            INDEX_PAGE_TOTAL = page - 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttp calls tagged with this fragment, so no reply arrives after the
        // fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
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
        final SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context, weeks);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String level) {
                // A week is found by matching the label text. The request for week i + 1 is sent
                // first, and the clears that follow run before its reply can refill the cache.
                for (int i = 0; i < weeks.size(); i++) {
                    if (TextUtils.equals(level, weeks.get(i))) {
                        INDEX_PAGE_WEEK = 1;
                        getRankData(WEEK_RANK_TYPE, i + 1, INDEX_PAGE_WEEK);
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
     * Pull-to-refresh reloads nothing here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The dialog opened here is closed by the reply's success or failure callback.
        showLoadingDialog(context);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.radio_left) {
            // The counter rises before the request; stepBackPage lowers it again if this page
            // fails or comes back empty.
            ++INDEX_PAGE_WEEK;
            getRankData(WEEK_RANK_TYPE, currentWeek, INDEX_PAGE_WEEK);
        } else {
            ++INDEX_PAGE_TOTAL;
            getRankData(TOTAL_RANK_TYPE, 0, INDEX_PAGE_TOTAL);
        }
        // Returns true, and the reply later calls the host's endLoadingMore, because every page
        // requested here is above 1.
        return true;
    }
}

/*
 * Shows the award ranking of one match in two tabs: a weekly rank and a total rank. Each tab keeps
 * its own cache (weeKList, totalList), and the tab that is shown copies its cache into the list
 * bound to the adapter. initData requests weekly page 1. Switching tabs either copies a cache or,
 * the first time the total tab opens, fetches it. The week popup refetches a chosen week.
 * PullToLoadMoreEvent from EventBus advances the single shared page counter and fetches the next
 * page for the checked tab.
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

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseJYBFragment;
import com.velverio.iqdii.module.base.event.PullToLoadMoreEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.AwardRankAdapter;
import com.velverio.iqdii.module.contest.view.SelectWeekPopWindow;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.ScrollListView;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class AwardRankFragment extends BaseJYBFragment implements ViewEventListener<ResponseAwardRankList.DataBean.ListBean>,
        View.OnClickListener {

    private static final String MATCHNO = "matchno";
    /**
     * Rank type codes sent to the service and used to pick a cache: 0 is weekly, 1 is total.
     */
    private static int WEEK_RANK_TYPE = 0;
    private static int TOTAL_RANK_TYPE = 1;

    /**
     * One page counter shared by both tabs. It is reset to 1 before a first total load or a week
     * change, and each handled load-more event increments it.
     */
    private int INDEX_PAGE = 1;
    private int PAGE_COUNT = 20;

    private ScrollListView scrollListview;
    private String mathchNo;

    private RadioGroup radioGroup;
    private RadioButton radioLeft, radioRight;

    List<ResponseAwardRankList.DataBean.ListBean> weeKList = new ArrayList<ResponseAwardRankList.DataBean.ListBean>();
    List<ResponseAwardRankList.DataBean.ListBean> totalList = new ArrayList<ResponseAwardRankList.DataBean.ListBean>();
    /**
     * Display list bound to the adapter. It is only ever refilled from one of the two caches.
     */
    List<ResponseAwardRankList.DataBean.ListBean> list = new ArrayList<ResponseAwardRankList.DataBean.ListBean>();
    /**
     * Each flag is set after that tab's first reply with a non-null list. It decides whether the
     * total tab refetches and whether a failure shows the blank view.
     */
    private boolean isWeekHasLoad, isTotalHasLoad;
    private TextView blank_tv, award_select_week_tv;
    /**
     * maxweek is updated from every reply. currentWeek comes from weekly replies or from a popup
     * selection, and load-more requests that week.
     */
    private int maxweek, currentWeek;
    /**
     * Week labels for the popup, where index i stands for week i + 1.
     */
    private ArrayList<String> arrayList = new ArrayList<>();


    private MultiAdapter adapter;
    private ImageView loading_iv;
    private AnimationDrawable anim;

    /**
     * The match number travels in the arguments. If initData finds no arguments, it makes no
     * request and the match number stays null.
     */
    public static AwardRankFragment newInstance(String matchno) {
        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        AwardRankFragment fragment = new AwardRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_award_rank;
    }


    @Override
    protected void initData() {
        // Guarded because registering a subscriber that is already registered with EventBus
        // throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Views must be found before the adapter is created, since the adapter is bound to
        // scrollListview.
        setView(mRootView);
        adapter = SmartAdapter.items(list).map(ResponseAwardRankList.DataBean.ListBean.class, AwardRankAdapter.class)
                .into(scrollListview);
        adapter.setViewEventListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mathchNo = bundle.getString(MATCHNO);
            // The first weekly load passes week 0. The reply's week is then stored as currentWeek
            // and shown in the selector.
            if (!isWeekHasLoad)
                getAwarkRank(WEEK_RANK_TYPE, 0);
        }


    }

    private void setView(View rootView) {
        scrollListview = (ScrollListView) rootView.findViewById(R.id.scrollListview);
        blank_tv = (TextView) rootView.findViewById(R.id.blank_tv);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        radioLeft = (RadioButton) rootView.findViewById(R.id.radio_left);
        radioRight = (RadioButton) rootView.findViewById(R.id.radio_right);
        award_select_week_tv = (TextView) rootView.findViewById(R.id.award_select_week_tv);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The weekly tab never refetches; it redisplays whatever the weekly cache holds.
                if (checkedId == R.id.radio_left) {

                    showLoadingDialog(context);
                    list.clear();
                    award_select_week_tv.setVisibility(View.VISIBLE);
                    list.addAll(weeKList);
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();

                } else if (checkedId == R.id.radio_right) {

                    showLoadingDialog(context);
                    award_select_week_tv.setVisibility(View.GONE);
                    // The first visit to the total tab clears the display and requests page 1. Its
                    // reply fills the screen only if the total tab is still checked when it
                    // arrives.
                    if (!isTotalHasLoad) {
                        list.clear();
                        INDEX_PAGE = 1;
                        getAwarkRank(TOTAL_RANK_TYPE, 0);
                    } else {
                        list.clear();
                        list.addAll(totalList);
                        adapter.notifyDataSetChanged();
                    }
                    closeLoadingDialog();
                }
                // The id is already checked at this point, so RadioGroup.check returns without
                // firing this listener again.
                radioGroup.check(checkedId);
            }
        });

        award_select_week_tv.setOnClickListener(this);
    }


    /**
     * rankType：0 本周排行榜，1 总排行榜
     * maxweek	总共的周数
     * week	当前周
     *
     * @param week 传过来周几，就显示几
     */
    private void getAwarkRank(int rankType, int week) {
        // The page is captured at call time, so the reply decides between replacing and appending
        // by the page it asked for, even if INDEX_PAGE has changed since.
        final int page = INDEX_PAGE;

        ContestService.getInstance().getAwardRankList(getRequestSmart(), this, mathchNo,
                INDEX_PAGE, PAGE_COUNT, rankType, week, new BaseCallBack<ResponseAwardRankList>() {

                    @Override
                    public void onSuccess(ResponseAwardRankList responseAwardRankList) {
                        List<ResponseAwardRankList.DataBean.ListBean> listBeen = responseAwardRankList.getData().getList();
                        ResponseAwardRankList.DataBean data = responseAwardRankList.getData();

                        // A reply whose list is null changes no state and shows nothing.
                        if (listBeen != null) {

                            maxweek = data.getMaxweek();
                            if (rankType == WEEK_RANK_TYPE) {
                                currentWeek = data.getWeek();
                            }
                            // Labels are built only while none exist, so repeated replies do not
                            // add duplicates.
                            if (arrayList.isEmpty()) {
                                for (int i = 0; i < maxweek; i++) {
                                    arrayList.add("第" + JNumber.getChineseNum(i + 1) + "周");
                                }
                            }


                            // A first page replaces the tab's cache and later pages are appended
                            // to it. The displayed list copies the cache only while that tab is
                            // shown.
                            if (rankType == WEEK_RANK_TYPE) {
                                if (page == 1) {
                                    weeKList.clear();
                                }
                                weeKList.addAll(listBeen);//持有保存状态的数据
                                isWeekHasLoad = true;
                                award_select_week_tv.setText("第" + JNumber.getChineseNum(currentWeek) + "周");
                            } else {
                                if (page == 1) {
                                    totalList.clear();
                                }
                                totalList.addAll(listBeen);
                                isTotalHasLoad = true;
                            }

                            // Drops the screen update when the reply's tab is not the checked one.
                            // Example: a total reply while the left button is checked gives true
                            // != false, so it returns after updating only the total cache.
                            if ((rankType == TOTAL_RANK_TYPE) != (radioGroup.getCheckedRadioButtonId() == R.id.radio_right)) {
                                return;
                            }
                            list.clear();
                            list.addAll(rankType == WEEK_RANK_TYPE ? weeKList : totalList);//用来显示的数据
                            adapter.notifyDataSetChanged();

                            // An empty cache after the copy shows the tab-specific empty text in
                            // place of the list.
                            if (list.isEmpty()) {
                                setBlankView(rankType);
                            } else {
                                scrollListview.setVisibility(View.VISIBLE);
                                blank_tv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int resultCode, String msg) {
                        // The blank view is set only while the fragment is resumed and the
                        // requested tab has never loaded.
                        if (isResumed() && (rankType == WEEK_RANK_TYPE ? !isWeekHasLoad : !isTotalHasLoad))
                            setBlankView(rankType);
                    }
                });

    }


    @Override
    public void onViewEvent(int eventType, ResponseAwardRankList.DataBean.ListBean item, int position, View view) {
        // Only event type 2 opens the other player's grades, passing the row's uid and unm. Other
        // event types are ignored.
        if (eventType == 2) {
            OtherGradeActivity.startActivity(context, mathchNo, item.getUid(), item.getUnm());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award_select_week_tv) {
            showSelectPop();
        }
    }


    /**
     * The parameter receives a rank type: 0 picks the weekly empty text and any other value picks
     * the total one.
     */
    private void setBlankView(int resultCode) {

        blank_tv.setVisibility(View.VISIBLE);
        scrollListview.setVisibility(View.GONE);
        if (resultCode == WEEK_RANK_TYPE) {
            blank_tv.setText(getString(R.string.no_data_award_rank));
        } else {
            blank_tv.setText(getString(R.string.no_data_total_award_rank));
        }


    }

    private void showSelectPop() {

        SelectWeekPopWindow selectWeekPopWindow = new SelectWeekPopWindow(context, arrayList);
        selectWeekPopWindow.setListener(new SelectWeekPopWindow.ActionListener() {
            @Override
            public void onLevelSelect(String level) {
                // The chosen label is matched by text to its index. Example: the second label (i =
                // 1) requests week 2 from page 1 and sets currentWeek to 2, so later load-more
                // pages stay on week 2.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (TextUtils.equals(level, arrayList.get(i))) {
                        INDEX_PAGE = 1;
                        getAwarkRank(WEEK_RANK_TYPE, i + 1);
                        weeKList.clear();
                        list.clear();
                        currentWeek = i + 1;
                        award_select_week_tv.setText(level);

                    }
                }
            }
        });
        // The popup opens only once labels exist, that is after a reply with a non-null list and a
        // maxweek above 0.
        if (arrayList.size() > 0)
            selectWeekPopWindow.show(award_select_week_tv);

    }


    /**
     * Called on the main thread by EventBus because of its method name. Only events whose current
     * item is 1 trigger paging.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PullToLoadMoreEvent event) {

        int currentItem = event.getCurrentItem();
        LogUtils.d("awardRank====onPullToLoadeMoreEvent");
        if (currentItem == 1) {

            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.radio_left) {

                // The counter is advanced before the request, so the reply has page above 1 and is
                // appended to the weekly cache. A failed request leaves the counter advanced.
                INDEX_PAGE++;
                getAwarkRank(WEEK_RANK_TYPE, currentWeek);

            } else {

                INDEX_PAGE++;
                getAwarkRank(TOTAL_RANK_TYPE, 0);
            }

        }


    }
}

/*
 * Shows a contest's activity feed in the inherited list, paged by a cursor that holds the id of
 * the last row received. intData runs on each view creation: it registers for EventBus events,
 * binds a SmartAdapter to the kept rows, reads the match number and loads the first page unless
 * one has already loaded. Later pages are requested when a PullToLoadMoreEvent arrives for item 0,
 * and each is appended after its first row is dropped. Row events open a participant's grade page,
 * post an order event or open a stock's detail page.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.event.GotoJYbOrderEvent;
import com.velverio.iqdii.module.base.event.PullToLoadMoreEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.OtherGradeActivity;
import com.velverio.iqdii.module.contest.adapter.GameDynamicAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.util.JToast;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛动态
 */
public class GameDynamicFragment extends BaseScrollListFragment implements ViewEventListener<ResponseMatchDynamic.DataBean.ListBean> {
    private static final String MATCHNO = "matchno";
    private String matchNo;
    private MultiAdapter adapter;
    private static int INDEX_PAGE = 1;
    /**
     * Number of rows asked for in each request.
     */
    private static int PAGE_COUNT = 20;
    /**
     * Set after the first successful response; a recreated view keeps the rows in list and skips
     * the reload.
     */
    private boolean isHasLoaded;
    /**
     * Makes sure the failure blank text is attempted only once.
     */
    private boolean isHasShowBlank;
    ArrayList<ResponseMatchDynamic.DataBean.ListBean> list = new ArrayList<>();
    private String TAG = GameDynamicFragment.class.getSimpleName();
    /**
     * Paging cursor; empty means the first page, otherwise it holds the mdid of the last row
     * received.
     */
    private String mdid = "";

    public static GameDynamicFragment newInstance(String matchno) {
        Bundle args = new Bundle();
        args.putString(MATCHNO, matchno);
        GameDynamicFragment fragment = new GameDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void intData() {
        // The check is needed because intData runs on every view creation, while unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Maps each ListBean row to a GameDynamicAdapter view inside the list view.
        adapter = SmartAdapter.items(list)
                .map(ResponseMatchDynamic.DataBean.ListBean.class, GameDynamicAdapter.class)
                .into(scrollListview);
        adapter.setViewEventListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchNo = bundle.getString(MATCHNO);
        }

        if (!isHasLoaded) {
            getMatchDynamic();
        }
    }

    private void getMatchDynamic() {
        ContestService.getInstance().getMatchDynamic(getRequestSmart(), this, matchNo, mdid, PAGE_COUNT, new BaseCallBack<ResponseMatchDynamic>() {


            @Override
            public void onSuccess(ResponseMatchDynamic baseResponseBean) {
                List<ResponseMatchDynamic.DataBean.ListBean> datas = baseResponseBean.getData().getList();
                // A null list leaves the rows, the cursor and the blank text unchanged.
                if (datas != null) {
                    scrollListview.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mdid)) { //加载更多
                        if (datas.size() >= 1) { //去掉重复添加的第一个元素
                            datas.remove(0);
                        }
                        // After the first row is dropped, an empty page means there are no newer
                        // rows.
                        if (datas.isEmpty()) {
                            JToast.toast(context, "暂无更多数据");
                        }
                        list.addAll(datas);
                    } else { //第一次加载，以及刷新
                        list.addAll(datas);
                    }
                    isHasLoaded = true;
                    // The cursor moves to the last row's mdid, and stays the same when the page is
                    // empty. Example: a page ending with row t sets mdid to t, and the next
                    // response starts with t again, which is the row removed above.
                    if (datas.size() >= 1)
                        mdid = datas.get(datas.size() - 1).getMdid();
                    adapter.notifyDataSetChanged();
                    // The blank text is shown only when the whole list is empty, not when one page
                    // is.
                    if (list.isEmpty()) {
                        showBlankTv(getString(R.string.no_data_dynamic));
                    }
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // The flag is set even when the fragment is not resumed, so later failures never
                // show the blank text.
                if (!isHasShowBlank) {
                    if (isResumed()) {
                        showBlankTv(getString(R.string.no_data_dynamic));
                    }
                    isHasShowBlank = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this fragment and stops event delivery.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * EventBus delivers this on the main thread. Only events for item 0 load the next page, with
     * the current cursor.
     */
    public void onEventMainThread(PullToLoadMoreEvent event) {
        int currentItem = event.getCurrentItem();
        LogUtils.d("gamedynamic====onPullToLoadeMoreEvent");
        if (currentItem == 0) {
            getMatchDynamic();
        }
    }

    @Override
    public void onViewEvent(int eventType, ResponseMatchDynamic.DataBean.ListBean bean, int position, View view) {
        // Event 130 opens the participant's grade page, 50 posts an order event with the stock and
        // side, and 60 opens the stock's detail page with "A".
        String matchno = bean.getMatchno();
        int oside = bean.getOside();
        if (eventType == 130) {
            OtherGradeActivity.startActivity(context, matchno, bean.getUid(), bean.getUnm());
        } else if (eventType == 50) {
            EventBus.getDefault().post(new GotoJYbOrderEvent(bean.getCode(), bean.getName(), matchno, oside));
        } else if (eventType == 60) { //个股
            startStockDetailActivity(bean.getName(), bean.getCode(), "A");
        }
    }
}

/*
 * Shows contest reports in a pull-to-refresh list with pinned headers, paged by the id of the last
 * report shown. onCreate wires pull-down to restart from an empty cursor and pull-up to continue
 * after lastRid, tracks the first visible row, and loads the first page. Each successful page is
 * appended to arrayList and shown through a new GameReportAdapter, with the scroll position
 * restored. An empty page or a failure shows a blank view through showBlankView.
 */
package com.velverio.iqdii.module.contest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.extras.PinnedHeaderListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.GameReportAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchReport;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;
import java.util.List;

public class GameReportActivity extends BaseActivity {
    private static final String TAG = "ListActivity";
    protected static final int FAILURE = 0;
	protected static final int NODATA = 1;
    private GameReportAdapter adapter;
    private PullToRefreshPinnedHeaderListView listview;
    /**
     * Cursor for the next request: null before the first load, empty after pull-down, else the rid
     * of the last report shown.
     */
    private String lastRid;
    /**
     * All reports shown so far; pages are appended and only pull-down clears it.
     */
    ArrayList<ResponseMatchReport.DataBean.ListBean> arrayList = new ArrayList<>();
    private PinnedHeaderListView refreshableView;
    private int page = 1;
    /**
     * Number of reports asked for in each request.
     */
    private int count = 20;
    /**
     * First visible row, kept up to date by the scroll listener so the list can return there after
     * a new adapter is set.
     */
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_report);
        setTitleBackPress();
        listview = (PullToRefreshPinnedHeaderListView) findViewById(R.id.listview);
        //设置刷新的监听事件
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {

                // Clears the cursor and the rows so the first page is loaded again from the start.
                lastRid = "";
                arrayList.clear();
                getReportData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                // Continues after lastRid without clearing the rows shown.
                getReportData();
            }
        });
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        refreshableView = listview.getRefreshableView();
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentItem = firstVisibleItem;
            }
        });
        getReportData();

    }

    private void getReportData() {

        ContestService.getInstance().getMatchReport(getRequestSmart(), lastRid, count, new BaseCallBack<ResponseMatchReport>() {
            @Override
            public void onSuccess(ResponseMatchReport responseMatchReport) {
                List<ResponseMatchReport.DataBean.ListBean> list = responseMatchReport.getData().getList();
                // the first item of a follow-up page repeats the last item already shown
                if (!TextUtils.isEmpty(lastRid) && list != null && !list.isEmpty()) {
                    list.remove(0);

                }
                setReportData(list);
                // The pull gesture is ended on both success and failure.
                listview.onRefreshComplete();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                showBlankView(FAILURE, "");
                listview.onRefreshComplete();
                LogUtils.d(msg);
            }
        });
    }

    private void setReportData(List<ResponseMatchReport.DataBean.ListBean> list) {
        // An empty follow-up page also shows the no-more-data toast; the blank view set here shows
        // only while the list has no rows.
        if (list == null || list.isEmpty()) {
            JToast.toast(context, "暂无更多数据");
            showBlankView(NODATA, "暂无大赛战报");
        } else {
            ResponseMatchReport.DataBean.ListBean listBean = list.get(list.size() - 1);
            // The newest last row becomes the cursor for the next pull-up.
            lastRid = listBean.getRid();
            arrayList.addAll(list);

            // A new adapter is built over the whole list each time, which resets the scroll
            // position, so the saved first visible row is selected again.
            adapter = new GameReportAdapter(context, arrayList);
            refreshableView.setAdapter(adapter);
            refreshableView.setSelection(currentItem);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Builds a new blank layout on each call and sets it as the list's empty view. NODATA shows
     * the given message. FAILURE shows a fixed network hint and ignores the message. Any other
     * result leaves the layout as inflated.
     */
    protected void showBlankView(int result, String message) {

        View blankView = View.inflate(context, R.layout.base_request_blank_layout, null);
        ImageView blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        ImageView failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TextView TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        listview.setEmptyView(blankView);
        if (result == NODATA) {
            blankImage.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText(message);
        } else if (result == FAILURE) {
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
        }
    }
}

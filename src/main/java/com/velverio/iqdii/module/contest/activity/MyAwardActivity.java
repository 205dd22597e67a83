/*
 * Shows the user's prize amount for one match in a list header, and the prize entries in a
 * pull-to-refresh list. A footer shows either an empty-data state or a network-failure state. The
 * static starters store the match number, and optionally the cooperator, in static fields before
 * launching. initData builds the header, footer and adapter before the first request. getMyPrize
 * fills the shared list and the header amount, and pull-to-refresh clears the list and requests
 * again. The withdraw link in the header passes the last received amount to GameRegisterActivity.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BasePullListActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.adapter.MyAwardAdapter;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMyPrize;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAwardActivity extends BasePullListActivity implements View.OnClickListener {
    /**
     * Static so the starters can set it before the activity exists; every instance reads the last
     * value set.
     */
    private static String matchNo;
    private static String cooperator;
    private TextView awardMoneyTv;
    private TextView tixianTv;
    /**
     * Backing list shared with the adapter; it is cleared on pull-to-refresh and appended in
     * onSuccess, so notifyDataSetChanged follows each change.
     */
    List<ResponseMyPrize.DataBean> list = new ArrayList<ResponseMyPrize.DataBean>();
    private MultiAdapter adapter;
    private View headView;
    /**
     * Last amount from the server, kept for the withdraw click; 0.0 until the first success.
     */
    private double amount;
    private ImageView blankImage;
    private TextView tvMessage;
    private View blankView;
    private ImageView failImage;


    public static void startActivity(Context context, String matchno, String matchCooperator) {
        matchNo = matchno;
        cooperator = matchCooperator;
        context.startActivity(new Intent(context, MyAwardActivity.class));
    }


    /**
     * Leaves cooperator at whatever an earlier three-argument call set, or null if there was none.
     */
    public static void startActivity(Context context, String matchno) {
        matchNo = matchno;
        context.startActivity(new Intent(context, MyAwardActivity.class));
    }

    @Override
    protected void initData() {
        setTitleBackPress();
        setTopTitle("我的奖金");
        initViews();
        // The header and footer are added in initViews before the adapter is set on the list,
        // which older ListView versions require.
        adapter = SmartAdapter.items(list).map(ResponseMyPrize.DataBean.class, MyAwardAdapter.class).into(refreshableListView);
        getMyPrize();
    }

    private void initViews() {
        headView = View.inflate(context, R.layout.include_myaward_layout, null);
        awardMoneyTv = (TextView) headView.findViewById(R.id.award_money_tv);
        tixianTv = (TextView) headView.findViewById(R.id.tixian_tv);
        tixianTv.setOnClickListener(this);
        refreshableListView.addHeaderView(headView);

        blankView = View.inflate(context, R.layout.base_request_blank_layout, null);
//设置空数据是的布局有两种，当网络请求成功后没有数据显示一种；当请求时没有网络返回一种
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        tvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        // The footer starts in the empty state (result 1), so the list shows a message before the
        // first response arrives.
        showFootBlankView(1, getString(R.string.no_data_myawark));
        refreshableListView.addFooterView(blankView);
    }

    private void getMyPrize() {
        ContestService.getInstance().getMatchMyPrize(getRequestSmart(), matchNo, new BaseCallBack<ResponseMyPrize>() {
            @Override
            public void onSuccess(ResponseMyPrize responseMyPrize) {
                List<ResponseMyPrize.DataBean> data = responseMyPrize.getData();
                // The header amount is updated even when the entry list is empty.
                setPrizeContent(responseMyPrize);
                if (data != null && !data.isEmpty()) {
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    refreshableListView.removeFooterView(blankView);
                } else {
                    showFootBlankView(1, getString(R.string.no_data_myawark));
                    // Remove-then-add keeps a single copy of the footer, whether or not an earlier
                    // response left it attached.
                    refreshableListView.removeFooterView(blankView);
                    refreshableListView.addFooterView(blankView);
                }
                // Ends the pull-to-refresh spinner on the success path; onFailure does the same.
                basePtr.onRefreshComplete();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                basePtr.onRefreshComplete();
                // Result 0 selects the failure image; in that branch the message argument is
                // ignored and a fixed network hint is shown instead.
                showFootBlankView(0, getString(R.string.no_data_myawark));
                refreshableListView.removeFooterView(blankView);
                refreshableListView.addFooterView(blankView);
            }
        });
    }

    @Override
    protected void pullToRefresh(PullToRefreshBase refreshView) {
        // Clearing before the request keeps the new response from being appended to old entries,
        // because onSuccess only adds.
        list.clear();
        adapter.notifyDataSetChanged();
        getMyPrize();
    }

    @Override
    protected void pullToLoadMore(PullToRefreshBase refreshView) {

    }

    private void setPrizeContent(ResponseMyPrize data) {
        amount = data.getAmount();
        // The raw double is shown, e.g. an amount of 12.5 becomes "¥12.5".
        awardMoneyTv.setText("¥" + amount);

    }

    /**
     * A result other than 0 or 1 leaves the footer views unchanged.
     */
    protected void showFootBlankView(int result, String message) {
        if (result == 1) {
            blankImage.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else if (result == 0) {
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tixian_tv) {
            // Passes 1 as the fourth argument, while MyInvitationActivity passes 0 when
            // withdrawing its bonus.
            GameRegisterActivity.startActivity(context, matchNo, amount, 1, cooperator);
        }
    }
}

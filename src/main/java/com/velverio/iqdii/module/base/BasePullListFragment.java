/*
 * Fragment counterpart of the pull-list activity: onCreateView inflates the same layout, hides its
 * title bar, wires pull-down and pull-up to abstract hooks and calls initData before returning the
 * root view. Unlike the activity, a pull-down resets no paging value here. PAGE_NUM and NUM are
 * public static, so every instance of every subclass shares them. The loading-image and
 * placeholder helpers work the same way as in the activity.
 */
package com.velverio.iqdii.module.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.view.TopTitleView;

/**
 * 功能：带上下拉的ListView父类
 */
public abstract class BasePullListFragment extends BaseFragment {
    protected final static int NODATA = 1;//无数据
    protected final static int FAILURE = 0;//请求失败
    /**
     * Static and not final: a change made by one subclass is seen by all the others.
     */
    public static int PAGE_NUM = 20;//默认分页数量

    public static int NUM = 1;

    protected PullToRefreshListView basePtr;
    protected ListView refreshableListView;
    protected TopTitleView topTitleview;

    private View blankView;
    private ImageView ivLoading;
    private ImageView blankImage;
    private TextView TvMessage;
    private ImageView failImage;
    private LayoutInflater inflater;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_activity_pulllist, container, false);
        // setViews must run first, because the listener setup and initData use basePtr.
        setViews(rootView);
        initRefreshListView();
        // initData runs before onCreateView returns, so the root view is not yet attached to the
        // container at that point.
        initData();
        return rootView;
    }


    private void setViews(View rootView) {
        topTitleview = (TopTitleView) rootView.findViewById(R.id.top_titleview);
        // The shared layout's title bar is hidden, so the fragment shows no title of its own.
        topTitleview.setVisibility(View.GONE);
        basePtr = (PullToRefreshListView) rootView.findViewById(R.id.base_ptr);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
        // The inflater comes from the host activity, which onCreateView can reach since the
        // fragment is attached by then.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshableListView = basePtr.getRefreshableView();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshListView() {

        basePtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToLoadMore(refreshView);
            }

        });
    }

    /**
     * 禁用loading
     */
    public void endLoading() {
        ivLoading.setVisibility(View.GONE);
    }

    /**
     * 开启loading
     */
    public void showLoading() {
        ivLoading.setVisibility(View.VISIBLE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * 设置空白页面展示
     *
     * @param result  无数据的时候type,result == NODATA 搜索无数据情况，result == FAILURE 请求失败的情况
     * @param message 无数据的文字描述
     */
    protected void showBlankView(int result, String message) {
        // Each call inflates a new placeholder and keeps its views in the fields, replacing the
        // previous one.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);

        basePtr.removeView(blankView);
        // The placeholder becomes basePtr's empty view; for FAILURE the message argument is
        // ignored in favour of a fixed network hint.
        basePtr.setEmptyView(blankView);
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


    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // Sets text on the title bar that setViews hid, so it appears only if a subclass makes
        // topTitleview visible.
        topTitleview.setTitle(title);
    }


    /**
     * 下拉刷新
     */
    protected abstract void pullToRefresh(PullToRefreshBase<ListView> refreshView);


    /**
     * 上拉加载更多
     */
    protected abstract void pullToLoadMore(PullToRefreshBase<ListView> refreshView);

    protected abstract void initData();

}

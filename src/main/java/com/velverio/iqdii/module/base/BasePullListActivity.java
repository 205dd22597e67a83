/*
 * Activity base for screens built around one pull-to-refresh list. onCreate sets the shared
 * layout, finds the title bar, list and loading image, wires pull gestures to abstract hooks and
 * then calls initData. Subclasses supply pullToRefresh, pullToLoadMore and initData and may use
 * NUM and lastId as paging state; a pull-down resets lastId to 0 before handing off. Helpers show
 * or hide an animated loading image and install a no-data or failure placeholder as the list's
 * empty view.
 */
package com.velverio.iqdii.module.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
public abstract class BasePullListActivity extends BaseActivity {
    protected final static int NODATA = 1;//无数据
    protected final static int FAILURE = 0;//请求失败
    /**
     * Default page size offered to subclasses; nothing in this class reads it.
     */
    protected final static int PAGE_NUM = 20;//默认分页数量
    protected final static int SUMLEN = 30;

    protected int NUM = 1;
    /**
     * Paging cursor kept per instance; this class only resets it on a pull-down.
     */
    protected int lastId = 0;

    protected PullToRefreshListView basePtr;
    protected ListView refreshableListView;

    protected TopTitleView topTitleview;

    private View blankView;
    private ImageView ivLoading;
    private ImageView blankImage;
    private TextView TvMessage;
    private ImageView failImage;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_pulllist);
        // Order matters: initRefreshListView and initData both rely on basePtr, which initView
        // looks up first.
        initView();
        initRefreshListView();
        initData();
    }

    private void initView() {
        topTitleview = (TopTitleView) findViewById(R.id.top_titleview);
        setTitleBackPress();
        basePtr = (PullToRefreshListView) findViewById(R.id.base_ptr);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ListView wrapped by basePtr, exposed so subclasses can work on the list directly.
        refreshableListView = basePtr.getRefreshableView();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshListView() {

        basePtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared so the subclass's refresh starts again from the first page.
                lastId = 0;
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
        // The image's drawable has to be an AnimationDrawable, otherwise this cast throws.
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
        // Each call inflates a new placeholder and stores its views in the fields, replacing the
        // earlier one as basePtr's empty view; for FAILURE the message argument is ignored.
        blankView = inflater.inflate(R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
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
        // Delegates to the base activity's title setter.
        setTopTitle(title);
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

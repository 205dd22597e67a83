/*
 * Works like a lazy-load base: the subclass's initView inflates through setContentView, and
 * onFirstUserVisible runs once, as soon as the view is prepared and the user-visible hint is true,
 * whichever happens last. getViewById casts lookups from the content view to the caller's type.
 */
package com.velverio.iqdii.module.contest.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.module.base.BaseFragment;

/**
 * 比赛详情BGAStickyNavLayout中ViewPager各页签的基类:
 * 布局根视图即为可滚动的列表,首次对用户可见时才加载数据
 */
public abstract class BaseStockyFragment extends BaseFragment {

    protected View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called for both hint values; the check itself ignores false, because getUserVisibleHint
        // must be true.
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (isPrepared && isFirstVisible && getUserVisibleHint()) {
            // Cleared before the callback, so a re-entrant check cannot load twice.
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    protected void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: a wrong T throws ClassCastException where the caller assigns the result,
        // and an id not in the layout gives null.
        return (T) mContentView.findViewById(id);
    }

    /**
     * 在此调用setContentView并初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 第一次对用户可见时调用,在此加载数据
     */
    protected abstract void onFirstUserVisible();
}

/*
 * Inflates the subclass's layout without attaching it to the container and then calls initData.
 * initData can therefore find views through mRootView, but it runs before the fragment's activity
 * is created.
 */
package com.velverio.iqdii.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 由子类给出布局 id 的 Fragment: 创建界面后调用 initData
 */
public abstract class BaseJYBFragment extends BaseFragment {

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initData();
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();
}

/*
 * Delays data loading until a page is both created and shown. onActivityCreated and
 * setUserVisibleHint(true) both call checkFirstVisible, and whichever comes last fires
 * onFirstUserVisible, only once per instance. The fragment also keeps at most one state view,
 * loading or error, inside a container the subclass supplies.
 */
package com.velverio.iqdii.module.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velverio.iqdii.R;

import com.velverio.iqdii.module.base.BaseFragment;

/**
 * 懒加载的 Fragment: 放在 ViewPager 中时, 页面第一次对用户可见才调用 onFirstUserVisible 加载数据
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    protected View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    private View mStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        // initView must call setContentView, or onCreateView returns null and the fragment has no
        // view.
        initView(savedInstanceState);
        return mContentView;
    }

    protected void setContentView(int layoutResID) {
        // The container is used only for layout params; the view is not attached here.
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, so a hint that arrived before the view existed is honoured now.
        isPrepared = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding a page does nothing; only becoming visible can trigger the first load.
        if (isVisibleToUser) {
            checkFirstVisible();
        }
    }

    private void checkFirstVisible() {
        // A ViewPager may set the hint to true before the view is ready; isPrepared is then false
        // and the load waits for onActivityCreated. A fragment outside a pager keeps the default
        // hint of true, so it loads as soon as it is prepared.
        if (isPrepared && isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    /** 创建界面, 其中调用 setContentView */
    protected abstract void initView(Bundle savedInstanceState);

    /** 第一次对用户可见时加载数据 */
    protected abstract void onFirstUserVisible();

    /** 在容器中显示加载中的图片 */
    protected void showImageLoading(ViewGroup container) {
        // Any earlier state view is removed first, so the container holds only one.
        closeImageLoading(container);
        ImageView loading = new ImageView(context);
        loading.setImageResource(R.drawable.loading_rotate);
        mStateView = loading;
        container.addView(mStateView);
    }

    protected void closeImageLoading(ViewGroup container) {
        container.removeView(mStateView);
        // Cleared so a later call does not try to remove a view that is no longer attached.
        mStateView = null;
    }

    /** 在容器中显示请求失败 */
    protected void showError(ViewGroup container) {
        closeImageLoading(container);
        mStateView = View.inflate(context, R.layout.base_request_blank_layout, null);
        // The error view is shown without its blank image.
        mStateView.findViewById(R.id.iv_blank).setVisibility(View.GONE);
        container.addView(mStateView);
    }
}

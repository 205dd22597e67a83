/*
 * Refresh layout whose delegate callbacks receive this subclass instead of the library type:
 * setDelegate wraps a local BGARefreshLayoutDelegate in the library's delegate and forwards each
 * call with BGARefreshLayout.this, so implementers need no cast.
 */
package com.velverio.iqdii.view.stickyrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * cn.bingoogolapple.refreshlayout.BGARefreshLayout, 回调中传入的是本类
 */
public class BGARefreshLayout extends cn.bingoogolapple.refreshlayout.BGARefreshLayout {

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper is installed even for a null delegate, in which case the first callback would
     * throw a NullPointerException.
     */
    public void setDelegate(final BGARefreshLayoutDelegate delegate) {
        super.setDelegate(new cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(cn.bingoogolapple.refreshlayout.BGARefreshLayout refreshLayout) {
                delegate.onBGARefreshLayoutBeginRefreshing(BGARefreshLayout.this);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(cn.bingoogolapple.refreshlayout.BGARefreshLayout refreshLayout) {
                // The delegate's boolean goes back to the library unchanged.
                return delegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
            }
        });
    }

    /**
     * Same two callbacks as the library's delegate, typed to this class.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}

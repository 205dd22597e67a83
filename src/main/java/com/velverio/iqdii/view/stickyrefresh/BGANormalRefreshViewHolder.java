/*
 * Library normal refresh view holder placed in this package, with its constructor passed straight
 * through.
 */
package com.velverio.iqdii.view.stickyrefresh;

import android.content.Context;

/**
 * cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder
 */
public class BGANormalRefreshViewHolder extends cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}

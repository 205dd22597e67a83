/*
 * A pull-to-refresh header that uses the BGA refresh layout's normal holder unchanged and passes
 * through whether load-more is enabled.
 */
package com.velverio.iqdii.view;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * 下拉刷新的头部(箭头 + 文字)
 */
public class JYBRefreshViewHolder extends BGANormalRefreshViewHolder {

	public JYBRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
		super(context, isLoadingMoreEnabled);
	}
}

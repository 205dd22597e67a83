/*
 * Uses a ListView as the pullable content and listens to its scrolling. With scroll loading on, a
 * second loading layout sits at the end of the list. When scrolling stops at the bottom, it
 * triggers the same pull-up callback as dragging the footer. setHasMoreData and
 * onPullUpRefreshComplete decide whether that layout returns to idle or shows the no-more-data
 * text.
 */
package com.drasaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView; 打开滚动加载后, 滚到底部时自动加载更多, 没有更多数据时底部显示提示
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private LoadingLayout mLoadMoreLayout;
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled && mLoadMoreLayout == null) {
			mLoadMoreLayout = new LoadingLayout(getContext(), false);
			// The null check means repeated enabling adds only one footer.
			mRefreshableView.addFooterView(mLoadMoreLayout, null, false);
		} else if (!scrollLoadEnabled && mLoadMoreLayout != null) {
			mRefreshableView.removeFooterView(mLoadMoreLayout);
			mLoadMoreLayout = null;
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (mLoadMoreLayout != null) {
			mLoadMoreLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreLayout != null) {
			// Once the caller finishes loading, this keeps the list-end layout in step with the
			// last setHasMoreData call.
			mLoadMoreLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only when the list is idle or flinging, never while the finger is
		// scrolling. The REFRESHING check blocks repeat callbacks until onPullUpRefreshComplete
		// resets the state.
		if (isScrollLoadEnabled() && mHasMoreData && mLoadMoreLayout != null
				&& mLoadMoreLayout.getState() != ILoadingLayout.State.REFRESHING
				&& scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			mLoadMoreLayout.setState(ILoadingLayout.State.REFRESHING);
			if (mRefreshListener != null) {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = mRefreshableView.getAdapter();
		// A missing or empty adapter counts as being at both ends, so either pull can start.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = mRefreshableView.getChildAt(0);
		// The list is at the top only if the first item is shown and its top is not above the
		// list's top padding.
		return mRefreshableView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = mRefreshableView.getLastVisiblePosition();
		// Children are indexed from the first visible position. With 20 items, first 15 and last
		// 19, the last child is index 4, and its bottom must lie within the list's height.
		View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
		return last >= adapter.getCount() - 1 && lastChild != null
				&& lastChild.getBottom() <= mRefreshableView.getHeight();
	}
}

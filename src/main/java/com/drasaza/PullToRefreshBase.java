/*
 * Stacks a hidden header, the scrollable content and a hidden footer in one column, and turns a
 * vertical drag at the content's edge into a growing header or footer. onInterceptTouchEvent picks
 * the edge once the finger passes the touch slop while the subclass reports the content at its top
 * or bottom. onTouchEvent then resizes that edge and updates its state. Releasing past the full
 * content size starts a refresh, and the edge stays open until the matching completion method is
 * called.
 */
package com.drasaza;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器: 头部(下拉出现)、可刷新的 View、底部(上拉出现)从上到下排列。
 * 拉出的距离超过头部(底部)内容高度后松手开始刷新, 刷新完成后由调用者通知收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger travel is divided by this, so a 50 px move changes the header or footer height by 20
	 * px.
	 */
	private static final float FRICTION = 2.5f;

	protected T mRefreshableView;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;
	protected OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private final int mTouchSlop;
	/**
	 * During interception this stays at the down position, so the slop is measured from where the
	 * finger first touched.
	 */
	private float mLastMotionY;
	/**
	 * The header or footer being dragged, or null when no pull is active. It is set by
	 * interception and cleared on down and on release.
	 */
	private LoadingLayout mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// This runs inside the base constructor, before a subclass's own field initializers, so
		// implementations must not depend on subclass fields.
		mRefreshableView = createRefreshableView(context, attrs);
		// Header and footer start at height 0, and weight 1 gives the content all the remaining
		// space.
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLabel(label);
	}

	public void onPullDownRefreshComplete() {
		collapse(mHeaderLayout);
	}

	public void onPullUpRefreshComplete() {
		collapse(mFooterLayout);
	}

	/**
	 * Shared by the completion calls and by a release short of the threshold. It restores the idle
	 * text and hides the layout.
	 */
	private void collapse(LoadingLayout layout) {
		layout.setState(ILoadingLayout.State.RESET);
		setLayoutHeight(layout, 0);
	}

	/**
	 * This edits the existing LayoutParams, so the view must already have been added with params.
	 * requestLayout makes the new height take effect.
	 */
	private static void setLayoutHeight(View layout, int height) {
		layout.getLayoutParams().height = height;
		layout.requestLayout();
	}

	private boolean isRefreshing() {
		return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING
				|| mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While either edge is refreshing, no new pull can begin and touches stay with the
		// content.
		if (isRefreshing()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mPulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down, which pulls the header; a negative
			// delta pulls the footer.
			float deltaY = ev.getY() - mLastMotionY;
			if (mPullRefreshEnabled && deltaY > mTouchSlop && isReadyForPullDown()) {
				mPulling = mHeaderLayout;
			} else if (mPullLoadEnabled && deltaY < -mTouchSlop && isReadyForPullUp()) {
				mPulling = mFooterLayout;
			}
			// Restarting from the current Y makes the edge grow from zero instead of jumping by
			// the slop already travelled.
			if (mPulling != null) {
				mLastMotionY = ev.getY();
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child, so onTouchEvent receives
		// the following events.
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = (ev.getY() - mLastMotionY) / FRICTION;
			mLastMotionY = ev.getY();
			// The header grows with downward motion and the footer with upward motion, hence the
			// sign flip. The floor of 0 stops a reversed drag from going negative: a header at
			// height 30 with a 100 px upward move gives max(0, 30 - 40) = 0.
			int height = Math.max(0, mPulling.getLayoutParams().height
					+ Math.round(mPulling == mHeaderLayout ? deltaY : -deltaY));
			setLayoutHeight(mPulling, height);
			// With 50 dp content on a density-2 screen the content is 100 px. A height of 100 px,
			// reached after 250 px of finger travel, gives scale 1 and the release state.
			float scale = height / (float) mPulling.getContentSize();
			mPulling.onPull(scale);
			mPulling.setState(scale >= 1f ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout pulling = mPulling;
			mPulling = null;
			if (pulling.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				pulling.setState(ILoadingLayout.State.REFRESHING);
				// While refreshing, the edge stays open at exactly its content size until the
				// completion call collapses it.
				setLayoutHeight(pulling, pulling.getContentSize());
				if (mRefreshListener != null) {
					if (pulling == mHeaderLayout) {
						mRefreshListener.onPullDownToRefresh(this);
					} else {
						mRefreshListener.onPullUpToRefresh(this);
					}
				}
			} else {
				// A release or cancel short of the threshold closes the edge without notifying the
				// listener.
				collapse(pulling);
			}
			return true;
		}
		return true;
	}

	/**
	 * 头部/底部的提示: 状态文字, 头部另有一行最后更新时间
	 */
	protected static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final boolean mIsHeader;
		private final TextView mStatus;
		private final TextView mLabel;
		/**
		 * 50 dp in pixels, used both as the pull threshold and as the open height while
		 * refreshing.
		 */
		private final int mContentSize;
		private State mState = State.NONE;

		public LoadingLayout(Context context, boolean isHeader) {
			super(context);
			mIsHeader = isHeader;
			setOrientation(VERTICAL);
			// The text hugs the edge next to the content (bottom for the header, top for the
			// footer), so it is the first thing seen as the layout grows.
			setGravity(isHeader ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					context.getResources().getDisplayMetrics());
			mStatus = new TextView(context);
			mStatus.setTextColor(Color.DKGRAY);
			mStatus.setGravity(Gravity.CENTER);
			mLabel = new TextView(context);
			mLabel.setTextColor(Color.GRAY);
			mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mLabel.setGravity(Gravity.CENTER);
			mLabel.setVisibility(GONE);
			addView(mStatus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			setMinimumHeight(0);
			// Padding is a fifth of the content size, which is 10 dp above and 10 dp below.
			setPadding(0, mContentSize / 5, 0, mContentSize / 5);
			setState(State.RESET);
		}

		public void setLabel(CharSequence label) {
			mLabel.setText(label);
			// The label stays GONE until the first call, so only a layout that has been given a
			// label shows the second line.
			mLabel.setVisibility(VISIBLE);
		}

		@Override
		public void onPull(float scale) {
			// Half the threshold gives alpha 0.5; anything past the threshold stays at 1.
			mStatus.setAlpha(Math.min(1f, scale));
		}

		@Override
		public void setState(State state) {
			mState = state;
			switch (state) {
			case RELEASE_TO_REFRESH:
				mStatus.setText(mIsHeader ? "松开后刷新" : "松开后加载");
				break;
			case REFRESHING:
				mStatus.setText("正在加载...");
				// Forced opaque because a short pull may have left the text faded.
				mStatus.setAlpha(1f);
				break;
			case NO_MORE_DATA:
				mStatus.setText("没有更多数据了");
				mStatus.setAlpha(1f);
				break;
			// Covers every other state, including RESET and PULL_TO_REFRESH.
			default:
				mStatus.setText(mIsHeader ? "下拉可以刷新" : "上拉加载更多");
				break;
			}
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public int getContentSize() {
			return mContentSize;
		}
	}
}

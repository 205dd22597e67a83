/*
 * Callback contract receiving a scroll view plus its new and previous x/y scroll offsets.
 */
package com.handmark.pulltorefresh.library.extras;

public interface ScrollViewListener {

	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}

/*
 * Robolectric test for the tick-by-tick trade lists. It opens the quote page's detail tab, taps
 * the first tick to open the full trade list, and swipes that list up until its end is visible so
 * the next, older page loads. It then checks the row count against the 100-tick page size and
 * checks that times never increase down the list.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasaza.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tick-by-tick trades: the quote page's detail tab, and the full list that pages back to older trades. */
@RunWith(RobolectricTestRunner.class)
public class TradeDetailActivityTest extends QuoteTestBase {

	/**
	 * ListView's adapter count includes header and footer views, so both are subtracted to count
	 * only trade rows.
	 */
	private static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void detailTabOpensAllTicksWhichPageBackToOlderTrades() throws Exception {
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		((RadioButton) q.findViewById(R.id.rb_detail)).setChecked(true);
		ListView recent = q.findViewById(R.id.scrollListview01);
		// Each recent tick row must show an HH:MM time (with a trailing space) and a price with
		// three decimals.
		assertShows(recent, "\\[\\d\\d:\\d\\d \\]\\[\\d+\\.\\d{3}\\]");
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		TradeDetailActivity all = next(TradeDetailActivity.class);
		// The pull-to-refresh widget wraps the real ListView, so the rows are read from
		// getRefreshableView.
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(waitFor(() -> rows(list) > 0));
		// The size of the first loaded page is kept so the growth after paging can be measured.
		int first = rows(list);
		// At most 30 swipes are made, and swiping stops once the adapter's last position, footer
		// included, is visible.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
			long t = SystemClock.uptimeMillis();
			// Each swipe is a drag from y=400 to y=20 in 20-pixel steps; step k (y = 400 - 20k) is
			// stamped 20k ms after the down event, so the whole drag spans 400 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
			for (int y = 380; y >= 20; y -= 20) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 20, 0));
			waitFor(() -> true);
		}
		// A page holds 100 ticks and three ticks trade each minute, so a full first page always has older ones behind it.
		assertTrue(waitFor(() -> first < 100 ? rows(list) == first : rows(list) > first && rows(list) <= first + 100));
		// "99:99" sorts after any real HH:MM, so the first row always passes the order check.
		String last = "99:99";
		for (int i = 0; i < rows(list); i++) {
			String time = ((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_time)).getText().toString().trim();
			// Zero-padded HH:MM strings compare like times, so compareTo <= 0 means each row is no
			// later than the row above it.
			assertTrue(time + " after " + last, time.matches("\\d\\d:\\d\\d") && time.compareTo(last) <= 0);
			last = time;
		}
	}
}

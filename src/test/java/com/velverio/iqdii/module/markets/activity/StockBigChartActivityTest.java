/*
 * Opens the Tencent quote page, waits for its price and taps the small chart with a synthetic down
 * and up touch, then follows the started intent to the full-screen chart. There it checks that the
 * price matches the quote page and that the default chart draws the 12:00/13:00 label. It also
 * checks that the rb_zk tab draws four-digit-dash labels, and that picking tv_minute05 in the
 * minute popup renames the minute tab and draws hour labels.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen chart: opened by tapping the quote page's chart, with K-line and minute-bar tabs. */
@RunWith(RobolectricTestRunner.class)
public class StockBigChartActivityTest extends QuoteTestBase {

	@Test
	public void tappingTheChartOpensItFullScreenWithAllKLineTypes() throws Exception {
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		assertShows(q.findViewById(R.id.tv_xj), "\\[\\d+\\.\\d{3}\\]");
		View small = q.findViewById(R.id.cv_kline);
		long t = SystemClock.uptimeMillis();
		// The down and up events sit at the same point, (50, 50) in the chart's own coordinates,
		// 50 ms apart and sharing the down time t, so together they form a tap.
		small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// The result is not asserted here; peekNextStartedActivity leaves the intent in place, and
		// next fails if none has arrived.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		StockBigChartActivity big = next(StockBigChartActivity.class);
		// The quote page's price text is spliced into the pattern as it stands, so both screens
		// must format it alike; its decimal point stays unescaped and so matches any character.
		assertShows(big.findViewById(R.id.tv_price), "\\[" + shown(q, R.id.tv_xj) + "\\]");
		View chart = big.findViewById(R.id.cv_kline);
		// The Hong Kong chart's break label is 12:00/13:00, unlike the 11:30/13:00 drawn for the
		// Shanghai stock in the quote page test.
		assertTrue(waitFor(() -> drawn(chart).contains("[12:00/13:00]")));

		((RadioButton) big.findViewById(R.id.rb_zk)).setChecked(true);
		assertTrue(waitFor(() -> drawn(chart).matches(".*\\[\\d{4}-\\d{1,2}\\].*")));

		// The popup is read only after the second click; the test does not rely on a single click
		// opening it.
		big.findViewById(R.id.rb_minute).performClick();
		big.findViewById(R.id.rb_minute).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) picker.findViewById(R.id.tv_minute05)).setChecked(true);
		assertEquals(((RadioButton) picker.findViewById(R.id.tv_minute05)).getText(), ((RadioButton) big.findViewById(R.id.rb_minute)).getText());
		// Two on-the-hour labels between 1000 and 1600 must appear.
		assertTrue(waitFor(() -> drawn(chart).matches(".*\\[1[0-6]00\\].*\\[1[0-6]00\\].*")));
	}
}

/*
 * Opens the Moutai quote page and reads the four capital-flow shares on its money tab, which must
 * total 100 percent within 0.1. It then follows the more link to the history screen, checks the
 * title there, and waits until the line chart draws clock times and the bar chart draws the four
 * period labels in order.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Capital flow: the quote page's money tab (shares of today's flow) and the history screen behind it. */
@RunWith(RobolectricTestRunner.class)
public class F10MoneyActivityTest extends QuoteTestBase {

	@Test
	public void moneyTabSharesAddUpAndMoreShowsTheFlowHistory() throws Exception {
		StockMainActivity q = quote("B600519", "贵州茅台", "A");
		int[] ids = {R.id.main_inflow_tv, R.id.main_outflow_tv, R.id.retail_inflow_tv, R.id.retail_outflow_tv};
		// Waiting on the last of the four fields stands in for all four being filled; one or two
		// digits are allowed on each side of the point.
		assertShows(q.findViewById(ids[3]), "\\[\\d{1,2}\\.\\d{1,2}%\\]");
		float sum = 0;
		for (int id : ids) {
			// The percent sign is stripped before parsing, so 45.20% adds 45.2.
			sum += Float.parseFloat(shown(q, id).replace("%", ""));
		}
		// The 0.1 delta absorbs rounding: 45.2 + 30.1 + 14.65 + 10.0 gives 99.95 and still passes.
		assertEquals(100f, sum, 0.1f);

		q.findViewById(R.id.more_money_tv).performClick();
		F10MoneyActivity history = next(F10MoneyActivity.class);
		assertEquals("资金流向", shown(history, R.id.tv_title));
		View today = history.findViewById(R.id.money_line_chart), days = history.findViewById(R.id.money_bar_chart);
		// drawn repaints both charts on every poll, so the condition holds only once the line
		// chart draws a time such as 09:30 and the bar chart draws 今天, 3天, 5天 and 20天 in that
		// order.
		assertTrue(waitFor(() -> drawn(today).matches(".*\\[\\d\\d:\\d\\d\\].*") && drawn(days).matches(".*\\[今天\\].*\\[3天\\].*\\[5天\\].*\\[20天\\].*")));
	}
}

/*
 * Opens the legacy stock pager for Tencent, waits for the price, change and percent followed by
 * 今开, and checks that the chart draws the 12:00/13:00 label. It then opens the F10 screen,
 * switches to its 简况 tab and waits for the company's business description.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy stock pager (opened from contest dynamics): quote, chart and its F10 screen. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsActivityTest extends QuoteTestBase {

	@Test
	public void legacyStockPageShowsTheQuoteChartAndF10() throws Exception {
		StockDetailsActivity stock = legacy("E00700", "腾讯控股");
		// The price and change need three decimals and the percent two, for example
		// [385.200][+2.400][+0.63%], all followed by [今开].
		assertShows(stock.findViewById(R.id.ll_report_content), "\\[\\d+\\.\\d{3}\\]\\[[+-]?\\d+\\.\\d{3}\\]\\[[+-]?\\d+\\.\\d\\d%\\]\\[今开\\]");
		View chart = stock.findViewById(R.id.cv_kline);
		assertTrue(waitFor(() -> drawn(chart).contains("[12:00/13:00]")));
		stock.findViewById(R.id.rl_stock_f10).performClick();
		StockF10Activity f10 = next(StockF10Activity.class);
		// text returns null when no visible 简况 view exists, so a missing tab makes this call throw
		// rather than click.
		text(f10, "简况").performClick();
		assertShows(f10.getWindow().getDecorView(), "\\[互联网增值服务、网络广告与金融科技\\]");
	}
}

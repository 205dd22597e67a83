package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stock's announcements: the quote page's notices tab, a notice's attachment, and the full list of the stock page. */
@RunWith(RobolectricTestRunner.class)
public class StockNoticeActivityTest extends QuoteTestBase {

	@Test
	public void noticesTabOpensTheAttachmentAndTheFullList() throws Exception {
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		ViewPager tabs = q.findViewById(R.id.content_vp);
		tabs.setCurrentItem(1);
		assertShows(tabs, "\\[截至三月底止三个月业绩公布\\]\\[2025-06-20 16:30:00\\]\\[翌日披露报表\\]\\[2025-06-10 17:00:00\\]");
		View row = (View) text(tabs, "翌日披露报表").getParent();
		row.performClick();
		PDFWebActivity notice = next(PDFWebActivity.class);
		Uri pdf = Uri.parse(shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(get(pdf.getPath()).startsWith("%PDF"));

		StockDetailsActivity stock = legacy("E00700", "腾讯控股");
		assertShows(stock.findViewById(R.id.tv_stock_notice), "\\[截至三月底止三个月业绩公布\\]");
		stock.findViewById(R.id.rl_stock_notice).performClick();
		StockNoticeActivity all = next(StockNoticeActivity.class);
		assertShows(all.getWindow().getDecorView(), "\\[截至三月底止三个月业绩公布\\].*\\[翌日披露报表\\]");
	}
}

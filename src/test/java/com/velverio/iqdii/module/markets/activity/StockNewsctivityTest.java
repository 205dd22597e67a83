/*
 * Robolectric test that opens Tencent's legacy stock page, checks its news line, taps through to
 * the stock's news list and then to an article. Each screen is taken from the one before it with
 * next, and the texts on it are checked against regex patterns of bracketed strings.
 */
package com.velverio.iqdii.module.markets.activity;

import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stock's news list, opened from the stock page's news line, and an article from it. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsctivityTest extends QuoteTestBase {

	@Test
	public void newsLineOpensTheStocksNewsListAndItsArticles() throws Exception {
		StockDetailsActivity stock = legacy("E00700", "腾讯控股");
		assertShows(stock.findViewById(R.id.tv_stock_news), "\\[腾讯控股季度收入增长，游戏与广告业务双双向好\\]");
		stock.findViewById(R.id.rl_stock_news).performClick();
		StockNewsctivity news = next(StockNewsctivity.class);
		// The list row has to show the same headline followed by a date and time; the seconds part
		// of the time is optional in the pattern.
		assertShows(news.getWindow().getDecorView(), "\\[腾讯控股季度收入增长，游戏与广告业务双双向好\\]\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?\\]");
		((View) text(news, "腾讯控股季度收入增长.*").getParent()).performClick();
		next(NewsDetailActivity.class);
	}
}

/*
 * Robolectric tests for a stock's announcements, reached two ways. The first test opens the quote
 * page's notices tab, opens a notice, downloads its PDF and checks that the reader shows its only
 * page. The second goes from the legacy stock page's notice line to the full notice list. Screens
 * are chained with next, and each step depends on the screen the step before it opened.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A stock's announcements: the quote page's notices tab, a notice's PDF, and the full list of the stock page. */
@RunWith(RobolectricTestRunner.class)
public class StockNoticeActivityTest extends QuoteTestBase {

	@Test
	public void noticeRowDownloadsItsPdfAndOpensItInTheReader() throws Exception {
		// External storage is set to mounted before anything else, so the download tapped later
		// finds storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		ViewPager tabs = q.findViewById(R.id.content_vp);
		// The second page of the quote screen's pager holds the notices; both notices are expected
		// newest first, each followed by its timestamp.
		tabs.setCurrentItem(1);
		assertShows(tabs, "\\[截至三月底止三个月业绩公布\\]\\[2025-06-20 16:30:00\\]\\[翌日披露报表\\]\\[2025-06-10 17:00:00\\]");
		((View) text(tabs, "翌日披露报表").getParent()).performClick();
		PDFActivity notice = next(PDFActivity.class);
		assertEquals("翌日披露报表", shown(notice, R.id.tv_stock_notice_detail_title));
		notice.findViewById(R.id.tv_stock_notice_detail_download).performClick();
		// The reader is started after the download rather than straight away, so the test waits
		// until an activity start is queued before next takes it.
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		PDFReadActivity reader = next(PDFReadActivity.class);
		// A page counter of "1/1" means the reader opened a one-page document, and the non-null
		// drawable means that page was rendered.
		assertEquals("1/1", shown(reader, R.id.text));
		assertTrue(((ImageView) reader.findViewById(R.id.imageView1)).getDrawable() != null);
	}

	@Test
	public void stockPageListsAllNotices() throws Exception {
		StockDetailsActivity stock = legacy("E00700", "腾讯控股");
		assertShows(stock.findViewById(R.id.tv_stock_notice), "\\[截至三月底止三个月业绩公布\\]");
		stock.findViewById(R.id.rl_stock_notice).performClick();
		StockNoticeActivity all = next(StockNoticeActivity.class);
		// The ".*" between the two titles lets any other entries appear between or around them.
		assertShows(all.getWindow().getDecorView(), "\\[截至三月底止三个月业绩公布\\].*\\[翌日披露报表\\]");
	}
}

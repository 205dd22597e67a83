/*
 * Robolectric tests for the market tab of the main screen. marketTab starts the main activity,
 * switches to the market tab and waits for its six child fragments. page finds one market's
 * fragment view by its market code, and list reaches that page's inner ListView. The tests check
 * each page's texts against regex patterns, reorder the tabs in the sort screen, and follow sector
 * and rank lists down to member and quote screens. They also check that rank lists are in
 * descending order by reading every adapter row.
 */
package com.velverio.iqdii.module.markets.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.QuoteTestBase;
import com.velverio.iqdii.module.markets.activity.HotBlockActivity;
import com.velverio.iqdii.module.markets.activity.MarketsSortActivity;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.markets.activity.StockRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The market tab inside the main screen: market pages, tab order, sectors and rank lists. */
@RunWith(RobolectricTestRunner.class)
public class MarketFragment3Test extends QuoteTestBase {

	/**
	 * PRICE matches a bracketed signed decimal such as "[352.400]"; PCT requires exactly two
	 * decimals and a percent sign, such as "[+1.25%]" or "[-0.30%]".
	 */
	private static final String PRICE = "\\[[+-]?\\d+\\.\\d+\\]", PCT = "\\[[+-]?\\d+\\.\\d\\d%\\]";

	private MainTabActivity marketTab() throws Exception {
		MainTabActivity a = start(MainTabActivity.class, new Intent());
		a.findViewById(R.id.rb_market).performClick();
		// The wait ends only when all six market pages are attached as child fragments, one for
		// each code checked in the first test.
		assertTrue(waitFor(() -> a.getCurFragment().getChildFragmentManager().getFragments().size() == 6));
		return a;
	}

	private static ListView list(View v) {
		return ((PullToRefreshListView) v.findViewById(R.id.cv_ptr)).getRefreshableView();
	}

	/** The view of the market page that shows the market code (the SGT page has its own fragment class). */
	private static View page(MainTabActivity a, String market) {
		for (Fragment f : a.getCurFragment().getChildFragmentManager().getFragments()) {
			boolean sgt = f instanceof MarketListSGTFragment;
			// The SGT page is recognised by its fragment class; every other page is matched on its
			// "market" argument.
			if (sgt ? market.equals("mkt_sgt") : market.equals(f.getArguments().getString("market"))) {
				return f.getView();
			}
		}
		// If no fragment matches, the test fails with the market code it looked for.
		throw new AssertionError("no page " + market);
	}

	@Test
	public void eachMarketPageShowsItsIndicesSectorsRanksAndFlows() throws Exception {
		MainTabActivity a = marketTab();
		// Each pattern names fixed labels of the page in on-screen order; ".*" skips whatever lies
		// between them.
		assertShows(page(a, "mkt_hs"), "\\[上证指数\\]" + PRICE + PRICE + PCT + ".*\\[热门行业\\]\\[\\S+\\]" + PCT
				+ ".*\\[涨幅排行\\].*\\[跌幅排行\\].*\\[成交额排行\\]");
		assertShows(page(a, "mkt_hk"), "\\[恒生指数\\]" + PRICE + PRICE + PCT + ".*\\[主板涨幅排行\\]\\[(腾讯控股|长和|汇丰控股|中国平安)\\]\\[\\d{5}\\.HK\\]");
		assertShows(page(a, "mkt_hgt"), "\\[沪股通\\].*\\[港股通\\].*\\[AH股\\].*\\[名称\\]\\[A股价\\]\\[H股价\\]\\[比价\\]" + PRICE + PCT + PRICE + PCT);
		assertShows(page(a, "mkt_sgt"), "\\[名称\\]\\[最新\\]\\[涨跌幅\\]\\[\\S+\\]\\[\\d{6}.SZ\\]" + PRICE + PCT);
		assertShows(page(a, "mkt_us"), "\\[道琼斯\\]" + PRICE);
		assertShows(page(a, "mkt_glob"), "\\[亚太股市\\].*\\[恒生指数\\].*\\[美洲股市\\].*\\[标普500\\]");
	}

	@Test
	public void draggingATabInTheSortScreenReordersTheMarketTabs() throws Exception {
		MainTabActivity a = marketTab();
		a.findViewById(R.id.rl_setmarket_list).performClick();
		MarketsSortActivity sort = next(MarketsSortActivity.class);
		ListView list = sort.findViewById(R.id.dslv_mystock);
		// The sixth row's drag handle is taken; the press starts at the handle's horizontal
		// centre, half a handle height below the row's top.
		View handle = list.getChildAt(5).findViewById(R.id.drag_handle);
		float x = handle.getLeft() + handle.getWidth() / 2f, from = list.getChildAt(5).getTop() + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// The row is dragged to y=1, the top of the list, which puts it first.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1, 0));
		// The title bar's right button confirms the new order and finishes the sort screen.
		sort.findViewById(R.id.ib_title_right).performClick();
		assertTrue(waitFor(sort::isFinishing));
		// The dragged tab "全球" now leads the tab strip, ahead of "沪深" and "港股".
		assertTrue(texts(a.findViewById(R.id.main_market_tabs)).startsWith("[全球][沪深][港股]"));
		// A newly started main screen shows the same order, so the order outlives the activity it
		// was changed in.
		assertTrue(texts(marketTab().findViewById(R.id.main_market_tabs)).startsWith("[全球][沪深]"));
	}

	@Test
	public void hotSectorsListAllSectorsAndOpenOneWithItsMembers() throws Exception {
		MainTabActivity a = marketTab();
		assertShows(page(a, "mkt_hs"), "\\[热门行业\\]\\[\\S+\\]" + PCT);
		page(a, "mkt_hs").findViewById(R.id.ib_rmhy_more).performClick();
		HotBlockActivity blocks = next(HotBlockActivity.class);
		// The pattern asks for five rows, each with a sector name, its change and its leading
		// stock, after the three column headers.
		assertShows(blocks.findViewById(R.id.cv_ptr), "\\[板块名称\\]\\[涨跌幅\\]\\[领涨股\\](\\[\\S+\\]" + PCT + "\\[\\S+\\]){5}");
		// findViewById returns the first matching view, so both the name and the click target
		// belong to the first sector row.
		String sector = ((TextView) blocks.findViewById(R.id.tv_block_name)).getText().toString();
		blocks.findViewById(R.id.rl_content).performClick();
		StockRankActivity members = next(StockRankActivity.class);
		// The member list's title must be the name of the sector that was tapped.
		assertEquals(sector, shown(members, R.id.tv_title));
		assertShows(members.findViewById(R.id.cv_ptr), "\\[\\d{6}\\.S[ZH]\\]" + PRICE + PCT);
	}

	@Test
	public void gainersListIsSortedAndItsRowsOpenTheQuotePage() throws Exception {
		MainTabActivity a = marketTab();
		assertShows(page(a, "mkt_hk"), "\\[主板涨幅排行\\]");
		ListView hk = list(page(a, "mkt_hk"));
		// The first adapter item after the headers is built directly; it is the gainers group,
		// whose "more" button opens the full ranking.
		View group = hk.getAdapter().getView(hk.getHeaderViewsCount(), null, hk);
		group.findViewById(R.id.ib_type_more).performClick();
		StockRankActivity rank = next(StockRankActivity.class);
		assertShows(rank.findViewById(R.id.cv_ptr), "\\[\\d{5}\\.HK\\]" + PRICE + PCT);
		ListView list = list(rank.getWindow().getDecorView());
		float previous = Float.MAX_VALUE;
		// Every row's change must be no higher than the one above it, e.g. 5.20 then 4.80 passes
		// and 4.80 then 5.20 fails.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			float zdf = Float.parseFloat(((TextView) row.findViewById(R.id.tv_zdf)).getText().toString().replace("%", ""));
			assertTrue("descending", zdf <= previous);
			previous = zdf;
		}
		// The top-ranked row is built again to read its name and tap it; the quote page's title
		// must show that name.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String name = ((TextView) first.findViewById(R.id.tv_stock_name)).getText().toString();
		first.findViewById(R.id.rl_content).performClick();
		assertShows(next(StockMainActivity.class).findViewById(R.id.tv_title_stock_name), "\\[" + name + "\\]");
	}

	@Test
	public void turnoverListsOfChinaAndUsAreSortedByTurnover() throws Exception {
		MainTabActivity a = marketTab();
		for (String market : new String[]{"mkt_hs", "mkt_us"}) {
			assertShows(page(a, market), "\\[成交额排行\\]");
			ListView ranks = list(page(a, market));
			View group = null;
			// The loop builds adapter items one by one from the first non-header item until one
			// contains the turnover heading.
			for (int i = ranks.getHeaderViewsCount(); group == null; i++) {
				View v = ranks.getAdapter().getView(i, null, ranks);
				group = text(v, "成交额排行") != null ? v : null;
			}
			group.findViewById(R.id.ib_type_more).performClick();
			StockRankActivity rank = next(StockRankActivity.class);
			assertShows(rank.findViewById(R.id.cv_ptr), "\\[名称\\]\\[最新\\]\\[成交额\\].*" + PRICE + "\\[\\d+(\\.\\d\\d)?[亿万]\\]");
			ListView list = list(rank.getWindow().getDecorView());
			double previous = Double.MAX_VALUE;
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
				// On the turnover list the tv_zdf view holds the turnover, which carries a 亿 or 万
				// suffix.
				String ze = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_zdf)).getText().toString();
				// The suffix is dropped and the number scaled to plain units: "12.50亿" gives
				// 1.25e9 and "3500万" gives 3.5e7, so rows with different suffixes can be compared.
				double value = Double.parseDouble(ze.substring(0, ze.length() - 1)) * (ze.endsWith("亿") ? 1e8 : 1e4);
				assertTrue("descending by turnover", value <= previous);
				previous = value;
			}
		}
	}
}

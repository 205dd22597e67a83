/*
 * Quote page tests against the back end. Each test opens one or more StockMainActivity pages
 * through quote; QuoteTestBase tracks them, closes them after the test and returns the app to a
 * guest state. Some tests first log in a newly registered user, and one marks that user as paid on
 * the back end between two openings of the same page. The checks read view texts, drawn chart
 * labels, dialogs, popups and started intents, and the portfolio test asks the server for its list
 * using the session the app stored.
 */
package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.QuoteTestBase;
import com.velverio.iqdii.module.markets.teletext.TeletextActivity2;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jybserver.TestAccounts;

/** The quote page: price, book, charts and tabs, badges, the real-time purchase check, portfolio, alert, share. */
@RunWith(RobolectricTestRunner.class)
public class StockMainActivityTest extends QuoteTestBase {

	/**
	 * One bracketed decimal with an optional sign, such as [1688.00] or [-3.5]; an integer without
	 * a point does not match.
	 */
	private static final String PRICE = "\\[[+-]?\\d+\\.\\d+\\]";

	@Test
	public void quotePagesShowPriceBookChartsF10TabsAndIndexMembers() throws Exception {
		StockMainActivity q = quote("B600519", "贵州茅台", "A");
		assertEquals("(600519.SH)", shown(q, R.id.tv_title_stock_code));
		// The report block must show, in order, the price, the change, a signed two-decimal
		// percent, 今开 with its price, and 昨收.
		assertShows(q.findViewById(R.id.ll_report_content), PRICE + PRICE + "\\[[+-]\\d+\\.\\d\\d%\\]\\[今开\\]" + PRICE + "\\[昨收\\]");
		// The first bid must lie below the first ask.
		assertTrue(Float.parseFloat(shown(q, R.id.tv_buy_price_1)) < Float.parseFloat(shown(q, R.id.tv_sell_price_1)));
		View chart = q.findViewById(R.id.cv_kline);
		// Checked without a wait because assertShows above has already waited for the price; the
		// text must end with 09:30, 15:00 and 11:30/13:00 in that order.
		assertTrue(drawn(chart), drawn(chart).matches(".*\\[\\d+\\.\\d+\\].*\\[09:30\\]\\[15:00\\]\\[11:30/13:00\\]"));
		((RadioButton) q.findViewById(R.id.rb_rk)).setChecked(true);
		// After rb_rk is checked, the chart must draw labels of four digits, a dash and one or two
		// digits.
		assertTrue(waitFor(() -> drawn(chart).matches(".*\\[\\d{4}-\\d{1,2}\\].*")));
		assertShows(q.findViewById(R.id.title_tab), "\\[资金\\]\\[公告\\]\\[新闻\\]\\[简况\\]\\[财务\\]\\[股东\\]");
		ViewPager tabs = q.findViewById(R.id.content_vp);
		// Page indexes follow the tab order asserted just above: 3 is 简况 and 5 is 股东.
		tabs.setCurrentItem(3);
		assertShows(tabs, "白酒生产与销售");
		tabs.setCurrentItem(5);
		assertShows(tabs, "中国贵州茅台酒厂\\(集团\\)有限责任公司");

		StockMainActivity index = quote("EHSI", "恒生指数", "I");
		// The futures label must be followed by an integer.
		assertShows(index.findViewById(R.id.ll_kline_2), "\\[恒指连续期货\\]\\[\\d+\\]");
		// Four member rows must follow 贡献点数, each holding a name, a five-digit .HK code, a price,
		// a two-decimal percent and a signed contribution.
		assertShows(index.findViewById(R.id.content_vp), "\\[贡献点数\\](\\[\\S+\\]\\[\\d{5}\\.HK\\]" + PRICE + "\\[[+-]?\\d+\\.\\d\\d%\\]\\[[+-]?\\d+(\\.\\d+)?\\]){4}");
	}

	@Test
	public void usStockProfileHeadsTheDividendColumnWithTheAmount() throws Exception {
		StockMainActivity q = quote("NAAPL", "苹果", "A");
		ViewPager tabs = q.findViewById(R.id.content_vp);
		assertShows(q.findViewById(R.id.title_tab), "\\[简况\\]");
		// The profile tab is looked up by its title rather than by a fixed index; if several
		// titles matched, the last one would end up selected.
		for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
			if ("简况".equals(String.valueOf(tabs.getAdapter().getPageTitle(i)))) {
				tabs.setCurrentItem(i);
			}
		}
		assertShows(tabs, "\\[派息金额\\]");
	}

	@Test
	public void usStockAndIndexQuotesShowTheVolumeInShares() throws Exception {
		for (String[] c : new String[][] {{"NAAPL", "苹果", "A"}, {"NDJI", "道琼斯", "I"}}) {
			StockMainActivity q = quote(c[0], c[1], c[2]);
			// Anchored at both ends, so the whole text must be a single bracket holding digits, an
			// optional 万 or 亿, and 股, for example [1.2亿股].
			assertShows(q.findViewById(R.id.tv_cjl), "^\\[\\d[\\d.]*[万亿]?股\\]$");
		}
	}

	@Test
	public void badgesOfAConnectStockAreExplained() throws Exception {
		StockMainActivity q = quote("B600519", "贵州茅台", "A");
		// Visibility is polled before the click, since clicking a badge that is still hidden would
		// test nothing.
		assertTrue(waitFor(() -> q.findViewById(R.id.iv_hgt).getVisibility() == View.VISIBLE));
		q.findViewById(R.id.iv_hgt).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(View.VISIBLE, d.findViewById(R.id.hgt_tv).getVisibility());
		// For this stock only the hgt explanation shows, and sgt_tv must stay hidden.
		assertEquals(View.GONE, d.findViewById(R.id.sgt_tv).getVisibility());
	}

	@Test
	public void marginAndHongKongConnectBadgesShowAndAreExplained() throws Exception {
		String[][] cases = {{"B600519", "贵州茅台", "[沪港通：可通过沪港通买卖的股票][融资融券：可融资融券的股票][确定]"},
				{"E00700", "腾讯控股", "[港股通：内地投资者可通过港股通买卖的股票][确定]"}};
		for (String[] c : cases) {
			StockMainActivity q = quote(c[0], c[1], "A");
			// Codes starting with E use the iv_gk badge and all others iv_rzrq; the dialog text is
			// compared in full against the case's string.
			int badge = c[0].startsWith("E") ? R.id.iv_gk : R.id.iv_rzrq;
			assertTrue(c[1], waitFor(() -> q.findViewById(badge).getVisibility() == View.VISIBLE));
			q.findViewById(badge).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertEquals(c[2], texts(d.getWindow().getDecorView()));
			// The dialog is closed through its own button before the next stock is opened.
			d.findViewById(R.id.sure_tv).performClick();
		}
	}

	@Test
	public void realTimeHongKongQuotesNeedThePurchasedService() throws Exception {
		// The uid is kept so this user can later be marked as paid.
		String uid = login();
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		assertShows(q.findViewById(R.id.tv_xj), PRICE);
		// An unpaid user sees level 1, and the teletext button leads to
		// LoginedAndNoPhoneOpenActivity, whose class next asserts.
		assertEquals("1", shown(q, R.id.text_baojia_level));
		q.findViewById(R.id.tv_teletext).performClick();
		next(LoginedAndNoPhoneOpenActivity.class);

		// The paid flag changes only on the back end, so a fresh quote page is opened to pick it
		// up.
		TestAccounts.setPaid(uid, true);
		StockMainActivity paid = quote("E00700", "腾讯控股", "A");
		assertShows(paid.findViewById(R.id.text_baojia_level), "\\[10\\]");
		// At level 10 the tenth bid row is visible.
		assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_buy_price_10).getVisibility());
		paid.findViewById(R.id.tv_teletext).performClick();
		// Only the intent's class is checked; the teletext screen itself is not built.
		assertEquals(TeletextActivity2.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addingAndRemovingTheStockChangesTheUsersPortfolio() throws Exception {
		login();
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		assertEquals("加自选", shown(q, R.id.tv_mystock_delete));
		// The first click adds the stock: tv_mystock must appear reading 删自选, and the server's
		// list must contain the code.
		q.findViewById(R.id.rl_mystock).performClick();
		assertTrue(waitFor(() -> q.findViewById(R.id.tv_mystock).getVisibility() == View.VISIBLE));
		assertEquals("删自选", shown(q, R.id.tv_mystock));
		assertTrue(portfolio().contains("E00700"));
		// The second click removes it again: the add label returns and the code must be gone from
		// the server's list.
		q.findViewById(R.id.rl_mystock).performClick();
		assertTrue(waitFor(() -> q.findViewById(R.id.tv_mystock_delete).getVisibility() == View.VISIBLE));
		assertFalse(portfolio().contains("E00700"));
	}

	/**
	 * Queries the back end directly with the session the app saved at login, so the result does
	 * not depend on the page's own state.
	 */
	private static String portfolio() throws Exception {
		return get("/jybapp/stockpicks/list?session=" + JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString(JYB_User.FLAG_SESSION, ""));
	}

	/**
	 * Opens the ib_more menu and clicks the item with the given id inside the most recent popup
	 * window.
	 */
	private static void more(StockMainActivity q, int item) {
		q.findViewById(R.id.ib_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
	}

	@Test
	public void priceAlertOfAPortfolioStockOpensWithItsPrice() throws Exception {
		login();
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		// The stock is added to the portfolio, and that is awaited, before the alert entry is
		// used.
		q.findViewById(R.id.rl_mystock).performClick();
		assertTrue(waitFor(() -> q.findViewById(R.id.tv_mystock).getVisibility() == View.VISIBLE));
		more(q, R.id.tv_notice);
		PriceAlertActivity3 alert = next(PriceAlertActivity3.class);
		// The alert screen must show the stock name followed by exactly the price text the quote
		// page shows.
		assertShows(alert.getWindow().getDecorView(), "\\[腾讯控股\\]\\[" + shown(q, R.id.tv_xj) + "\\]");
	}

	@Test
	public void shareOffersTheShareDialog() throws Exception {
		// A MainTabActivity is started and tracked before the quote page opens, and is closed with
		// the others after the test.
		start(MainTabActivity.class, new Intent());
		StockMainActivity q = quote("E00700", "腾讯控股", "A");
		assertShows(q.findViewById(R.id.tv_xj), PRICE);
		more(q, R.id.tv_share);
		// getLatestDialog is null until a dialog exists, so it is tested for null first; the
		// dialog must then be showing and contain visible text with 微信.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ".*微信.*") != null));
	}
}

/*
 * Robolectric tests against a local test server (jybserver) for the real-time teletext quote
 * screen and its data service. Each test first registers and logs in a fresh user through login,
 * which also marks that user as paid or unpaid and waits until the teletext server address is
 * known. Two tests start from the quote page and follow where its bid/ask panel leads, paid or
 * unpaid. One drives TeletextDataService directly for index, tick and broker queue data, and one
 * checks BizCalculator's tick sizes and change figures. APP is a shared static that every helper
 * reads, so it must be set before any helper runs.
 */
package com.velverio.iqdii.module.markets.teletext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.logic.ConfigLogic;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestRegistAccount;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.configService.RequestServersDomain;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jybserver.Server;
import jybserver.TestAccounts;

@RunWith(RobolectricTestRunner.class)
public class TeletextActivity2Test {

	/**
	 * The field is static because the helpers are static; it is set again before each test.
	 */
	private static Context APP;

	@BeforeClass
	public static void startServer() {
		// The test server is started once for the whole class, before any test runs.
		Server.start();
	}

	@Before
	public void app() {
		APP = RuntimeEnvironment.getApplication();
	}

	/** Registers and logs in a new user, who has bought real-time quotes or not, and learns the RDS address. */
	private static String login(boolean paid) throws Exception {
		// nanoTime makes each user name unique, so registration never meets a name taken by an
		// earlier call.
		final String name = "tele" + System.nanoTime();
		// A one-element array lets the callbacks record progress: 1 after registering, 2 after
		// logging in, and a negative value on failure, so the waits fail instead of passing.
		final int[] step = {0};
		RequestRegistAccount reg = new RequestRegistAccount();
		reg.m_userName = name;
		reg.m_password = "secret1";
		PersonalLogic.getInstance(APP).registAccountPost(reg, r -> step[0] = 1, r -> step[0] = -1);
		assertTrue(TestUtil.waitFor(() -> step[0] == 1));
		RequestLogin req = new RequestLogin();
		req.m_userName = name;
		req.m_passowrd = "secret1";
		PersonalLogic.getInstance(APP).txzLogin(req, r -> step[0] = 2, r -> step[0] = -2);
		assertTrue(TestUtil.waitFor(() -> step[0] == 2));
		String uid = JYB_User.getInstance(APP).getString(JYB_User.FLAG_UID, "");
		// The server is told whether this user bought real-time quotes before the quote page is
		// opened.
		TestAccounts.setPaid(uid, paid);
		ConfigLogic.getInstance(APP).configServer(new RequestServersDomain());
		// The server list is fetched again and the test waits until the teletext address points at
		// the test host; the uid is returned for direct service login.
		assertTrue(TestUtil.waitFor(() -> ServerManager.getInstance(APP).getTeletextServer(APP).startsWith("rds.example")));
		return uid;
	}

	/** Opens Tencent's quote page and taps its bid/ask panel; returns the screen started from it. */
	private static Intent tapTeletext(StockMainActivity quote, int pt) throws Exception {
		// The tap waits until the stored "user_market_pt" equals the expected value: 1 for a paid
		// user, 0 for an unpaid one in these tests.
		assertTrue(TestUtil.waitFor(() -> JYB_User.getInstance(APP).getInt("user_market_pt", 0) == pt));
		quote.findViewById(R.id.tv_teletext).performClick();
		// Only the intent of the next started screen is returned; that screen is not created here.
		return shadowOf(quote).getNextStartedActivity();
	}

	private static StockMainActivity quotePage() {
		// The quote page is given Tencent's code, name and type as a stock_info extra.
		Intent i = new Intent(APP, StockMainActivity.class).putExtra("stock_info", new ItemBaseInfo("E00700", "腾讯控股", "A"));
		return Robolectric.buildActivity(StockMainActivity.class, i).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void paidUserOpensTeletextFromQuotePageAndSeesPricesBrokersAndTicks() throws Exception {
		login(true);
		StockMainActivity quote = quotePage();
		// A paid user's tap leads to TeletextActivity2.
		Intent next = tapTeletext(quote, 1);
		assertEquals(TeletextActivity2.class.getName(), next.getComponent().getClassName());
		ActivityController<TeletextActivity2> screen = Robolectric.buildActivity(TeletextActivity2.class, next).setup();
		final TeletextActivity2 tt = screen.get();
		final BrokersView buy = (BrokersView) ((ViewGroup) tt.findViewById(R.id.Content_bottom_LinearLayout)).getChildAt(0);
		// The first bid/ask panel must hold 40 broker entries, and the first entry's code must
		// resolve to a short name.
		assertTrue(TestUtil.waitFor(() -> text(tt, R.id.teletext_current_price).length() > 0 && buy.gettBrokerList() != null
				&& buy.gettBrokerList().brokers.size() == 40 && BrokersMap.getInstance().getSimpleName(buy.gettBrokerList().brokers.get(0).brokerCode) != null));
		assertTrue(TestUtil.waitFor(() -> tt.getTrade() != null && tt.getTrade().subList.size() == 4));
		assertEquals("腾讯控股(00700)", text(tt, R.id.tv_title));
		// The teletext closing price has to match the quote page's tv_zs value within 1e-6.
		assertEquals(Double.parseDouble(text(quote, R.id.tv_zs)), Double.parseDouble(text(tt, R.id.teletext_closing_price)), 1e-6);
		StockPriceChildren book = (StockPriceChildren) tt.getStockPrice().child;
		assertTrue(book.buyPrice > 0 && book.sellPrice > book.buyPrice && book.lotSize == 100);
		// An arrow shows the direction against the previous close, e.g. 353.0 against 352.4 gives
		// "↑ 353.000"; an unchanged price gets only a space.
		String arrow = book.nominalPrice > book.prvClosePrice ? "↑ " : book.nominalPrice < book.prvClosePrice ? "↓ " : " ";
		assertEquals(arrow + TeletextUtil.decimalFormat(book.nominalPrice, 3), text(tt, R.id.teletext_current_price));
		// Pausing and stopping the screen must log the service out.
		screen.pause().stop();
		assertFalse(TeletextDataService.getInstance(tt).isLogined());
	}

	@Test
	public void userWithoutRealTimeQuotesIsOfferedThePackageAndRefusedByTheServer() throws Exception {
		login(false);
		// An unpaid user's tap leads to LoginedAndNoPhoneOpenActivity instead.
		Intent next = tapTeletext(quotePage(), 0);
		assertEquals(LoginedAndNoPhoneOpenActivity.class.getName(), next.getComponent().getClassName());
		// The screen is also started directly with its extras, skipping the quote page, so the
		// server's own refusal can be checked.
		Intent direct = new Intent(APP, TeletextActivity2.class).putExtra("stockCode", "E00700").putExtra("stockName", "腾讯控股")
				.putExtra("stockType", "A").putExtra("perAmount", 100);
		TeletextActivity2 tt = Robolectric.buildActivity(TeletextActivity2.class, direct).setup().get();
		// The refusal shows an alert titled "登录失败！", and no current price is filled in.
		assertTrue(TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录失败！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
		assertEquals("", text(tt, R.id.teletext_current_price));
	}

	@Test
	public void serviceReadsIndexSnapshotsTicksAndBrokerQueuesAndSkipsOtherCodes() throws Exception {
		String uid = login(true);
		// The service is obtained with a null activity and used without any screen.
		TeletextDataService service = TeletextDataService.getInstance((TeletextActivity2) null);
		// The connection goes to the test server's host on port 7709, and the paid user's uid is
		// used to log in.
		service.connect(TeletextSocketConn.RS_TYPE_ASYNCHRONISM, "rds.example", 7709);
		service.login(uid, "", "");
		assertTrue(service.isLogined());
		final StockPrice hsi = new StockPrice();
		hsi.reqCode = "EHSI";
		service.searchPrice(hsi);
		assertTrue(TestUtil.waitFor(() -> hsi.child != null));
		IndexPriceChildren index = (IndexPriceChildren) hsi.child;
		float level = index.nominalPrice;
		// The test index has four constituents, counted as risers, unchanged and fallers.
		assertEquals(4, index.rise + index.unchg + index.down);
		assertTrue(level > 1000 && index.prvClosePrice > 1000 && index.accuracy == 2);
		// a snapshot pushed for another code, answered before the ticks, leaves the asked one alone
		service.requestItemChannel("E00005", 1, TeletextGlobal.ITEM_CHANNEL_REPORT_SNAPSHOT_INTERNET_L10);
		final Trade trade = new Trade();
		trade.reqKey = "E00005";
		trade.reqMax = 3;
		service.searchTrade(trade);
		assertTrue(TestUtil.waitFor(() -> trade.subList.size() == 3));
		assertTrue(hsi.child == index && index.nominalPrice == level && "E00005".equals(trade.resKey));
		// Ticks come oldest first, and the last one has a positive price.
		assertTrue(trade.subList.get(0).time <= trade.subList.get(2).time && trade.subList.get(2).price > 0);
		final BrokerList queue = new BrokerList();
		queue.reqStockCode = "E00005";
		// The queue holds 80 entries, 40 per side, and each side is checked on its own.
		service.queryBrokerList(queue, true);
		assertTrue(TestUtil.waitFor(() -> queue.brokers.size() == 80 && BrokersMap.getInstance().getSimpleName(queue.brokers.get(0).brokerCode) != null));
		for (int side = 0; side < 80; side += 40) {
			// Each side starts with a broker, never a price-level marker.
			assertTrue(queue.brokers.get(side).brokerCode > 0);
			for (int k = side, gear = 0; k < side + 40; k++) {
				int code = queue.brokers.get(k).brokerCode;
				// Negative codes mark price levels and must count down in order: -1, then -2, and
				// so on. Any other code must be 32767 or a broker known to BrokersMap.
				assertTrue(code < 0 ? code == --gear : code == 32767 || BrokersMap.getInstance().getSimpleName(code) != null);
			}
		}
		service.quitAndwait();
		service.close();
		assertFalse(service.isLogined());
	}

	@Test
	public void tickSizeTableAndRiseFallRules() {
		// Tick sizes change at price boundaries: at 0.25 the step down is 0.001 and up 0.005; at
		// 10 they are 0.01 and 0.02; at 5000 they are 2 and 5.
		assertEquals(0.001, BizCalculator.getPriceDownDiff(0.25), 0);
		assertEquals(0.005, BizCalculator.getPriceUpDiff(0.25), 0);
		assertEquals(0.01, BizCalculator.getPriceDownDiff(10), 0);
		assertEquals(0.02, BizCalculator.getPriceUpDiff(10), 0);
		assertEquals(0.2, BizCalculator.getPriceUpDiff(352.4f), 0);
		assertEquals(2, BizCalculator.getPriceDownDiff(5000), 0);
		assertEquals(5, BizCalculator.getPriceUpDiff(5000), 0);
		// The change is the price minus the previous close: 352.4 - 358.2 = -5.8.
		assertEquals(-5.8, BizCalculator.getUpDown(352.4, 358.2), 0);
		assertEquals("+10.00%", BizCalculator.getUpDownExtentString(110, 100, 2));
		// -5.8 / 358.2 is about -1.619%, shown as "-1.62%"; with a zero previous close the result
		// is "-".
		assertEquals("-1.62%", BizCalculator.getUpDownExtentString(352.4, 358.2, 2));
		assertEquals("-", BizCalculator.getUpDownExtentString(352.4, 0, 2));
		StockPriceChildren book = new StockPriceChildren();
		// An empty book gives -1.
		assertEquals(-1, BizCalculator.getCommissionRatio_10(book, true), 0);
		book.buyVolume = 300;
		book.sellVolume = 100;
		book.sellVolume6 = 400;
		// These values match 300/(300+100) = 0.75 without the extra levels, and 300/(300+100+400)
		// = 0.375 when sellVolume6 is counted.
		assertEquals(0.75, BizCalculator.getCommissionRatio_10(book, false), 0);
		assertEquals(0.375, BizCalculator.getCommissionRatio_10(book, true), 0);
	}
}

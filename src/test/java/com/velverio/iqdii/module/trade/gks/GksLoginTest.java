/*
 * Robolectric tests cover logging in to a GKS trade account and trading through it. They rely on
 * AsharesTest to create the app user, open screens and close them after each test. loginScreen
 * creates a fresh app user and a GKS account on the test server, walks from the trade tab's HK
 * page to the login screen and fills in the account. logIn enters the password, opens the
 * MainTabActivity that the login starts, and pulls the account list until the cash balance text
 * shows. The tests cover a wrong and then a right password, an order placed from the ticket after
 * a stock search, the ticket opened from a holding row, and reconnecting after the trade sockets
 * are closed.
 */
package com.velverio.iqdii.module.trade.gks;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.TestUtil.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoto.frt.FrtBrokerTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.AsharesTest;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.module.trade.gks.ui.GKS_OrderActivity;
import com.velverio.iqdii.module.trade.gks.ui.GKS_OrderConfirmActivity;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeLoginActivity;
import com.velverio.iqdii.module.voice.activity.SearchActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jybserver.GksTrade;
import jybserver.Server;
import jybserver.TestAccounts;

@RunWith(RobolectricTestRunner.class)
public class GksLoginTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	@After
	public void closeScreens() {
		AsharesTest.closeAll();
	}

	/** From the trade tab's HK page (open account) to the GKS login screen, for a new GKS account. */
	static GKS_TradeLoginActivity loginScreen(String account) throws Exception {
		AsharesTest.login();
		// Creates the GKS account on the test server with the password logIn types; the
		// wrong-password test types a different one first.
		GksTrade.account(account, "654321");
		final MainTabActivity main = AsharesTest.open(MainTabActivity.class, null);
		main.findViewById(R.id.rb_trade).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.rb_jtrade_h) != null));
		main.findViewById(R.id.rb_jtrade_h).performClick();
		// Waits until the open-account button is visible on the HK page, since the page fills in
		// after the tab tap.
		assertTrue(waitFor(() -> FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_open_account) != null));
		FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_open_account).performClick();
		GKS_TradeLoginActivity login = AsharesTest.next(GKS_TradeLoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		return login;
	}

	/** Logs in on the login screen; returns the trade screen it opens, on the GKS account page, refreshed. */
	static MainTabActivity logIn(GKS_TradeLoginActivity login) throws Exception {
		((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
		login.findViewById(R.id.bt_login).performClick();
		final Intent[] next = new Intent[1];
		// A lambda cannot assign a local, so the intent goes into a one-slot array; it must be
		// kept because getNextStartedActivity removes it from the queue.
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		// getIntExtra yields 0 when "what" is missing, so this checks that the login asked for the
		// HK trade page.
		assertEquals(MainTabActivity.WHAT_TO_MAIN_TRADE_ACTIVITY_H, next[0].getIntExtra("what", 0));
		final MainTabActivity trade = AsharesTest.open(MainTabActivity.class, next[0]);
		// Switches the tab away and back so that the HK account page is selected again on the
		// opened screen.
		trade.findViewById(R.id.rb_jtrade_s).performClick();
		trade.findViewById(R.id.rb_jtrade_h).performClick();
		// The trade tab's resume turns to the practice page before the account page resumes, so the user pulls to refresh.
		assertTrue(waitFor(() -> FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.cv_ptr) != null));
		View list = FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.cv_ptr);
		pull(list);
		assertTrue(waitFor(() -> FrtBrokerTest.texts(trade.getWindow().getDecorView()).contains("现金余额 |")));
		return trade;
	}

	/** Pulls the list down to refresh it; false, to be used in a wait. */
	static boolean pull(View ptr) {
		// Down at y 0, move to y 2000, up at y 2000, all at x 10 with zero times: a long downward
		// drag, which the pull-to-refresh view takes as a pull.
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
			ptr.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		// Returning false lets `condition || pull(ptr)` pull again on each poll and keep waitFor
		// going until the condition holds.
		return false;
	}

	@Test
	public void openAccountPageLogsInToGksAndShowsItsTradePage() throws Exception {
		// The remainder of nanoTime keeps the account to the prefix plus at most five digits.
		GKS_TradeLoginActivity login = loginScreen("gks" + System.nanoTime() % 100000);
		((EditText) login.findViewById(R.id.et_pwd)).setText("000000");
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("账号或密码错误")));
		MainTabActivity trade = logIn(login);
		// The new account's cash balance is expected to show 1,000,000.00.
		assertTrue(waitFor(() -> FrtBrokerTest.texts(trade.getWindow().getDecorView()).contains("现金余额 |1,000,000.00")));
	}

	/** The order ticket takes the stock picked in the search, and the order is placed. */
	@Test
	public void orderPlacedFromTheTicketAfterPickingTheStockInTheSearch() throws Exception {
		MainTabActivity trade = logIn(loginScreen("gks" + System.nanoTime() % 100000));
		FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.bt_buy).performClick();
		final GKS_OrderActivity ticket = AsharesTest.next(GKS_OrderActivity.class);
		ticket.findViewById(R.id.tv_stock_code_name).performClick();
		// The intent started for a result is kept so that backTo can hand the search's result back
		// against it.
		Intent asked = shadowOf(ticket).getNextStartedActivityForResult().intent;
		SearchActivity search = AsharesTest.open(SearchActivity.class, asked);
		((EditText) search.findViewById(R.id.et_search)).setText("腾讯");
		final ListView found = (ListView) search.findViewById(R.id.lv_stock_search);
		assertTrue(waitFor(() -> FrtBrokerTest.texts(found).contains("腾讯控股")));
		// The click goes to the row view itself rather than through performItemClick, and the
		// search finishes inside that click.
		found.getAdapter().getView(0, null, found).performClick();
		assertTrue(search.isFinishing());
		AsharesTest.backTo(ticket, asked, search);
		final TextView power = (TextView) ticket.findViewById(R.id.tv_power);
		// A buying power with a nonzero leading digit shows that the picked stock's quote has
		// reached the ticket.
		assertTrue(waitFor(() -> power.getText().toString().matches("[1-9][\\d,]*")));
		((EditText) ticket.findViewById(R.id.et_number)).setText("100");
		ticket.findViewById(R.id.ib_order).performClick();
		GKS_OrderConfirmActivity confirm = AsharesTest.next(GKS_OrderConfirmActivity.class);
		assertEquals("腾讯控股", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
		confirm.findViewById(R.id.bt_order).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("下单成功")));
	}

	/** A holding row's pop-up opens the ticket of that row's own stock. */
	@Test
	public void holdingRowOpensItsOwnStock() throws Exception {
		String account = "gks" + System.nanoTime() % 100000;
		MainTabActivity trade = logIn(loginScreen(account));
		// Both buys are made directly on the test server after the page has loaded, so the page
		// must be refreshed to show them.
		TestAccounts.gksBuy(account, "654321", "00700", 1000, 100);
		TestAccounts.gksBuy(account, "654321", "00005", 1000, 400);
		View ptr = FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.cv_ptr);
		final ListView list = ((PullToRefreshListView) ptr).getRefreshableView();
		// The page may still show an answer from before the orders: the user pulls until both holdings show.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 || pull(ptr)));
		int row = list.getHeaderViewsCount();
		// The order of the holdings is not fixed, so the rows are scanned for the one with the
		// stock's name.
		while (!FrtBrokerTest.texts(list.getAdapter().getView(row, null, list)).contains("汇丰控股")) {
			row++;
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
		// The pop-up's sell button starts the ticket; its stockName extra must be the tapped row's
		// stock.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sell).performClick();
		Intent ticket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GKS_OrderActivity.class.getName(), ticket.getComponent().getClassName());
		assertEquals("汇丰控股", ticket.getStringExtra("stockName"));
	}

	/** When the trade connection drops, accepting the reconnect logs in again with the stored account. */
	@Test
	public void reconnectLogsInAgainWithTheStoredAccount() throws Exception {
		logIn(loginScreen("gks" + System.nanoTime() % 100000));
		// The connection drops once the page's requests are answered.
		waitForAnswers();
		// Closing the GKS service's shared socket connection simulates the trade connection
		// dropping.
		GKS_TradeDataService.socket_conn.closeAll();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "是否重新登录?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		// Accepting the reconnect is expected to start the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		// Opened without typing anything, the login screen logs in with the stored account by
		// itself and starts the HK trade page.
		AsharesTest.open(GKS_TradeLoginActivity.class, next[0]);
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(MainTabActivity.WHAT_TO_MAIN_TRADE_ACTIVITY_H, next[0].getIntExtra("what", 0));
	}
}

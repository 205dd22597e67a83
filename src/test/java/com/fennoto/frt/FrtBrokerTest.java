/*
 * Drives FRT trading as a user would: one server for the class, a fresh account per test made
 * through FrtTrade, optional seeded orders through TestAccounts.frtOrder, then login, order, query
 * and settings screens reached by taps, typing and Screens.follow. The FRT session in TradeAgent
 * outlives a test, so @Before ends it and waits until it is gone, and @After closes all screens.
 * Every check polls with waitFor, letting the main looper and network threads run. Text checks use
 * texts(), which joins visible texts with '|', so a pattern like "|400|300|" means two adjacent
 * cells.
 */
package com.fennoto.frt;

import static com.velverio.iqdii.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoto.frt.ui.FRT_CancleOrderActivity;
import com.fennoto.frt.ui.FRT_ChangePwdActivity;
import com.fennoto.frt.ui.FRT_EditOrderActivity;
import com.fennoto.frt.ui.FRT_OrderActivity;
import com.fennoto.frt.ui.FRT_OrderConfirmActivity;
import com.fennoto.frt.ui.FRT_QueryDelegationActivity;
import com.fennoto.frt.ui.FRT_QueryTradeActivity;
import com.fennoto.frt.ui.FRT_SettingActivity;
import com.fennoto.frt.ui.FRT_TradeLoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.module.base.Screens;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.AsharesTest;
import com.velverio.iqdii.module.trade.logic.TradeAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import jybserver.FrtTrade;
import jybserver.TestAccounts;
import jybserver.Server;

/**
 * The broker build's FRT trading (mvn -Pbroker): each job from the app's start, through the trade tab's screens, by
 * taps and typing, with the FRT socket server behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrtBrokerTest {

	/**
	 * Password of every account newAccount makes; the settings test changes it only for its own
	 * account.
	 */
	public static final String PWD = "12345678";

	@BeforeClass
	public static void startServer() {
		// Started once for the class; every test's accounts live on this server.
		Server.start();
	}

	/** No FRT session from an earlier test: the trade tab starts on its login page, as on a fresh start. */
	@Before
	public void loggedOut() throws Exception {
		// Clears the remembered earlier tap, as before the cancel tap further down, so a first tap
		// here is not dropped as a repeat of one from the previous test.
		AsharesTest.noEarlierTap();
		// Exit takes effect asynchronously, so the hook waits until the session is really gone
		// before the test begins.
		if (new TradeAgent().isTradeAlive("frt")) {
			new TradeAgent().exit("frt");
			assertTrue(waitFor(() -> !new TradeAgent().isTradeAlive("frt")));
		}
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	/** A new FRT account (the broker opens it; the app has no way to). */
	public static String newAccount() {
		// Name is "frt" plus the last six digits of nanoTime, e.g. nanoTime 123456789012 gives
		// "frt789012".
		String account = "frt" + System.nanoTime() % 1000000;
		FrtTrade.account(account, PWD);
		return account;
	}

	/** Starts the app and opens its trade tab, which shows the FRT login page once it has the back end's server list. */
	public static MainTabActivity tradeTab() throws Exception {
		MainTabActivity main = Screens.enter();
		// The trade tab's radio button; the tab then loads the login page.
		main.findViewById(R.id.rb_trade).performClick();
		loginPage(main);
		return main;
	}

	static void loginPage(Activity a) throws Exception {
		// shown() returns null while the view is hidden, so the null check comes before the cast
		// and text read.
		assertTrue(waitFor(() -> shown(a, R.id.tv_server_list) != null
				&& "交易主站".equals(((TextView) shown(a, R.id.tv_server_list)).getText().toString())));
	}

	/** Waits until the trade tab shows the account's assets, as the server sent them. */
	public static void trading(MainTabActivity main, String account) throws Exception {
		// (?s) lets .* cross line breaks; the pattern needs a cash amount with a nonzero first
		// digit, comma groups and two decimals, e.g. "可用现金|1,000,000.00 |" matches while "0.00 |"
		// keeps it waiting.
		assertTrue(waitFor(() -> texts(main).contains(account + "|") && texts(main).matches("(?s).*可用现金\\|[1-9][\\d,]*\\.\\d\\d \\|.*")));
	}

	/** Types the account and password on the shown login page and taps 登录. */
	public static void typeLogin(Activity a, String account, String pwd) {
		((EditText) shown(a, R.id.et_account)).setText(account);
		((EditText) shown(a, R.id.et_pwd)).setText(pwd);
		// Looked up with shown() since the trade tab's fragments reuse ids.
		shown(a, R.id.bt_login).performClick();
	}

	/** Logs a new account in from the trade tab; returns the main screen the login opens, on its trade tab. */
	static MainTabActivity loggedIn(String account) throws Exception {
		// A successful login starts a new MainTabActivity; that one, taken up by follow, is the
		// screen returned, not the tab that held the login page.
		typeLogin(tradeTab(), account, PWD);
		MainTabActivity main = Screens.follow(MainTabActivity.class);
		trading(main, account);
		return main;
	}

	@Test
	public void tradeTabLogsInWithTheServerListOfTheBackEndAndShowsTheAccount() throws Exception {
		MainTabActivity login = tradeTab();
		assertTrue(texts(login).contains("|交易登录|"));
		String account = newAccount();
		typeLogin(login, account, PWD);
		MainTabActivity main = Screens.follow(MainTabActivity.class);
		trading(main, account);
		assertTrue(texts(main).contains("|港美股交易|"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersText() throws Exception {
		MainTabActivity main = tradeTab();
		typeLogin(main, newAccount(), "wrong999");
		// The refusal is the server's text, shown as a toast.
		assertTrue(waitFor(() -> ShadowToast.showedToast("账号或密码错误")));
		// A refused login leaves no FRT session.
		assertTrue(!new TradeAgent().isTradeAlive("frt"));
	}

	@Test
	public void assetsAndHoldingsAreShownWithTheSellableQuantity() throws Exception {
		String account = newAccount();
		// Seeds a filled buy of 400 and an open sell of 100 at a far price, so the holding row
		// shows 400 held and 300 sellable.
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 400, 0);
		TestAccounts.frtOrder(account, PWD, "E00700", "S", 9999, 100, 0);
		MainTabActivity main = loggedIn(account);
		listShows(main, "腾讯控股|", "|400|300|");
	}

	@Test
	public void buyFromTheOrderPageFillsIntoTheHoldings() throws Exception {
		MainTabActivity main = loggedIn(newAccount());
		// tv_add_price raises the price 20 ticks so the buy fills; quantity 200 then shows as held
		// and as sellable.
		orderAt(buyPage(main, "00700"), R.id.tv_add_price, "200");
		showsHolding(main, "腾讯控股", "|200|200|");
	}

	@Test
	public void buyConfirmShowsTheAmountPlusTheFeeAtTheServersRates() throws Exception {
		FRT_OrderActivity order = buyPage(loggedIn(newAccount()), "00700");
		// The quote fills et_price asynchronously; the confirm page is only reached once it has.
		assertTrue(waitFor(() -> ((EditText) order.findViewById(R.id.et_price)).length() > 0));
		((EditText) order.findViewById(R.id.et_number)).setText("200");
		order.findViewById(R.id.ib_order).performClick();
		FRT_OrderConfirmActivity confirm = Screens.follow(FRT_OrderConfirmActivity.class);
		// Amount is the confirm page's price times the 200 shares typed.
		BigDecimal amount = new BigDecimal(((TextView) confirm.findViewById(R.id.tv_price)).getText().toString()).multiply(new BigDecimal(200));
		// the back end's FRT commission (GksTrade.Book): 0.25 % of the amount, at least 50; no stamp or levy
		BigDecimal fee = amount.multiply(new BigDecimal("0.0025")).max(new BigDecimal(50)).setScale(2, RoundingMode.HALF_UP);
		// Example: price 350.00 gives 70,000.00, fee 175.00, expected "70,175.00"; price 100 gives
		// 20,000, whose 0.25 % is exactly the 50 minimum. Locale.US fixes the comma grouping and
		// dot; trim drops the view's padding.
		assertEquals(String.format(Locale.US, "%,.2f", amount.add(fee)), ((TextView) confirm.findViewById(R.id.tv_preference_cash_1)).getText().toString().trim());
	}

	/** From the trade tab's 买入: the order page with the stock picked from the search of its code. */
	static FRT_OrderActivity buyPage(MainTabActivity main, String code) throws Exception {
		// The trade tab's 买入 button, found among its fragments by shown().
		shown(main, R.id.bt_buy).performClick();
		FRT_OrderActivity order = Screens.follow(FRT_OrderActivity.class);
		((EditText) order.findViewById(R.id.et_stock_code_name)).setText(code);
		// Typing the code opens a search popup; Robolectric keeps the latest popup window on the
		// application's shadow.
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		ListView found = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_stock);
		assertTrue(waitFor(() -> found.getAdapter().getCount() > 0));
		// The row view comes straight from the adapter and is not in the list, so this relies on
		// the row's own click handler to pick the stock.
		found.getAdapter().getView(0, null, found).performClick();
		return order;
	}

	@Test
	public void sellFromAHoldingRowFills() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 400, 0);
		MainTabActivity main = loggedIn(account);
		// 卖出 in the holding row's menu opens the order page with that stock already chosen.
		holdingMenu(main).findViewById(R.id.bt_sell).performClick();
		FRT_OrderActivity order = Screens.follow(FRT_OrderActivity.class);
		assertTrue(texts(order).contains("腾讯控股"));
		// tv_sub_price lowers the price 20 ticks so the sell of 100 fills, leaving 400 - 100 =
		// 300.
		orderAt(order, R.id.tv_sub_price, "100");
		showsHolding(main, "腾讯控股", "|300|300|");
	}

	/** Taps the first holding row, once shown; returns the menu it pops up (行情, 买入, 卖出). */
	static View holdingMenu(MainTabActivity main) throws Exception {
		listShows(main, "腾讯控股|");
		ListView list = ((PullToRefreshListView) shown(main, R.id.cv_ptr)).getRefreshableView();
		// Adapter positions count the header views first, so the header count is the position of
		// the first holding row.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		// The menu is the latest popup window, opened by the item click.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void tapOnTheFundsPanelAboveTheHoldingsOpensNothing() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 400, 0);
		MainTabActivity main = loggedIn(account);
		listShows(main, "腾讯控股|");
		ListView list = ((PullToRefreshListView) shown(main, R.id.cv_ptr)).getRefreshableView();
		// The funds panel is the last header, one position before the first holding.
		int funds = list.getHeaderViewsCount() - 1;
		list.performItemClick(list.getAdapter().getView(funds, null, list), funds, funds);
		// After the ignored tap, the holding row's menu still leads to the order page for the
		// seeded stock.
		holdingMenu(main).findViewById(R.id.bt_sell).performClick();
		assertTrue(texts(Screens.follow(FRT_OrderActivity.class)).contains("腾讯控股"));
	}

	@Test
	public void quotePageOfAHoldingBuysThroughTheBroker() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 400, 0);
		// 行情 in the holding menu opens the quote page.
		holdingMenu(loggedIn(account)).findViewById(R.id.bt_read).performClick();
		StockMainActivity quote = Screens.follow(StockMainActivity.class);
		// The quote page's buy button must lead to the broker's order page, with its price filled.
		quote.findViewById(R.id.tv_buy).performClick();
		FRT_OrderActivity order = Screens.follow(FRT_OrderActivity.class);
		assertTrue(texts(order).contains("腾讯控股"));
		assertTrue(waitFor(() -> ((EditText) order.findViewById(R.id.et_price)).length() > 0));
	}

	@Test
	public void quoteRefreshesOfTheOrderPageStopAtTheDailyQuota() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 400, 0);
		holdingMenu(loggedIn(account)).findViewById(R.id.bt_buy).performClick();
		FRT_OrderActivity order = Screens.follow(FRT_OrderActivity.class);
		assertTrue(waitFor(() -> ((EditText) order.findViewById(R.id.et_price)).length() > 0));
		// tv_refresh shows how many quote refreshes remain today; each tap of rl_refresh must
		// lower it by one.
		TextView left = (TextView) order.findViewById(R.id.tv_refresh);
		// Starting from a full quota, taps 1 to 50 must show 49 down to 0.
		for (int i = 49; i >= 0; i--) {
			order.findViewById(R.id.rl_refresh).performClick();
			String count = String.valueOf(i);
			assertTrue(count, waitFor(() -> count.equals(left.getText().toString())));
		}
		// The 51st tap, with nothing left.
		order.findViewById(R.id.rl_refresh).performClick();
		// A refused refresh must show the toast and leave no progress dialog showing.
		assertTrue(waitFor(() -> ShadowToast.showedToast("今日报价次数已用完") && !ShadowDialog.getLatestDialog().isShowing()));
	}

	/** On the order page with its stock chosen: 20 ticks from the quoted price (to fill), the quantity, 下单 and 确认. */
	static void orderAt(FRT_OrderActivity order, int priceButton, String qty) throws Exception {
		EditText price = (EditText) order.findViewById(R.id.et_price);
		assertTrue(waitFor(() -> price.length() > 0));
		// Twenty ticks move the price far enough past the quote for the order to fill at once.
		for (int i = 0; i < 20; i++) {
			order.findViewById(priceButton).performClick();
		}
		((EditText) order.findViewById(R.id.et_number)).setText(qty);
		order.findViewById(R.id.ib_order).performClick();
		FRT_OrderConfirmActivity confirm = Screens.follow(FRT_OrderConfirmActivity.class);
		confirm.findViewById(R.id.bt_order).performClick();
		// The confirm page finishes itself once the order is accepted.
		assertTrue(waitFor(() -> confirm.isFinishing()));
		// Read right after the finish, so the latest toast is the order's result.
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	/** Back on the trade tab: the user goes to 当日委托 and back to 持仓, which reloads; waits for the holding row. */
	static void showsHolding(MainTabActivity main, String name, String qtys) throws Exception {
		// Going to 当日委托 and back makes the holdings tab load again.
		shown(main, R.id.rb_trade_delegation).performClick();
		shown(main, R.id.rb_trade_account).performClick();
		listShows(main, name + "|", qtys);
	}

	/** Waits until the rows of the shown list hold each text. */
	static void listShows(Activity a, String... parts) throws Exception {
		// Polls until every part is in the rows at the same time.
		boolean shown = waitFor(() -> {
			for (String part : parts) {
				if (!rows(a).contains(part)) {
					return false;
				}
			}
			return true;
		});
		// The failure message holds the rows, the whole screen's texts and the toast count, to
		// show what was there instead.
		assertTrue(String.join(", ", parts) + " not in " + rows(a) + " / " + texts(a) + ShadowToast.shownToastCount(), shown);
	}

	/** The texts of the rows of the shown list (R.id.cv_ptr), as the adapter gives them. */
	static String rows(Activity a) {
		View ptr = shown(a, R.id.cv_ptr);
		// No list shown gives the same empty string as a list with no rows.
		if (ptr == null) {
			return "";
		}
		ListView list = (ListView) ((PullToRefreshBase<?>) ptr).getRefreshableView();
		// The wrapped adapter leaves out header views such as the funds panel, so only data rows
		// are read; the cast needs the list to have header or footer views.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row's texts on a line of its own.
			b.append(texts(rows.getView(i, null, list))).append('\n');
		}
		return b.toString();
	}

	@Test
	public void todaysOpenOrderIsModifiedThenCancelled() throws Exception {
		String account = newAccount();
		// A buy at 1.00 so the order stays open for the day.
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1.00, 100, 0);
		MainTabActivity main = loggedIn(account);
		shown(main, R.id.rb_trade_delegation).performClick();
		listShows(main, "腾讯控股");
		// Screens.withText finds the row's button with that text.
		Screens.withText(todaysOrderRow(main), "改 单").performClick();
		FRT_EditOrderActivity edit = Screens.follow(FRT_EditOrderActivity.class);
		EditText number = (EditText) edit.findViewById(R.id.et_number);
		// The edit page loads the order's quantity asynchronously; it must show 100 before being
		// changed.
		assertTrue(waitFor(() -> "100".equals(number.getText().toString())));
		number.setText("200");
		edit.findViewById(R.id.bt_order).performClick();
		boolean changed = waitFor(() -> edit.isFinishing());
		// The latest toast is the failure message, showing why the page stayed open.
		assertTrue(ShadowToast.getTextOfLatestToast(), changed);
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// Going to 持仓 and back reloads today's orders, which must now show the new quantity.
		shown(main, R.id.rb_trade_account).performClick();
		shown(main, R.id.rb_trade_delegation).performClick();
		listShows(main, "买入200股");

		Screens.withText(todaysOrderRow(main), "撤 单").performClick();
		FRT_CancleOrderActivity cancel = Screens.follow(FRT_CancleOrderActivity.class);
		// the app drops a tap of the same button id (下单 here and on the modify page) within 1 s of the last: the user's comes later
		AsharesTest.noEarlierTap();
		cancel.findViewById(R.id.bt_order).performClick();
		boolean done = waitFor(() -> cancel.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast(), done);
		shown(main, R.id.rb_trade_account).performClick();
		shown(main, R.id.rb_trade_delegation).performClick();
		// Once cancelled, the list of today's open orders is empty.
		boolean gone = waitFor(() -> rows(main).isEmpty());
		assertTrue(rows(main) + " / " + texts(main), gone);
	}

	static View todaysOrderRow(MainTabActivity main) {
		// Today's orders use a swipe list; row 0 of its wrapped adapter is the first order, built
		// fresh for reading and clicking.
		ListView list = ((PullToRefreshSwipeListView) shown(main, R.id.cv_ptr)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
	}

	@Test
	public void todaysTradesAndTheOrderAndTradeHistoryAreListed() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00700", "B", 1000, 300, 0);
		// The history pages are expected to list this second seeded order, the today page the
		// first.
		TestAccounts.frtOrder(account, PWD, "E00005", "B", 500, 800, 2);
		MainTabActivity main = loggedIn(account);
		shown(main, R.id.rb_trade_query).performClick();
		listShows(main, "腾讯控股", "300");
		// The history screens open from buttons on the query tab.
		shown(main, R.id.bt_his_delegation).performClick();
		FRT_QueryDelegationActivity orders = Screens.follow(FRT_QueryDelegationActivity.class);
		listShows(orders, "汇丰控股", "800");
		shown(main, R.id.bt_his_order).performClick();
		FRT_QueryTradeActivity trades = Screens.follow(FRT_QueryTradeActivity.class);
		listShows(trades, "汇丰控股", "800");
	}

	@Test
	public void pullOnTheTradeHistoryWithoutConnectionEndsTheRefresh() throws Exception {
		String account = newAccount();
		TestAccounts.frtOrder(account, PWD, "E00005", "B", 500, 800, 2);
		MainTabActivity main = loggedIn(account);
		shown(main, R.id.rb_trade_query).performClick();
		assertTrue(waitFor(() -> shown(main, R.id.bt_his_order) != null));
		shown(main, R.id.bt_his_order).performClick();
		FRT_QueryTradeActivity trades = Screens.follow(FRT_QueryTradeActivity.class);
		listShows(trades, "汇丰控股");
		// Ends the FRT session so the pull below has no connection to refresh with.
		new TradeAgent().exit("frt");
		assertTrue(waitFor(() -> !new TradeAgent().isTradeAlive("frt")));
		View ptr = shown(trades, R.id.cv_ptr);
		// A drag straight down at x 100: down at y 0, moves at 100 to 400, event times t + y.
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 400; y += 100) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// The finger lifts at y 400 and t + 500, which releases the pull.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		// The refresh must end without a connection, so 正在刷新 leaves the screen.
		assertTrue(texts(trades), waitFor(() -> !texts(trades).contains("正在刷新")));
	}

	@Test
	public void settingsChangeThePasswordAndLogOutOfTrading() throws Exception {
		String account = newAccount();
		MainTabActivity main = loggedIn(account);
		shown(main, R.id.ib_setting).performClick();
		Activity settings = Screens.follow(FRT_SettingActivity.class);
		settings.findViewById(R.id.tv_change_pwd).performClick();
		FRT_ChangePwdActivity pwd = Screens.follow(FRT_ChangePwdActivity.class);
		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText(PWD);
		((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("abcd1234");
		((EditText) pwd.findViewById(R.id.et_confirm_pwd)).setText("abcd1234");
		pwd.findViewById(R.id.bt_change_pwd).performClick();
		// After a change the app toasts its success text and goes to the login page.
		assertTrue(waitFor(() -> pwd.getString(R.string.frt_pwd_change_success).equals(ShadowToast.getTextOfLatestToast())));
		FRT_TradeLoginActivity again = Screens.follow(FRT_TradeLoginActivity.class);
		loginPage(again);
		// The new password must log the same account in again.
		typeLogin(again, account, "abcd1234");
		trading(Screens.follow(MainTabActivity.class), account);

		// The settings screen is still alive; 退出 there asks for confirmation in an alert dialog.
		settings.findViewById(R.id.tv_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainTabActivity out = Screens.follow(MainTabActivity.class);
		// Confirming ends the FRT session, and the trade tab then shows its login page again.
		assertTrue(waitFor(() -> !new TradeAgent().isTradeAlive("frt")));
		out.findViewById(R.id.rb_trade).performClick();
		loginPage(out);
	}

	/** The shown view with the id (the trade tab's fragments share ids), or null. */
	public static View shown(Activity a, int id) {
		// Searches from the window's decor view, so views in every fragment are seen.
		return shown(a.getWindow().getDecorView(), id);
	}

	public static View shown(View v, int id) {
		// Depth first in child order; isShown needs the view and all its ancestors visible, so a
		// hidden fragment's view with the same id is passed over.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		// The instanceof test in the condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = shown(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The visible texts under a view, each followed by '|'. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// INVISIBLE and GONE views are skipped along with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// EditText and Button count as TextView, so typed text and button labels are included;
			// cells "400" and "300" give "400|300|".
			b.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	public static String texts(Activity a) {
		// The whole window's texts, from its decor view.
		return texts(a.getWindow().getDecorView());
	}
}

/*
 * Drives the practice trading screens end to end under Robolectric. Most tests seed state through
 * the process-wide TRADER singleton, log it out, and then open the trade screen, whose text must
 * match a regex. The `list` helper reads the refreshable list of a trade tab's fragment: tab 0 is
 * holdings and tab 1 is open orders. The `order(oid)` helper looks an order up in the trader's
 * cached list of today's orders. `act` opens the long-press pop-up of the first open order, and
 * `ticketFor` reaches the order ticket from the account page.
 */
package com.velverio.iqdii.module.trade.jyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.TradeTestBase;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_CancelOrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_EditOrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderConfirmActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_QueryDelegationActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_QueryTradeActivity;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderInfo;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.logic.MainTradeFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JYB_TradeTest extends TradeTestBase {

	/**
	 * The same instance the screens use, so orders placed and caches read here are the ones the UI
	 * shows.
	 */
	static final JYB_SMXTraderImpl TRADER = JYB_SMXTraderImpl.getInstance();

	public static ListView list(int tab) {
		View page = MainTradeFragmentFactory.getFragment(tab).getView();
		// The fragment's root holds a pull-to-refresh wrapper, and the list is its inner
		// refreshable view; tab 0 yields an ExpandableListView that is cast again by its caller.
		return (ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.cv_ptr)).getRefreshableView();
	}

	static JYB_OrderInfo order(String oid) {
		// Linear scan of the cached orders, returning the first with a matching id, or null when
		// none matches.
		for (JYB_OrderInfo o : TRADER.todayOrderMain.orderList) if (o.orderId.equals(oid)) return o;
		return null;
	}

	/** Funds, the holding with its value, and the P/L after a filled buy. */
	@Test
	public void accountShowsFundsHoldingsAndProfit() throws Exception {
		// The inherited six-argument overload places a buy directly and must answer "1"; it is not
		// the one-argument lookup above.
		assertEquals("1", order("", "1", "00005", "HK", "1000", "400"));
		TRADER.logout();
		// The cash pattern accepts 950,000.00 to 999,999.99. If the account started at the
		// 1,000,000.00 that `ticketFor` expects, the 400-share fill must have cost at most 50,000.
		MainTabActivity main = openTrade(money("持仓市值") + "\\[可用现金\\]\\[9[5-9]\\d,\\d{3}\\.\\d\\d \\]" + money("总盈亏"));
		ExpandableListView lv = (ExpandableListView) list(0);
		// Builds the first child row of the first group afresh, with no view to reuse, and
		// flattens its text for the contains checks.
		String row = texts(lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv));
		assertTrue(row, row.contains("[汇丰控股]") && row.contains("[400]"));
	}

	/** A buy from the account's buy button: stock search, ticket, confirmation, then the holding. */
	@Test
	public void buyFromOrderTicket() throws Exception {
		JYB_OrderActivity ticket = ticketFor("00005");
		assertEquals("下单成功", confirmOrder(ticket, "800"));
		// Polls the trader's holding rows until 00005 shows exactly 800 shares; a holding of
		// another size does not count.
		assertTrue(TestUtil.waitFor(() -> {
			for (JYB_HoldingStock_Item h : TRADER.mHoldingStock.rows) if (h.stock_code.equals("00005") && h.qty.equals("800")) return true;
			return false;
		}));
	}

	/** The ticket's rules: the ticket refuses a quantity that is not whole lots, or over the most the cash buys, without going on. */
	@Test
	public void ticketRefusesBadQuantities() throws Exception {
		JYB_OrderActivity ticket = ticketFor("00005");
		((EditText) ticket.findViewById(R.id.et_number)).setText("250");
		ticket.findViewById(R.id.ib_order).performClick();
		// 250 is not a whole number of lots, so pressing order only raises the lot warning.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.trade_order_error_warning_3), ShadowToast.getTextOfLatestToast());
		((EditText) ticket.findViewById(R.id.et_number)).setText("99999999");
		// No click comes after this text is set, so the ticket checks the maximum as the text
		// changes, and the next line requires it to replace the entry.
		assertEquals("不可超过最大可买数量", ShadowToast.getTextOfLatestToast());
		assertFalse(((EditText) ticket.findViewById(R.id.et_number)).getText().toString().equals("99999999"));
		// Drains every started intent; none may be a confirmation screen, so neither bad quantity
		// got past the ticket.
		for (android.content.Intent i = shadowOf(ticket).getNextStartedActivity(); i != null; i = shadowOf(ticket).getNextStartedActivity()) {
			assertFalse(i.getComponent().getClassName().endsWith("ConfirmActivity"));
		}
	}

	/** The auction price type (竞价盘) takes no price: the ticket empties the price and shows "--" as the reference amount. */
	@Test
	public void auctionPriceTypeTakesNoPrice() throws Exception {
		JYB_OrderActivity ticket = ticketFor("00005");
		ticket.findViewById(R.id.tv_price_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_comm_list);
		// Picks the fourth entry of the price-type pop-up by building its view and clicking
		// through the list, as a tap would.
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		shows(ticket, "\\[竞价盘\\]");
		assertEquals("--", ((TextView) ticket.findViewById(R.id.tv_preference_cash_1)).getText().toString());
		assertEquals("", ((EditText) ticket.findViewById(R.id.et_price)).getText().toString());
	}

	/** An order the server accepts while the user has left the confirmation is still reported and closes it. */
	@Test
	public void orderAcceptedWhileConfirmationPausedIsReported() throws Exception {
		final JYB_OrderActivity ticket = ticketFor("00005");
		((EditText) ticket.findViewById(R.id.et_number)).setText("400");
		ticket.findViewById(R.id.ib_order).performClick();
		// The confirmation is started for a result, so the test waits for that request before
		// opening the screen from its intent.
		assertTrue(TestUtil.waitFor(() -> shadowOf(ticket).peekNextStartedActivityForResult() != null));
		final JYB_OrderConfirmActivity confirm = open(JYB_OrderConfirmActivity.class, shadowOf(ticket).getNextStartedActivityForResult().intent);
		confirm.findViewById(R.id.bt_order).performClick();
		// Takes the confirmation's controller, the last one opened, out of the shared list and
		// pauses it mid-request; the test then stops and destroys it itself at the end.
		ActivityController<?> left = opened.remove(opened.size() - 1).pause();
		// Even paused, the screen must finish once the server accepts, and the success toast must
		// still appear.
		assertTrue(TestUtil.waitFor(() -> confirm.isFinishing()));
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		left.stop().destroy();
	}

	/** An open order is listed, its price modified, then cancelled. */
	@Test
	public void openOrderModifiedThenCancelled() throws Exception {
		// A buy at a limit of 100 is assumed to stay open, so one cancellable order exists.
		assertEquals("1", order("", "1", "00700", "HK", "100", "100"));
		TRADER.logout();
		final MainTabActivity main = openTrade("\\[00700.HK\\]\\[0.000\\]");
		((ViewPager) main.findViewById(R.id.main_trade_vp)).setCurrentItem(1);
		// The id is captured before editing so later lookups follow the same order through modify
		// and cancel.
		final String oid = TRADER.todayOrderMain.orderList.get(0).orderId;
		act(main, R.id.trade_delegation_left);
		JYB_EditOrderActivity edit = next(main, JYB_EditOrderActivity.class);
		((EditText) edit.findViewById(R.id.et_price)).setText("101");
		edit.findViewById(R.id.bt_order).performClick();
		assertTrue(TestUtil.waitFor(() -> "改单成功".equals(ShadowToast.getTextOfLatestToast())));
		// The cache reports prices with three decimals, so the sent "101" comes back as "101.000".
		assertTrue(TestUtil.waitFor(() -> order(oid).orderPrice.equals("101.000")));
		act(main, R.id.trade_delegation_right);
		next(main, JYB_CancelOrderActivity.class).findViewById(R.id.co_confirm).performClick();
		// Both the toast and the cached status "4" must be seen together before the wait ends.
		assertTrue(TestUtil.waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) && "4".equals(order(oid).orderStatus)));
	}

	/** The edit screen's minus button steps the price down by the tick below it (HK 100 to 99.95, not 99.9). */
	@Test
	public void editPriceMinusUsesTheTickBelow() throws Exception {
		assertEquals("1", order("", "1", "00700", "HK", "100", "100"));
		TRADER.logout();
		final MainTabActivity main = openTrade("\\[00700.HK\\]\\[0.000\\]");
		((ViewPager) main.findViewById(R.id.main_trade_vp)).setCurrentItem(1);
		act(main, R.id.trade_delegation_left);
		JYB_EditOrderActivity edit = next(main, JYB_EditOrderActivity.class);
		final EditText price = (EditText) edit.findViewById(R.id.et_price);
		final String before = price.getText().toString();
		View minus = edit.findViewById(R.id.tv_sub_price);
		// A press with no release; the wait then reads the price as soon as it first changes, so
		// only one step is measured.
		minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(TestUtil.waitFor(() -> !before.equals(price.getText().toString())));
		String stepped = price.getText().toString();
		// The release comes before the assertion, so the button is let go even when the price is
		// wrong.
		minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("99.95", stepped);
	}

	/** From the account page's buy button, the order ticket with the given stock chosen. */
	private JYB_OrderActivity ticketFor(String code) throws Exception {
		// Also asserts the 1,000,000.00 cash, so each caller starts from that balance.
		MainTabActivity main = openTrade("\\[可用现金\\]\\[1,000,000.00 \\]");
		main.findViewById(R.id.bt_buy).performClick();
		JYB_OrderActivity ticket = next(main, JYB_OrderActivity.class);
		chooseStock(ticket, code);
		return ticket;
	}

	/** Long-presses the first open order and taps an action of its pop-up. */
	public static void act(MainTabActivity main, int action) throws Exception {
		final ListView lv = list(1);
		// The first order sits right after any header rows, so its position equals the header
		// count.
		final int row = lv.getHeaderViewsCount();
		// The adapter also counts headers, so this waits for more than the headers plus one entry.
		assertTrue(TestUtil.waitFor(() -> lv.getAdapter().getCount() > row + 1));
		// Calls the long-click listener directly with a freshly built row view rather than
		// simulating a touch.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
		// The result is not asserted; callers check the started screen through `next`.
		TestUtil.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
	}

	/** Today's trades in the query tab; the trade and order histories for the default dates. */
	@Test
	public void tradesAndHistories() throws Exception {
		assertEquals("1", order("", "1", "00005", "HK", "1000", "400"));
		assertEquals("1", order("", "1", "00700", "HK", "100", "100"));
		TRADER.logout();
		// "[..]" accepts any two-character side label, and the price may be any decimal.
		MainTabActivity main = openTrade("\\[汇丰控股\\]\\[00005.HK\\]\\[[\\d.]+\\]\\[..\\]\\[400\\]");
		main.findViewById(R.id.bt_his_order).performClick();
		final JYB_QueryTradeActivity trades = next(main, JYB_QueryTradeActivity.class);
		shows(trades, "\\[汇丰控股\\]\\[00005.HK\\]\\[[\\d.]+\\]\\[..\\]\\[400\\]");
		main.findViewById(R.id.bt_his_delegation).performClick();
		final JYB_QueryDelegationActivity orders = next(main, JYB_QueryDelegationActivity.class);
		// The 00700 order (100 ordered, 0 filled, reported) and the 00005 order (400 of 400
		// filled) must both be listed.
		assertTrue(TestUtil.waitFor(() -> texts(orders).contains("[限价盘][100][0][已报]") && texts(orders).contains("[限价盘][400][400][已成交]")));
	}
}

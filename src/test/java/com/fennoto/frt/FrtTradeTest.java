package com.fennoto.frt;

import static com.velverio.iqdii.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.service.FRT_TradeProtocalHandler;
import com.fennoto.frt.ui.FRT_CancleOrderActivity;
import com.fennoto.frt.ui.FRT_ChangePwdActivity;
import com.fennoto.frt.ui.FRT_OrderActivity;
import com.fennoto.frt.ui.FRT_QueryDelegationActivity;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.fennoto.frt.ui.FRT_OrderConfirmActivity;
import com.fennoto.frt.ui.FRT_TradeLoginActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.AsharesTest;
import com.velverio.iqdii.module.trade.logic.TradeAgent;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jybserver.FrtTrade;
import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class FrtTradeTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	/** Lets this test's serial tasks (rates, password, orders) end here, not in the next test's FRT session. */
	@After
	public void closeScreens() throws Exception {
		final boolean[] done = {false};
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		waitFor(() -> done[0]);
		shadowOf(Looper.getMainLooper()).idle();
		AsharesTest.closeAll();
	}

	/** Logs an app user and a new FRT account in through the FRT login screen; returns the main screen it opens. */
	static MainTabActivity loginFrt(String account) throws Exception {
		AsharesTest.login();
		FrtTrade.account(account, "12345678");
		Activity host = AsharesTest.open(Activity.class, null);
		new TradeAgent().login("FRT", host, false, "");
		return loginScreen(account, "12345678");
	}

	/** Fills in the FRT login screen just started and logs in; returns the main screen it opens. */
	static MainTabActivity loginScreen(String account, String pwd) throws Exception {
		FRT_TradeLoginActivity login = AsharesTest.next(FRT_TradeLoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		login.findViewById(R.id.bt_login).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
		return AsharesTest.open(MainTabActivity.class, next[0]);
	}

	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The FRT page of the trade tab, as the user opens it after the login (the H sub-tab). */
	static MainTabActivity tradeTab(String account) throws Exception {
		final MainTabActivity main = loginFrt(account);
		main.findViewById(R.id.rb_jtrade_s).performClick();
		main.findViewById(R.id.rb_jtrade_h).performClick();
		assertTrue(waitFor(() -> FRT_TradeGlobal.fundsAndStockHolding != null && texts(main.getWindow().getDecorView()).contains(account)));
		return main;
	}

	static Map<String, Object> holdings() {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("PDA", FRT_TradeGlobal.tradeLoginId);
		return FRT_TradeDataService.getInstance().queryFundsAndHoldingStock(req);
	}

	@Test
	public void loginShowsTheAssets() throws Exception {
		FRT_TradeGlobal.fundsAndStockHolding = null;
		MainTabActivity main = tradeTab("frt" + System.nanoTime() % 100000);
		assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains("可用现金|2,320,000.00")));
	}

	@Test
	public void buyFromTheOrderPageFillsIntoHoldings() throws Exception {
		FRT_TradeGlobal.fundsAndStockHolding = null;
		MainTabActivity main = tradeTab("frt" + System.nanoTime() % 100000);
		new TradeAgent().buy("FRT", main, "E00700", "腾讯控股", "");
		final FRT_OrderActivity order = AsharesTest.next(FRT_OrderActivity.class);
		final EditText price = (EditText) order.findViewById(R.id.et_price);
		assertTrue(waitFor(() -> price.getText().length() > 0));
		for (int i = 0; i < 20; i++) {
			order.findViewById(R.id.tv_add_price).performClick();
		}
		((EditText) order.findViewById(R.id.et_number)).setText("200");
		order.findViewById(R.id.ib_order).performClick();
		FRT_OrderConfirmActivity confirm = AsharesTest.next(FRT_OrderConfirmActivity.class);
		confirm.findViewById(R.id.bt_order).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("下单成功")));
		List<Map<String, Object>> sr = (List<Map<String, Object>>) holdings().get("SR");
		assertEquals("00700", sr.get(0).get("SC"));
		assertEquals("200", sr.get(0).get("QTY"));
	}

	/** Sends an order request (OAT, OID, SC, OS, OP, OQ) through the app's trade service. */
	static Map<String, Object> order(String... values) {
		Map<String, Object> req = new HashMap<String, Object>();
		String[] keys = {"OAT", "OID", "SC", "OS", "OP", "OQ"};
		for (int i = 0; i < keys.length; i++) {
			req.put(keys[i], values[i]);
		}
		req.put("AID", FRT_TradeGlobal.tradeLoginId);
		req.put("TPW", "");
		req.put("OTP", "E");
		req.put("EC", "HK");
		return FRT_TradeDataService.getInstance().handleOrder(req);
	}

	static Map<String, Object> buy(String price) {
		return order("1", "", "00700", "B", price, "100");
	}

	/** The shown view with the id (fragments of the trade page share ids). */
	public static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = shown(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static FRT_OrderInfo todaysOrder() {
		return ((FRT_OrderMain) FRT_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true)).orderList.get(0);
	}

	@Test
	public void openOrderIsCancelledFromTodaysOrders() throws Exception {
		final MainTabActivity main = tradeTab("frt" + System.nanoTime() % 100000);
		assertEquals("1", buy("1.00").get("result"));
		main.findViewById(R.id.rb_trade_delegation).performClick();
		assertTrue(waitFor(() -> shown(main.getWindow().getDecorView(), R.id.cv_ptr) instanceof PullToRefreshSwipeListView));
		final ListView list = ((PullToRefreshSwipeListView) shown(main.getWindow().getDecorView(), R.id.cv_ptr)).getRefreshableView();
		assertTrue(waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("腾讯控股"));
		clickText(row, "撤 单");
		FRT_CancleOrderActivity cancel = AsharesTest.next(FRT_CancleOrderActivity.class);
		cancel.findViewById(R.id.bt_order).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast("操作成功!")));
		assertEquals("0", todaysOrder().orderStatus);
	}

	static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			clickText(((ViewGroup) v).getChildAt(i), text);
		}
	}

	@Test
	public void filledTradeIsListedInQueries() throws Exception {
		final MainTabActivity main = tradeTab("frt" + System.nanoTime() % 100000);
		assertEquals("1", buy("5000").get("result"));
		main.findViewById(R.id.rb_trade_query).performClick();
		assertTrue(waitFor(() -> texts(shown(main.getWindow().getDecorView(), R.id.cv_ptr)).contains("腾讯控股")));
		shown(main.getWindow().getDecorView(), R.id.bt_his_delegation).performClick();
		AsharesTest.next(FRT_QueryDelegationActivity.class);
	}

	@Test
	public void settingsChangeThePasswordAndLogOut() throws Exception {
		String account = "frt" + System.nanoTime() % 100000;
		tradeTab(account);
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) TradeAgent.getSettinActivity("FRT");
		Activity settings = AsharesTest.open(type, null);
		settings.findViewById(R.id.tv_change_pwd).performClick();
		FRT_ChangePwdActivity pwd = AsharesTest.next(FRT_ChangePwdActivity.class);
		((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("12345678");
		((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("abcd1234");
		((EditText) pwd.findViewById(R.id.et_confirm_pwd)).setText("abcd1234");
		pwd.findViewById(R.id.bt_change_pwd).performClick();
		assertTrue(waitFor(() -> ShadowToast.showedToast(pwd.getString(R.string.frt_pwd_change_success))));
		loginScreen(account, "abcd1234");
		assertTrue(new TradeAgent().isTradeAlive("FRT"));
		settings.findViewById(R.id.tv_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainTabActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!new TradeAgent().isTradeAlive("FRT"));
	}
	@Test
	public void ordersAreCheckedOnTheServerAndQuoteClicksAreCounted() throws Exception {
		MainTabActivity main = tradeTab("frt" + System.nanoTime() % 100000);
		String[][] refused = {{"00700", "B", "100", "150", "整数倍"}, {"99999", "B", "1", "100", "代码不存在"},
				{"00700", "B", "100000", "100", "可用资金不足"}, {"00005", "S", "50", "400", "可卖数量不足"}};
		for (String[] r : refused) {
			Map<String, Object> res = order("1", "", r[0], r[1], r[2], r[3]);
			assertTrue(!"1".equals(res.get("result")) && res.get("system_errInfo").toString().contains(r[4]));
		}
		assertEquals("1", buy("1.00").get("result"));
		String oid = todaysOrder().orderId;
		assertEquals("1", order("2", oid, "00700", "B", "2.00", "200").get("result"));
		FRT_OrderInfo changed = todaysOrder();
		assertEquals("2.0|200|2|HKG", changed.orderPrice + "|" + changed.orderQuantity + "|" + changed.orderStatus + "|" + changed.marketCode);
		assertEquals("1", order("3", oid, "00700", "B", "2.00", "200").get("result"));
		assertTrue(order("3", oid, "00700", "B", "2.00", "200").get("system_errInfo").toString().contains("不能修改或撤销"));

		for (int i = 0; i < 50; i++) {
			assertEquals(1, FRT_TradeDataService.getInstance().queryQuoteDetail_2(main, "00700").result);
		}
		StockPriceTen refusedQuote = FRT_TradeDataService.getInstance().queryQuoteDetail_2(main, "00700");
		assertEquals(0, refusedQuote.result);
		assertEquals("今日报价次数已用完", refusedQuote.err_msg);
		assertEquals("0", FRT_TradeDataService.getInstance().getClickTime(main, "").count);
	}
}

package com.velverio.iqdii.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.logic.ConfigLogic;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.Steps;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderConfirmActivity;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.logic.MainCompetitionFragmentFactory;
import com.velverio.iqdii.module.trade.logic.MainTradeFragmentFactory;
import com.velverio.iqdii.util.JPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import jybserver.Server;

/**
 * Shared setup of the simulated-trading tests: the back end, a new signed-in user, the simulation server address as
 * the splash fetches it, and the app state a fresh start has (practice mode, no cached trade pages, no stale
 * EventBus subscribers of earlier tests' screens).
 */
public abstract class TradeTestBase {

	protected final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	@Before
	public void freshUser() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		for (Class<?> factory : new Class<?>[]{MainTradeFragmentFactory.class, MainCompetitionFragmentFactory.class}) {
			Field caches = factory.getDeclaredField("mCaches");
			caches.setAccessible(true);
			((SparseArrayCompat<?>) caches.get(null)).clear();
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyApplaction.baseContext));
		}
		Steps.loggedIn();
		JPreferences.getInstance(MyApplaction.baseContext).setString("simulation_server", "");
		ConfigLogic.getInstance(MyApplaction.baseContext).configSimulationServer(MyApplaction.baseContext);
		assertTrue(TestUtil.waitFor(() -> JPreferences.getInstance(MyApplaction.baseContext).getString("simulation_server", "").length() > 0));
		JPreferences.getInstance(MyApplaction.baseContext).setString("flag_user_choose_tradeType", "MN");
		BaseConfig.curTradeType = "MN";
		BaseConfig.curMatchInfo.clear();
		TradeFragment.curCheckedId = R.id.rb_jtrade_s;
		JYB_SMXTraderImpl.getInstance().logout();
	}

	/** Closes the screens a test opened, once the answers they asked for have come. */
	@After
	public void closeScreens() {
		TestUtil.waitForAnswers();
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
	}

	protected <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
		ActivityController<T> c = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
		opened.add(c);
		return c.get();
	}

	protected static String session() {
		return JYB_User.getInstance(MyApplaction.baseContext).getString("session", "");
	}

	/** The main screen on its trade tab, once it shows what the pattern finds. */
	protected MainTabActivity openTrade(String loaded) throws Exception {
		final MainTabActivity main = open(MainTabActivity.class, null);
		main.findViewById(R.id.rb_trade).performClick();
		shows(main, loaded);
		return main;
	}

	/** Waits until the screen's texts hold a match of the pattern (texts in brackets, e.g. "\\[可用现金\\]\\[1,000,000.00 \\]"). */
	protected static void shows(final android.app.Activity a, String regex) throws Exception {
		final java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex);
		boolean shown = TestUtil.waitFor(() -> p.matcher(texts(a)).find());
		assertTrue(regex + " not in " + texts(a), shown);
	}

	/** The pattern of a money amount of the funds header: "[label][1,234.56 ]", nonzero. */
	protected static String money(String label) {
		return "\\[" + label + "\\]\\[-?[1-9][\\d,]*\\.\\d\\d \\]";
	}

	/** The activity the screen started last, opened. */
	protected <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		android.content.Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	/** Picks a contest (or practice, row 0) in the trade tab's contest selector, once the user's contests are listed. */
	protected static void chooseContest(final MainTabActivity main, final int row) throws Exception {
		final ListView[] list = new ListView[1];
		assertTrue(TestUtil.waitFor(() -> {
			if (list[0] != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			}
			main.findViewById(R.id.rl_competition_select_layout).performClick();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = (ListView) p.getContentView().findViewById(R.id.lv_simulation_competition_popwindow_list);
			return list[0].getAdapter().getCount() > row + 1;
		}));
		list[0].performItemClick(list[0].getAdapter().getView(row, null, list[0]), row, row);
	}

	/** On the order ticket: finds the stock with the ticket's search and waits for its quote. */
	protected static void chooseStock(final JYB_OrderActivity ticket, String code) throws Exception {
		ticket.findViewById(R.id.tv_stock_code_name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) ticket.findViewById(R.id.et_search2)).setText(code);
		final ListView found = (ListView) ticket.findViewById(R.id.lv_stock_search);
		assertTrue(TestUtil.waitFor(() -> found.getAdapter().getCount() > 0));
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		final EditText price = (EditText) ticket.findViewById(R.id.et_price);
		assertTrue(TestUtil.waitFor(() -> price.length() > 0 && !"--".equals(((TextView) ticket.findViewById(R.id.tv_power)).getText().toString())));
	}

	/** Sets the quantity, orders and confirms; returns the toast. */
	protected String confirmOrder(final JYB_OrderActivity ticket, String qty) throws Exception {
		((EditText) ticket.findViewById(R.id.et_number)).setText(qty);
		ticket.findViewById(R.id.ib_order).performClick();
		assertTrue(TestUtil.waitFor(() -> shadowOf(ticket).peekNextStartedActivityForResult() != null));
		android.content.Intent next = shadowOf(ticket).getNextStartedActivityForResult().intent;
		assertEquals(JYB_OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		final JYB_OrderConfirmActivity confirm = open(JYB_OrderConfirmActivity.class, next);
		confirm.findViewById(R.id.bt_order).performClick();
		assertTrue(TestUtil.waitFor(() -> confirm.isFinishing()));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers the user for a contest, as the contest page's sign-up does. */
	protected static void register(String matchno) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://market.example/jybapp/user/partakecompete?session=" + session()
				+ "&matchno=" + matchno + "&mobile=13800000000").openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
	}

	/** A limit order through the app's trader, in practice ("") or a contest; returns the result. */
	protected static String order(String match, String side, String code, String market, String price, String qty) {
		JYB_SMXTraderImpl t = JYB_SMXTraderImpl.getInstance();
		assertEquals("1", t.getCashInfo(session(), match).result);
		return t.handleOrder("", "1", side, code, price, "", qty, "0", market).result;
	}

	/** The texts the user sees in a view tree, each in brackets. */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	protected static String texts(android.app.Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}

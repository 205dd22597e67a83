/*
 * Robolectric tests cover the A-share broker flow and provide static helpers that GksLoginTest
 * also uses. login() registers a fresh user directly through the account service, saves that
 * login, and resets the AsharesLogic singleton. open() records every ActivityController in the
 * static OPENED list, and closeAll() runs after each test: it waits for outstanding answers, then
 * pauses, stops and destroys those screens in the order they were opened. next() takes the
 * application's next started intent, checks its target class and opens it; backTo() delivers a
 * result to a screen that started another one for a result. The tests cover the retry page leading
 * to the sign list and disclaimer, the sign list's footer, a signed user's H5 trade pages,
 * choosing and unsigning brokers, and the Hong Kong broker list.
 */
package com.velverio.iqdii.module.trade.ashares;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.TestUtil.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.activity.ASignListActivity;
import com.velverio.iqdii.module.trade.ashares.activity.SignMZSMActivity;
import com.velverio.iqdii.module.trade.ashares.activity.SignedListActivity;
import com.velverio.iqdii.module.news.NewsTestSupport;
import com.velverio.iqdii.module.trade.activity.BrokerListActivity;
import com.velverio.iqdii.module.trade.comm.view.swipemenulistview.PullToRefreshSwipeListView;
import com.velverio.iqdii.service.configService.RequestSign;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.service.configService.ResponseSignedList;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;
import com.velverio.iqdii.util.ButtonUtils;
import com.velverio.iqdii.util.JPreferences;
import com.fennoto.frt.FrtBrokerTest;
import org.robolectric.shadows.ShadowDialog;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestRegistAccount;
import com.velverio.iqdii.service.JYB_Account.impl.IJYB_Account_Impl;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AsharesTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	/**
	 * A fresh start, or a user's pause, leaves no earlier tap: ButtonUtils drops a tap on an id (FRT's bt_order) within
	 * 1 s of the last one, even if that was on another screen or in the test before.
	 */
	public static void noEarlierTap() throws Exception {
		// The field is static, so setLong takes a null target; setLong throws if the field's
		// declared type cannot take a long.
		Field tap = ButtonUtils.class.getDeclaredField("lastClickTime");
		tap.setAccessible(true);
		tap.setLong(null, 0);
	}

	/** Does what the splash does, registers a new named user and saves the login as the login screen does; returns the uid. */
	public static String login() throws Exception {
		MyApplaction.baseContext.mRestart = false;
		noEarlierTap();
		// ImageLoader is a process-wide singleton, so it is initialised only on the first call;
		// screens that load images need it initialised.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// nanoTime gives each call a name not registered before in the run, so the registration's
		// result reflects the request itself.
		String name = "ash" + System.nanoTime();
		RequestRegistAccount reg = new RequestRegistAccount();
		reg.m_userName = name;
		reg.m_password = "secret1";
		// A result of 1 is what the tests take as a successful registration.
		assertEquals(1, IJYB_Account_Impl.getInstance().registAccount(reg).m_result);
		RequestLogin req = new RequestLogin();
		req.m_userName = name;
		req.m_passowrd = "secret1";
		// The login answer is stored as the login screen stores it; the uid read below comes from
		// that save.
		JYB_User.getInstance(RuntimeEnvironment.getApplication()).saveLoginInfo(IJYB_Account_Impl.getInstance().login(req));
		// AsharesLogic is a singleton that outlives a test, so its signed-list flag and beans are
		// cleared and the new user's screens do not start from the previous user's brokers.
		AsharesLogic logic = AsharesLogic.getInstance(RuntimeEnvironment.getApplication());
		logic.isGetSignedList = false;
		logic.beans.clear();
		// The uid is returned for tests that look up preferences keyed by it, such as
		// "userAshareSelect" plus uid.
		return JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("uid", "");
	}

	public static <T extends Activity> T next(Class<T> type) {
		// The application's shadow collects activities started from any screen, and
		// getNextStartedActivity removes the intent it returns from the queue; next is null if
		// nothing was started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	/**
	 * Static, so it is shared by every test and by other classes that open screens through this
	 * one; only closeAll() empties it.
	 */
	private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

	/** Starts a screen; closeAll() stops it again, so its timers do not reach the next test's trade session. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start, resume and visible before the test
		// touches it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		OPENED.add(c);
		return c.get();
	}

	/** Back from a screen started for a result: the screen below restarts, gets the result and resumes. */
	public static void backTo(Activity below, Intent asked, Activity done) {
		// Only the controller holding below acts; the others are passed over.
		for (ActivityController<?> c : OPENED) {
			if (c.get() == below) {
				// The result is delivered while the screen is stopped; restart and resume then
				// run, so onActivityResult is handled before onRestart and onResume.
				c.pause().stop();
				// The code and data are whatever done passed to setResult, read from its shadow.
				shadowOf(below).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				c.restart().resume();
			}
		}
	}

	@After
	public void closeScreens() {
		// Kept as a static helper so classes without this @After, such as GksLoginTest, can close
		// the same list.
		closeAll();
	}

	/** Closes the opened screens once the answers they asked for have come. */
	public static void closeAll() {
		// Waiting first keeps replies from arriving after the screens that asked for them have
		// been destroyed.
		waitForAnswers();
		for (ActivityController<?> c : OPENED) {
			c.pause().stop().destroy();
		}
		// Cleared so the next test closes only the screens it opened itself.
		OPENED.clear();
	}

	@Test
	public void retryShowsSignPageThenSignListLeadsToDisclaimer() throws Exception {
		login();
		final MainTabActivity main = open(MainTabActivity.class, null);
		main.findViewById(R.id.rb_trade).performClick();
		waitFor(() -> main.findViewById(R.id.rb_jtrade_a) != null);
		main.findViewById(R.id.rb_jtrade_a).performClick();
		// Runs the tasks posted to the main looper, so the A股 page is laid out before the retry
		// text's visibility is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final TextView retry = (TextView) main.findViewById(R.id.tv_content);
		assertTrue(retry.isShown());
		retry.performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.bt_mstj) != null && main.findViewById(R.id.bt_mstj).isShown()));
		assertEquals("添加券商", ((TextView) main.findViewById(R.id.bt_mstj)).getText().toString());
		main.findViewById(R.id.bt_mstj).performClick();

		final ASignListActivity list = next(ASignListActivity.class);
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rtfl_lv)).getRefreshableView();
		// The header count offsets adapter positions; the wait needs more than two rows past the
		// headers before a row is read.
		final int h = lv.getHeaderViewsCount();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > h + 2));
		// Position h is the first row after the headers, the one asserted to be the expected
		// broker.
		View row = lv.getAdapter().getView(h, null, lv);
		assertEquals("示例证券", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Passes the list's own item id, as a real tap would.
		lv.performItemClick(row, h, lv.getItemIdAtPosition(h));
		SignMZSMActivity disclaimer = next(SignMZSMActivity.class);
		// Waits until the broker H5 addresses have filled the logic's map, before the next button
		// is tapped.
		assertTrue(waitFor(() -> AsharesLogic.getInstance(disclaimer).tradeH5Map.size() > 0));
		disclaimer.findViewById(R.id.bt_next).performClick();
		// The disclaimer finishes inside performClick, so this is checked at once, without
		// waiting.
		assertTrue(disclaimer.isFinishing());
		// The broker's sign page opens at the address built from trade_url, PHONE_VER_URL and the company id.
		String url = "http://mobile-web.example/jwl/h5/phone_ver?channel=jyb&company_id=1001";
		BaseWebActivity web = next(BaseWebActivity.class);
		// getLastLoadedUrl gives what the WebView was asked to load; the next line fetches the
		// same address from the test server to check that the page exists.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());
		assertTrue(NewsTestSupport.get(url).contains("示例证券"));
	}

	/** A tap on the sign list's footer row, beside its open-account link, leaves the list as it is. */
	@Test
	public void signListFooterTapKeepsTheList() throws Exception {
		login();
		final ASignListActivity list = open(ASignListActivity.class, null);
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.rtfl_lv)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + 2));
		// The last adapter position is the footer row.
		int foot = lv.getAdapter().getCount() - 1;
		lv.performItemClick(lv.getAdapter().getView(foot, null, lv), foot, lv.getItemIdAtPosition(foot));
		assertTrue(!list.isFinishing() && lv.isShown());
		// peek does not remove anything from the queue; null means the tap started no screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** A signed user's A股 page shows the current broker's H5 trade pages, with the broker change button. */
	@Test
	public void signedUsersAsharePageShowsTheBrokersTradePages() throws Exception {
		login();
		final MainTabActivity main = open(MainTabActivity.class, null);
		// The signing is done through the service before the trade tab opens, so the page's first
		// signed-list request already includes broker 1003.
		sign(main, "1003");
		main.findViewById(R.id.rb_trade).performClick();
		waitFor(() -> main.findViewById(R.id.rb_jtrade_a) != null);
		main.findViewById(R.id.rb_jtrade_a).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final View decor = main.getWindow().getDecorView();
		// The page addresses come after the signed list; until then the blank page offers the retry again.
		assertTrue(waitFor(() -> {
			// Each poll taps the retry text while no trade WebView is shown, until the signed list
			// arrives and the WebView appears.
			if (FrtBrokerTest.shown(decor, R.id.wv_trade) == null && FrtBrokerTest.shown(decor, R.id.tv_content) != null) {
				FrtBrokerTest.shown(decor, R.id.tv_content).performClick();
			}
			return FrtBrokerTest.shown(decor, R.id.wv_trade) != null;
		}));
		assertTrue(main.findViewById(R.id.ib_change).isShown());
		WebView page = (WebView) FrtBrokerTest.shown(decor, R.id.wv_trade);
		String url = "http://mobile-web.example/jwl/h5/position?channel=jyb&company_id=1003";
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertTrue(NewsTestSupport.get(url).contains("沪深证券"));
		// The sell tab reloads the same WebView, so the last loaded URL changes to the sell page
		// of the same company.
		main.findViewById(R.id.rb_sell).performClick();
		assertEquals("http://mobile-web.example/jwl/h5/sell?channel=jyb&company_id=1003", shadowOf(page).getLastLoadedUrl());
	}
	static void sign(MainTabActivity main, String company) {
		// putSession fills the user's session into the request and returns it as its base type,
		// hence the cast; a result of 1 is taken as success.
		RequestSign req = (RequestSign) main.putSession(new RequestSign());
		req.type = 1;
		req.company = company;
		assertEquals(1, IConfigServer_Impl.getInstance().signBroker(req).m_result);
	}

	static ListView signedList(SignedListActivity screen, int rows) throws Exception {
		// Waits for the adapter to exist and to hold exactly the header rows plus rows brokers, so
		// the wait continues while the list holds any other count.
		final ListView lv = ((PullToRefreshSwipeListView) screen.findViewById(R.id.rtfl_lv)).getRefreshableView();
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == lv.getHeaderViewsCount() + rows));
		return lv;
	}

	@Test
	public void signedListChoosesAndUnsignsBrokers() throws Exception {
		String uid = login();
		MainTabActivity main = open(MainTabActivity.class, null);
		sign(main, "1001");
		sign(main, "1003");
		SignedListActivity choose = open(SignedListActivity.class, null);
		ListView lv = signedList(choose, 2);
		// This is the second broker row, asserted to be the 1003 broker, so the choice differs
		// from the first row.
		int p = lv.getHeaderViewsCount() + 1;
		View row = lv.getAdapter().getView(p, null, lv);
		assertEquals("沪深证券", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		lv.performItemClick(row, p, lv.getItemIdAtPosition(p));
		assertTrue(choose.isFinishing());
		// The choice is kept both in the logic singleton and in preferences keyed by the user's
		// uid.
		assertEquals("1003", AsharesLogic.getInstance(choose).brokerNow.companyId);
		assertEquals("1003", JPreferences.getInstance(choose).getString("userAshareSelect" + uid, ""));

		SignedListActivity unsign = open(SignedListActivity.class, null);
		lv = signedList(unsign, 2);
		p = lv.getHeaderViewsCount();
		// Calls the list's long-click listener directly with the row's view, position and id; the
		// pop-up's delete button and the dialog's confirm button follow.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(p, null, lv), p, lv.getItemIdAtPosition(p));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.personal_collection_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
		assertTrue(waitFor(() -> unsign.isFinishing()));
		// Queries the server directly; a single remaining 1003 shows that the long-pressed first
		// row, 1001, was the one removed.
		ResponseSignedList left = IConfigServer_Impl.getInstance().querySignedList((RequestSignedList) main.putSession(new RequestSignedList()));
		assertEquals(1, left.ythList.size());
		assertEquals("1003", left.ythList.get(0).companyId);
	}

	@Test
	public void addBrokerListsTheHongKongBrokers() throws Exception {
		login();
		final MainTabActivity main = open(MainTabActivity.class, null);
		main.findViewById(R.id.rb_trade).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.rb_jtrade_h) != null));
		main.findViewById(R.id.rb_jtrade_h).performClick();
		assertTrue(waitFor(() -> FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_add) != null));
		FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_add).performClick();
		BrokerListActivity brokers = next(BrokerListActivity.class);
		final ListView lv = (ListView) brokers.findViewById(R.id.lv_broker_list);
		// Exactly two entries are expected, and the row at position 1 is asserted by name.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		assertEquals("港岛证券", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());
	}
}

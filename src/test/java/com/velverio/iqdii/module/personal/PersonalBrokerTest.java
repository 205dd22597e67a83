/*
 * Checks the broker build's personal centre against the back end, reaching it from the trade tab's
 * ib_center button as a user would. Each test starts from FrtBrokerTest.loggedOut and ends with
 * Screens.closeAll, and screens a click opens are picked up with Screens.follow instead of being
 * built by hand. One test covers the broker's account-opening page and trade login, the other the
 * about page's hotline and its call intent.
 */
package com.velverio.iqdii.module.personal;

import static com.velverio.iqdii.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennoto.frt.FrtBrokerTest;
import com.fennoto.frt.ui.FRT_OpenAccountWebViewActivity;
import com.fennoto.frt.ui.FRT_TradeLoginActivity;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.Screens;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.AboutJYBActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jybserver.Server;

/** The broker build's personal centre (mvn -Pbroker): the broker's own buttons and rows, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBrokerTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	@Before
	public void loggedOut() throws Exception {
		new FrtBrokerTest().loggedOut();
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	/** Starts the app and taps the avatar of the trade tab. */
	static PersonalActivity personal() throws Exception {
		MainTabActivity main = FrtBrokerTest.tradeTab();
		// The view FrtBrokerTest.shown returns for ib_center is clicked before following to the
		// personal screen.
		FrtBrokerTest.shown(main, R.id.ib_center).performClick();
		return Screens.follow(PersonalActivity.class);
	}

	@Test
	public void openAccountShowsTheBrokersPageAndBrokerLoginOpensTrading() throws Exception {
		PersonalActivity personal = personal();
		personal.findViewById(R.id.bt_broker_open_account).performClick();
		FRT_OpenAccountWebViewActivity open = Screens.follow(FRT_OpenAccountWebViewActivity.class);
		// The account-opening screen must load exactly this page in its web view.
		assertEquals("http://mobile-web.example/web/H5News.aspx?id=1012",
				shadowOf((WebView) open.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());

		personal.findViewById(R.id.bt_broker_login).performClick();
		FRT_TradeLoginActivity login = Screens.follow(FRT_TradeLoginActivity.class);
		// Waits until the login screen has filled in its server list label.
		assertTrue(waitFor(() -> "交易主站".equals(((TextView) login.findViewById(R.id.tv_server_list)).getText().toString())));
		// A fresh broker account logs in, and FrtBrokerTest.trading then checks the main screen
		// that login leads to.
		String account = FrtBrokerTest.newAccount();
		FrtBrokerTest.typeLogin(login, account, FrtBrokerTest.PWD);
		FrtBrokerTest.trading(Screens.follow(MainTabActivity.class), account);
	}

	@Test
	public void aboutPageShowsTheBrokersHotlineAndCallsIt() throws Exception {
		SettingActivity settings = Steps.go(personal(), R.id.tv_setting, SettingActivity.class);
		AboutJYBActivity about = Steps.go(settings, R.id.rl_about, AboutJYBActivity.class);
		assertEquals("客服热线", ((TextView) about.findViewById(R.id.tv_phone_name)).getText().toString());
		assertEquals("85200000000", ((TextView) about.findViewById(R.id.tv_phone)).getText().toString());
		about.findViewById(R.id.ll_phone).performClick();
		// The call intent is read from the application's shadow, not the about screen's.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call uses a tel: URI with the same number the page shows.
		assertEquals("tel:85200000000", call.getDataString());
	}
}

package com.velverio.iqdii.module.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user's side of the launch and main-tab tests: starts screens as the app asks, reads what they show. */
public final class Screens {

	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private Screens() {
	}

	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c;
	}

	/** Destroys the screens a test started, once the answers they asked for have come, so that they leave the event bus. */
	public static void closeAll() {
		TestUtil.waitForAnswers();
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		started.clear();
	}

	/** Launches the app from the launcher icon. */
	public static void launch() {
		start(BlankActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), BlankActivity.class));
	}

	/** Lets app time and the network run until the app starts an activity (30 s of app time at most), and creates it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				Class<?> found = Class.forName(next.getComponent().getClassName());
				assertTrue(found.getName(), type.isAssignableFrom(found));
				return start((Class<T>) found, next).get();
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no activity started, expected " + type.getName());
	}

	/** Swipes to the last guide page and taps it. */
	public static void passGuide(Activity guide) {
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		((View) withText(guide.getWindow().getDecorView(), "点击进入交易宝").getParent()).performClick();
	}

	/** Launches the app and goes on to the main tabs, through the guide when the app shows it. */
	public static MainTabActivity enter() throws Exception {
		launch();
		follow(JYBActivity.class);
		Activity next = follow(Activity.class);
		if (next instanceof IntroductionActivity) {
			passGuide(next);
			next = follow(MainTabActivity.class);
		}
		return (MainTabActivity) next;
	}

	/** Logs in on the login screen, as a user does. */
	public static void login(final WXEntryActivity login, String name, String password) throws Exception {
		((TextView) login.findViewById(R.id.et_account)).setText(name);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(TestUtil.waitFor(() -> login.isFinishing()
				&& JYB_User.getInstance(login).getInt("loginstate", -1) == JYB_AccountBase.US_NON_ANONYMOUS));
	}

	/** Logs in from a guest session; the guest's default stock is dropped first so the shared seed account keeps its list. */
	public static void login(String name, String password) throws Exception {
		PortfolioLogic.getInstance(RuntimeEnvironment.getApplication()).myStock.clear();
		login(start(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("what", WXEntryActivity.WHAT_TO_LOGIN_INTENT_FINISH)).get(),
				name, password);
	}

	/** The visible texts under a view, each in brackets. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.append('[').append(((TextView) view).getText()).append(']');
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	public static View withText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

/*
 * Tests of app start and the main screen against the replacement server started once for the
 * class: first and repeated launches, the guide pages, the launch ad, remembered and expired
 * logins, coach marks, the offline warning and the award push. Each test resets the stored flags
 * or user state it depends on, drives activities with Screens' launch, follow, enter and login,
 * and polls with TestUtil.waitFor; every screen is closed after each test.
 */
package com.velverio.iqdii.module.base;

import static com.velverio.iqdii.module.base.Screens.enter;
import static com.velverio.iqdii.module.base.Screens.follow;
import static com.velverio.iqdii.module.base.Screens.launch;
import static com.velverio.iqdii.module.base.Screens.login;
import static com.velverio.iqdii.module.base.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.GameRegisterActivity;
import com.velverio.iqdii.module.home.GuideImageUtils;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The three stored guide flags; set to false, the coach-mark overlays show again, and
	 * dismissing them sets them true.
	 */
	private static final String[] COACH_MARKS = {GuideImageUtils.IS_SHOW_REGISTER, GuideImageUtils.IS_SHOW_MATCH_CONTENT, GuideImageUtils.IS_SHOW_SGT_GUIDE};

	@BeforeClass
	public static void server() {
		Server.start();
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	/**
	 * Taps a bottom tab and waits until the main area's texts hold the given text; a failure names
	 * the tab's resource entry and prints what was shown.
	 */
	private static void showsTab(final Activity main, int tab, final String text) throws Exception {
		main.findViewById(tab).performClick();
		boolean shown = TestUtil.waitFor(() -> texts(main.findViewById(R.id.ll_main)).contains(text));
		assertTrue(main.getResources().getResourceEntryName(tab) + ": " + texts(main.findViewById(R.id.ll_main)), shown);
	}

	@Test
	public void firstLaunchShowsGuideThenSecondLaunchGoesToTabsWithBackEndContent() throws Exception {
		// Clearing the login flag and the stored user makes the next launch a first one, with the
		// guide.
		JPreferences.getInstance(RuntimeEnvironment.getApplication()).setBoolean("islogined", false);
		JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		user.clear(false);
		launch();
		// First launch: splash, then guide, then the tabs.
		follow(JYBActivity.class);
		Screens.passGuide(follow(IntroductionActivity.class));
		follow(MainTabActivity.class);
		// Entering without an account leaves an anonymous login with a session from the server.
		assertEquals(JYB_AccountBase.US_ANONYMOUS, user.getInt("loginstate", -1));
		assertTrue(user.getString("session", "").length() > 0);

		// The second launch goes from the splash straight to the tabs, skipping the guide.
		launch();
		follow(JYBActivity.class);
		MainTabActivity main = follow(MainTabActivity.class);
		showsTab(main, R.id.rb_subject, "恒生指数");
		showsTab(main, R.id.rb_mystock, "要闻");
		showsTab(main, R.id.rb_market, "上证指数");
		showsTab(main, R.id.rb_trade, "1,000,000.00");
	}

	@Test
	public void swipingOnPastTheLastGuidePageEntersTheApp() throws Exception {
		JPreferences.getInstance(RuntimeEnvironment.getApplication()).setBoolean("islogined", false);
		JYB_User.getInstance(RuntimeEnvironment.getApplication()).clear(false);
		launch();
		follow(JYBActivity.class);
		IntroductionActivity guide = follow(IntroductionActivity.class);
		ViewPager pages = guide.findViewById(R.id.viewpager);
		// Jumps to the last of the four guide pages without animation; idle lets the pager settle
		// before the drag.
		pages.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// the finger goes on from right to left on the last page
		long t = SystemClock.uptimeMillis();
		// Starts at 80 % of the width and moves left 6 % per step for ten steps to 20 %, e.g.
		// width 480 runs from 384 to 96.
		float y = pages.getHeight() / 2f, x = pages.getWidth() * 0.8f;
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - pages.getWidth() * 0.06f * i, y, 0));
		}
		// Lifts at the last move's point, 60 % of the width left of the start.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - pages.getWidth() * 0.6f, y, 0));
		// Dragging on past the last page must enter the tabs.
		follow(MainTabActivity.class);
	}

	@Test
	public void launchAdIsShownOnTheNextColdStartAndOpensItsNews() throws Exception {
		launch();
		follow(JYBActivity.class);
		// Where the ad image is saved on external storage.
		File welcome = new File(Environment.getExternalStorageDirectory() + FaviconAndNickActivity.adress + "welcome.jpg");
		// The first launch downloads the ad image while the splash is showing.
		assertTrue(TestUtil.waitFor(() -> welcome.exists()));
		// Takes up whatever screen the splash opens next.
		follow(Activity.class);

		BaseConfig.IsHas_Launch_AD = false; // a cold start: a new process begins with the field's first value
		launch();
		assertTrue(TestUtil.waitFor(() -> BaseConfig.IsHas_Launch_AD)); // the ad list's answer, within the splash
		// On this start the splash shows the saved ad.
		View ad = follow(JYBActivity.class).findViewById(R.id.rl_ad_background);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue("the saved ad, clickable", ad.hasOnClickListeners());
		ad.performClick();
		follow(MainTabActivity.class);
		// After the tabs, the ad tap opens the news page for the ad's item.
		Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1003", ((NewsInList) news.getSerializableExtra(NewsDetailActivity.NEWS_ITEM)).m_nid);
	}

	@Test
	public void rememberedLoginGoesStraightInAndAnExpiredSessionAsksToLogInAgain() throws Exception {
		enter();
		login("demo", "123456");
		JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		// The session from the login, compared after the next start.
		String session = user.getString("session", "");
		final MainTabActivity main = enter();
		// A second start with the login remembered keeps the same session and enters with the
		// user's data.
		assertEquals(session, user.getString("session", ""));
		assertTrue(TestUtil.waitFor(() -> texts(main.findViewById(R.id.ll_main)).contains("腾讯控股")));

		// Ends the session on the server directly, so the app still holds a session the server no
		// longer accepts.
		new URL("http://market.example/jybapp/login/logout?session=" + session).openStream().close();
		// Switching tabs makes requests with the dead session, which must bring up the login
		// screen with the session-disabled reason.
		main.findViewById(R.id.rb_market).performClick();
		main.findViewById(R.id.rb_subject).performClick();
		WXEntryActivity again = follow(WXEntryActivity.class);
		assertEquals(WXEntryActivity.WHAT_TO_LOGIN_SESSION_DISABLED, again.getIntent().getIntExtra("what", -1));
		login(again, "demo", "123456");
		// Logging in again gives a new session.
		assertNotEquals(session, user.getString("session", ""));
	}

	@Test
	public void coachMarksShowUntilTappedAwayAndAnOfflineResumeWarns() throws Exception {
		JPreferences prefs = JPreferences.getInstance(RuntimeEnvironment.getApplication());
		// Resets every coach-mark flag so all overlays show on entry.
		for (String flag : COACH_MARKS) {
			prefs.setBoolean(flag, false);
		}
		MainTabActivity main = enter();
		ViewGroup content = main.findViewById(android.R.id.content);
		// Overlays are added on top of the content view, the topmost being its last child.
		assertTrue(texts(overlay(content)).contains("注册登录后可参加模拟大赛"));
		// Each tap removes one overlay: three children, then two, then only the screen itself.
		overlay(content).performClick();
		assertEquals(2, content.getChildCount());
		overlay(content).performClick();
		assertEquals(1, content.getChildCount());
		main.findViewById(R.id.rb_market).performClick();
		// The market tab's overlay appears after a delay, so the clock is moved on 1.6 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(2, content.getChildCount());
		overlay(content).performClick();
		assertEquals(1, content.getChildCount());
		// Dismissing each overlay saves its flag, so none shows again.
		for (String flag : COACH_MARKS) {
			assertTrue(flag, prefs.getBoolean(flag, false));
		}

		// With no active network, pausing and resuming the main screen must show the offline
		// toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals("当前网络不可用,请检查网络设置！", ShadowToast.getTextOfLatestToast());
	}

	private static View overlay(ViewGroup content) {
		// The topmost child of the content view, where overlays sit.
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void contestAwardPushShowsThePrizeToShareAndWithdraw() throws Exception {
		enter();
		login("demo", "123456");
		// External storage is marked mounted before the push arrives.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each extra value ends in '|', and the expected dialog text shows the values put into the
		// message's ##name## places without it.
		JSONObject extra = new JSONObject().put("tp", "matchaward").put("uid", "100001").put("matchno", "M2025-0")
				.put("unm", "演示用户|").put("matchname", "春季模拟炒股大赛|").put("week", "8|").put("rank", "2|").put("award", "2000|");
		// A push message as the push library would broadcast it, with the app's package as
		// category.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.velverio.iqdii")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "恭喜##unm##在##matchname##获得第##rank##名，奖金##award##元")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
		// Idling delivers the broadcast, which shows the award dialog.
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog award = ShadowDialog.getLatestDialog();
		assertTrue(texts(award.getWindow().getDecorView()).contains("恭喜演示用户在春季模拟炒股大赛获得第2名，奖金2000元"));

		award.findViewById(R.id.award_open_iv).performClick();
		// Opening the award loads the total ranking into the dialog.
		assertTrue(TestUtil.waitFor(() -> ((TextView) award.findViewById(R.id.total_rank_tv)).getText().toString().startsWith("总排名第")));
		award.findViewById(R.id.share_btn).performClick();
		// Sharing opens a second dialog, whose QQ button must report that QQ is not installed.
		assertTrue(TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != award));
		ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
		assertTrue(TestUtil.waitFor(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast())));

		// The withdraw button starts GameRegisterActivity.
		award.findViewById(R.id.get_money_iv).performClick();
		assertEquals(GameRegisterActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}

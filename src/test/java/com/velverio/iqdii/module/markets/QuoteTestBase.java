package com.velverio.iqdii.module.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.activity.StockDetailsActivity;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.markets.utils.MarketsUtils;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.StockUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import jybserver.Server;

/** Shared setup of the market and quote tests: the back end, a started app, waiting, finding texts. */
public abstract class QuoteTestBase {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	/** The state the launch leaves (BlankActivity clears mRestart and sets up the image loader), as a guest. */
	@Before
	public void launched() {
		MyApplaction.baseContext.mRestart = false;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		reset();
	}

	/** Closes the screens a test opened once the answers they asked for have come, so none lands on a closed screen. */
	@After
	public void close() {
		TestUtil.waitForAnswers();
		for (ActivityController<?> c : STARTED) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen the test already closed
			}
		}
		STARTED.clear();
		shadowOf(Looper.getMainLooper()).idle();
		reset();
	}

	/** Guest again, empty portfolio, default chart and tab order: the state these tests rely on and leave behind. */
	private void reset() {
		JYB_User.getInstance(RuntimeEnvironment.getApplication()).clear(false);
		PortfolioLogic.getInstance(RuntimeEnvironment.getApplication()).myStock.clear();
		MarketsUtils.saveSelectedKLine(RuntimeEnvironment.getApplication(), 0);
		MarketsUtils.saveSelectedKlineMinute(RuntimeEnvironment.getApplication(), 0);
		JPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("marketsorted", "");
	}

	/** Lets the main looper (with its clock) and the network run until the condition holds, 10 s at most. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		STARTED.add(c);
		return c.setup().get();
	}

	protected static StockMainActivity quote(String code, String name, String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), StockMainActivity.class)
				.putExtra("stock_info", new ItemBaseInfo(code, name, type));
		return start(StockMainActivity.class, i);
	}

	/** The legacy stock pager, opened the way the contest dynamics list opens it (code with its market prefix). */
	protected static StockDetailsActivity legacy(String code, String name) {
		StockUtil.startStockDetailActivity(RuntimeEnvironment.getApplication(), name, code, "A");
		return next(StockDetailsActivity.class);
	}

	/** Starts the activity the app asked for last, after checking its class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> expected) {
		Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", n != null);
		assertEquals(expected.getName(), n.getComponent().getClassName());
		return start(expected, n);
	}

	/** The first visible view under root whose text matches the pattern, or null. */
	protected static TextView text(View root, String regex) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().matches(regex)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = text(((ViewGroup) root).getChildAt(i), regex);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	protected static TextView text(Activity a, String regex) {
		return text(a.getWindow().getDecorView(), regex);
	}

	/** Every text the user can see in the view or reach by scrolling its lists, each in brackets. */
	protected static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append('[').append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListAdapter a = ((ListView) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				collect(a.getView(i, null, (ListView) v), out);
			}
			return;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Waits until the view shows texts that the pattern finds. */
	protected static void assertShows(View v, String regex) throws Exception {
		if (!waitFor(() -> Pattern.compile(regex).matcher(texts(v)).find())) {
			throw new AssertionError("no " + regex + " in " + texts(v));
		}
	}

	/** The texts a chart view draws (axis prices, times, dates), each in brackets. */
	protected static String drawn(View chart) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			out.append('[').append(drawn.getDrawnTextEvent(i).text).append(']');
		}
		return out.toString();
	}

	protected static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The back end's answer to a GET, as the app would receive it. */
	protected static String get(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers a new user on the back end and logs the app in with the app's own login; returns the uid. */
	protected static String login() throws Exception {
		String name = "mk" + System.nanoTime();
		get("/jybapp/registration/JybRegister?userName=" + name + "&password=secret1");
		RequestLogin req = new RequestLogin();
		req.m_userName = name;
		req.m_passowrd = "secret1";
		PersonalLogic.getInstance(RuntimeEnvironment.getApplication()).txzLogin(req, r -> { }, r -> { });
		JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(waitFor(() -> user.getInt(JYB_User.FLAG_LOGINSTATE, -1) == JYB_AccountBase.US_NON_ANONYMOUS));
		return user.getString(JYB_User.FLAG_UID, "");
	}
}

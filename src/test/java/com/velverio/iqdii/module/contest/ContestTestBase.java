package com.velverio.iqdii.module.contest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.SimulateContestActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import jybserver.Server;

/** Shared setup of the contest tests: the back end, the signed-in user, and what the user sees and taps. */
public abstract class ContestTestBase {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	/** What the splash (BlankActivity) leaves behind before any contest screen opens. */
	@Before
	public void afterSplash() {
		MyApplaction.baseContext.mRestart = false;
		if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** The screens a test opened stay open; the test ends only once the answers they asked for have come. */
	@After
	public void answered() {
		TestUtil.waitForAnswers();
	}

	protected static JSONObject post(String path, Object... kv) throws Exception {
		JSONObject body = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
		HttpURLConnection c = (HttpURLConnection) new URL("http://market.example" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}

	/** Signs in as an existing user, or (no password) registers a new one without a phone and signs in as it. */
	protected static void login(String name, String pass) throws Exception {
		if (pass == null) {
			pass = "pw12345";
			post("/jybapp/registration/JybRegister", "userName", name, "password", pass);
		}
		JSONObject d = post("/jybapp/login/base-login", "userName", name, "password", pass).getJSONObject("data");
		JYB_User u = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		u.setInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_NON_ANONYMOUS);
		u.setString(JYB_User.FLAG_UID, d.getString("uid"));
		u.setString(JYB_User.FLAG_SESSION, d.getString("session"));
		u.setString(JYB_User.FLAG_PHONE, d.getJSONObject("passport").getString("ph"));
		u.setInt(JYB_User.FLAG_PHONE_VERIFIED, d.getJSONObject("passport").getIntValue("ph_verified"));
	}

	protected static String unique() {
		return String.format("%09d", System.nanoTime() % 1000000000L);
	}

	/** The texts the user sees in a view tree, each in brackets. */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The trade tab's contest picker (a popup list: practice, my current contests, the contest hall), opened once it lists more than practice and hall when mine is set. */
	protected static View picker(Activity main, boolean mine) throws Exception {
		((RadioButton) main.findViewById(R.id.rb_trade)).setChecked(true);
		if (!shows(main, "[模拟练习]")) throw new AssertionError("no trade tab: " + texts(main));
		if (!waitUntil(() -> {
			main.findViewById(R.id.rl_competition_select_layout).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			boolean listed = !mine || ((ListView) pop.getContentView().findViewById(R.id.lv_simulation_competition_popwindow_list)).getAdapter().getCount() > 2;
			if (!listed) pop.dismiss();
			return listed;
		})) throw new AssertionError("my contests never came");
		View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil(() -> texts(list).contains("模拟大赛赛场"));
		return list;
	}

	/** Opens a contest's detail page the user's way: the contest hall, then a tap on the contest's row. */
	protected static ContestDetailActivity openContest(String name) throws Exception {
		SimulateContestActivity hall = Robolectric.buildActivity(SimulateContestActivity.class).setup().get();
		if (!shows(hall, name)) throw new AssertionError("hall lacks " + name + ": " + texts(hall));
		tap(hall.getWindow().getDecorView(), name);
		return next(hall);
	}

	/** Starts the activity that the given one has just started, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) throw new AssertionError("nothing started from " + from);
		return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** The class name of the activity that the given one has just started. */
	protected static String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Whether the share sheet (ShareDialog) is on screen. */
	protected static boolean sharing() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("[朋友圈][微信]"));
	}

	/** The view of the activity's fragment of the given type (a page of its pager). */
	protected static View page(FragmentActivity a, Class<?> type) {
		return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
	}

	/** Taps the view that shows the text (its nearest clickable parent, or its row in a list), as a user would. */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
		for (; !v.isClickable() && v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int p = list.getPositionForView(v);
				list.performItemClick(v, p, list.getItemIdAtPosition(p));
				return;
			}
		}
		v.performClick();
	}

	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Lets the main looper (its clock too, for frames and posted delays) and the network run until the condition holds, 15 s at most (first answers of the back end can be slow on a busy machine). */
	protected static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return condition.call();
	}

	protected static boolean shows(Activity a, String text) throws Exception {
		return waitUntil(() -> texts(a).contains(text));
	}
}

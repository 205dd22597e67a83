package com.velverio.iqdii.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jybserver.Server;

/** Steps shared by the account, settings and portfolio tests: sessions and users, screens, lists, toasts. */
public final class Steps {

	public static final String PASS = "pass1234";
	private static int next;

	private Steps() {
	}

	/** A guest session, as JYBActivity makes at start; the app's start state (splash done). */
	public static void guest() throws Exception {
		MyApplaction.baseContext.mRestart = false;
		PortfolioLogic.getInstance(MyApplaction.baseContext).myStock.clear();
		final Response[] out = new Response[1];
		PersonalLogic.getInstance(MyApplaction.baseContext).AnonymousLogin(new Request(), r -> out[0] = r, r -> out[0] = r);
		assertTrue(TestUtil.waitFor(() -> out[0] != null && out[0].m_result == 1));
	}

	/** Registers a new user on the back end (unique name) and returns its name. */
	public static String newUser() throws Exception {
		String name = "u" + System.nanoTime() % 100000000 + "x" + next++;
		post("/jybapp/registration/JybRegister?userName=" + name + "&password=" + PASS);
		return name;
	}

	/** Registers a new user named by a new phone number, checked by SMS as the app does; returns the number. */
	public static String newPhoneUser() throws Exception {
		String phone = newPhone();
		post("/jybapp/registration/MsgVerifyCode?phoneNumber=" + phone);
		post("/jybapp/registration/MsgVerifyCode?phoneNumber=" + phone + "&verifyCode=" + Server.smsCode(phone));
		post("/jybapp/registration/JybRegister?userName=" + phone + "&password=" + PASS);
		return phone;
	}

	public static String newPhone() {
		return "13" + (100000000 + (System.nanoTime() / 1000 + next++) % 900000000);
	}

	private static void post(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://market.example" + path).openConnection();
		c.setRequestMethod("POST");
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"result\":1"));
	}

	/** A guest session, then a login of a new user (or of the named one) through PersonalLogic; returns the uid. */
	public static String loggedIn() throws Exception {
		return loggedIn(newUser());
	}

	public static String loggedIn(String name) throws Exception {
		guest();
		RequestLogin req = new RequestLogin();
		req.m_session = JYB_User.getInstance(MyApplaction.baseContext).getString("session", "");
		req.m_userName = name;
		req.m_passowrd = PASS;
		final Response[] out = new Response[1];
		PersonalLogic.getInstance(MyApplaction.baseContext).txzLogin(req, r -> out[0] = r, r -> out[0] = r);
		assertTrue(TestUtil.waitFor(() -> out[0] != null && out[0].m_result == 1));
		return JYB_User.getInstance(MyApplaction.baseContext).getString("uid", "");
	}

	/** Sends a JSON body to a back-end route with the current session; returns the reply text. */
	public static String call(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://market.example" + path + "?session="
				+ JYB_User.getInstance(MyApplaction.baseContext).getString("session", "")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	public static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Opens the activity that the given one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Clicks the view, then opens the screen it started. */
	public static <T extends Activity> T go(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	public static void startedNext(Activity from, Class<?> type) {
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for the toast with this text. */
	public static boolean toast(String text) throws Exception {
		return TestUtil.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Taps a view of the window that popped up last. */
	public static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** The visible texts of views with this id (0: all texts) under the view, list rows included, top to bottom. */
	public static List<String> shown(View v, int id) {
		List<String> out = new ArrayList<String>();
		collect(v, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if ((id == 0 || v.getId() == id) && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, out);
		}
	}

	/** Waits until a view with this id on the screen shows a text that contains the given one. */
	public static boolean shows(Activity a, int id, String text) throws Exception {
		return TestUtil.waitFor(() -> String.join("|", shown(a.getWindow().getDecorView(), id)).contains(text));
	}

	/** The list (a pull-to-refresh one or a plain ListView) with this id. */
	public static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		return (ListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	/** One text (the view with this id) of each data row of the list, in the adapter's order. */
	public static List<String> column(Activity a, int listId, int id) {
		ListView lv = list(a, listId);
		List<String> out = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The position of the row of the screen's list (R.id.rtfl_lv) that shows the text. */
	private static int row(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (String.join("|", shown(lv.getAdapter().getView(i, null, lv), 0)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** A freshly bound view of the row that shows the text. */
	public static View rowView(Activity a, int listId, String text) {
		ListView lv = list(a, listId);
		return lv.getAdapter().getView(row(lv, text), null, lv);
	}

	public static void click(Activity a, String text) {
		ListView lv = list(a, com.velverio.iqdii.R.id.rtfl_lv);
		int i = row(lv, text);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
	}

	public static void longClick(Activity a, String text) {
		ListView lv = list(a, com.velverio.iqdii.R.id.rtfl_lv);
		int i = row(lv, text);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
	}
}

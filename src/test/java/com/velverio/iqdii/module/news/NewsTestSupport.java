/*
 * Prepares and reads back the news, search and subject tests: begin resets the app's global state
 * and signs in, get returns a back-end reply as text, and texts flattens a view tree into
 * bracketed strings. begin must run before a test reads the session or builds screens.
 */
package com.velverio.iqdii.module.news;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import jybserver.Server;

/** Shared setup of the news, search and subject tests: the back end, a fresh user, and what the screen shows. */
public final class NewsTestSupport {

	/**
	 * Appended to generated user names so names made in one run stay distinct even when their
	 * nanoTime remainders match.
	 */
	private static int next;

	/** Starts the back end, does the splash's part (BlankActivity), and signs in a new user (named or guest). */
	public static void begin(boolean named) throws Exception {
		Server.start();
		MyApplaction.baseContext.mRestart = false;
		// Guarded so the image loader is configured once per process, however many tests call
		// begin.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyApplaction.baseContext));
		}
		// Clears NewsLogic's static instance by reflection, so the next getInstance builds a new
		// one instead of reusing one from an earlier test.
		Field f = NewsLogic.class.getDeclaredField("mNewsLogic");
		f.setAccessible(true);
		f.set(null, null);
		// One-element array so the anonymous callback can hand back the response; it stays null if
		// sign-in never succeeds, and the wait below then fails.
		final Response[] out = new Response[1];
		SuccessCallBack ok = new SuccessCallBack() {
			public void success(Response r) {
				out[0] = r;
			}
		};
		PersonalLogic logic = PersonalLogic.getInstance(MyApplaction.baseContext);
		if (named) {
			RequestLogin req = new RequestLogin();
			req.m_userName = "news" + System.nanoTime() % 100000000 + (next++);
			req.m_passowrd = "secret1";
			get("http://market.example/jybapp/registration/JybRegister?userName=" + req.m_userName + "&password=secret1");
			logic.txzLogin(req, ok, null);
		} else {
			logic.AnonymousLogin(new Request(), ok, null);
		}
		assertTrue(TestUtil.waitFor(() -> out[0] != null));
	}

	public static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter makes the whole stream one token; an empty body throws rather than
			// returning an empty string.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** The texts of the visible text views under a view. */
	public static String texts(View view) {
		StringBuilder b = new StringBuilder();
		collect(view, b);
		return b.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is INVISIBLE or GONE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}

package com.velverio.iqdii;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

public final class TestUtil {

	private TestUtil() {
	}

	/** Lets the main looper and the network threads run until the condition holds, 20 s at most. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Lets the main looper and the network threads run until every answer the app asked for (its AsyncTasks and
	 * HTTP calls) has come and been handed to its screen, 20 s at most. Screens are closed only after it.
	 */
	public static void waitForAnswers() {
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		try {
			assertTrue("answers still pending", waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
					&& http.runningCallsCount() + http.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

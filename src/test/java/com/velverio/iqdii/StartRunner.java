package com.velverio.iqdii;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.module.base.BlankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import jybserver.Server;

/**
 * Starts the app as a launcher would, with Robolectric as its host and the replacement servers behind it:
 * launches BlankActivity, lets the main looper run, follows each activity the app starts, and prints the
 * screen it ends on. Run: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Server.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), BlankActivity.class);
		Activity current = Robolectric.buildActivity(BlankActivity.class, intent).setup().get();
		for (int step = 0; step < 10; step++) {
			run(Duration.ofSeconds(4));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) break;
			System.out.println("started " + next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			current = Robolectric.buildActivity(type, next).setup().get();
		}
		run(Duration.ofSeconds(4));
		System.out.println("screen: " + current.getClass().getName());
		StringBuilder texts = new StringBuilder();
		collect(current.getWindow().getDecorView(), texts);
		System.out.println("texts:" + texts);
	}

	/** Lets the main looper run for the given time, in small steps, so that network threads can answer. */
	private static void run(Duration total) throws InterruptedException {
		for (long ms = 0; ms < total.toMillis(); ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

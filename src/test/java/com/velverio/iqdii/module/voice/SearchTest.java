/*
 * Tests of the search screens against the test servers begun by `NewsTestSupport.begin`; its
 * boolean decides the login state the test needs. Each test types into a search box, waits for the
 * result lists, and builds rows from their adapters to click them. Adding to the portfolio and
 * subscribing to a channel are checked against the server lists as well. The last test holds and
 * then taps the main screen's voice button.
 */
package com.velverio.iqdii.module.voice;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.module.news.NewsTestSupport.begin;
import static com.velverio.iqdii.module.news.NewsTestSupport.get;
import static com.velverio.iqdii.module.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.news.activity.NewsListActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.module.voice.activity.SearchNewsShowActivity;
import com.velverio.iqdii.module.voice.activity.SearchStockShowAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Builds a row afresh from the list's adapter, with no view to reuse, so clicks reach
	 * listeners set in the adapter's `getView` and not a row on screen.
	 */
	private static View row(Activity a, int list, int i) {
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Typing finds stocks and news channels; a stock row opens its quote page. */
	@Test
	public void searchFindsStocksAndChannels() throws Exception {
		begin(false);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("恒生");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_stock_search)).contains("恒生指数")
				&& texts(search.findViewById(R.id.lv_news_search)).contains("港股")));
		row(search, R.id.lv_stock_search, 0).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(StockMainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A key typed with a trailing space still shows its stocks. */
	@Test
	public void searchWithTrailingSpaceShowsStocks() throws Exception {
		begin(false);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("00700 ");
		// The trailing space must not stop "00700 " from matching the stock.
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_stock_search)).contains("腾讯控股")));
	}

	/** The full stock search adds a stock to the portfolio, and an opened stock is kept in the search history. */
	@Test
	public void stockSearchAddsToPortfolioAndKeepsHistory() throws Exception {
		begin(true);
		Intent intent = new Intent().putExtra("code", "").putExtra("from", SearchStockShowAll.FROM_OTHER);
		SearchStockShowAll search = Robolectric.buildActivity(SearchStockShowAll.class, intent).setup().get();
		EditText et = (EditText) search.findViewById(R.id.et_search);
		et.setText("腾讯控股");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_stock_search)).contains("腾讯控股")));
		View row = row(search, R.id.lv_stock_search, 0);
		row.findViewById(R.id.ib_add).performClick();
		// The stock is stored with its market prefix, as "E00700".
		assertTrue(waitFor(() -> PortfolioLogic.getInstance(search).myStock.contains("E00700")));
		String session = JYB_User.getInstance(search).getString("session", "");
		// Reads the server's stock list for this session, so the add must have reached the server,
		// not only the local portfolio.
		assertTrue(get("http://market.example/jybapp/stockpicks/list?session=" + session).contains("E00700"));
		row.performClick();
		assertEquals(StockMainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		et.setText("苹果");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_stock_search)).contains("苹果")));
		// Clearing the box switches the list to the search history.
		et.setText("");
		// The lookahead allows no "苹果" before the first "腾讯控股": the stock that was opened is in
		// the history, and the stock that was only searched is not.
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_stock_search)).matches("^((?!苹果).)*腾讯控股.*")));
	}

	/** The news search finds a channel, subscribes to it on the server, and opens its list. */
	@Test
	public void newsSearchSubscribesAndOpensChannel() throws Exception {
		begin(true);
		SearchNewsShowActivity search = Robolectric.buildActivity(SearchNewsShowActivity.class, new Intent().putExtra("code", ""))
				.setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("美股");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_news_search)).contains("美股")));
		View row = row(search, R.id.lv_news_search, 0);
		row.findViewById(R.id.iv_sub).performClick();
		String session = JYB_User.getInstance(search).getString("session", "");
		// Polls the server's channel list for this session until the subscription shows up.
		assertTrue(waitFor(() -> get("http://feeds.example/jybapp/news/user/get_my_channels?session=" + session).contains("c_us")));
		row.performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
		// The list opens on the subscribed channel's id.
		assertEquals("c_us", next.getStringExtra(NewsListActivity.NEWS_LIST_ID));
	}

	private static void touch(View v, int action) {
		// Uses the current uptime for both press and event time, at a point inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
	}

	/** Holding the voice button reports that no speech came (no speech device here); closing the panel and tapping falls back to text search. */
	@Test
	public void voiceSearchShowsErrorAndFallsBackToTextSearch() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View voice = main.findViewById(R.id.ib_voice);
		touch(voice, MotionEvent.ACTION_DOWN);
		// Runs the main looper for 300 ms of virtual time so the delayed voice work and its error
		// report take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_voice_container).getVisibility());
		assertEquals("未检测到语音", ((TextView) main.findViewById(R.id.main_voice_tv_result)).getText().toString());
		touch(voice, MotionEvent.ACTION_UP);
		main.findViewById(R.id.main_iv_clear).performClick();
		assertFalse(main.findViewById(R.id.main_voice_container).isShown());
		// Clears the queue of started activities, so the check below sees only what the tap
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		touch(voice, MotionEvent.ACTION_DOWN);
		// A press followed straight by a release counts as a tap and opens the full stock search.
		touch(voice, MotionEvent.ACTION_UP);
		assertEquals(SearchStockShowAll.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

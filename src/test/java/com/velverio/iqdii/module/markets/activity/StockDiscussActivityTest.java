package com.velverio.iqdii.module.markets.activity;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.QuoteTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock discussion board: a bullish vote and a new comment of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StockDiscussActivityTest extends QuoteTestBase {

	@Test
	public void loggedInUserVotesBullishAndPostsAComment() throws Exception {
		login();
		StockMainActivity q = quote("A300750", "宁德时代", "A");
		q.findViewById(R.id.tv_comment).performClick();
		StockDiscussActivity board = next(StockDiscussActivity.class);
		assertShows(board.findViewById(R.id.tv_zan_percent), "\\[\\d+%\\]");
		// The vote is sent with the current price, so the board's price must have come first.
		assertShows(board.findViewById(R.id.tv_xj), "\\[\\d");
		board.findViewById(R.id.ib_zan).performClick();
		assertShows(board.findViewById(R.id.tv_zan_percent), "\\[[1-9]\\d*%\\]");

		String words = "电池龙头 " + System.nanoTime();
		board.findViewById(R.id.tv_comment).performClick();
		StockFeedbackActivity write = next(StockFeedbackActivity.class);
		((EditText) write.findViewById(R.id.et_comment)).setText(words);
		write.findViewById(R.id.bt_comment).performClick();
		assertTrue(waitFor(write::isFinishing));
		q.findViewById(R.id.tv_comment).performClick();
		assertShows(next(StockDiscussActivity.class).getWindow().getDecorView(), words);
	}
}

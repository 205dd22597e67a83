/*
 * Two tests of the contest hall. The first reaches the hall through the trade tab's contest picker
 * as a logged-in user. It checks a contest row in the all-contests page, checks that the user's
 * own page lists only contests the user has joined, and checks that the notice button hides the
 * red dot and opens the notice list. The second test opens the hall directly under a new user name
 * and checks that the ended contest is still listed among all contests.
 */
package com.velverio.iqdii.module.contest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.ContestTestBase;
import com.velverio.iqdii.module.contest.fragment.AllContestListFragment;
import com.velverio.iqdii.module.contest.fragment.MyContestListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimulateContestActivityTest extends ContestTestBase {

	@Test
	public void hallFromTheTradeTabListsAllAndMyContestsAndNotices() throws Exception {
		login("trader", "654321");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tap(picker(main, false), "模拟大赛赛场");
		SimulateContestActivity hall = next(main);
		assertTrue(texts(hall), shows(hall, "[港股通专项赛][报名中/未开赛][冠军奖励:][现金奖励3000元][未参赛]"));
		// Matches any text ending in 笔, whatever precedes it.
		assertTrue(texts(hall), shows(hall, "笔]"));
		View mine = page(hall, MyContestListFragment.class);
		assertTrue(waitUntil(() -> texts(mine).contains("春季模拟炒股大赛")));
		// 港股通专项赛 appears on the all-contests page but must be absent from the user's own page.
		assertFalse(texts(mine), texts(mine).contains("港股通专项赛"));
		View dot = hall.findViewById(R.id.red_dot_iv);
		// The dot must be visible before the click, so the check after the click shows that the
		// click itself hides it.
		assertTrue(waitUntil(() -> dot.getVisibility() == View.VISIBLE));
		hall.findViewById(R.id.ib_title_right).performClick();
		// Checked right after the click, before the notice screen is taken from the started
		// intents.
		assertEquals(View.GONE, dot.getVisibility());
		Activity notices = next(hall);
		assertTrue(texts(notices), shows(notices, "夏季模拟炒股大赛开赛公告"));
	}

	/** 所有比赛 shows each contest's row, the ended contest's too. */
	@Test
	public void allContestsShowsTheEndedContest() throws Exception {
		// A new name each run, built from unique(), with a null password argument.
		login("c" + unique(), null);
		SimulateContestActivity hall = Robolectric.buildActivity(SimulateContestActivity.class).setup().get();
		View all = page(hall, AllContestListFragment.class);
		// Only the first contest is waited for; once the list has loaded, the ended contest must
		// already be present without a further wait.
		assertTrue(texts(all), waitUntil(() -> texts(all).contains("[港股通专项赛]")));
		assertTrue(texts(all), texts(all).contains("[春季模拟炒股大赛]"));
	}
}

/*
 * Checks the grade tab of a contest chosen on the main tab screen. Once the cached tab fragments
 * are cleared, it builds the main screen and waits until the contest picker lists the contest,
 * then picks it. It then opens the 成绩 tab, checks the index and the share button, and checks that
 * tapping the share button starts sharing.
 */
package com.velverio.iqdii.module.contest.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.ContestTestBase;
import com.velverio.iqdii.module.trade.logic.MainCompetitionFragmentFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGradeFragmentTest extends ContestTestBase {

	/** Trade tab, contest picker, the contest, then its "成绩" tab (the tab fragments of an earlier test are dropped first). */
	@Test
	public void gradeTabOfTheChosenContestShowsAndSharesMyResult() throws Exception {
		login("trader", "654321");
		// mCaches is a static field, which is why it is read with a null target; it must be
		// cleared before MainTabActivity is built, or the tabs would come from fragments an
		// earlier test created in the same process.
		Field tabs = MainCompetitionFragmentFactory.class.getDeclaredField("mCaches");
		tabs.setAccessible(true);
		((SparseArrayCompat<?>) tabs.get(null)).clear();
		MainTabActivity m = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View picker = picker(m, true);
		// The contest has to appear in the picker before it can be tapped, hence the wait rather
		// than an immediate tap.
		assertTrue(waitUntil(() -> texts(picker).contains("夏季模拟炒股大赛")));
		tap(picker, "夏季模拟炒股大赛");
		assertTrue(shows(m, "[成绩]"));
		tap(m.getWindow().getDecorView(), "成绩");
		assertTrue(texts(m), shows(m, "[上证指数][分享我的战绩]"));
		tap(m.getWindow().getDecorView(), "分享我的战绩");
		assertTrue(waitUntil(() -> sharing()));
	}
}

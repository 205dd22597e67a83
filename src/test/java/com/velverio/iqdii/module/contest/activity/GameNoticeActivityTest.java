/*
 * Logs in, opens a contest's detail screen and, for each of three entries on it, taps the entry,
 * checks that the list screen it leads to shows the expected article title, then taps that title
 * and checks that the news detail screen is what gets started.
 */
package com.velverio.iqdii.module.contest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velverio.iqdii.module.contest.ContestTestBase;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameNoticeActivityTest extends ContestTestBase {

	@Test
	public void noticesAgreementAndVideosOpenTheirArticles() throws Exception {
		login("trader", "654321");
		ContestDetailActivity d = openContest("夏季模拟炒股大赛");
		assertTrue(texts(d), shows(d, "[视频说明]"));
		// Each pair is the label tapped on the contest screen and the article title its list must
		// show; adding a row adds one more pass through the same steps.
		String[][] entries = {{"比赛公告", "夏季模拟炒股大赛开赛公告"}, {"选手协议", "模拟炒股大赛选手协议"}, {"视频说明", "视频：三分钟学会模拟下单"}};
		for (String[] e : entries) {
			tap(d.getWindow().getDecorView(), e[0]);
			Activity list = next(d);
			assertTrue(texts(list), shows(list, e[1]));
			tap(list.getWindow().getDecorView(), e[1]);
			// Only the class name reported by started(list) is compared, so the article screen's
			// own content is not examined here.
			assertEquals(NewsDetailActivity.class.getName(), started(list));
		}
	}
}

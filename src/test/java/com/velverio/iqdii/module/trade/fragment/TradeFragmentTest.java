package com.velverio.iqdii.module.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.BaseConfig;
import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.SimulateContestActivity;
import com.velverio.iqdii.module.trade.TradeTestBase;
import com.velverio.iqdii.util.JPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest extends TradeTestBase {

	/** The trade tab opens on the practice account; the selector switches to the user's running contest. */
	@Test
	public void switchesFromPracticeToContest() throws Exception {
		register("M2025-1");
		assertEquals("1", order("M2025-1", "1", "00700", "HK", "1000", "200"));
		final MainTabActivity main = openTrade("\\[模拟练习\\]\\[持仓\\].*\\[持仓市值\\]\\[0.00 \\]\\[可用现金\\]\\[1,000,000.00 \\]");
		chooseContest(main, 1);
		shows(main, "\\[夏季模拟炒股大赛\\]\\[持仓\\]\\[当日委托\\]\\[查询\\]\\[成绩\\].*" + money("持仓市值") + ".*\\[00700.HK\\]");
		assertEquals("DS", JPreferences.getInstance(main).getString("flag_user_choose_tradeType", ""));
	}

	/** The contest entered from its page is the one the trade tab opens on at the next launch. */
	@Test
	public void contestEnteredFromItsPageReopensAtNextLaunch() throws Exception {
		register("M2025-1");
		SimulateContestActivity hall = open(SimulateContestActivity.class, null);
		ContestDetailActivity.startActivity(hall, "M2025-1");
		final ContestDetailActivity page = next(hall, ContestDetailActivity.class);
		assertTrue(TestUtil.waitFor(() -> texts(page).contains("夏季模拟炒股大赛")));
		page.findViewById(R.id.detail_center_btn).performClick();
		openTrade("\\[夏季模拟炒股大赛\\]\\[持仓\\]");
		closeScreens();
		opened.clear();
		// A new launch: the process starts without the contest picked on the page before.
		BaseConfig.curMatchInfo.clear();
		BaseConfig.curTradeType = "MN";
		openTrade("\\[夏季模拟炒股大赛\\]\\[持仓\\]");
	}
}

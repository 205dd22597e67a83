/*
 * Tests of trading inside a contest. Contests are registered through the inherited `register`, and
 * the contest page is reached from the contest hall. Each test checks one path: buying from the
 * contest page into the contest account, resetting that account, switching between the contest and
 * practice accounts before a cancel, and the target pool screen. The trader singleton is switched
 * between accounts by contest id, and an empty id means the practice account.
 */
package com.velverio.iqdii.module.trade.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.SimulateContestActivity;
import com.velverio.iqdii.module.trade.TradeTestBase;
import com.velverio.iqdii.module.trade.jyb.JYB_TradeTest;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_CancelOrderActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.module.trade.match.activity.MatchTargetPoolActivity;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompetitionTradeTest extends TradeTestBase {

	/**
	 * Opens the hall, then starts the detail page for the given contest from it, and waits until
	 * its title text is loaded.
	 */
	private ContestDetailActivity contest(String matchno) throws Exception {
		SimulateContestActivity hall = open(SimulateContestActivity.class, null);
		ContestDetailActivity.startActivity(hall, matchno);
		final ContestDetailActivity page = next(hall, ContestDetailActivity.class);
		assertTrue(TestUtil.waitFor(() -> texts(page).contains("夏季模拟炒股大赛")));
		return page;
	}

	/** The contest page's buy button opens the ticket for the contest; the fill lands in the contest account. */
	@Test
	public void buyFromContestPage() throws Exception {
		register("M2025-1");
		ContestDetailActivity page = contest("M2025-1");
		page.findViewById(R.id.detail_center_btn).performClick();
		JYB_OrderActivity ticket = next(page, JYB_OrderActivity.class);
		// The ticket's title names the contest capital, which shows that it was opened for the
		// contest.
		assertEquals("100万虚拟资金，比收益买入", ((android.widget.TextView) ticket.findViewById(R.id.tv_title)).getText().toString());
		chooseStock(ticket, "00700");
		assertEquals("下单成功", confirmOrder(ticket, "300"));
		JYB_SMXTraderImpl.getInstance().logout();
		// Queries the holdings by contest id, so the 300 shares must sit only in the contest
		// account.
		assertEquals("1", JYB_SMXTraderImpl.getInstance().getHoldingStock(session(), "M2025-1").result);
		JYB_HoldingStock_Item h = JYB_SMXTraderImpl.getInstance().mHoldingStock.rows.get(0);
		assertEquals("00700 300", h.stock_code + " " + h.qty);
		// The practice account, queried with an empty id, must hold nothing.
		assertEquals("0", JYB_SMXTraderImpl.getInstance().getHoldingStock(session(), "").rows.size() + "");
	}

	/** The contest account shows its holding, and a reset brings it back to the capital, one reset fewer. */
	@Test
	public void contestAccountResets() throws Exception {
		register("M2025-1");
		assertEquals("1", order("M2025-1", "1", "00700", "HK", "1000", "200"));
		final MainTabActivity main = openTrade("\\[可用现金\\]\\[1,000,000.00 \\]");
		chooseContest(main, 1);
		shows(main, "\\[成绩\\].*" + money("持仓市值"));
		main.findViewById(R.id.iv_competition_account_funds_clear_again).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Before any reset the dialog offers three resets.
		assertTrue(texts(d.getWindow().getDecorView()).contains("您只有3次清零重来的机会"));
		d.findViewById(R.id.tv_competition_clear_aggin_ok).performClick();
		// After the reset the holdings value is 0.00 and cash is back to 1,000,000.00.
		shows(main, "\\[持仓市值\\]\\[0.00 \\]\\[可用现金\\]\\[1,000,000.00 \\]");
		// Each poll opens the reset dialog, closes it again, and checks whether the count has
		// dropped to two; the count arrives asynchronously.
		assertTrue(TestUtil.waitFor(() -> {
			main.findViewById(R.id.iv_competition_account_funds_clear_again).performClick();
			Dialog again = ShadowDialog.getLatestDialog();
			again.dismiss();
			return texts(again.getWindow().getDecorView()).contains("您只有2次清零重来的机会");
		}));
	}

	/** Once a contest account was opened, a confirmed cancel in the practice account sends one cancel. */
	@Test
	public void oneCancelAfterAContestWasOpened() throws Exception {
		JYB_SMXTraderImpl trader = JYB_SMXTraderImpl.getInstance();
		register("M2025-1");
		assertEquals("1", order("", "1", "00700", "HK", "100", "100"));
		trader.logout();
		MainTabActivity main = openTrade("\\[00700.HK\\]\\[0.000\\]");
		chooseContest(main, 1);
		// The account id ends with the contest id once the contest account is active; after
		// switching back it must end with "S".
		assertTrue(TestUtil.waitFor(() -> trader.isConnectedAndInited() && trader.ACCOUNTID.endsWith("M2025-1")));
		chooseContest(main, 0);
		assertTrue(TestUtil.waitFor(() -> trader.isConnectedAndInited() && trader.ACCOUNTID.endsWith("S")));
		((ViewPager) main.findViewById(R.id.main_trade_vp)).setCurrentItem(1);
		JYB_TradeTest.act(main, R.id.trade_delegation_right);
		// The count is taken before confirming, so only toasts from this cancel are counted.
		int toasts = ShadowToast.shownToastCount();
		next(main, JYB_CancelOrderActivity.class).findViewById(R.id.co_confirm).performClick();
		// Waits until a new toast appears and no loading dialog is still showing, so all cancel
		// replies have arrived.
		assertTrue(TestUtil.waitFor(() -> ShadowToast.shownToastCount() > toasts
				&& ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing())));
		assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());
		// Exactly one more toast means only one cancel was reported.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	/** The contest page's target pool lists the Stock Connect stocks. */
	@Test
	public void targetPoolListsStocks() throws Exception {
		ContestDetailActivity page = contest("M2025-1");
		page.findViewById(R.id.competition_pool_tv).performClick();
		final MatchTargetPoolActivity pool = next(page, MatchTargetPoolActivity.class);
		assertTrue(TestUtil.waitFor(() -> texts(pool).contains("腾讯控股")));
	}

	/** Restored in a new process, the target pool still names the contest in its title. */
	@Test
	public void targetPoolTitleAfterRestore() throws Exception {
		ContestDetailActivity page = contest("M2025-1");
		page.findViewById(R.id.competition_pool_tv).performClick();
		// The intent is read without opening it, so the static field can be cleared before the
		// screen is created.
		android.content.Intent launch = shadowOf(page).getNextStartedActivity();
		// A new process starts with the screen's static fields empty.
		java.lang.reflect.Field name = MatchTargetPoolActivity.class.getDeclaredField("matchName");
		name.setAccessible(true);
		// The field is static, so null is passed as the target.
		name.set(null, null);
		MatchTargetPoolActivity pool = open(MatchTargetPoolActivity.class, launch);
		assertTrue(texts(pool), texts(pool).contains("[100万虚拟资金，比收益标的池]"));
	}
}

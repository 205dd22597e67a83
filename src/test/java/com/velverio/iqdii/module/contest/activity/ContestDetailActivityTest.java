/*
 * Tests the contest detail page through a user's taps on a local back end. The tests cover the
 * header, the dynamics, the award and profit rank tabs with their week pickers, and the link to
 * the rules page. A rank avatar opens the player's grade page. Week lists hold no duplicates, and
 * quickly switched tabs keep their own rows. A guest is not sent to login, while registration
 * needs a login and then a bound phone. Each test signs in or sets guest state first, then opens
 * the page from the contest hall.
 */
package com.velverio.iqdii.module.contest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.contest.ContestTestBase;
import com.velverio.iqdii.module.contest.fragment.AwardRankFragment3;
import com.velverio.iqdii.module.contest.fragment.ProfitRankFragment3;
import com.velverio.iqdii.module.markets.activity.LoginedAndNoPhoneOpenActivity;
import com.velverio.iqdii.module.personal.Steps;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ContestDetailActivityTest extends ContestTestBase {

	@Test
	public void detailShowsTheContestItsDynamicsRanksAndRules() throws Exception {
		login("trader", "654321");
		ContestDetailActivity a = openContest("夏季模拟炒股大赛");
		View top = a.getWindow().getDecorView();
		// The contest name with the buy and sell buttons shows that the header has loaded.
		assertTrue(texts(a), shows(a, "[夏季模拟炒股大赛][买入][卖出]"));
		assertTrue(texts(a), shows(a, "(600519.SH)"));
		tap(top, "获奖排行");
		assertTrue(texts(a), shows(a, "[冠军]"));
		// The week picker belongs to the award rank fragment, so the tap searches only that page.
		tap(page(a, AwardRankFragment3.class), "选择周");
		View weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(waitUntil(() -> texts(weeks).contains("[第一周][第二周]")));
		tap(weeks, "第二周");
		assertTrue(texts(a), shows(a, "[第二周]"));
		tap(top, "收益排行");
		assertTrue(texts(a), shows(a, "[周收益][总收益]"));
		tap(top, "比赛规则");
		// The rules entry opens a web page activity instead of staying in the detail page.
		assertEquals(BaseWebActivity.class.getName(), started(a));
	}

	@Test
	public void profitRankAvatarOpensThePlayersTotalGrade() throws Exception {
		login("trader", "654321");
		ContestDetailActivity a = openContest("春季模拟炒股大赛");
		tap(a.getWindow().getDecorView(), "收益排行");
		Callable<View> name = () -> find(page(a, ProfitRankFragment3.class), "股海老王");
		assertTrue(texts(a), waitUntil(() -> name.call() != null));
		View row = name.call();
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		String shown = ((TextView) row.findViewById(R.id.game_profit_tv)).getText().toString();
		row.findViewById(R.id.game_icon_iv).performClick();
		OtherGradeActivity g = next(a);
		assertTrue(texts(g), shows(g, "股海老王"));
		// The grade page shows the profit without the plus sign; for example "+12.5%" becomes
		// "[12.5%]".
		assertTrue(texts(g), shows(g, "[" + shown.replace("+", "") + "]"));
	}

	/** The week picker of the profit ranks lists each week once, and a week shows its own ranks only. */
	@Test
	public void weekProfitRanksListEachWeekOnce() throws Exception {
		login("trader", "654321");
		ContestDetailActivity a = openContest("夏季模拟炒股大赛");
		tap(a.getWindow().getDecorView(), "收益排行");
		assertTrue(texts(a), waitUntil(() -> find(page(a, ProfitRankFragment3.class), "股海老王") != null));
		View ranks = page(a, ProfitRankFragment3.class);
		tap(ranks, "周收益");
		// Waits for the loading dialog to close, so that the picker opened next lists the week
		// data, not stale data.
		assertTrue(waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing())));
		tap(ranks, "选择周");
		ListView weeks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		assertTrue(waitUntil(() -> texts(weeks).contains("[第一周]")));
		List<Object> labels = new ArrayList<>();
		for (int i = 0; i < weeks.getAdapter().getCount(); i++) labels.add(weeks.getAdapter().getItem(i));
		// The set drops repeats; for example [第一周, 第一周] gives a set of size 1 against a list of
		// size 2.
		assertEquals(labels.toString(), new LinkedHashSet<>(labels).size(), labels.size());
		tap(weeks, "第一周");
		ListView rows = (ListView) ranks.findViewById(R.id.listview);
		// Header and footer rows are subtracted, so that only rank rows are counted; week one has
		// 3 in the seed data.
		assertTrue(waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 3));
	}

	/** Tabs switched while the week ranks are on their way keep their own rows, each once. */
	@Test
	public void profitRankTabsSwitchedWhileLoadingKeepTheirOwnRows() throws Exception {
		login("trader", "654321");
		ContestDetailActivity a = openContest("夏季模拟炒股大赛");
		tap(a.getWindow().getDecorView(), "收益排行");
		assertTrue(texts(a), waitUntil(() -> find(page(a, ProfitRankFragment3.class), "股海老王") != null));
		View ranks = page(a, ProfitRankFragment3.class);
		ListView rows = (ListView) ranks.findViewById(R.id.listview);
		Callable<Integer> shown = () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
		int total = shown.call();
		// Four switches made before any answer arrives, so that answers come back while the other
		// tab is current.
		tap(ranks, "周收益");
		tap(ranks, "总收益");
		tap(ranks, "周收益");
		tap(ranks, "总收益");
		TestUtil.waitForAnswers();
		// After all answers have come, the total tab shows the same count as before, so late week
		// answers did not land in it.
		assertEquals(total, (int) shown.call());
		tap(ranks, "周收益");
		List<String> uids = new ArrayList<>();
		// Rank rows start after the header views, so the index is offset by the header count.
		for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + shown.call(); i++) uids.add(((ResponseProfitRank.DataBean.ListBean) rows.getAdapter().getItem(i)).getUid());
		assertEquals(uids.toString(), new LinkedHashSet<>(uids).size(), uids.size());
	}

	/** A guest opens a contest page and stays on it: the page's queries bring up no login screen. */
	@Test
	public void guestOpensAContestPage() throws Exception {
		Steps.guest();
		ContestDetailActivity a = openContest("夏季模拟炒股大赛");
		assertTrue(texts(a), shows(a, "[立即报名]"));
		OkHttpClient http = OkHttpUtils.getInstance().getOkHttpClient();
		// The OkHttp dispatcher has no running or queued calls, so every query of the page has
		// been answered.
		assertTrue(waitUntil(() -> http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0));
		// Runs the callbacks those answers posted to the main looper before checking for a started
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started(a));
	}

	@Test
	public void registeringTakesALoginAndABoundPhone() throws Exception {
		JYB_User u = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		// Signed out with an empty session, as before any login.
		u.setInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_UNLOGIN);
		u.setString(JYB_User.FLAG_SESSION, "");
		ContestDetailActivity a = openContest("夏季模拟炒股大赛");
		assertTrue(texts(a), shows(a, "[立即报名]"));
		tap(a.getWindow().getDecorView(), "立即报名");
		// Without a login, registering opens the login screen.
		assertEquals(WXEntryActivity.class.getName(), started(a));

		// A null password registers a fresh user without a phone and signs in as it.
		login("c" + unique(), null);
		tap(a.getWindow().getDecorView(), "立即报名");
		LoginedAndNoPhoneOpenActivity bind = next(a);
		// The bind screen is expected to receive type 1 from the registration path.
		assertEquals(1, bind.getIntent().getIntExtra("type", 0));
		// "15" followed by nine digits from unique() makes an 11-digit number that differs between
		// runs.
		String phone = "15" + unique();
		((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
		bind.findViewById(R.id.bt_code).performClick();
		// The server stores the code it would have sent, and the test polls for it.
		assertTrue(TestUtil.waitFor(() -> Server.smsCode(phone) != null));
		((EditText) bind.findViewById(R.id.et_code)).setText(Server.smsCode(phone));
		bind.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(bind::isFinishing));

		tap(a.getWindow().getDecorView(), "立即报名");
		// Once the user is logged in with a phone, registering lands on the trading view, shown by
		// the buy button.
		assertTrue(texts(a), shows(a, "[买入]"));
	}
}

/*
 * Tests the settings, personal-centre and alert screens under Robolectric against a local back end
 * that is started once for the class. Most tests open a screen, click a view, then open the screen
 * that the click started from its recorded intent, and check labels, toasts, popups or list rows.
 * Network replies arrive later, so results are polled with TestUtil.waitFor instead of being read
 * at once. Alert-list tests feed a notification straight into the JPush receiver before opening
 * the matching entry of the alerts menu. Tests that need an account first set up a guest or
 * logged-in session through Steps.
 */
package com.velverio.iqdii.module.personal;

import static com.velverio.iqdii.module.personal.Steps.click;
import static com.velverio.iqdii.module.personal.Steps.go;
import static com.velverio.iqdii.module.personal.Steps.longClick;
import static com.velverio.iqdii.module.personal.Steps.open;
import static com.velverio.iqdii.module.personal.Steps.popup;
import static com.velverio.iqdii.module.personal.Steps.shows;
import static com.velverio.iqdii.module.personal.Steps.startedNext;
import static com.velverio.iqdii.module.personal.Steps.toast;
import static com.velverio.iqdii.module.personal.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.IntroductionActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.personal.activity.AboutJYBActivity;
import com.velverio.iqdii.module.personal.activity.ActiveActivity;
import com.velverio.iqdii.module.personal.activity.DisclaimerActivity;
import com.velverio.iqdii.module.personal.activity.FeedbackActivity3;
import com.velverio.iqdii.module.personal.activity.MockTradeActivity;
import com.velverio.iqdii.module.personal.activity.MyPointActivity;
import com.velverio.iqdii.module.personal.activity.NewsAlertActivity;
import com.velverio.iqdii.module.personal.activity.NoticActivity;
import com.velverio.iqdii.module.personal.activity.OpenAccountAcitivty;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity1;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity2;
import com.velverio.iqdii.module.personal.activity.PriceAlertActivity3;
import com.velverio.iqdii.module.personal.activity.RefreshRateActivity;
import com.velverio.iqdii.module.personal.activity.RoadShowAlertActivity;
import com.velverio.iqdii.module.personal.activity.SetShowActivity;
import com.velverio.iqdii.module.personal.activity.SettingActivity;
import com.velverio.iqdii.module.personal.activity.StockAnnouncementActivity;
import com.velverio.iqdii.module.personal.activity.SubjectAlertActivity;
import com.velverio.iqdii.module.personal.activity.WriteBackActivity;
import com.velverio.iqdii.openSource.jpush.JpushBroadCastReceiver;
import com.velverio.iqdii.openSource.jpush.WebViewActivity;
import com.velverio.iqdii.util.ACache;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void server() {
		// The back end is shared by every test in the class, so data written by one test, such as
		// new users or comments, stays on it for later tests.
		Server.start();
	}

	/** A push notification as JPush hands it to the app's receiver. */
	static void push(String extra, String alert) {
		// The receiver is called directly with a received-notification intent, so no push service
		// is involved; the extra JSON decides which alert list stores the message, and the alert
		// text goes with it.
		new JpushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert));
	}

	/** Alerts menu, then one of its entries. */
	static <T extends Activity> T alerts(int id, Class<T> type) {
		// The alerts menu is built fresh for each call, and the click on the entry with this id
		// must start an activity of the given type, or next fails its assertion.
		return go(open(NoticActivity.class), id, type);
	}

	@Test
	public void chooseGreenUpColours() throws Exception {
		// A controller is kept rather than only the activity, so the settings screen can later be
		// paused and resumed.
		ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
		SetShowActivity show = go(setting.get(), R.id.rl_show, SetShowActivity.class);
		show.findViewById(R.id.rl_lzhd).performClick();
		// Pausing and resuming stands in for coming back from the sub-screen, which is when the
		// label below must pick up the stored choice.
		setting.pause().resume();
		assertEquals("绿涨红跌", ((TextView) setting.get().findViewById(R.id.tv_show)).getText().toString());
		// Picking the other colour scheme again stops this test's choice from outlasting it.
		show.findViewById(R.id.rl_hzld).performClick();
	}

	@Test
	public void chooseRefreshRate() throws Exception {
		RefreshRateActivity rate = go(open(SettingActivity.class), R.id.rl_hz, RefreshRateActivity.class);
		rate.findViewById(R.id.rl_refresh15).performClick();
		// A second screen built from scratch can only show the new rate if the first click stored
		// it, not just marked it.
		RefreshRateActivity again = open(RefreshRateActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_3).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_1).getVisibility());
		// Choosing no refresh stops the 15-second rate from outlasting this test.
		again.findViewById(R.id.rl_norefresh).performClick();
	}

	@Test
	public void cleanCache() throws Exception {
		// 30000 zero chars are turned into 30000 'x' chars, so the cache holds enough data that
		// its size label cannot read "0M" before cleaning.
		ACache.get(RuntimeEnvironment.getApplication()).put("big", new String(new char[30000]).replace('\0', 'x'));
		SettingActivity setting = open(SettingActivity.class);
		assertTrue(!"0M".equals(((TextView) setting.findViewById(R.id.tv_cache)).getText().toString()));
		setting.findViewById(R.id.rl_clean).performClick();
		// Cleaning asks for confirmation in a dialog; only the confirm button in that dialog
		// empties the cache.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
		assertEquals("0M", ((TextView) setting.findViewById(R.id.tv_cache)).getText().toString());
		// The cache must also be emptied on disk, not only on the label, so the stored key now
		// reads back as null.
		assertEquals(null, ACache.get(RuntimeEnvironment.getApplication()).getAsObject("big"));
	}

	@Test
	public void hideSimulatedProfitInPortfolio() throws Exception {
		Steps.guest();
		MockTradeActivity mock = go(open(SettingActivity.class), R.id.rl_moni, MockTradeActivity.class);
		mock.findViewById(R.id.tb_select).performClick();
		// Each check opens a new main tab screen, so it shows the stored setting, not a view
		// already on the screen.
		assertEquals(View.GONE, open(MainTabActivity.class).findViewById(R.id.ll_moni).getVisibility());
		mock.findViewById(R.id.tb_select).performClick();
		assertEquals(View.VISIBLE, open(MainTabActivity.class).findViewById(R.id.ll_moni).getVisibility());
	}

	@Test
	public void sendFeedback() throws Exception {
		Steps.loggedIn();
		final FeedbackActivity3 feedback = go(open(SettingActivity.class), R.id.rl_think, FeedbackActivity3.class);
		type(feedback, R.id.et_input, "行情刷新太慢");
		feedback.findViewById(R.id.bt_next).performClick();
		assertTrue(toast("提交成功，感谢您的反馈"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void sendFeedbackAfterTurningThePhone() throws Exception {
		Steps.loggedIn();
		SettingActivity setting = open(SettingActivity.class);
		setting.findViewById(R.id.rl_think).performClick();
		// The feedback screen is built from the intent the settings click started, and a
		// controller is kept so that it can be recreated.
		ActivityController<FeedbackActivity3> controller = Robolectric.buildActivity(FeedbackActivity3.class, shadowOf(setting).getNextStartedActivity()).setup();
		// Turning the phone makes the system recreate the screen from its saved state.
		controller.recreate();
		// After recreate the controller holds a new activity instance, so the screen has to be
		// fetched only after that step.
		final FeedbackActivity3 feedback = controller.get();
		type(feedback, R.id.et_input, "行情刷新太慢");
		feedback.findViewById(R.id.bt_next).performClick();
		assertTrue(toast("提交成功，感谢您的反馈"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void about() throws Exception {
		AboutJYBActivity about = go(open(SettingActivity.class), R.id.rl_about, AboutJYBActivity.class);
		assertEquals("交易宝 V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.rl_update).performClick();
		assertTrue(toast("连接超时"));
		go(about, R.id.rl_mzsm, DisclaimerActivity.class);
		go(about, R.id.rl_hyy, IntroductionActivity.class);
	}

	@Test
	public void setAndEditPriceAlert() throws Exception {
		Steps.loggedIn();
		// The screen is given a latest price of 100 and a change of 1.5, which are the values the
		// typed prices are checked against.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceAlertActivity3.class)
				.putExtra("name", "腾讯控股").putExtra("code", "E00700").putExtra("zxj", "100").putExtra("zdf", "1.5");
		final PriceAlertActivity3 alert = Robolectric.buildActivity(PriceAlertActivity3.class, intent).setup().get();
		// 90 is below the latest price of 100, so the submit that follows must be rejected with
		// the toast below.
		type(alert, R.id.et_z, "90");
		alert.findViewById(R.id.tb_select2).performClick();
		alert.findViewById(R.id.ib_finish).performClick();
		assertTrue(toast("当前涨到价格低于或等于最新报价,请重新输入"));
		type(alert, R.id.et_z, "120");
		alert.findViewById(R.id.ib_finish).performClick();
		// The accepted alert is saved through the back end, so the screen finishes only once the
		// reply arrives.
		assertTrue(TestUtil.waitFor(() -> alert.isFinishing()));
		final PriceAlertActivity3 again = Robolectric.buildActivity(PriceAlertActivity3.class, intent).setup().get();
		// A new screen for the same stock loads the saved alert from the back end, and the price
		// comes back formatted as "120.0".
		assertTrue(TestUtil.waitFor(() -> "120.0".equals(((TextView) again.findViewById(R.id.et_z)).getText().toString())));
	}

	@Test
	public void pickPortfolioStockToAlert() throws Exception {
		Steps.loggedIn();
		// Both codes are added to the user's portfolio in one operation, given as one comma-joined
		// code field.
		Steps.call("/jybapp/stockpicks/update", "{\"opers\":[{\"oper\":\"a\",\"code\":\"E00700,NAAPL\"}]}");
		PriceAlertActivity1 history = alerts(R.id.rl_gjtx, PriceAlertActivity1.class);
		history.findViewById(R.id.ib_more).performClick();
		popup(R.id.tv_set);
		PriceAlertActivity2 pick = Steps.next(history, PriceAlertActivity2.class);
		assertTrue(shows(pick, R.id.tv_name, "苹果"));
		click(pick, "苹果");
		// Picking a row must pass that stock's code on to the screen it starts.
		assertEquals("NAAPL", shadowOf(pick).getNextStartedActivity().getStringExtra("code"));
	}

	@Test
	public void priceAlertHistory() throws Exception {
		push("{\"tp\":\"pts\",\"id\":\"1\",\"code\":\"E00700\",\"time\":\"2025-06-20 10:00:00\",\"detail\":\"腾讯控股,涨到400.00\"}", "腾讯控股涨到400");
		// The check is a substring match on the joined texts, so it holds whether tv_sm shows the
		// whole detail or only the part after the comma.
		assertTrue(shows(alerts(R.id.rl_gjtx, PriceAlertActivity1.class), R.id.tv_sm, "涨到400.00"));
	}

	@Test
	public void stockAnnouncementAlerts() throws Exception {
		push("{\"tp\":\"notice\",\"id\":\"2\",\"code\":\"E00005\",\"time\":\"2025-06-20 11:00:00\",\"nid\":\"n1\",\"url\":\"\"}", "汇丰控股发布中期业绩公告");
		// The notice carries an empty url; the alert text, not a title from the payload, is what
		// the list must show.
		assertTrue(shows(alerts(R.id.rl_gggg, StockAnnouncementActivity.class), R.id.tv_content, "汇丰控股发布中期业绩公告"));
	}

	@Test
	public void roadshowAlerts() throws Exception {
		push("{\"tp\":\"rscvideo\",\"id\":\"1014\",\"time\":\"2025-06-20 12:00:00\",\"title\":\"腾讯业绩路演\"}", "路演即将开始");
		RoadShowAlertActivity roadshow = alerts(R.id.rl_lytx, RoadShowAlertActivity.class);
		assertTrue(shows(roadshow, R.id.tv_title, "腾讯业绩路演"));
		click(roadshow, "腾讯业绩路演");
		// The row's click must start the news detail screen; only the class started is checked.
		startedNext(roadshow, NewsDetailActivity.class);
	}

	@Test
	public void noRoadshowAlerts() throws Exception {
		// No notification is pushed in this test, so the list shows its empty-state text.
		assertTrue(shows(alerts(R.id.rl_lytx, RoadShowAlertActivity.class), R.id.tv_content, "你还没有收到任何路演提醒哦"));
	}

	@Test
	public void subjectAlerts() throws Exception {
		push("{\"tp\":\"subject\",\"id\":\"s1\",\"time\":\"2025-06-20 13:00:00\",\"title\":\"人工智能主题\"}", "主题有新动态");
		assertTrue(shows(alerts(R.id.rl_tctx, SubjectAlertActivity.class), R.id.tv_title, "人工智能主题"));
	}

	/** Posts a comment on a stock as the logged-in user; returns its mid. */
	static String comment(String text, String replyTo) throws Exception {
		// replyTo, if not null, is a ready-made JSON fragment joined after a comma. For example,
		// text "a" with null gives {"code":"E00700","dstr":"a"} sent to PostComment. The text is
		// inserted as it is, so it must not contain quotes.
		String r = Steps.call("/jybapp/StockDiscussService/" + (replyTo == null ? "PostComment" : "ReplyComment"),
				"{\"code\":\"E00700\",\"dstr\":\"" + text + "\"" + (replyTo == null ? "" : "," + replyTo) + "}");
		// Only the digits of the mid field are kept; if the reply has no such field, replaceAll
		// matches nothing and the whole reply comes back.
		return r.replaceAll(".*\"mid\":\"(\\d+)\".*", "$1");
	}

	@Test
	public void myOpinions() throws Exception {
		Steps.loggedIn();
		comment("腾讯长期看好", null);
		final MyPointActivity mine = go(open(PersonalActivity.class), R.id.tv_my_opinion, MyPointActivity.class);
		assertTrue(shows(mine, R.id.tv_hf1, "腾讯长期看好"));
		click(mine, "腾讯长期看好");
		startedNext(mine, StockDiscussActivity.class);
		// The long press opens a popup whose delete entry is then tapped, and the delete is only
		// checked through polling.
		longClick(mine, "腾讯长期看好");
		popup(R.id.personal_collection_del);
		assertTrue(TestUtil.waitFor(() -> !String.join("|", Steps.shown(mine.getWindow().getDecorView(), R.id.tv_hf1)).contains("腾讯长期看好")));
		// The removal must also reach the back end, not only the screen.
		assertTrue(!Steps.call("/jybapp/StockDiscussService/QueryDiscussList", "{}").contains("腾讯长期看好"));
	}

	@Test
	public void repliesToMe() throws Exception {
		// The commenter's name and uid are kept so the reply below can point at them.
		String name = Steps.newUser();
		String uid = Steps.loggedIn(name);
		String mid = comment("腾讯会涨", null);
		// A second new user logs in to write the reply, so the reply comes from someone other than
		// the commenter.
		Steps.loggedIn();
		comment("同意楼主", "\"mid2\":\"" + mid + "\",\"uid2\":\"" + uid + "\",\"unm2\":\"" + name + "\"");
		// Logging back in as the first user is what makes the reply show up under replies to me.
		Steps.loggedIn(name);
		WriteBackActivity replies = alerts(R.id.rl_hfwd, WriteBackActivity.class);
		assertTrue(shows(replies, R.id.tv_hf1, "同意楼主"));
		click(replies, "同意楼主");
		startedNext(replies, StockDiscussActivity.class);
	}

	@Test
	public void campaigns() throws Exception {
		Steps.guest();
		ActiveActivity active = open(ActiveActivity.class);
		assertTrue(shows(active, R.id.tv_title, "夏季模拟炒股大赛"));
		// The freshly bound row view gets its own click, so this test relies on the row's click
		// handler rather than the list's item click.
		Steps.rowView(active, R.id.rtfl_lv, "夏季模拟炒股大赛").performClick();
		startedNext(active, WebViewActivity.class);
	}

	/** The brokers of the page shown: the pager's child that sits at the current item. */
	static List<String> shownPage(Activity a) {
		// The pager lays its pages side by side, each child at left = position * width; with width
		// 480 and current item 1, the child at left 480 is the shown page.
		ViewPager vp = a.findViewById(R.id.vp_openacount);
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) {
				return Steps.shown(vp.getChildAt(i), R.id.tv_name);
			}
		}
		// Reached when no child sits at the current item's offset, such as before the pager has
		// laid out the page.
		throw new AssertionError("no page " + vp.getCurrentItem());
	}

	@Test
	public void brokersToOpenAnAccount() throws Exception {
		Steps.guest();
		final OpenAccountAcitivty open = go(open(PersonalActivity.class), R.id.tv_open_account, OpenAccountAcitivty.class);
		// Brokers arrive from the back end, so the first page is empty until the reply is in.
		assertTrue(TestUtil.waitFor(() -> !shownPage(open).isEmpty()));
		assertEquals(Arrays.asList("示例证券"), shownPage(open));
		// Tapping this tab moves the pager to another page, whose list is then read from that
		// page's child.
		open.findViewById(R.id.tv_mgg).performClick();
		assertTrue(TestUtil.waitFor(() -> shownPage(open).equals(Arrays.asList("示例证券", "港岛证券"))));
	}

	@Test
	public void favouriteNews() throws Exception {
		Steps.loggedIn();
		// The news item is added to the user's favourites directly on the back end, and the alert
		// screen must list its title.
		Steps.call("/jybapp/news/collect", "{\"news\":\"1014\",\"action\":0}");
		assertTrue(shows(open(NewsAlertActivity.class), R.id.tv_title, "腾讯控股季度收入增长，游戏与广告业务双双向好"));
	}
}

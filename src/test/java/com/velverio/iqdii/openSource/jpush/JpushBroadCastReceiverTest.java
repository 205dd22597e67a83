/*
 * Feeds pushes to the app's receiver as the push SDK would, by broadcasting with the SDK's alert
 * and extras keys, then reads the screen that was started, if any. Received pushes are filed in
 * the ACache lists for prices and notices. Opened pushes start the quote, comment or web screen
 * their type names. The test server is started once per class, and the screens are closed after
 * each test.
 */
package com.velverio.iqdii.openSource.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.Screens;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.openSource.jpush.bean.BeanJPushStockPrice;
import com.velverio.iqdii.openSource.jpush.bean.BeanStockNotice;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.ACache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class JpushBroadCastReceiverTest {

	@BeforeClass
	public static void server() {
		// Starts the test server once for the whole class, before any test sends a push.
		Server.start();
	}

	@After
	public void close() {
		// Closes the screens opened through `Screens` after each test, so none carries over.
		Screens.closeAll();
	}

	/** Delivers a push as the JPush service does: a broadcast to the app's package. */
	private static Intent push(String action, String alert, Object... extras) throws Exception {
		JSONObject json = new JSONObject();
		// Extras are alternating key and value pairs; an odd count reads past the end of the
		// array.
		for (int i = 0; i < extras.length; i += 2) {
			json.put((String) extras[i], extras[i + 1]);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.velverio.iqdii")
				.putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, json.toString()));
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// started screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void receivedPushesAreFiledAndTappedOnesOpenTheirScreens() throws Exception {
		Screens.enter();
		Application app = RuntimeEnvironment.getApplication();
		String received = JPushInterface.ACTION_NOTIFICATION_RECEIVED, opened = JPushInterface.ACTION_NOTIFICATION_OPENED;
		// A received push, as opposed to an opened one, starts no screen and only files the alert.
		assertNull(push(received, "腾讯控股 涨到 360", "tp", "pts", "id", "p1", "code", "E00700", "detail", "涨到 360", "PushSetUpNo", "77"));
		assertTrue(TestUtil.waitFor(() -> "推送更新成功".equals(ShadowToast.getTextOfLatestToast())));
		push(received, "万科A 发布公告", "tp", "notice", "id", "n1", "code", "A000002", "nid", "1005");
		push(received, "比赛动态", "tp", "matchdynamic");
		List<BeanJPushStockPrice> prices = (List<BeanJPushStockPrice>) ACache.get(app).getAsObject("beanJPushStockPriceArrayList");
		// The newest filing is the last element of the cached list.
		assertEquals("E00700", prices.get(prices.size() - 1).code);
		List<BeanStockNotice> notices = (List<BeanStockNotice>) ACache.get(app).getAsObject("beanStockNoticeArrayList");
		assertEquals("万科A 发布公告", notices.get(notices.size() - 1).m_content);

		Intent quote = push(opened, "", "tp", "pts", "code", "E00700");
		// An opened price push starts the quote screen with the stock's code in its info extra.
		assertEquals("E00700", ((ItemBaseInfo) quote.getSerializableExtra("stock_info")).m_itemcode);
		Intent reply = push(opened, "", "tp", "commentreply", "sub_type", "2", "code", "1014");
		// For a comment-reply push the "code" extra becomes the news id of the detail screen.
		assertEquals("1014", ((NewsInList) reply.getSerializableExtra(NewsDetailActivity.NEWS_ITEM)).m_nid);

		Intent h5 = push(opened, "夏季大赛开赛", "tp", "H5", "url", "http://mobile-web.example/web/H5News.aspx?id=1003", "title", "夏季大赛");
		WebViewActivity page = Screens.start(WebViewActivity.class, h5).get();
		page.findViewById(R.id.ib_title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
		// No facebook client is installed in the test environment, so sharing only shows the
		// install hint.
		assertEquals("分享前请先安装facebook android客户端", ShadowToast.getTextOfLatestToast());
	}
}

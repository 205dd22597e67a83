/*
 * Robolectric tests that drive the news screens end to end against the back end and check both
 * what the screens show and what the server stores. Each test first calls begin, then builds
 * activities, clicks their views and follows each started intent by building the next activity
 * from it. Because loading runs asynchronously, every check is polled through waitFor and its
 * boolean is asserted, so a condition never met fails the test. Server state is read back with get
 * on URLs that carry the app's stored session, so the server answers for the same user the app is
 * logged in as.
 */
package com.velverio.iqdii.module.news;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.module.news.NewsTestSupport.begin;
import static com.velverio.iqdii.module.news.NewsTestSupport.get;
import static com.velverio.iqdii.module.news.NewsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.news.activity.NewsActivity;
import com.velverio.iqdii.module.news.activity.NewsChannelActivity;
import com.velverio.iqdii.module.news.activity.NewsCommentActivity;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.news.activity.NewsListActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.module.voice.activity.SearchNewsShowActivity;
import com.velverio.iqdii.service.newsService.NewsInList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Robolectric runner runs the activities on the JVM with shadows, which is what lets shadowOf
 * read started intents, loaded URLs, logs and drawables.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Reads the session the app stored in JYB_User, so URLs built here query the server as the
	 * same user.
	 */
	private static String session() {
		return JYB_User.getInstance(RuntimeEnvironment.getApplication()).getString("session", "");
	}

	/** A list row as the list's adapter binds it. */
	static View row(ListView list, int i) {
		// A null convertView makes the adapter build and bind a fresh row, so clicks on its
		// children reach the listeners the adapter set.
		return list.getAdapter().getView(i, null, list);
	}

	/** The news tab shows the user's channels as tabs and the first channel's news. */
	@Test
	public void newsTabShowsChannelsAndTheirNews() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_mystock).performClick();
		// The expected string brackets each tab's text in order, so this checks the tabs' order as
		// well as their presence.
		assertTrue(waitFor(() -> texts(main.findViewById(R.id.tabs_news)).contains("[要闻][港股][A股]")));
		assertTrue(waitFor(() -> texts(main.findViewById(R.id.vp_news)).contains("美联储维持利率不变")));
	}

	/** Adding a recommended channel and moving it up is saved to the server in that order. */
	@Test
	public void channelManagerAddsAndSortsSubscriptions() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_mystock).performClick();
		// Waits until two hot channels are held locally; without them the channel screen's hot
		// list could have no row 0 to click.
		assertTrue(waitFor(() -> NewsLogic.getInstance(main).getHotChannelsLocal().size() == 2));
		main.findViewById(R.id.button_more_columns).performClick();
		// Robolectric records the intent instead of launching it; building the activity from it
		// gives the new screen the same extras.
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity channels = Robolectric.buildActivity(NewsChannelActivity.class, next).setup().get();
		ListView hot = (ListView) channels.findViewById(R.id.lv_hot_channels);
		row(hot, 0).findViewById(R.id.tv_channel_action).performClick();
		// With the three starting channels, adding the first hot channel appends it as row 3;
		// moving it up puts it before A股, giving 要闻, 港股, 美股, A股.
		row((ListView) channels.findViewById(R.id.lv_my_channels), 3).findViewById(R.id.tv_channel_up).performClick();
		channels.findViewById(R.id.btn_channel_done).performClick();
		String url = "http://feeds.example/jybapp/news/user/get_my_channels?session=" + session();
		// The regex allows any text between the ids, so it checks their relative order in the
		// server's answer, not that they are adjacent.
		assertTrue(waitFor(() -> get(url).matches(".*c_focus.*c_hk.*c_us.*c_a.*")));
		assertTrue(waitFor(() -> texts(main.findViewById(R.id.tabs_news)).contains("[要闻][港股][美股][A股]")));
	}

	/** The market tab's news button opens the news screen with the user's channels and the first one's news. */
	@Test
	public void marketTabNewsButtonShowsChannels() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_market).performClick();
		// The fragment's view is null until it is created, so the button lookup below must wait
		// for it.
		assertTrue(waitFor(() -> main.getCurFragment().getView() != null));
		main.getCurFragment().getView().findViewById(R.id.news_btn).performClick();
		Activity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> texts(news.findViewById(R.id.tabs_news)).contains("[要闻][港股][A股]")));
		assertTrue(waitFor(() -> texts(news.findViewById(R.id.vp_news)).contains("美联储维持利率不变")));
	}

	/** After sorting the channels, each tab shows its own channel's news. */
	@Test
	public void sortedTabsShowTheirOwnChannels() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_mystock).performClick();
		assertTrue(waitFor(() -> texts(main.findViewById(R.id.vp_news)).contains("美联储维持利率不变")
				&& NewsLogic.getInstance(main).getHotChannelsLocal().size() == 2));
		main.findViewById(R.id.button_more_columns).performClick();
		Activity channels = Robolectric.buildActivity(NewsChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		row((ListView) channels.findViewById(R.id.lv_hot_channels), 0).findViewById(R.id.tv_channel_action).performClick();
		ListView mine = (ListView) channels.findViewById(R.id.lv_my_channels);
		// After the add, the list is 要闻, 港股, A股, 美股; moving row 1 up gives 港股, 要闻, A股, 美股.
		row(mine, 1).findViewById(R.id.tv_channel_up).performClick();
		// Row 2 is now A股; its action removes it, leaving 港股, 要闻, 美股, the tab order asserted
		// below.
		row(mine, 2).findViewById(R.id.tv_channel_action).performClick();
		channels.findViewById(R.id.btn_channel_done).performClick();
		assertTrue(waitFor(() -> texts(main.findViewById(R.id.tabs_news)).contains("[港股][要闻][美股]")));
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_news);
		String[] shows = {"腾讯控股季度收入", "贵州茅台", "阿里巴巴云业务"};
		for (int i = 0; i < 3; i++) {
			// The lambda needs an effectively final copy of the loop index.
			int page = i;
			// A zero width would put every page's expected left at 0, so the width must be laid
			// out before shownAt can tell pages apart.
			assertTrue(shows[page], waitFor(() -> pager.getWidth() > 0 && shownAt(pager, page).contains(shows[page])));
		}
	}

	/** The news tab's channel search asks the back end with one "?" and lists the channel found. */
	@Test
	public void newsTabSearchFindsChannel() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_mystock).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.search_btn) != null));
		main.findViewById(R.id.search_btn).performClick();
		Activity search = Robolectric.buildActivity(SearchNewsShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("美股");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_news_search)).contains("美股")));
		// ShadowLog keeps the app's Log calls; the first entry under that tag is the search
		// request, whose URL must use the search_channel path with a key parameter.
		assertTrue(ShadowLog.getLogsForTag("查找频道get请求").get(0).msg.contains("/jybapp/news/search_channel?key="));
	}

	/** When the user's channels cannot be loaded (the session was ended on the back end), the search still lists the channel found. */
	@Test
	public void newsTabSearchListsChannelsWhenTheUsersChannelsFailToLoad() throws Exception {
		begin(false);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.rb_mystock).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.search_btn) != null));
		get("http://market.example/jybapp/login/logout?session=" + session());
		main.findViewById(R.id.search_btn).performClick();
		Activity search = Robolectric.buildActivity(SearchNewsShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("美股");
		assertTrue(waitFor(() -> texts(search.findViewById(R.id.lv_news_search)).contains("美股")));
	}

	/** What the pager shows at a page's place. */
	private static String shownAt(ViewPager pager, int i) {
		// Children are matched by position, not by child index: with width 480, page 2 is the
		// child whose left edge is 960.
		StringBuilder b = new StringBuilder();
		for (int c = 0; c < pager.getChildCount(); c++) {
			if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) b.append(texts(pager.getChildAt(c)));
		}
		return b.toString();
	}

	private static NewsDetailActivity article(String nid) {
		// Only the news id is set; that id selects the article the detail screen opens.
		NewsInList news = new NewsInList();
		news.m_nid = nid;
		Intent intent = new Intent().putExtra(NewsDetailActivity.NEWS_ITEM, news);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	/** The page the article screen loaded, as the back end serves it now. */
	private static String page(NewsDetailActivity detail) throws Exception {
		// Fetches the last loaded URL again, so the result reflects the server's current state
		// rather than what the WebView rendered earlier.
		return get(shadowOf((WebView) detail.findViewById(R.id.wb_news_main_webview)).getLastLoadedUrl());
	}

	/** Writes text on the comment screen the article started and sends it; returns that screen once it closed. */
	private static Activity write(NewsDetailActivity detail, String text) throws Exception {
		// Must follow a click that started the comment screen, since it builds whichever activity
		// the detail screen started last.
		Activity comment = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) comment.findViewById(R.id.et_subject_comment_input)).setText(text);
		comment.findViewById(R.id.tv_subject_comment_send).performClick();
		// The screen finishes once sending is done, so its result code can be read after this.
		assertTrue(waitFor(comment::isFinishing));
		return comment;
	}

	/** A comment written from the article, and a reply through the page's iqdii://ReplyComment link, are shown on the page. */
	@Test
	public void commentAndReplyOnArticle() throws Exception {
		begin(true);
		NewsDetailActivity detail = article("1013");
		detail.findViewById(R.id.rb_news_main_comment).performClick();
		// nanoTime makes the text unique to this run, so the regexes below match only this
		// comment.
		String text = "降息预期升温 " + System.nanoTime();
		assertEquals(NewsCommentActivity.RETURN_COMMENT, shadowOf(write(detail, text)).getResultCode());
		// Captures the digits of the mid in the JSON object that holds the text; if nothing
		// matches, replaceAll returns the whole page unchanged.
		String mid = page(detail).replaceAll("(?s).*\\{\"mid\":\"(\\d+)\"[^}]*" + text + ".*", "$1");
		WebView web = (WebView) detail.findViewById(R.id.wb_news_main_webview);
		// Calling the client directly acts like tapping the page's reply link; the JSON after the
		// scheme names the comment to reply to.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "iqdii://ReplyComment{\"mid\":\"" + mid + "\",\"uid\":\"1\",\"unm\":\"a\"}");
		assertEquals(NewsCommentActivity.RETURN_REPLY, shadowOf(write(detail, "同意 " + text)).getResultCode());
		// The reply's mid2 must equal the first comment's mid, showing it was stored as a reply to
		// that comment.
		assertTrue(page(detail).matches("(?s).*\"mid2\":\"" + mid + "\"[^}]*同意 " + text + ".*"));
	}

	/** Collecting the article, praising a comment through its iqdii:// link and following its tag. */
	@Test
	public void articleCollectPraiseAndTag() throws Exception {
		begin(true);
		// Posts a comment straight to the server to get a mid that the praise link below can name.
		String mid = get("http://feeds.example/jybapp/NewsService/PostComment?session=" + session() + "&code=1014&dstr=good")
				.replaceAll(".*\"mid\":\"(\\d+)\".*", "$1");
		NewsDetailActivity detail = article("1014");
		RadioButton collect = (RadioButton) detail.findViewById(R.id.rb_news_main_collect);
		collect.performClick();
		// getText returns a CharSequence, so contentEquals compares its text.
		assertTrue(waitFor(() -> "已收藏".contentEquals(collect.getText())));
		assertTrue(get("http://feeds.example/jybapp/news/get_favorites?session=" + session()).contains("\"nid\":\"1014\""));
		WebView web = (WebView) detail.findViewById(R.id.wb_news_main_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A true return means the client handled the link itself instead of letting the WebView
		// load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "iqdii://Praise{\"mid\":\"" + mid + "\",\"uid\":\"1\",\"unm\":\"a\"}"));
		assertTrue(waitFor(() -> page(detail).contains("liked['" + mid + "']=true")));
		// The tag text is percent-encoded inside the link's JSON.
		client.shouldOverrideUrlLoading(web, "iqdii://ShowTag{\"id\":\"t_tencent\",\"tag\":\"%E8%85%BE%E8%AE%AF\"}");
		Intent next = shadowOf(detail).getNextStartedActivity();
		// The tag link must start the news list screen and pass the tag's id as the list id.
		assertEquals(NewsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t_tencent", next.getStringExtra(NewsListActivity.NEWS_LIST_ID));
	}

	/** A tag's news list shows its news, and the subscribe button subscribes and unsubscribes on the server. */
	@Test
	public void tagListShowsNewsAndTogglesSubscription() throws Exception {
		begin(true);
		Intent intent = new Intent().putExtra(NewsListActivity.NEWS_LIST_ID, "t_bank").putExtra(NewsListActivity.NEWS_LIST_TAG, "银行股");
		NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("银行板块估值修复")));
		String url = "http://feeds.example/jybapp/news/user/get_my_channels?session=" + session();
		ImageButton subscribe = (ImageButton) list.findViewById(R.id.ib_news_list_subscibe);
		subscribe.performClick();
		// getCreatedFromResId tells which drawable resource the button shows, and so whether the
		// app now counts the tag as subscribed.
		assertTrue(waitFor(() -> shadowOf(subscribe.getDrawable()).getCreatedFromResId() == R.drawable.news_subscibe_true));
		// The server's channel list must now contain the tag's id; the second click below must
		// remove it again.
		assertTrue(get(url).contains("t_bank"));
		subscribe.performClick();
		assertTrue(waitFor(() -> shadowOf(subscribe.getDrawable()).getCreatedFromResId() == R.drawable.news_subscibe_false));
		assertTrue(!get(url).contains("t_bank"));
	}
}

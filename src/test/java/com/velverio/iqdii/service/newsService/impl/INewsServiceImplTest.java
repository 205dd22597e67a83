/*
 * Calls INewsServiceImpl's channel-query, subscribe, comment and channel-news methods with
 * requests the server refuses. Each comes back as a response holding the result code, the message
 * and an empty list, not as an exception. begin(true) from NewsTestSupport runs first, and the
 * session is read from the string JYB_User has stored. A separate call to INewsServiceParser shows
 * that a page that is not JSON throws JSONException from the parser itself.
 */
package com.velverio.iqdii.service.newsService.impl;

import static com.velverio.iqdii.module.news.NewsTestSupport.begin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponsePostComment;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class INewsServiceImplTest {

	/** The server's refusals reach the caller as result code and message, and a page that is not JSON is a parse error. */
	@Test
	public void refusalsAndBrokenRepliesBecomeErrors() throws Exception {
		begin(true);
		INewsServiceImpl service = new INewsServiceImpl();
		// Falls back to an empty string when no session is stored.
		String session = JYB_User.getInstance(MyApplaction.baseContext).getString("session", "");

		RequestSubscripedChannels expired = new RequestSubscripedChannels();
		// Only m_session is set, and the -1000 reply still leaves m_channels as an empty list
		// rather than null.
		expired.m_session = "expired";
		ResponseSubscripedChannels mine = service.querySubscripeChannel(expired);
		assertEquals(-1000, mine.m_result);
		assertTrue(mine.m_channels.isEmpty());

		RequestSubscripeChannel sub = new RequestSubscripeChannel();
		sub.m_session = session;
		sub.m_key = "no-such-channel";
		ResponseSubscripeChannel subscribed = service.subscripeChannel(sub);
		assertEquals(-1, subscribed.m_result);
		assertEquals("频道不存在", subscribed.m_msg);

		RequestPostComment post = new RequestPostComment();
		post.m_session = session;
		post.m_nid = "1012";
		// A comment of a single space counts as empty.
		post.m_cstr = " ";
		ResponsePostComment posted = service.postComment(post);
		assertEquals(-1, posted.m_result);
		assertEquals("评论内容不能为空", posted.m_msg);

		RequestChannelNews news = new RequestChannelNews();
		// Unlike the requests above, this one carries no session, only the unknown channel id.
		news.m_cid = "no-such-channel";
		ResponseChannelNews none = service.queryChannelNews(news);
		assertEquals(-1, none.m_result);
		assertTrue(none.m_news.isEmpty());

		try {
			// The text is a routing error page, and parseChannelNews throws on it instead of
			// returning a result.
			new INewsServiceParser().parseChannelNews("no route /jybapp/news/x");
			throw new AssertionError("parsed a page that is not JSON");
		} catch (JSONException expected) {
		}
	}
}

/*
 * Robolectric tests for two news rules, each run for a guest and then a named user: how the
 * subscribed channel list is merged with the order kept on the phone, and how posting a comment
 * reports errors. begin, from NewsTestSupport, switches the user state, and session reads that
 * user's session. channels fetches the list through NewsLogic and flattens it to space-separated
 * ids.
 */
package com.velverio.iqdii.module.news;

import static com.velverio.iqdii.TestUtil.waitFor;
import static com.velverio.iqdii.module.news.NewsTestSupport.begin;
import static com.velverio.iqdii.module.news.NewsTestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.news.activity.NewsCommentActivity;
import com.velverio.iqdii.module.news.logic.NewsLogic;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	private static String session() {
		// The session is read from user storage, with "" as the default when none is stored.
		return JYB_User.getInstance(MyApplaction.baseContext).getString("session", "");
	}

	/** The subscribed channels as NewsLogic hands them to the news tab. */
	private static String channels() throws Exception {
		RequestSubscripedChannels req = new RequestSubscripedChannels();
		req.m_session = session();
		final ArrayList<ChannelInList> out = new ArrayList<ChannelInList>();
		final boolean[] done = {false};
		// Both callbacks set done, so a failed request ends the wait and returns an empty string
		// instead of hanging.
		NewsLogic.getInstance(MyApplaction.baseContext).querySubscripeChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {
			public void success(ResponseSubscripedChannels t) {
				out.addAll(t.m_channels);
				done[0] = true;
			}

			public void fail(Response t) {
				done[0] = true;
			}
		});
		assertTrue(waitFor(() -> done[0]));
		StringBuilder b = new StringBuilder();
		for (ChannelInList c : out) b.append(c.m_cid).append(' ');
		return b.toString().trim();
	}

	/**
	 * The given ids are saved, in the given order, as the list changed on the phone.
	 */
	private static void keepLocally(String... cids) {
		ArrayList<ChannelInList> list = new ArrayList<ChannelInList>();
		for (String cid : cids) {
			ChannelInList c = new ChannelInList();
			c.m_cid = cid;
			list.add(c);
		}
		NewsLogic.getInstance(MyApplaction.baseContext).saveChannelCollectedChanged(list);
	}

	/** A guest keeps the channel order and removals made on the phone and only gains channels new on the server; a named user gets the server's list. */
	@Test
	public void subscriptionOrderGuestMergesNamedFollowsServer() throws Exception {
		begin(false);
		// Before any local change, the server's order is returned.
		assertEquals("c_focus c_hk c_a", channels());
		// The guest puts c_a first and drops c_hk.
		keepLocally("c_a", "c_focus");
		get("http://feeds.example/jybapp/news/user/add_subscription?ischn=1&key=c_us&session=" + session());
		// The guest's order and removal survive, and c_us is added at the end.
		assertEquals("c_a c_focus c_us", channels());

		begin(true);
		assertEquals("c_focus c_hk c_a", channels());
		keepLocally("c_a");
		// For a named user the local change is ignored and the server's list comes back unchanged.
		assertEquals("c_focus c_hk c_a", channels());
	}

	private static Activity comment(String nid) {
		// The comment screen is opened for the given news id.
		return Robolectric.buildActivity(NewsCommentActivity.class, new Intent().putExtra("news_id", nid)).setup().get();
	}

	private static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.et_subject_comment_input)).setText(text);
		a.findViewById(R.id.tv_subject_comment_send).performClick();
	}

	/** Posting a comment: a guest is sent to log in, an empty text and a refused post are reported and the page stays. */
	@Test
	public void commentErrors() throws Exception {
		begin(false);
		Activity a = comment("1012");
		send(a, "好");
		// A guest's post does not go through; the WeChat login screen is started instead.
		assertEquals(WXEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		begin(true);
		Activity b = comment("1012");
		TextView warn = (TextView) b.findViewById(R.id.tv_subject_comment_warm);
		send(b, "");
		// An empty comment is rejected on the spot, with no server call to wait for.
		assertEquals("评论不能为空,请输入您的评论", warn.getText().toString());
		Activity c = comment("no-such-news");
		TextView warn2 = (TextView) c.findViewById(R.id.tv_subject_comment_warm);
		send(c, "好");
		// Unlike the empty-text check, this message arrives only after the server refuses a
		// comment on an unknown news id.
		assertTrue(waitFor(() -> "评论提交失败, 请重新提交!".contentEquals(warn2.getText())));
		// Neither error closes the comment screen.
		assertTrue(!c.isFinishing() && !b.isFinishing());
	}
}

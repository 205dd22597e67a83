/*
 * Checks how BaseCallBack routes the back end's envelope to an app callback, using three calls
 * against the local server. A normal answer reaches onSuccess with its data. An expired session
 * fails with -1000 and posts one SessionInvalidEvent. A route the server lacks fails with 500 and
 * posts no further session event. Outcome records whichever callback fires and sets a flag that
 * await polls.
 */
package com.velverio.iqdii.module.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.event.SessionInvalidEvent;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMyAllPrize;
import com.velverio.iqdii.service.home.HomeService;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import jybserver.Server;

/** The {result, msg, data} envelope as BaseCallBack hands it on: success, refusal, lost session, broken answer. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

	@BeforeClass
	public static void server() {
		Server.start();
	}

	/** Records what the app's callback received. */
	static class Outcome<T extends BaseResponseBean> extends BaseCallBack<T> {
		/**
		 * Set only by onSuccess.
		 */
		T data;
		/**
		 * Set only by onFailure, together with msg.
		 */
		int err;
		String msg;
		/**
		 * Written by either callback; await polls it, so a call whose answer never arrives fails
		 * the assertion rather than hanging.
		 */
		boolean done;

		@Override
		public void onSuccess(T rs) {
			data = rs;
			done = true;
		}

		@Override
		protected void onFailure(int err, String errMsg) {
			this.err = err;
			msg = errMsg;
			done = true;
		}

		Outcome<T> await() throws Exception {
			assertTrue(TestUtil.waitFor(() -> done));
			return this;
		}
	}

	/**
	 * Public, with a handler named onEvent, which is how this EventBus version finds handler
	 * methods by reflection.
	 */
	public static class SessionListener {
		int count;

		public void onEvent(SessionInvalidEvent event) {
			count++;
		}
	}

	@Test
	public void envelopeBranches() throws Exception {
		// The empty anonymous body makes a subclass whose superclass signature keeps ReponseAdlist
		// as its type argument, readable through getGenericSuperclass.
		Outcome<ReponseAdlist> ads = new Outcome<ReponseAdlist>() {};
		HomeService.getInstance().queryAdvertisementList(1, "", ads);
		// Takes the first advertisement of the server's list and compares its url with the seed
		// value.
		assertEquals("1003", ads.await().data.getData().get(0).getUrl());

		SessionListener listener = new SessionListener();
		EventBus.getDefault().register(listener);
		try {
			RequestSmart stale = new RequestSmart();
			// An unknown session string makes the server answer as it does for a lost session.
			stale.m_session = "expired";
			Outcome<ResponseMyAllPrize> prize = new Outcome<ResponseMyAllPrize>() {};
			ContestService.getInstance().getMyAllPrize(stale, "M2025-0", prize);
			assertEquals(-1000, prize.await().err);
			// Exactly one event is posted for the single stale call.
			assertEquals(1, listener.count);

			Outcome<ReponseAdlist> broken = new Outcome<ReponseAdlist>() {};
			// Bypasses the service layer and hits a route the server does not have, so the answer
			// is no envelope at all.
			OkHttpUtils.get().url(ServerManager.getInstance().getJYBServer() + "/jybapp/no-such-route").build().execute(broken);
			assertEquals(500, broken.await().err);
			// Still 1: a broken answer fails with its HTTP code but does not count as a lost
			// session.
			assertEquals(1, listener.count);
		} finally {
			// Unregistering in finally keeps the listener off the shared default bus even if an
			// assertion above fails.
			EventBus.getDefault().unregister(listener);
		}
	}
}

/*
 * Drives ContestService after a login from ContestTestBase and checks what reaches each callback.
 * Server refusals and failures arrive through onFailure with their code and message, and ranking
 * and dynamic lists come back in pages. Got records the outcome, and await polls until a code is
 * set, so a result is read only once its callback has run. An expired session also posts a
 * SessionInvalidEvent on the default EventBus, which SessionWatcher catches while it is
 * registered.
 */
package com.velverio.iqdii.service.contestService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.module.base.event.SessionInvalidEvent;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.http.BaseResponseBean;
import com.velverio.iqdii.module.contest.ContestTestBase;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.response.ResponseGameNotice;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.service.contestService.response.ResponseTakeOutCash;
import com.velverio.iqdii.util.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ContestServiceTest extends ContestTestBase {

	/** Records the outcome BaseCallBack hands to the caller: 1 and the bean, or the failure code and message. */
	static class Got<T extends BaseResponseBean> extends BaseCallBack<T> {
		/**
		 * Stays null until either callback runs, and await waits on exactly that.
		 */
		Integer code;
		String msg;
		T bean;

		public void onSuccess(T rs) {
			bean = rs;
			code = 1;
		}

		protected void onFailure(int err, String errMsg) {
			code = err;
			msg = errMsg;
		}

		Got<T> await() throws Exception {
			assertTrue("no answer", waitUntil(() -> code != null));
			return this;
		}
	}

	/**
	 * While it is registered on EventBus, got keeps the last SessionInvalidEvent posted.
	 */
	public static class SessionWatcher {
		SessionInvalidEvent got;

		public void onEvent(SessionInvalidEvent e) {
			got = e;
		}
	}

	/**
	 * Waits for the answer, then requires a failure with this code and message. g.msg serves as
	 * the assertion text, so a wrong code also shows what the server said.
	 */
	private static void refused(Got<?> g, int code, String msg) throws Exception {
		g.await();
		assertEquals(g.msg, code, (int) g.code);
		assertEquals(msg, g.msg);
	}

	@Test
	public void refusalsAndFailuresReachTheCallerAsFailures() throws Exception {
		// A user name that is new on each run means this user has not yet signed up for any match.
		login("s" + unique(), null);
		RequestSmart rs = AccountUtils.getRequestSmart(RuntimeEnvironment.getApplication());
		ContestService cs = ContestService.getInstance();
		Got<ResponseTakeOutCash> g;
		// M2025-0 is refused as outside its sign-up time. M2025-2 accepts the first valid sign-up
		// below and refuses the repeat with -3.
		cs.takeCompete(rs, "13800000000", "M2025-0", "", g = new Got<ResponseTakeOutCash>() {});
		refused(g, -2, "不在报名时间内");
		// The five-digit phone number fails the format check before the match is considered.
		cs.takeCompete(rs, "12345", "M2025-2", "", g = new Got<ResponseTakeOutCash>() {});
		refused(g, -4, "手机号码格式不正确");
		cs.takeCompete(rs, "13800000000", "M2025-2", "", g = new Got<ResponseTakeOutCash>() {});
		assertEquals(1, (int) g.await().code);
		cs.takeCompete(rs, "13800000000", "M2025-2", "", g = new Got<ResponseTakeOutCash>() {});
		refused(g, -3, "您已报名该比赛");
		// A withdrawal of 10 from this new account is refused as more than the amount that can be
		// taken out.
		cs.takeOutCash(rs, "M2025-2", 10, "6222000011112222", 1, g = new Got<ResponseTakeOutCash>() {});
		refused(g, -1, "可提现金额不足");

		Got<ResponseGameNotice> unknownType = new Got<ResponseGameNotice>() {};
		// These arguments draw a server error 500, which still reaches the caller through
		// onFailure with its message.
		cs.getCollegeNews(rs, "", 0, 1, 20, 30, 0, unknownType);
		refused(unknownType, 500, "服务器异常，获取数据失败");

		SessionWatcher watcher = new SessionWatcher();
		EventBus.getDefault().register(watcher);
		// Changing the session on the shared RequestSmart makes the next call fail with -1000 and
		// post the event.
		rs.m_session = "expired";
		cs.takeCompete(rs, "13800000000", "M2025-1", "", g = new Got<ResponseTakeOutCash>() {});
		refused(g, -1000, "会话已失效，请重新登录");
		EventBus.getDefault().unregister(watcher);
		assertNotNull(watcher.got);
	}

	@Test
	public void listsArePaged() throws Exception {
		login("trader", "654321");
		RequestSmart rs = AccountUtils.getRequestSmart(RuntimeEnvironment.getApplication());
		ContestService cs = ContestService.getInstance();
		Got<ResponseProfitRank> first = new Got<ResponseProfitRank>() {}, second = new Got<ResponseProfitRank>() {}, third = new Got<ResponseProfitRank>() {};
		// Read as page and size: page 1 holds two rows, and pages 2 and 3 hold one each. Page 2's
		// only row is page 1's second row with rank 2, and page 3 is empty, so this match has two
		// ranked users.
		cs.getProfitRankList(rs, this, "M2025-0", 1, 2, 1, 0, first);
		cs.getProfitRankList(rs, this, "M2025-0", 2, 1, 1, 0, second);
		cs.getProfitRankList(rs, this, "M2025-0", 3, 1, 1, 0, third);
		ResponseProfitRank.DataBean.ListBean two = second.await().bean.getData().getList().get(0);
		assertEquals(2, two.getRank());
		assertEquals(first.await().bean.getData().getList().get(1).getUid(), two.getUid());
		assertTrue(third.await().bean.getData().getList().isEmpty());

		// A next page of dynamics starts again at the cursor's row, which the app drops as a repeat.
		Got<ResponseMatchDynamic> page1 = new Got<ResponseMatchDynamic>() {}, page2 = new Got<ResponseMatchDynamic>() {};
		cs.getMatchDynamic(rs, this, "M2025-1", "", 2, page1);
		List<ResponseMatchDynamic.DataBean.ListBean> rows = page1.await().bean.getData().getList();
		// The second row's mdid is passed as the cursor for the next page of two.
		cs.getMatchDynamic(rs, this, "M2025-1", rows.get(1).getMdid(), 2, page2);
		assertEquals(rows.get(1).getMdid(), page2.await().bean.getData().getList().get(0).getMdid());
	}
}

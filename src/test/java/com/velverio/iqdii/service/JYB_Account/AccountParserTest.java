/*
 * Checks that the account parser turns replies that are not JSON, or that carry a failure code,
 * into result codes rather than a login, bind or watch list. It also checks that a watch list
 * keeps only its object entries. Every call goes to the single parser from getInstance. Most
 * failures come back in m_result and m_msg, but parseUserServicePkgs throws JSONException on an
 * empty reply.
 */
package com.velverio.iqdii.service.JYB_Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.service.JYB_Account.impl.IJYB_Account_Perser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountParserTest {

	private final IJYB_Account_Perser p = IJYB_Account_Perser.getInstance();

	/** Replies that are not JSON, or that carry a failure code, never pass as a login, a bind or a watch list. */
	@Test
	public void failedAndBrokenReplies() throws Exception {
		ResponseLogin broken = p.perseLogin("<html>502</html>");
		assertEquals(-999, broken.m_result);
		assertEquals("普通登陆json数据解析错误", broken.m_msg);
		ResponseLogin refused = p.perseLogin("{\"result\":-2,\"msg\":\"密码错误\",\"data\":{\"session\":\"s1\",\"uid\":\"7\"}}");
		assertEquals(-2, refused.m_result);
		assertEquals("密码错误", refused.m_msg);
		// A refused login leaves the session empty even though the reply's data carries one.
		assertEquals("", refused.m_session);
		// A reply with no result field reads as 0.
		assertEquals(0, p.perseLogin("{\"msg\":\"x\"}").m_result);
		assertTrue(p.perseLogin3rd("{\"result\":-1,\"msg\":\"授权失败\"}").m_result != 1);
		assertTrue(p.perseBind3rd("not json").m_result != 1);
		assertEquals(-999, p.perseMyStock("").m_result);
		// The number 5 in the list and 7 among the groups are dropped, which leaves one group with
		// two items, E00700 and NAAPL.
		ResponseMyStocks stocks = p.perseMyStock("{\"result\":1,\"data\":{\"chk_code\":\"3\",\"groups\":[{\"list\":[{\"code\":\"E00700\"},5,{\"code\":\"NAAPL\"}]},7]}}");
		assertEquals(1, stocks.m_blocks.size());
		assertEquals(2, stocks.m_blocks.get(0).m_items.size());
		assertEquals("NAAPL", stocks.m_blocks.get(0).m_items.get(1).m_itemcode);
		// The test expects 2 for m_pt although the reply's data says pt 1 alongside result -1000.
		assertEquals(2, p.parseUserServicePkgs("{\"result\":-1000,\"msg\":\"会话已失效\",\"data\":{\"pt\":1}}").m_pt);
		try {
			p.parseUserServicePkgs("");
			throw new AssertionError("no JSONException");
		} catch (JSONException expected) {
		}
	}
}

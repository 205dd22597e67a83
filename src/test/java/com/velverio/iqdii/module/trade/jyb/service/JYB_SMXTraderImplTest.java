/*
 * Calls the trader singleton's request methods directly and checks the result codes and error
 * texts the server sends back. `refused` sends an order and keeps only its error message. One test
 * walks through order refusals; the other covers a bad session, an unknown contest, and the limit
 * on contest resets.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.module.trade.TradeTestBase;
import com.velverio.iqdii.module.trade.jyb.model.JYB_CashInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ResetClearResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trader's requests over the socket (handshake, 3DES, Domain/Table records) and how refusals reach the user. */
@RunWith(RobolectricTestRunner.class)
public class JYB_SMXTraderImplTest extends TradeTestBase {

	static final JYB_SMXTraderImpl TRADER = JYB_SMXTraderImpl.getInstance();

	static String refused(String oat, String oid, String side, String code, String market, String price, String qty) {
		// The helper takes the operation before the order id, but `handleOrder` takes the id
		// first; the empty and "0" arguments are always fixed.
		return TRADER.handleOrder(oid, oat, side, code, price, "", qty, "0", market).errMsg;
	}

	@Test
	public void refusedOrdersShowTheServersReason() throws Exception {
		// A successful cash query must come first in this test and must answer "1".
		assertEquals("1", TRADER.getCashInfo(session(), "").result);
		assertEquals("可用资金不足", refused("1", "", "1", "00005", "HK", "60", "400000"));
		assertEquals("委托数量必须为每手股数的整数倍", refused("1", "", "1", "00005", "HK", "60", "100"));
		assertEquals("股票代码不存在", refused("1", "", "1", "99999", "HK", "60", "400"));
		assertEquals("可卖数量不足", refused("1", "", "2", "00005", "HK", "1", "400"));
		assertEquals("1", order("", "1", "000001", "SZ", "1000", "100"));
		// The 000001 buy placed just above still leaves nothing sellable, so the sell is refused.
		assertEquals("可卖数量不足", refused("1", "", "2", "000001", "SZ", "1", "100"));
		String filled = TRADER.todayOrderMain.orderList.get(0).orderId;
		// The first cached order is the one placed above; acting on it with operation "3" is
		// refused.
		assertEquals("委托不存在或已完成", refused("3", filled, "1", "000001", "SZ", "1000", "100"));
	}

	@Test
	public void loginAndResetFailuresShowTheirMessages() throws Exception {
		JYB_CashInfo cash = TRADER.getCashInfo("no-such-session", "");
		assertEquals("-4 登录失败，请重新登录交易宝帐号", cash.result + " " + cash.errMsg);
		TRADER.logout();
		// The contest id is not registered yet, so the query answers "-2".
		assertEquals("-2", TRADER.getCashInfo(session(), "M2025-1").result);
		TRADER.logout();
		JYB_ResetClearResult practice = TRADER.resetClearAccount(session(), "");
		assertEquals("赛事编号无效", practice.errMap.get(practice.result));
		register("M2025-1");
		// Three resets pass, each after a logout so it gets a fresh session; the fourth below must
		// be refused.
		for (int i = 0; i < 3; i++) {
			TRADER.logout();
			assertEquals("1", TRADER.resetClearAccount(session(), "M2025-1").result);
		}
		TRADER.logout();
		JYB_ResetClearResult fourth = TRADER.resetClearAccount(session(), "M2025-1");
		assertEquals("超出最大重置许可次数", fourth.errMap.get(fourth.result));
	}
}

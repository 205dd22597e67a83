/*
 * Starts the jybserver Server once for the class and runs IReportServiceImpl's K-line and quote
 * calls against it. IReportServiceParser is called directly for the refusal and non-JSON cases.
 * kline builds a request for E00700, asserts success and the requested count, and returns the
 * response. The paging test asks for an older page that ends at the first date already shown.
 */
package com.velverio.iqdii.service.reportService.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;

import org.json.JSONException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import jybserver.Server;

/** The price service's rules: K-line paging (each older page ends on the bar the chart already shows and drops), minute bars, errors. */
@RunWith(RobolectricTestRunner.class)
public class IReportServiceImplTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	/**
	 * end goes into m_start and names the newest bar wanted; an empty string asks for the latest.
	 * min is the bar size in minutes, so 5 gives 5-minute bars.
	 */
	private static ResponseReportAndKLine kline(String type, int count, String end, int min) {
		RequestReportAndKLine req = new RequestReportAndKLine();
		req.m_itemcode = "E00700";
		req.m_type = type;
		req.m_count = count;
		req.m_start = end;
		req.min = min;
		ResponseReportAndKLine res = IReportServiceImpl.getInstance().queryReportAndKLine(req);
		assertEquals(res.m_msg, 1, res.m_result);
		assertEquals(count, res.m_units.size());
		return res;
	}

	@Test
	public void olderPagesOverlapByTheFirstShownBarAndMinuteBarsFollowTheInterval() {
		for (String type : new String[]{"day", "week"}) {
			ResponseReportAndKLine page = kline(type, 30, "", 1);
			int first = page.m_units.get(0).m_date;
			ResponseReportAndKLine older = kline(type, 30, String.valueOf(first), 1);
			assertEquals(first, older.m_units.lastElement().m_date);
			// Index 28 is the bar just before the repeated last one. It must come earlier and lie
			// at most 4 days back for day bars or 10 for week bars. For example, 20240105 before
			// 20240108 is 3 days, which passes across a weekend.
			LocalDate a = date(older.m_units.get(28).m_date), b = date(first);
			assertTrue(type + " " + a + " " + b, a.isBefore(b) && !a.plusDays("day".equals(type) ? 4 : 10).isBefore(b));
		}
		// Each of the forty 5-minute bars must have an m_minute that ends in 0 or 5 and lies from
		// 935 to 1600.
		ResponseReportAndKLine five = kline("minute", 40, "", 5);
		for (KLine_Unit u : five.m_units) {
			assertEquals("bar end " + u.m_minute, 0, u.m_minute % 5);
			assertTrue(u.m_minute >= 935 && u.m_minute <= 1600);
		}
	}

	@Test
	public void serverRefusalsAndBrokenRepliesBecomeResultsNotExceptions() throws Exception {
		RequestReportAndOL req = new RequestReportAndOL();
		req.m_itemcode = "E99999";
		ResponseReportAndOL unknown = IReportServiceImpl.getInstance().queryReportAndOL(req);
		assertEquals(-490, unknown.m_result);
		assertTrue(unknown.m_msg, unknown.m_msg.contains("代码不存在"));
		IReportServiceParser parser = new IReportServiceParser();
		// With result -1000 the list in data is not read, so m_rows stays empty even though the
		// reply holds one row.
		ResponseBlockSortInfo refused = parser.parseBlockSortInfo("{\"result\":-1000,\"msg\":\"会话失效\",\"data\":{\"list\":[{}]}}");
		assertEquals(-1000, refused.m_result);
		assertEquals("会话失效", refused.m_msg);
		assertTrue(refused.m_rows.isEmpty());
		try {
			parser.parseReportAndOL("<html>502 Bad Gateway</html>");
			fail("not JSON");
		} catch (JSONException expected) {
		}
	}

	/**
	 * Reads an int such as 20240105 as a BASIC_ISO_DATE, which is yyyyMMdd.
	 */
	private static LocalDate date(int yyyymmdd) {
		return LocalDate.parse(String.valueOf(yyyymmdd), DateTimeFormatter.BASIC_ISO_DATE);
	}
}

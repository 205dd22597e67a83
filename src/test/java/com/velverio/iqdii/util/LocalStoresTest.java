/*
 * Checks two local stores on the Robolectric application. ACache entries expire after the seconds
 * given to put, and entries stored without a time stay. JPreferences saves a bean as a JSON string
 * and turns it back into a bean.
 */
package com.velverio.iqdii.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	@Test
	public void cacheEntriesLiveForTheirSecondsOnly() throws Exception {
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		ArrayList<String> history = new ArrayList<String>(Arrays.asList("p1", "p2"));
		// This entry lives 2 seconds, which the 2100 ms sleep outlasts. The list kept for 30000000
		// seconds and the string put with no time both survive the sleep.
		cache.put("short", "soon gone", 2);
		cache.put("history", history, 30000000);
		cache.put("kept", "always");
		assertEquals("soon gone", cache.getAsObject("short"));
		Thread.sleep(2100);
		assertNull(cache.getAsObject("short"));
		assertEquals(history, cache.getAsObject("history"));
		assertEquals("always", cache.getAsObject("kept"));
	}

	@Test
	public void preferencesKeepBeansAsJson() {
		JPreferences prefs = JPreferences.getInstance(RuntimeEnvironment.getApplication());
		ResponseUserMatch.DataBean match = new ResponseUserMatch.DataBean();
		match.setMatchno("M2025-1");
		ResponseUserMatch.DataBean.MatchtimeBean time = new ResponseUserMatch.DataBean.MatchtimeBean();
		time.setEnd("2025-08-31");
		match.setMatchtime(time);
		prefs.putJsonString("MATCHINFO100001", match);
		// jsonToBean takes the stored string and a bean to fill and returns Object, hence the
		// cast.
		ResponseUserMatch.DataBean back = (ResponseUserMatch.DataBean) prefs.jsonToBean(prefs.getString("MATCHINFO100001", ""),
				new ResponseUserMatch.DataBean());
		assertEquals("M2025-1", back.getMatchno());
		assertEquals("2025-08-31", back.getMatchtime().getEnd());
		// Once the stored string is empty, getJsonBean returns null instead of a bean.
		prefs.setString("MATCHINFO100001", "");
		assertNull(prefs.getJsonBean("MATCHINFO100001", ResponseUserMatch.DataBean.class));
	}
}

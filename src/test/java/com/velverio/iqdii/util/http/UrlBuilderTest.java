/*
 * Checks how UrlBuilder joins host, path and appended pairs. A RequestSmart adds uid, session,
 * org, network, version and lang after the explicit pairs, with values form-encoded. A plain
 * Request adds no uid and fills org, network and version with defaults, and with nothing appended
 * no question mark is added.
 */
package com.velverio.iqdii.util.http;

import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

	@Test
	public void queryCarriesTheSessionFieldsEncoded() {
		RequestSmart smart = new RequestSmart();
		smart.m_userId = "100001";
		// The space becomes +, and & and = become %26 and %3D, so the session stays a single
		// parameter.
		smart.m_session = "a b&c=d";
		smart.m_org = "org_tradebook_mob";
		smart.m_network = "wifi";
		smart.m_version = "3.1.1";
		String url = new UrlBuilder().setHost("http://market.example").setPath("/jybapp/Match/MyAllPrize")
				.append("matchno", "M2025-0").append(smart).build() + "&page=1";
		assertEquals("http://market.example/jybapp/Match/MyAllPrize?matchno=M2025-0&uid=100001&session=a+b%26c%3Dd"
				+ "&org=org_tradebook_mob&network=wifi&version=3.1.1&lang=chs&page=1", url);

		Request plain = new Request();
		plain.m_session = "s1";
		assertEquals("http://feeds.example/x?session=s1&org=org_jyb&network=&version=1.0&lang=chs",
				new UrlBuilder().setHost("http://feeds.example").setPath("/x").append(plain).build());
		assertEquals("http://feeds.example/x", new UrlBuilder().setHost("http://feeds.example").setPath("/x").build());
	}
}

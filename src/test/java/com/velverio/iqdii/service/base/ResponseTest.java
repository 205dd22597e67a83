/*
 * Checks that a Response counts as an error until reinit sets its result, that setError puts the
 * code's text followed by the code in brackets into m_msg, and that an unknown code gives an empty
 * message.
 */
package com.velverio.iqdii.service.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResponseTest {

	@Test
	public void resultDecidesErrorAndCodeGivesMessage() {
		Response r = new Response();
		assertTrue("undefined until a result is set", r.haveError());
		r.reinit();
		assertFalse(r.haveError());
		r.setError(ServiceBase.ERROR_USERNAME_ALREADY_EXIST);
		assertTrue(r.haveError());
		assertEquals("设置用户名失败，用户名已被占用(-498)", r.m_msg);
		assertEquals("", ServiceBase.getErrMsg(-12345, ServiceBase.LANG_SC));
	}
}

/*
 * Walks a logged-in user from a contest's reward entry to the reward screen, which must show the
 * champion prize and its amount, and then on to the withdrawal form. The form is first submitted
 * with two account numbers that differ, which must leave login_info_rl visible. It is then
 * submitted with matching numbers, the dialog that follows is confirmed, and the test waits for
 * the toast reporting that the request was submitted.
 */
package com.velverio.iqdii.module.contest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.contest.ContestTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAwardActivityTest extends ContestTestBase {

	@Test
	public void myPrizeIsListedAndWithdrawnToTheGivenAccount() throws Exception {
		login("trader", "654321");
		ContestDetailActivity d = openContest("春季模拟炒股大赛");
		assertTrue(texts(d), shows(d, "[我的奖励]"));
		tap(d.getWindow().getDecorView(), "我的奖励");
		MyAwardActivity a = next(d);
		assertTrue(texts(a), shows(a, "[冠军奖励:]"));
		assertTrue(texts(a), shows(a, "[¥5000.0]"));
		tap(a.getWindow().getDecorView(), "提现");
		GameRegisterActivity g = next(a);
		assertTrue(texts(g), shows(g, "[示例证券]"));
		((EditText) g.findViewById(R.id.register_account_et)).setText("6222000011112222");
		((EditText) g.findViewById(R.id.register_account_two_et)).setText("6222000011112223");
		g.findViewById(R.id.register_btn).performClick();
		// The second account field differs from the first only in its last digit, so this click
		// must not go on to the dialog; the only check is that login_info_rl is visible
		// afterwards.
		assertEquals(View.VISIBLE, g.findViewById(R.id.login_info_rl).getVisibility());
		((EditText) g.findViewById(R.id.register_account_two_et)).setText("6222000011112222");
		g.findViewById(R.id.register_btn).performClick();
		// The dialog only appears once both fields match, and the toast is awaited only after its
		// 确定 button has been tapped.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// The toast text is checked through TestUtil.waitFor with a condition, not read once.
		assertTrue(TestUtil.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast())));
	}
}

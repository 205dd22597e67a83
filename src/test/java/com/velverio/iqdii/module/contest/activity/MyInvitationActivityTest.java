/*
 * Opens the invitation screen from a contest's detail screen as a logged-in user, checks the
 * invited and valid counts and the reward amount, and taps the invite image to start sharing.
 */
package com.velverio.iqdii.module.contest.activity;

import static org.junit.Assert.assertTrue;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.ContestTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInvitationActivityTest extends ContestTestBase {

	@Test
	public void invitationsAreCountedAndTheInviteIsShared() throws Exception {
		login("trader", "654321");
		ContestDetailActivity d = openContest("夏季模拟炒股大赛");
		assertTrue(texts(d), shows(d, "[邀请好友]"));
		tap(d.getWindow().getDecorView(), "邀请好友");
		MyInvitationActivity a = next(d);
		// The pattern fixes the order: invited count, its label, valid count, its label, then the
		// amount.
		assertTrue(texts(a), shows(a, "[2人][邀请人数][1人][有效人数][10.0元]"));
		a.findViewById(R.id.invite_iv).performClick();
		assertTrue(waitUntil(() -> sharing()));
	}
}

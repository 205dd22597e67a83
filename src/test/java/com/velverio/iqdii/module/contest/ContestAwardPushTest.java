/*
 * Hands contest award pushes straight to the app's push receiver and checks the prize dialog it
 * opens. The message's ##key## placeholders are filled from the extras JSON, whose values end in
 * "|". Opening the prize shows the amount and the rank line. The share button brings up the share
 * sheet, and the withdraw button starts GameRegisterActivity. A second test shows that a text
 * without the rank placeholder is filled in the same way.
 */
package com.velverio.iqdii.module.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.contest.activity.ContestDetailActivity;
import com.velverio.iqdii.module.contest.activity.GameRegisterActivity;
import com.velverio.iqdii.openSource.jpush.JpushBroadCastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class ContestAwardPushTest extends ContestTestBase {

	@Test
	public void awardPushOpensThePrizeToShareOrWithdraw() throws Exception {
		login("trader", "654321");
		// Opens a detail page so that there is a foreground activity; it is also the activity
		// whose started intents are checked at the end.
		ContestDetailActivity d = openContest("春季模拟炒股大赛");
		View v = awardPush("恭喜##unm##在##matchname##中获得总排名第##rank##名，奖励##award##");
		// Traced: "##unm##" becomes "股海老王" from the extra "股海老王|", and "##rank##" becomes "1" from
		// "1|", so the trailing "|" is dropped each time.
		assertTrue(texts(v), waitUntil(() -> texts(v).contains("[恭喜股海老王在春季模拟炒股大赛中获得总排名第1名，奖励5000元]")));
		v.findViewById(R.id.award_open_iv).performClick();
		TextView money = (TextView) v.findViewById(R.id.award_money_tv);
		// The amount is shown as "5000.0" only after the dialog is opened, so the test waits for
		// it.
		assertTrue(waitUntil(() -> money.getText().toString().equals("5000.0")));
		assertEquals("总排名第1名  预计奖励5000元", ((TextView) v.findViewById(R.id.total_rank_tv)).getText().toString());
		v.findViewById(R.id.share_btn).performClick();
		assertTrue(waitUntil(() -> sharing()));
		v.findViewById(R.id.get_money_iv).performClick();
		// The withdraw tap is expected to start GameRegisterActivity, read through the detail
		// activity's shadow.
		assertEquals(GameRegisterActivity.class.getName(), started(d));
	}

	@Test
	public void awardPushWhoseTextNamesNoRankOpensThePrize() throws Exception {
		login("trader", "654321");
		openContest("春季模拟炒股大赛");
		View v = awardPush("恭喜##unm##在##matchname##中获奖");
		// With no ##rank## or ##award## in the text, only the name and the contest fill in.
		assertTrue(texts(v), waitUntil(() -> texts(v).contains("[恭喜股海老王在春季模拟炒股大赛中获奖]")));
	}

	/** Hands the app an award push of user 100002 (rank 1, 5000元) with the given text; returns the prize dialog's view. */
	private static View awardPush(String message) {
		// The extra's "tp" of "matchaward" is the kind of push under test; the other fields fill
		// the placeholders and the dialog.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, message)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":\"matchaward\",\"uid\":\"100002\",\"matchno\":\"M2025-0\",\"unm\":\"股海老王|\","
						+ "\"matchname\":\"春季模拟炒股大赛|\",\"week\":\"8|\",\"rank\":\"1|\",\"award\":\"5000元|\",\"cooperator\":\"示例证券\"}");
		// Called directly with the application context instead of sending a broadcast, so no
		// intent filter or registration is involved.
		new JpushBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		// Assumes the receiver's prize dialog is the latest dialog shown.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}
}

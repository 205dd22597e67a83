package com.velverio.iqdii.module.trade.gks;

import static com.velverio.iqdii.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennoto.frt.FrtBrokerTest;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.AsharesTest;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeLoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jybserver.GksTrade;
import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class GksLoginTest {

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	@After
	public void closeScreens() {
		AsharesTest.closeAll();
	}

	@Test
	public void openAccountPageLogsInToGksAndShowsItsTradePage() throws Exception {
		AsharesTest.login();
		String account = "gks" + System.nanoTime() % 100000;
		GksTrade.account(account, "654321");
		final MainTabActivity main = AsharesTest.open(MainTabActivity.class, null);
		main.findViewById(R.id.rb_trade).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.rb_jtrade_h) != null));
		main.findViewById(R.id.rb_jtrade_h).performClick();
		assertTrue(waitFor(() -> FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_open_account) != null));
		FrtBrokerTest.shown(main.getWindow().getDecorView(), R.id.bt_open_account).performClick();
		GKS_TradeLoginActivity login = AsharesTest.next(GKS_TradeLoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText("000000");
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("账号或密码错误")));
		((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
		login.findViewById(R.id.bt_login).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(8, next[0].getIntExtra("what", 0));
		final MainTabActivity trade = AsharesTest.open(MainTabActivity.class, next[0]);
		trade.findViewById(R.id.rb_jtrade_s).performClick();
		trade.findViewById(R.id.rb_jtrade_h).performClick();
		// The trade tab's resume turns to the practice page before the account page resumes, so the user pulls to refresh.
		assertTrue(waitFor(() -> FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.cv_ptr) != null));
		View list = FrtBrokerTest.shown(trade.getWindow().getDecorView(), R.id.cv_ptr);
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		assertTrue(waitFor(() -> FrtBrokerTest.texts(trade.getWindow().getDecorView()).contains("现金余额 |1,000,000.00")));
	}
}

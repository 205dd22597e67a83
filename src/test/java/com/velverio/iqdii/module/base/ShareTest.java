/*
 * Drives the quote screen's share flow against the local back end: the test enters the main tabs,
 * opens a stock quote, opens the share sheet from the "more" popup, then taps two share targets.
 * The first target's activity must end at once with a toast, and the second must wait for the
 * screenshot upload before its toast appears.
 */
package com.velverio.iqdii.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.activity.StockMainActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Started once for the class, since entering the app and loading the quote both query the back
	 * end.
	 */
	@BeforeClass
	public static void server() {
		Server.start();
	}

	@After
	public void close() {
		// Destroys the screens this test started so that the next test begins without them.
		Screens.closeAll();
	}

	@Test
	public void quoteScreenshotIsUploadedAndItsLinkGoesToTheChosenApp() throws Exception {
		// Set before the app starts, so any check of external storage on the share path sees it as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTabActivity main = Screens.enter();
		StockUtil.startStockDetailActivity(main, "腾讯控股", "00700", "E");
		StockMainActivity quote = Screens.follow(StockMainActivity.class);
		quote.findViewById(R.id.ib_more).performClick();
		// The more button opens a popup window rather than a dialog, so its share item is reached
		// through the application shadow's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
		// Lets posted work on the main looper run so that the share sheet dialog is on screen
		// before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// Registers a package carrying only a package name and application info with the shadow
		// package manager; the assertions below still expect the install toast.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = facebook.packageName;
		shadowOf(quote.getPackageManager()).installPackage(facebook);
		sheet.findViewById(R.id.facebook).performClick();
		// follow waits for the started activity and creates it; isFinishing is true only if it
		// ended itself during setup.
		assertTrue(Screens.follow(FacebookShareActivity.class).isFinishing());
		assertEquals("请先安装Facebook客户端", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.qq).performClick();
		// QQ gets the link only once the server has stored the screenshot; a failed upload toasts otherwise
		boolean sent = TestUtil.waitFor(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
		// On failure, the message is whatever toast came last, such as an upload error.
		assertTrue(ShadowToast.getTextOfLatestToast(), sent);
	}
}

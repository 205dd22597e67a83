/*
 * Walks the personal-centre and account screens under Robolectric against a back end started once
 * for the class, covering guest entries, the login routes, SMS registration and recovery, profile
 * changes, logout and a refused quote package. The Steps helpers set up the user and move between
 * screens. user() reads the preference record that each flow updates, and many assertions check
 * its loginstate, uid, session or u_phone rather than screen text alone. SMS codes come from
 * Server.smsCode.
 */
package com.velverio.iqdii.module.personal;

import static com.velverio.iqdii.module.personal.Steps.go;
import static com.velverio.iqdii.module.personal.Steps.next;
import static com.velverio.iqdii.module.personal.Steps.open;
import static com.velverio.iqdii.module.personal.Steps.toast;
import static com.velverio.iqdii.module.personal.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.activity.LoginedAndHadPhoneOpenActivity;
import com.velverio.iqdii.module.markets.activity.PhoneRegisterActivity;
import com.velverio.iqdii.module.personal.activity.AccountBind;
import com.velverio.iqdii.module.personal.activity.ActiveActivity;
import com.velverio.iqdii.module.personal.activity.ChangePasswordActivity;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.module.personal.activity.FoundPasswordForPhoneActivity;
import com.velverio.iqdii.module.personal.activity.MyPointActivity;
import com.velverio.iqdii.module.personal.activity.NewsAlertActivity;
import com.velverio.iqdii.module.personal.activity.NickActivity;
import com.velverio.iqdii.module.personal.activity.NoticActivity;
import com.velverio.iqdii.module.personal.activity.OpenAccountAcitivty;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.activity.PhoneRegistActivity;
import com.velverio.iqdii.module.personal.activity.SetPhoneActivity;
import com.velverio.iqdii.module.personal.activity.SettingActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		Server.start();
	}

	static JYB_User user() {
		// Preference-backed user record shared with the app, read after each flow to see what it
		// stored.
		return JYB_User.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void personalCentreForGuestOpensEachEntry() throws Exception {
		Steps.guest();
		PersonalActivity personal = open(PersonalActivity.class);
		assertEquals(View.VISIBLE, personal.findViewById(R.id.rl_isloginhide).getVisibility());
		assertEquals(View.GONE, personal.findViewById(R.id.rl_user).getVisibility());
		// Pairs of a view id and the activity its click should start; the loop steps by 2, so 16
		// entries give 8 clicks and the length must stay even.
		Object[] entries = {R.id.bt_login, WXEntryActivity.class, R.id.bt_regist, PhoneRegistActivity.class,
				R.id.tv_open_account, OpenAccountAcitivty.class, R.id.tv_collection, NewsAlertActivity.class,
				R.id.tv_my_opinion, MyPointActivity.class, R.id.tv_alert_news, NoticActivity.class,
				R.id.tv_setting, SettingActivity.class, R.id.rl_active, ActiveActivity.class};
		for (int i = 0; i < entries.length; i += 2) {
			personal.findViewById((Integer) entries[i]).performClick();
			// Each click is checked with Steps.startedNext against the class that follows its id.
			Steps.startedNext(personal, (Class<?>) entries[i + 1]);
		}
	}

	@Test
	public void logInWithNameAndPassword() throws Exception {
		Steps.guest();
		String name = Steps.newUser();
		ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
		final WXEntryActivity login = go(personal.get(), R.id.bt_login, WXEntryActivity.class);
		type(login, R.id.et_account, name);
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.bt_login).performClick();
		// After the failed attempt the same login screen is reused with the right password.
		assertTrue(toast("密码错误"));
		type(login, R.id.et_password, Steps.PASS);
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(TestUtil.waitFor(() -> login.isFinishing()));
		// Pausing and resuming the personal screen runs its resume handling again, so the nickname
		// and user row below reflect the new login.
		personal.pause().resume();
		assertEquals(name, ((TextView) personal.get().findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals(View.VISIBLE, personal.get().findViewById(R.id.rl_user).getVisibility());
	}

	/** Without the Facebook app, its login falls back to its own login page. */
	@Test
	public void thirdPartyLoginWithoutTheApps() throws Exception {
		Steps.guest();
		WXEntryActivity login = open(WXEntryActivity.class);
		login.findViewById(R.id.ib_fb).performClick();
		// Only the next intent's class name is compared; that activity is never built.
		assertEquals("com.facebook.LoginActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** QQ's stand-in approves the sign-in: the first makes the QQ user, a second one after logging out finds it again. */
	@Test
	public void qqSignInLogsInAndFindsTheSameUserAgain() throws Exception {
		Steps.guest();
		ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
		String uid = qqSignIn(personal);
		assertTrue(Steps.shows(personal.get(), R.id.tv_nickname, "qq用户" + uid));
		final SettingActivity setting = go(personal.get(), R.id.tv_setting, SettingActivity.class);
		setting.findViewById(R.id.tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
		// A default of -1 keeps a missing loginstate from passing for either state.
		assertTrue(TestUtil.waitFor(() -> setting.isFinishing() && user().getInt("loginstate", -1) == JYB_AccountBase.US_ANONYMOUS));
		// A second sign-in after logout must return the uid the first one created.
		assertEquals(uid, qqSignIn(personal));
	}

	/**
	 * Signs in through the ib_qq button from the personal screen, waits for the non-anonymous
	 * state, refreshes the personal screen and returns the uid then stored.
	 */
	private static String qqSignIn(ActivityController<PersonalActivity> personal) throws Exception {
		final WXEntryActivity login = go(personal.get(), R.id.bt_login, WXEntryActivity.class);
		login.findViewById(R.id.ib_qq).performClick();
		assertTrue(TestUtil.waitFor(() -> login.isFinishing() && user().getInt("loginstate", -1) == JYB_AccountBase.US_NON_ANONYMOUS));
		personal.pause().resume();
		return user().getString("uid", "");
	}

	@Test
	public void registerByPhone() throws Exception {
		Steps.guest();
		String phone = Steps.newPhone();
		PhoneRegistActivity regist = go(open(PersonalActivity.class), R.id.bt_regist, PhoneRegistActivity.class);
		type(regist, R.id.et_phone, phone);
		regist.findViewById(R.id.bt_code).performClick();
		assertTrue(toast("验证码已发送"));
		// Server.smsCode gives the code the back end issued for this phone.
		type(regist, R.id.et_code, Server.smsCode(phone));
		regist.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> regist.isFinishing()));
		// Once the code is accepted, a second screen sets the password and completes registration.
		final PhoneRegisterActivity password = next(regist, PhoneRegisterActivity.class);
		type(password, R.id.et_password, Steps.PASS);
		password.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> password.isFinishing()));
		assertEquals(JYB_AccountBase.US_NON_ANONYMOUS, user().getInt("loginstate", 0));
		assertEquals(phone, user().getString("u_phone", ""));
	}

	@Test
	public void recoverPasswordBySms() throws Exception {
		Steps.guest();
		String phone = Steps.newPhoneUser();
		FoundPasswordForPhoneActivity found = go(open(WXEntryActivity.class), R.id.tv_forget, FoundPasswordForPhoneActivity.class);
		type(found, R.id.et_phone, phone);
		found.findViewById(R.id.bt_code).performClick();
		assertTrue(toast("验证码已发送"));
		type(found, R.id.et_code, Server.smsCode(phone));
		type(found, R.id.et_password, "newpass9");
		found.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> found.isFinishing()));
		final WXEntryActivity login = next(found, WXEntryActivity.class);
		// After the reset the login screen opens with the phone already in the account field.
		assertEquals(phone, ((TextView) login.findViewById(R.id.et_account)).getText().toString());
		type(login, R.id.et_password, "newpass9");
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(TestUtil.waitFor(() -> login.isFinishing()));
	}

	@Test
	public void changeAvatarFromGallery() throws Exception {
		String uid = Steps.loggedIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FaviconAndNickActivity favicon = go(open(PersonalActivity.class), R.id.rl_user, FaviconAndNickActivity.class);
		favicon.findViewById(R.id.rl_tx).performClick();
		// The dialog's second entry starts an image pick, as the ACTION_PICK check confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
		Intent pick = shadowOf(favicon).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with an image URI makes the screen ask for a crop, which is answered
		// with a 200 by 200 bitmap under the data extra.
		shadowOf(favicon).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(favicon).getNextStartedActivityForResult().intent;
		shadowOf(favicon).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// Opens a new connection on each poll and waits until the back end serves this uid's head
		// image as JPEG.
		assertTrue(TestUtil.waitFor(() -> {
			HttpURLConnection c = (HttpURLConnection) new URL("http://market.example/jybapp/user-settings/headimg?uid=" + uid).openConnection();
			return "image/jpeg".equals(c.getContentType());
		}));
	}

	@Test
	public void changeNickname() throws Exception {
		Steps.loggedIn();
		FaviconAndNickActivity favicon = go(open(PersonalActivity.class), R.id.rl_user, FaviconAndNickActivity.class);
		final NickActivity nick = go(favicon, R.id.rl_nc, NickActivity.class);
		// The nanoTime remainder keeps this nickname distinct from ones earlier runs set.
		String name = "昵称" + System.nanoTime() % 100000;
		type(nick, R.id.et_nick, name);
		nick.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> nick.isFinishing()));
		// A newly built personal screen must read the new nickname.
		PersonalActivity personal = open(PersonalActivity.class);
		assertEquals(name, ((TextView) personal.findViewById(R.id.tv_nickname)).getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		String name = Steps.newUser();
		Steps.loggedIn(name);
		final ChangePasswordActivity change = go(open(SettingActivity.class), R.id.ll_changepassword, ChangePasswordActivity.class);
		type(change, R.id.et_oldpassword, Steps.PASS);
		type(change, R.id.et_newpassword, "other777");
		type(change, R.id.et_newpassword2, "other777");
		change.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> change.isFinishing()));
		WXEntryActivity login = open(WXEntryActivity.class);
		type(login, R.id.et_account, name);
		type(login, R.id.et_password, Steps.PASS);
		login.findViewById(R.id.bt_login).performClick();
		// The old password must now be refused.
		assertTrue(toast("密码错误"));
	}

	@Test
	public void bindPhone() throws Exception {
		Steps.loggedIn();
		String phone = Steps.newPhone();
		ActivityController<AccountBind> bind = Robolectric.buildActivity(AccountBind.class).setup();
		final SetPhoneActivity set = go(bind.get(), R.id.rl_sj, SetPhoneActivity.class);
		type(set, R.id.et_phone, phone);
		set.findViewById(R.id.bt_code).performClick();
		assertTrue(toast("验证码已发送"));
		type(set, R.id.et_code, Server.smsCode(phone));
		set.findViewById(R.id.bt_next).performClick();
		assertTrue(TestUtil.waitFor(() -> set.isFinishing()));
		// Pause and resume make the bind screen show the newly bound phone.
		bind.pause().resume();
		assertEquals(phone, ((TextView) bind.get().findViewById(R.id.tv_phone)).getText().toString());
	}

	@Test
	public void logOut() throws Exception {
		Steps.loggedIn();
		final String session = user().getString("session", "");
		final SettingActivity setting = open(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_logined).getVisibility());
		setting.findViewById(R.id.tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
		assertTrue(TestUtil.waitFor(() -> setting.isFinishing()));
		assertEquals(JYB_AccountBase.US_ANONYMOUS, user().getInt("loginstate", 0));
		// Logout must leave a session different from the logged-in one.
		assertTrue(!session.equals(user().getString("session", "")));
	}

	@Test
	public void logOutAnsweredWhileThePageIsInTheBackground() throws Exception {
		Steps.loggedIn();
		final ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
		setting.get().findViewById(R.id.tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin).performClick();
		// The screen is paused and stopped right after confirming, so it is in the background
		// while the test waits; it must still finish and leave the user anonymous.
		setting.pause().stop();
		assertTrue(TestUtil.waitFor(() -> setting.get().isFinishing() && user().getInt("loginstate", -1) == JYB_AccountBase.US_ANONYMOUS));
	}

	/** The real-time quote package is paid: applying for it shows the back end's refusal and leaves delayed quotes. */
	@Test
	public void realTimeQuotesRefused() throws Exception {
		Steps.loggedIn(Steps.newPhoneUser());
		LoginedAndHadPhoneOpenActivity open = open(LoginedAndHadPhoneOpenActivity.class);
		open.findViewById(R.id.bt_next).performClick();
		assertTrue(toast("行情套餐 30900 需付费购买，暂不能开通"));
		// The refusal leaves the opening screen open.
		assertTrue(!open.isFinishing());
	}
}

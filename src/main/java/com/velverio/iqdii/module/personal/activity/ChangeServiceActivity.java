/*
 * Switches the app's server endpoints at runtime. Each environment button overwrites the static
 * fields default_jyb_server, default_news_server and default_h5_server in ServerManager, then
 * closes the screen. A switch is refused with a toast while the stored login state is
 * US_NON_ANONYMOUS, so the user must log out before endpoints change. Two further buttons edit the
 * JYB_User store directly. Because the targets are statics, the new addresses apply to any later
 * code reading ServerManager, not just this screen.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JToast;

public class ChangeServiceActivity extends BasePersonalActivity implements View.OnClickListener {
	private ImageButton mIbBack;

	private Button mBtCS;
	private Button mBtSC;
	private Button mBtClean;
	private Button mBtCS2;
	private Button mBtCS3;
	private Button mBtCS4;
	private Button mBtCS5;
	private Button bt_cleansession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_changepersonal_activity);
		this.setViews();
		this.setListeners();
		this.init();
	}

	private void setViews() {
		this.mIbBack = (ImageButton) this.findViewById(R.id.ib_back);
		this.bt_cleansession = (Button) this.findViewById(R.id.bt_cleansession);
		this.mBtClean = (Button) this.findViewById(R.id.bt_clean);
		this.mBtSC = (Button) this.findViewById(R.id.bt_sc);
		this.mBtCS = (Button) this.findViewById(R.id.bt_cs1);
		this.mBtCS2 = (Button) this.findViewById(R.id.bt_cs2);
		this.mBtCS3 = (Button) this.findViewById(R.id.bt_cs3);
		this.mBtCS4 = (Button) this.findViewById(R.id.bt_cs4);
		this.mBtCS5 = (Button) this.findViewById(R.id.bt_cs5);
	}

	private void setListeners() {
		this.mIbBack.setOnClickListener(this);
		this.mBtClean.setOnClickListener(this);
		this.mBtSC.setOnClickListener(this);
		this.mBtCS.setOnClickListener(this);
		this.mBtCS2.setOnClickListener(this);
		this.mBtCS3.setOnClickListener(this);
		this.mBtCS4.setOnClickListener(this);
		this.mBtCS5.setOnClickListener(this);
		this.bt_cleansession.setOnClickListener(this);
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Uses the same left_in/right_out transition as the back buttons of the other
		// personal-center screens.
		if (id == R.id.ib_back) {
			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.bt_cleansession) {
			// Only the "session" entry is overwritten; the rest of the JYB_User store is kept,
			// unlike the bt_clean branch below.
			JYB_User.getInstance(this).setString("session", "");

		} else if (id == R.id.bt_clean) {
			// Passes false to JYB_User.clear; what that flag keeps is decided inside JYB_User.
			JYB_User.getInstance(this).clear(false);
		} else if (id == R.id.bt_sc) {
			// The login state defaults to US_UNLOGIN when none is stored, so a fresh install can
			// switch. Only the non-anonymous state blocks the switch, so anonymous sessions are
			// let through.
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				// Restores all three endpoints from the string resources bundled with the build.
				ServerManager.default_jyb_server = getResources().getString(R.string.default_jyb_server);
				ServerManager.default_news_server = getResources().getString(R.string.default_news_server);
				ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server);
				relogin();
			}
		} else if (id == R.id.bt_cs1) {
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				// The only button that sets all three endpoints to fixed literals.
				ServerManager.default_jyb_server = "http://203.0.113.10:8701";
				ServerManager.default_news_server = "http://203.0.113.10:89";
				ServerManager.default_h5_server = "http://203.0.113.11:8098";
				relogin();
			}
		} else if (id == R.id.bt_cs2) {
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				// Buttons cs2 to cs5 differ only in the main server literal. In all four, the news
				// and h5 endpoints come from the _uat string resources.
				ServerManager.default_jyb_server = "http://203.0.113.12:8088";
				ServerManager.default_news_server = getResources().getString(R.string.default_news_server_uat);
				ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server_uat);
				relogin();
			}
		} else if (id == R.id.bt_cs3) {
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				ServerManager.default_jyb_server = "http://203.0.113.13:801";
				ServerManager.default_news_server = getResources().getString(R.string.default_news_server_uat);
				ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server_uat);
				relogin();
			}
		} else if (id == R.id.bt_cs4) {
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				ServerManager.default_jyb_server = "http://203.0.113.14:991";
				ServerManager.default_news_server = getResources().getString(R.string.default_news_server_uat);
				ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server_uat);
				relogin();
			}
		} else if (id == R.id.bt_cs5) {
			if (JYB_User.getInstance(this).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
				JToast.toast(ChangeServiceActivity.this, "请先退出登录");
			} else {
				ServerManager.default_jyb_server = "http://203.0.113.15:80";
				ServerManager.default_news_server = getResources().getString(R.string.default_news_server_uat);
				ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server_uat);
				relogin();
			}
		}
	}

	/**
	 * Only finishes the activity. No login request is made here.
	 */
	private void relogin() {
		this.finish();
	}
}

/*
 * Collects a new password twice, checks it, then runs three server calls in a chain. First a
 * bind-mobile request is sent with method "setpwd". If it succeeds, a service-renewal request
 * follows, and then a service-package query. Each step shows the shared loading dialog and
 * dismisses it in both of its callbacks. The phone number comes from the launching intent and is
 * saved to the user store once the first call succeeds.
 */
package com.velverio.iqdii.module.markets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestBindMobile;
import com.velverio.iqdii.service.JYB_Account.RequestRenewService;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

public class SetIndependentPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mIbBack;
	private Button bt_next;
	private EditText et_password;
	private EditText et_password_confim;

	private TextView mTvStatusBar;
	private LoadingDialog loading;

	/**
	 * Filled from the intent extra in initBase; password is set only after onClick validates the
	 * input, and setPwd reads it.
	 */
	private String phoneNumber = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_independent_password_activity);
		initBase();
		setViews();
		setListeners();
		init();
	}

	/**
	 * 获取传递过来的数据 等等
	 */
	private void initBase() {
		loading = new LoadingDialog(this);

		// The launching intent must carry extras; this number becomes m_newMobile in setPwd and is
		// stored as "u_phone" on success.
		phoneNumber = getIntent().getExtras().getString("phoneNumber");
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// When the window is translucent, the placeholder takes the status bar height so content
		// sits below it; otherwise it is hidden.
		if (mTranslucent)
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		else
			mTvStatusBar.setVisibility(View.GONE);

		mIbBack = (ImageButton) findViewById(R.id.ib_back);

		bt_next = (Button) findViewById(R.id.bt_next);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confim = (EditText) findViewById(R.id.et_password_confim);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		bt_next.setOnClickListener(this);

	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		case R.id.bt_next:
			// Both fields are trimmed before comparing, so "abc123 " and "abc123" count as equal.
			// The mismatch check runs before the length check.
			if (!et_password.getText().toString().trim()
					.equals(et_password_confim.getText().toString().trim())) {
				JToast.toast(SetIndependentPasswordActivity.this, "两次输入不相同");
			} else {
				password = et_password_confim.getText().toString().trim();
				// Both bounds are inclusive and apply to the trimmed text: 6 and 15 characters
				// pass, while 5 or 16 are rejected.
				if (password.length() < 6 || password.length() > 15) {
					JToast.toast(SetIndependentPasswordActivity.this, "密码长度应在6-15之间");
				} else {
					setPwd();
				}
			}
			break;
		}
	}

	/**
	 * 设置密码 推送给服务器
	 */
	private void setPwd() {
		// Reuses the bind-mobile request for setting a password: the old mobile and verify code
		// stay empty and the new mobile is the intent's phone number.
		final RequestBindMobile requestBindMobile = new RequestBindMobile();
		putSession(requestBindMobile);
		requestBindMobile.m_method = "setpwd";
		requestBindMobile.m_oldMobile = "";
		requestBindMobile.m_newMobile = phoneNumber;
		requestBindMobile.m_verify_code = "";
		requestBindMobile.m_new_pwd = password;

		loading.show();
		// The stored "u_has_pass" value is passed along, and is 0 when it was never set.
		PersonalLogic.getInstance(SetIndependentPasswordActivity.this).bindMobilePost(JYB_User.getInstance(SetIndependentPasswordActivity.this).getInt("u_has_pass", 0),true, requestBindMobile,
				new SuccessCallBack() {
					@Override
					public void success(Response response) {
						loading.dismiss();
						// The local user store is updated only after the server accepts, and only
						// then does the chain move on to openPermission.
						JYB_User.getInstance(SetIndependentPasswordActivity.this).setInt("u_phone_verified", 1);
						JYB_User.getInstance(SetIndependentPasswordActivity.this).setString("u_phone", phoneNumber);
						
						JToast.toast(SetIndependentPasswordActivity.this, "设置成功");
						openPermission();
					}
				}, new FailedCallBack() {
					@Override
					public void failed(Response response) {
						loading.dismiss();
						JToast.toast(SetIndependentPasswordActivity.this,
								response.m_msg);
					}
				});
	}

	/**
	 * 开通权限
	 */
	private void openPermission() {
		final RequestRenewService requestRenewService = new RequestRenewService();
		putSession(requestRenewService);
		// Asks for a fixed package code. On failure the server message is shown and the screen
		// closes; on success the chain goes on to queryPermission.
		requestRenewService.m_packageCode = "30900";
		loading.show();
		PersonalLogic.getInstance(this).requestRenewServicePost(
				requestRenewService, new SuccessCallBack() {
					@Override
					public void success(Response loginRes) {
						loading.dismiss();
						queryPermission();
					}
				}, new FailedCallBack() {
					@Override
					public void failed(Response response) {
						loading.dismiss();
						JToast.toast(SetIndependentPasswordActivity.this,
								response.m_msg);
						finish();
						overridePendingTransition(R.anim.left_in,
								R.anim.right_out);
					}
				});
	}

	/**
	 * 权限查询
	 */
	private void queryPermission() {
		// Last step of the chain: the request carries only the session. The screen closes on
		// either outcome, but only success shows the server message and plays the slide animation.
		final RequestUserServicePkgs req = new RequestUserServicePkgs();
		putSession(req);
		loading.show();
		PersonalLogic.getInstance(this).queryUserServicePkgs(req,
				new ReqCallBack<ResponseUserServicePkgs>() {
					@Override
					public void success(ResponseUserServicePkgs response) {

						loading.dismiss();

						JToast.toast(SetIndependentPasswordActivity.this,
								response.m_msg);
						finish();
						overridePendingTransition(R.anim.left_in,
								R.anim.right_out);

					}

					@Override
					public void fail(Response response) {
						loading.dismiss();
						finish();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears PersonalLogic's state for the verify-mobile and renew-service requests whenever
		// the screen stops.
		PersonalLogic.getInstance(SetIndependentPasswordActivity.this)
				.VerifyMobileNumberPostClear();
		PersonalLogic.getInstance(SetIndependentPasswordActivity.this)
				.requestRenewServicePostClear();
	}
}

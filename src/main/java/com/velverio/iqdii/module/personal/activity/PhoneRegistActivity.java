/*
 * Runs the first step of phone registration from one shared layout with three buttons. onClick
 * checks the trimmed number first. The code button then runs checkPhone, and its success leads
 * into sendCode; the next button runs verifyCode. One loading dialog covers each request chain. It
 * is shown before the first post and dismissed by the callback that ends the chain, so in the
 * send-code chain checkPhone shows it and sendCode dismisses it. onStop dismisses the dialog and
 * clears both kinds of pending post on mPersonalLogic.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.activity.PhoneRegisterActivity;
import com.velverio.iqdii.service.JYB_Account.RequestCheckUsernameExist;
import com.velverio.iqdii.service.JYB_Account.RequestVerifyMobileNumber;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * Registration by phone, first step: the number and its SMS code. A free number gets a code, and
 * a checked code leads to PhoneRegisterActivity, which takes the password, registers and logs in.
 * A number that is already registered opens the login screen with the number filled in.
 */
public class PhoneRegistActivity extends BasePersonalActivity implements View.OnClickListener {

	protected TextView mTvTitle;
	private EditText mEtPhone;
	private EditText mEtCode;
	/**
	 * One dialog serves all requests: checkPhone and verifyCode show it, and each callback that
	 * ends a chain, as well as onStop, dismisses it.
	 */
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_phone_code);
		loading = new LoadingDialog(this);
		TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the placeholder view is sized to the bar's height so the
		// content starts below it; otherwise the placeholder is hidden.
		if (mTranslucent) {
			tvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			tvStatusBar.setVisibility(View.GONE);
		}
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("手机注册");
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_code).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back is handled before any validation, so leaving the screen never needs a valid number.
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return;
		}
		// Only surrounding spaces are trimmed; any spaces inside the number still count toward the
		// 11 characters.
		String phone = mEtPhone.getText().toString().trim();
		// PhoneRegisterActivity cuts the number into 3-4-4 digits, so it must have 11.
		if (phone.length() != 11) {
			JToast.toast(this, "请输入正确的手机号");
		} else if (id == R.id.bt_code) {
			checkPhone(phone);
		} else if (id == R.id.bt_next) {
			String code = mEtCode.getText().toString().trim();
			// The code is only tested for emptiness here, and any non-empty code is sent exactly
			// as typed.
			if (code.length() == 0) {
				JToast.toast(this, "请输入验证码");
			} else {
				verifyCode(phone, code);
			}
		}
	}

	/**
	 * The dialog is shown here but not dismissed on success, because sendCode takes over and its
	 * callbacks dismiss it.
	 */
	private void checkPhone(final String phone) {
		RequestCheckUsernameExist req = new RequestCheckUsernameExist();
		putSession(req);
		req.m_userName = phone;
		loading.show();
		mPersonalLogic.checkUserNameExistsPost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				// The send request starts only after the username check has succeeded.
				sendCode(phone);
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(PhoneRegistActivity.this, t.m_msg);
				// 1: the number is registered already, so it logs in instead.
				if (t.m_result == 1) {
					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing login screen
					// in the task, and finish removes this screen as well.
					Intent intent = new Intent(PhoneRegistActivity.this, WXEntryActivity.class);
					intent.putExtra("what", WXEntryActivity.WHAT_TO_LOGIN_INTENT_FINISH_DLS);
					intent.putExtra("phoneNumber", phone);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Shows no dialog of its own and relies on the one checkPhone left showing; both callbacks
	 * dismiss it.
	 */
	private void sendCode(String phone) {
		RequestVerifyMobileNumber req = new RequestVerifyMobileNumber();
		putSession(req);
		req.m_mobileNumber = phone;
		// The same request type serves both steps, and the action string selects between them:
		// "sendCode" here and "check" in verifyCode.
		req.m_action = "sendCode";
		mPersonalLogic.VerifyMobileNumberPost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				loading.dismiss();
				JToast.toast(PhoneRegistActivity.this, "验证码已发送");
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(PhoneRegistActivity.this, t.m_msg);
			}
		});
	}

	private void verifyCode(final String phone, String code) {
		RequestVerifyMobileNumber req = new RequestVerifyMobileNumber();
		putSession(req);
		req.m_mobileNumber = phone;
		req.m_verifyCode = code;
		req.m_action = "check";
		loading.show();
		mPersonalLogic.VerifyMobileNumberPost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				loading.dismiss();
				Intent intent = new Intent(PhoneRegistActivity.this, PhoneRegisterActivity.class);
				intent.putExtra("phoneNumber", phone);
				startActivity(intent);
				// Finishing here removes this step from the back stack, so pressing back in
				// PhoneRegisterActivity does not return to it.
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(PhoneRegistActivity.this, t.m_msg);
			}
		});
	}

	@Override
	protected void onStop() {
		// Dismissing here prevents the dialog from outliving a stopped screen, and the two clear
		// calls act on the posts that checkPhone, sendCode and verifyCode make.
		loading.dismiss();
		mPersonalLogic.checkUserNameExistsPostClear();
		mPersonalLogic.VerifyMobileNumberPostClear();
		super.onStop();
	}
}

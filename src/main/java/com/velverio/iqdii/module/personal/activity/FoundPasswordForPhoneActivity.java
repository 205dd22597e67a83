/*
 * Resets a password through one screen driving two server steps. The code button only requests an
 * SMS code. The next button validates the input, sends a code check and, on success, chains
 * setNewPassword. The loading dialog stays up across the chained requests. It is dismissed on the
 * final success, on any failure, or in onStop, which also clears both pending requests.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.JYB_Account.RequestSendMobileCode;
import com.velverio.iqdii.service.JYB_Account.RequestSetNewPassword;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

/**
 * Password recovery by SMS: a code is sent to the phone (action "true"), the code is checked
 * (action "false" with vcode), and then the new password is set for that number. The login
 * screen then opens with the number filled in.
 */
public class FoundPasswordForPhoneActivity extends BasePersonalActivity implements View.OnClickListener {

	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPassword;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_phone_code);
		loading = new LoadingDialog(this);
		TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			// With a translucent status bar, the placeholder view takes the bar's height so the
			// content starts below it; otherwise the placeholder is removed.
			tvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			tvStatusBar.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_title)).setText("找回密码");
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		// Shown explicitly because this screen collects the new password along with the code.
		mEtPassword.setVisibility(View.VISIBLE);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_code).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return;
		}
		String phone = mEtPhone.getText().toString().trim();
		// Only the length is checked, so any 11-character trimmed input passes. Both the code
		// button and the next button require it.
		if (phone.length() != 11) {
			JToast.toast(this, "请输入正确的手机号");
		} else if (id == R.id.bt_code) {
			sendMobileCode(phone, "", "");
		} else if (id == R.id.bt_next) {
			String code = mEtCode.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			if (code.length() == 0) {
				JToast.toast(this, "请输入验证码");
			} else if (password.length() < 6 || password.length() > 15) {
				JToast.toast(this, "密码长度应在6-15之间");
			} else {
				sendMobileCode(phone, code, password);
			}
		}
	}

	/**
	 * An empty code asks for one; a code is checked and then the password is set.
	 */
	private void sendMobileCode(final String phone, final String code, final String password) {
		RequestSendMobileCode req = new RequestSendMobileCode();
		putSession(req);
		req.m_mobile = phone;
		// Without a code, the request keeps the fields RequestSendMobileCode starts with. With
		// one, action 1, action2 "false" and the vcode turn the request into a check.
		if (code.length() > 0) {
			req.m_action = 1;
			req.m_action2 = "false";
			req.m_vcode = code;
		}
		loading.show();
		mPersonalLogic.sendMobileCodePost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				// The same code value picks the outcome. A plain send ends here; a passed check
				// goes straight on to setting the password with the dialog still showing.
				if (code.length() == 0) {
					loading.dismiss();
					JToast.toast(FoundPasswordForPhoneActivity.this, "验证码已发送");
				} else {
					setNewPassword(phone, password);
				}
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(FoundPasswordForPhoneActivity.this, t.m_msg);
			}
		});
	}

	private void setNewPassword(final String phone, String password) {
		RequestSetNewPassword req = new RequestSetNewPassword();
		putSession(req);
		req.m_phoneNumber = phone;
		req.m_newPassword = password;
		mPersonalLogic.setNewPasswordPost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				loading.dismiss();
				JToast.toast(FoundPasswordForPhoneActivity.this, "密码已重置，请登录");
				Intent intent = new Intent(FoundPasswordForPhoneActivity.this, WXEntryActivity.class);
				intent.putExtra("what", WXEntryActivity.WHAT_TO_LOGIN_INTENT_FINISH_DLS);
				intent.putExtra("phoneNumber", phone);
				// CLEAR_TOP closes any activities above an existing login screen in the task, and
				// this screen finishes as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(FoundPasswordForPhoneActivity.this, t.m_msg);
			}
		});
	}

	@Override
	protected void onStop() {
		loading.dismiss();
		// Both pending requests are cleared whatever stage the flow reached.
		mPersonalLogic.sendMobileCodePostClear();
		mPersonalLogic.setNewPasswordPostClear();
		super.onStop();
	}
}

/*
 * Uses the same phone-and-code layout and click checks as the registration screen, but both
 * buttons go through bindMobile. bindMobile tells a send from a check by whether the code is
 * empty. The old number is read from mUserContext's u_phone, and the u_has_pass flag is passed to
 * bindMobilePost along with isCheck. onBound runs only after a checked bind succeeds; it is
 * protected, so a subclass can replace the default, which closes the screen.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.JYB_Account.RequestBindMobile;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * Binds a phone to the logged-in account: a code is sent to the new number ("sendCode"), and the
 * checked code ("checkCode") binds it, replacing a phone bound before. PersonalLogic then stores
 * the number as u_phone, verified.
 */
public class SetPhoneActivity extends BasePersonalActivity implements View.OnClickListener {

	protected TextView mTvTitle;
	private EditText mEtPhone;
	private EditText mEtCode;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_phone_code);
		loading = new LoadingDialog(this);
		TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			tvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			tvStatusBar.setVisibility(View.GONE);
		}
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("绑定手机");
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtCode = (EditText) findViewById(R.id.et_code);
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
		// Same 11-character rule as registration; trimming first means spaces around the number
		// are ignored.
		if (phone.length() != 11) {
			JToast.toast(this, "请输入正确的手机号");
		} else if (id == R.id.bt_code) {
			// Passing an empty code makes bindMobile send a code instead of checking one.
			bindMobile(phone, "");
		} else if (id == R.id.bt_next) {
			String code = mEtCode.getText().toString().trim();
			if (code.length() == 0) {
				JToast.toast(this, "请输入验证码");
			} else {
				bindMobile(phone, code);
			}
		}
	}

	/**
	 * An empty code asks for one; a code checks it and binds the number.
	 */
	private void bindMobile(final String phone, String code) {
		// onClick never passes an empty code from the next button, so emptiness reliably marks a
		// send. For example, "123456" gives checkCode and "" gives sendCode. The variable is final
		// because both callbacks read it.
		final boolean isCheck = code.length() > 0;
		RequestBindMobile req = new RequestBindMobile();
		putSession(req);
		req.m_method = isCheck ? "checkCode" : "sendCode";
		// Empty when no phone has been bound yet, so a first bind sends an empty old number.
		req.m_oldMobile = mUserContext.getString("u_phone", "");
		req.m_newMobile = phone;
		req.m_verify_code = code;
		loading.show();
		// u_has_pass defaults to 0 when the user context holds no value for it.
		mPersonalLogic.bindMobilePost(mUserContext.getInt("u_has_pass", 0), isCheck, req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				loading.dismiss();
				if (isCheck) {
					JToast.toast(SetPhoneActivity.this, "绑定成功");
					// Reached only for a successful check, never after a code has merely been
					// sent.
					onBound(phone);
				} else {
					JToast.toast(SetPhoneActivity.this, "验证码已发送");
				}
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(SetPhoneActivity.this, t.m_msg);
			}
		});
	}

	/**
	 * Called once the number is bound.
	 */
	protected void onBound(String phone) {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onStop() {
		loading.dismiss();
		mPersonalLogic.bindMobilePostClear();
		super.onStop();
	}
}

/*
 * Shows the bound phone number and, when the user taps Next, either hands off to password setup or
 * applies for the package and then re-queries the packages. One loading dialog covers both
 * requests: it closes when either request fails or when the second succeeds. onStop dismisses it
 * and clears both pending requests on PersonalLogic.
 */
package com.velverio.iqdii.module.markets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestRenewService;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * A logged-in user with a bound phone applies for the real-time quote package 30900, then the
 * quote permission is read again. The server decides whether the package is granted. An account
 * without a password sets one first in SetIndependentPasswordActivity, which applies as well.
 */
public class LoginedAndHadPhoneOpenActivity extends BaseActivity implements View.OnClickListener {

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_open_realtime_activity);
		loading = new LoadingDialog(this);
		TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view is sized to the bar's height; otherwise
		// it is hidden.
		if (mTranslucent) {
			tvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			tvStatusBar.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_phone)).setText(mUserContext.getString("u_phone", ""));
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v.getId() == R.id.bt_next) {
			// A missing or 0 u_has_pass sends the user to password setup. This screen then
			// finishes, so leaving that screen does not return here.
			if (mUserContext.getInt("u_has_pass", 0) == 0) {
				Intent intent = new Intent(this, SetIndependentPasswordActivity.class);
				intent.putExtra("phoneNumber", mUserContext.getString("u_phone", ""));
				startActivity(intent);
				finish();
			} else {
				openPermission();
			}
		}
	}

	private void openPermission() {
		RequestRenewService req = new RequestRenewService();
		// The request carries the current session before it is sent.
		putSession(req);
		req.m_packageCode = "30900";
		// Shown here and left up through queryPermission; only the second request's callbacks
		// dismiss it on success.
		loading.show();
		PersonalLogic.getInstance(this).requestRenewServicePost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				// The dialog stays open until the follow-up query answers.
				queryPermission();
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(LoginedAndHadPhoneOpenActivity.this, t.m_msg);
			}
		});
	}

	private void queryPermission() {
		RequestUserServicePkgs req = new RequestUserServicePkgs();
		putSession(req);
		PersonalLogic.getInstance(this).queryUserServicePkgs(req, new ReqCallBack<ResponseUserServicePkgs>() {
			@Override
			public void success(ResponseUserServicePkgs t) {
				loading.dismiss();
				// The query's own message is shown and the screen closes with the back animation.
				JToast.toast(LoginedAndHadPhoneOpenActivity.this, t.m_msg);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}

			@Override
			public void fail(Response t) {
				loading.dismiss();
				// On query failure the screen stays open, even though the package application
				// already succeeded.
				JToast.toast(LoginedAndHadPhoneOpenActivity.this, t.m_msg);
			}
		});
	}

	@Override
	protected void onStop() {
		// Runs on every stop, also while a request is still running.
		loading.dismiss();
		PersonalLogic.getInstance(this).requestRenewServicePostClear();
		PersonalLogic.getInstance(this).queryUserServicePkgsClear();
		super.onStop();
	}
}

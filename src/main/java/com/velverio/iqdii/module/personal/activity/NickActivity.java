/*
 * Edits the nickname. The field starts with the stored u_unn value, and the save button sends the
 * old and new names in one request. On success the screen closes; on failure the server's message
 * is shown. onStop dismisses the dialog and clears the pending request.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserNickname;
import com.velverio.iqdii.service.JYB_Account.ResponseSetNickNeme;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * Changes the nickname. PersonalLogic stores the new name as u_unn once the server accepts it.
 */
public class NickActivity extends BasePersonalActivity implements View.OnClickListener {

	private EditText mEtNick;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_nick);
		loading = new LoadingDialog(this);
		TextView tvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			tvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			tvStatusBar.setVisibility(View.GONE);
		}
		mEtNick = (EditText) findViewById(R.id.et_nick);
		// An empty string is used when no nickname is stored.
		mEtNick.setText(mUserContext.getString("u_unn", ""));
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v.getId() == R.id.bt_next) {
			RequestSetUserNickname req = new RequestSetUserNickname();
			putSession(req);
			req.m_oldName = mUserContext.getString("u_unn", "");
			// Sent after trimming only; an empty or unchanged name is not checked here.
			req.m_newName = mEtNick.getText().toString().trim();
			loading.show();
			mPersonalLogic.setUserNickName(req, new SuccessCallBack() {
				@Override
				public void success(Response t) {
					loading.dismiss();
					JToast.toast(NickActivity.this, "修改成功");
					finish();
					overridePendingTransition(R.anim.left_in, R.anim.right_out);
				}
			}, new FailedCallBack() {
				@Override
				public void failed(Response t) {
					loading.dismiss();
					// The message is held in ResponseSetNickNeme's own m_msg.
					JToast.toast(NickActivity.this, ((ResponseSetNickNeme) t).m_msg);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		loading.dismiss();
		mPersonalLogic.setUserNickNameClear();
		super.onStop();
	}
}

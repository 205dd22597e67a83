/*
 * Untitled dialog that shows a help phone number, with a confirm button that closes it. Tapping
 * the number places a call directly through ACTION_CALL. The displayed number comes from the
 * constructor argument, and the dialled number is read from the ghs_help_phone string resource,
 * not from the displayed text.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class GHS_ForgetPwdDialog extends Dialog implements
		View.OnClickListener {
	private Button mBtConfirm;
	private TextView mTvPhone;
	private String mPhone;

	public GHS_ForgetPwdDialog(Context context, String phone) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.ghs_forget_pwd_dialog);
		mPhone = phone;
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.bt_confirm == id) {
			// Unlike dismiss, cancel also fires any cancel listener set on the dialog.
			if (isShowing()) {
				cancel();
			}
		} else if (R.id.tv_phone == id) {
			// ACTION_CALL dials without asking the user and needs the CALL_PHONE permission. The
			// activity is started from the dialog's context.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getContext().getString(R.string.ghs_help_phone)));
			getContext().startActivity(intent);
		}
	}

	private void setViews() {
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
	}

	private void setListeners() {
		mBtConfirm.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
	}

	private void initData() {
		mTvPhone.setText(mPhone);
	}
}

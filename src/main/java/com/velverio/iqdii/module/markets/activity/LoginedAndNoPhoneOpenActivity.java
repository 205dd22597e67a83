package com.velverio.iqdii.module.markets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.activity.SetPhoneActivity;

/**
 * A logged-in user without a bound phone binds one first. Type 0 (real-time quotes) then goes on
 * to LoginedAndHadPhoneOpenActivity to open the quote service; type 1 (contest registration) only
 * binds.
 */
public class LoginedAndNoPhoneOpenActivity extends SetPhoneActivity {

	private int type;

	public static void startActivity(Context context, int type) {
		Intent intent = new Intent(context, LoginedAndNoPhoneOpenActivity.class);
		intent.putExtra("type", type);
		if (!(context instanceof Activity))
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (context instanceof Activity)
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			mTvTitle.setText("开通实时行情");
		}
	}

	@Override
	protected void onBound(String phone) {
		if (type == 0) {
			startActivity(new Intent(this, LoginedAndHadPhoneOpenActivity.class));
		}
		super.onBound(phone);
	}
}

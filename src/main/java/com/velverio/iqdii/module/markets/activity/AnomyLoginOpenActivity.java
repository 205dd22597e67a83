package com.velverio.iqdii.module.markets.activity;

import android.os.Bundle;

import com.velverio.iqdii.module.personal.activity.PhoneRegistActivity;

/**
 * A guest asking for real-time quotes first gets an account by phone: the phone registration
 * steps, under this screen's title. A number already registered goes to the login screen.
 */
public class AnomyLoginOpenActivity extends PhoneRegistActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTvTitle.setText("开通实时行情");
	}
}

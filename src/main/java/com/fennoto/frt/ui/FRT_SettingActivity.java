/*
 * Settings screen with a back button, a change-password entry and a logout entry. onCreate binds
 * the three views and registers this activity as their click listener, and onClick sends each view
 * to its action. intentMe starts the screen and, when called from an activity, plays the slide-in
 * animation that back reverses.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.frt.R;

public class FRT_SettingActivity extends FRT_TradeBaseActivity implements View.OnClickListener {
	
	private ImageButton mIbBack;
	private TextView mTvChangePwd;
	private TextView mTvLogout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frt_activity_setting);
		
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_back) {
			back();
		}	else if (id == R.id.tv_change_pwd) {
			FRT_ChangePwdActivity.intentMe(this);
		} else if (id == R.id.tv_logout) {
			// Logout goes through comfirmExit instead of simply finishing this screen.
			comfirmExit();
		}
	}
	
	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTvChangePwd = (TextView) findViewById(R.id.tv_change_pwd);
		mTvLogout= (TextView) findViewById(R.id.tv_logout);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mTvChangePwd.setOnClickListener(this);
		mTvLogout.setOnClickListener(this);
	}

	private void initData() {
		
	}
	
	@Override
	public void back()
	{
		this.finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	public static void intentMe(Context context) {
		Intent intent = new Intent(context, FRT_SettingActivity.class);
		context.startActivity(intent);
		// A context that is not an activity gets no transition animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}

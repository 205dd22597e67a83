/*
 * Shows the about layout and closes with a slide-out animation when either the on-screen back
 * button or the hardware back key is pressed.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.velverio.iqdii.R;

public class Test extends BasePersonalActivity implements View.OnClickListener{
	private ImageButton mIbBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_aboutjyb);
		setViews();
		setListeners();
		init();
	}
	
	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
	}
	
	private void setListeners() {
		mIbBack.setOnClickListener(this);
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
		default:
			break;
		}
	}
	
	/**
	 * Handles the back key here so it plays the same transition as the back button. Returning true
	 * consumes the event so the default back handling does not also run; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
		
	}
}

/*
 * Shows the disclaimer text from resources; both the top-bar back button and the hardware Back key
 * close the screen.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.TradeBaseActivity;

public class GKS_DisclaimerActivity extends TradeBaseActivity {

	private TextView disclaimer;
	private RelativeLayout mRlTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gks_login_disclaimer_activity);
		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);

		String disclaimerTxt = getResources().getString(R.string.gks_disclaimer_text);
		disclaimer.setText(disclaimerTxt);
		findViewById(R.id.trade_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back is handled on key down by finishing and returning true, so the event never reaches
		// the superclass's key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	 @Override
	 public void onBackPressed() {
	 super.onBackPressed();
	 }
}

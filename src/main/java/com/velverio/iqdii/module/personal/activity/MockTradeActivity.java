/*
 * Shows one on/off setting saved as the boolean preference "mnjyyksz", which defaults to on when
 * it has never been set. The toggle is loaded from the preference at startup, and each change is
 * written back at once.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.JPreferences;

public class MockTradeActivity extends BasePersonalActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private ToggleButton mTbSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_activity_mocktrade);
		setViews();
		setListeners();
		init();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// mTranslucent comes from the base class. When it is set, the spacer is sized to the
		// status bar so content starts below it; otherwise the spacer is removed.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mTbSelect = (ToggleButton) findViewById(R.id.tb_select);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mTbSelect.setOnCheckedChangeListener(this);
	}

	private void init() {
		// The listener is already attached, so setChecked calls onCheckedChanged when the state
		// changes and writes the same value back.
		if (JPreferences.getInstance(this).getBoolean("mnjyyksz", true)) {
			mTbSelect.setChecked(true);
		}else {
			mTbSelect.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The toggle state is stored directly: checked saves true, unchecked saves false.
		if (isChecked) {
			JPreferences.getInstance(this).setBoolean("mnjyyksz", true);
		}else{
			JPreferences.getInstance(this).setBoolean("mnjyyksz", false);
		}
	}
}

/*
 * Shows a disclaimer in a TextView, choosing the text by build. It uses the mzsm string when
 * MyApplaction.isTradeBook() is true, and otherwise a string looked up by name at runtime. The top
 * spacer matches the status bar height in translucent mode and is hidden otherwise.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;

/**
 * [Introduction] 个人中心相关：免责声明
 */
public class DisclaimerActivity extends BaseActivity {

	private TextView disclaimer;

	private TextView mTvStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_disclaimer);
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		Resources res = this.getResources();
		String str = "";
		res.getString(R.string.mzsm);

		if (MyApplaction.isTradeBook()) {
			// 交易宝
			str = res.getString(R.string.mzsm);
		} else {
			// 其他券商：按 broker_key 取对应的免责声明
			str = res.getString(res.getIdentifier(getString(R.string.broker_key) + "_disclaimer_text", "string", getPackageName()));
		}
		// The looked-up name is broker_key plus "_disclaimer_text", so key "abc" gives
		// "abc_disclaimer_text". If no such string exists, getIdentifier returns 0 and getString
		// throws Resources.NotFoundException, so each non-trade-book build must define it.
		disclaimer.setText(str);

		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisclaimerActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}
}

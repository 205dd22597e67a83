/*
 * Shows the signing disclaimer from a string resource. On Next, it opens the broker's signing web
 * page, built from the Constants.beansigned that ASignListActivity filled before starting it, plus
 * AsharesLogic's tradeH5Map. The back button closes it with the reverse slide animation.
 */
package com.velverio.iqdii.module.trade.ashares.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.util.JToast;

/**
 * 签约免责声明
 * 
 */

public class SignMZSMActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvStatusBar;
	private TextView disclaimer;
	private ImageButton ib_back;
	private Button bt_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_ashares_mzsm_acitivty);

		findViews();
		setOnClickListener();
		initData();
	}

	private void findViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, the spacer view takes the status bar's height; otherwise
		// it is hidden.
		if(mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();	
		}else {
			mTvStatusBar.setVisibility(View.GONE);	
		}		

		disclaimer = (TextView) findViewById(R.id.trade_disclaimer);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		bt_next = (Button) findViewById(R.id.bt_next);
	}

	private void setOnClickListener() {
		ib_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	private void initData() {
		Resources res = getResources();
		String disclaimerTxt = res.getString(R.string.signmzsm);
		disclaimer.setText(disclaimerTxt);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ib_back:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			case R.id.bt_next:
				// Without any tradeH5Map entries the URL cannot be built, so a toast is shown and
				// the disclaimer stays open for another try.
				if (AsharesLogic.getInstance(SignMZSMActivity.this).tradeH5Map.size() > 0) {

					//拼接签约url
					String info_URL = Constants.beansigned.trade_url
							+ AsharesLogic.getInstance(SignMZSMActivity.this).tradeH5Map.get("PHONE_VER_URL")
							+ "&company_id=" + Constants.beansigned.companyId;

					// Opens the broker's sign page, built from trade_url, the PHONE_VER_URL entry
					// and companyId, and closes the disclaimer.
					BaseWebActivity.startActivity(this, info_URL, Constants.beansigned.cn);
					finish();
				} else {
					JToast.toast(SignMZSMActivity.this, "交易地址获取失败");
				}
				
				break;
		}
	}
}

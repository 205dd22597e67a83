/*
 * Price alert screen for a stock. It inflates personal_activity_pricealert, binds the labels for
 * name, latest price and change, three input fields and four toggle buttons, and registers this
 * activity as their listener. Leaving the screen works the same way by the back button and by the
 * hardware back key: both finish the activity with the left-in/right-out slide.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.iqdii.R;

public class PriceAlertActivity extends BasePersonalActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * 返回按钮
	 */
	private ImageButton mIbBack;

	/**
	 * 股票名称
	 */
	private TextView mTvGPMC;
	/**
	 * 最新报价
	 */
	private TextView mTvZXBJ;
	/**
	 * 涨跌幅
	 */
	private TextView mTvZDF;

	private EditText mEtZ;
	private EditText mEtD;
	private EditText mEtC;

	private ToggleButton mTb1;
	private ToggleButton mTb2;
	private ToggleButton mTb3;
	private ToggleButton mTb4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_activity_pricealert);

		// The order matters: setListeners uses the fields that setViews assigns, and calling it
		// earlier would throw NullPointerException.
		setViews();
		setListeners();
		init();
	}

	private void setViews()
	{
		mIbBack = (ImageButton) findViewById(R.id.ib_back);

		mTvGPMC = (TextView) findViewById(R.id.tv_gpmc);
		mTvZXBJ = (TextView) findViewById(R.id.tv_zxbj);
		mTvZDF = (TextView) findViewById(R.id.tv_zdf);

		mEtZ = (EditText) findViewById(R.id.et_z);
		mEtD = (EditText) findViewById(R.id.et_d);
		mEtC = (EditText) findViewById(R.id.et_c);

		mTb1 = (ToggleButton) findViewById(R.id.tb_select1);
		mTb2 = (ToggleButton) findViewById(R.id.tb_select2);
		mTb3 = (ToggleButton) findViewById(R.id.tb_select3);
		mTb4 = (ToggleButton) findViewById(R.id.tb_select4);
	}

	private void setListeners()
	{
		mIbBack.setOnClickListener(this);

		mTb1.setOnCheckedChangeListener(this);
		mTb2.setOnCheckedChangeListener(this);
		mTb3.setOnCheckedChangeListener(this);
		mTb4.setOnCheckedChangeListener(this);

		mEtC.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void init()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Same exit as onKeyDown, so the on-screen and hardware back paths animate alike.
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (buttonView.getId())
		{
		case R.id.tb_select1:
			break;
		case R.id.tb_select2:
			break;
		case R.id.tb_select3:
			break;
		case R.id.tb_select4:
			break;
		}
	}

	/**
	 * Returns true for the back key so the default back handling does not run as well. Any other
	 * key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

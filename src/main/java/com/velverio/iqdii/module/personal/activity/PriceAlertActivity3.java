/*
 * Lets the user view and edit price alerts for one stock: a target high price, a target low price,
 * a change threshold and an announcement switch, each paired with a toggle. The stock's name,
 * code, latest price and change arrive as intent extras, and intentMe builds that intent. onCreate
 * reads the extras, binds the views and attaches listeners, then getAlert loads the saved alert
 * and prefills the fields. Focus listeners check each input as the user leaves it, the finish
 * button checks them all again, and setAlert posts the edited alert. The loading dialog is shared
 * by both requests and is closed in onStop.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.service.JYB_Account.RequestSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.RequestStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseStockAlarmInfo;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JTextUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

public class PriceAlertActivity3 extends BasePersonalActivity implements
		OnClickListener, OnCheckedChangeListener {
	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private ImageButton mIbFinish;
	private TextView mTvGPMC;
	private TextView mTvZXBJ;
	private TextView mTvZDF;
	private EditText mEtUp;
	private EditText mEtDown;
	private EditText mEtUpDown;
	private ToggleButton mTbUp;
	private ToggleButton mTbDown;
	private ToggleButton mTbUpDown;
	private ToggleButton mTbGGTX;

	/**
	 * Set from intent extras in initBase; zxj and zdf are later parsed as numbers, so a missing or
	 * non-numeric extra throws when the screen opens or when a price is checked.
	 */
	private String name = ""; // 股票名称
	private String code = ""; // 代码
	private String zxj = ""; // 最新价
	private String zdf = ""; // 涨跌幅
	/**
	 * zd, dd and fd hold the trimmed field texts captured in setAlert just before the request is
	 * built.
	 */
	private String zd = ""; // 涨到
	private String dd = ""; // 跌到
	private String fd = ""; // 涨跌幅度
	private boolean isGGTX = false; // 公告提醒是否选中

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_pricealert3);
		initBase();
		setViews();
		setListeners();
		init();
	}

	/**
	 *初始化基本数据
	 */
	private void initBase() {
		loading = new LoadingDialog(this);
		Intent intent = this.getIntent();
		name = intent.getStringExtra("name");
		code = intent.getStringExtra("code");
		zxj = intent.getStringExtra("zxj");
		zdf = intent.getStringExtra("zdf");
	}

	/**
	 *初始化UI
	 */
	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			// With a translucent status bar, this spacer is sized to the status bar height so
			// content is not drawn under it; otherwise it is hidden.
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mIbFinish = (ImageButton) findViewById(R.id.ib_finish);

		mTvGPMC = (TextView) findViewById(R.id.tv_gpmc);
		mTvZXBJ = (TextView) findViewById(R.id.tv_zxbj);
		mTvZDF = (TextView) findViewById(R.id.tv_zdf);

		mEtUp = (EditText) findViewById(R.id.et_z);
		mEtDown = (EditText) findViewById(R.id.et_d);
		mEtUpDown = (EditText) findViewById(R.id.et_c);

		mTbUp = (ToggleButton) findViewById(R.id.tb_select2);
		mTbDown = (ToggleButton) findViewById(R.id.tb_select3);
		mTbUpDown = (ToggleButton) findViewById(R.id.tb_select4);
		mTbGGTX = (ToggleButton) findViewById(R.id.tb_select5);
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mIbFinish.setOnClickListener(this);
		mTbUp.setOnCheckedChangeListener(this);
		mTbDown.setOnCheckedChangeListener(this);
		mTbUpDown.setOnCheckedChangeListener(this);
		mTbGGTX.setOnCheckedChangeListener(this);

		// Focus on an input checks its toggle; losing focus unchecks the toggle if the text is
		// empty or fails the range check. These are the same limits onClick applies, but here they
		// only uncheck and never block.
		mEtUp.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				/** 获得焦点时自动选中 */
				if (hasFocus) {
					mTbUp.setChecked(true);
				} else {
					if (mEtUp.getText().toString().trim().equals("")) {
						mTbUp.setChecked(false);
					} else {/** 当前涨到价格高于最新报价2倍,判断 */
						double price_zhang_input = Double
								.valueOf(mEtUp.getText().toString().trim());
						double price_zhang = Double.valueOf(zxj);
						// Example with zxj "10": an input of 20 or more unchecks the toggle, and
						// 19.99 keeps it checked.
						if (price_zhang_input >= 2 * price_zhang) {
							mTbUp.setChecked(false);
							JToast.toast(
									PriceAlertActivity3.this,
									"\u5f53\u524d\u6da8\u5230\u4ef7\u683c\u9ad8\u4e8e\u6700\u65b0\u62a5\u4ef72\u500d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
						}
					}
				}
			}
		});
		/** 当前跌到价格高于或者等于最新报价,判断 */
		mEtDown.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTbDown.setChecked(true);
				} else {
					if (mEtDown.getText().toString().trim().equals("")) {
						mTbDown.setChecked(false);
					} else {
						double price_die_input = Double.valueOf(mEtDown
								.getText().toString().trim());
						double price_die = Double.valueOf(zxj);
						// A target low price equal to or above the latest price is not allowed, so
						// 10 or more unchecks the toggle when zxj is "10".
						if (price_die_input >= price_die) {
							mTbDown.setChecked(false);
							JToast.toast(PriceAlertActivity3.this, "");
						}
					}
				}
			}
		});
		/** 当前涨跌幅度大于或者等于1000或者等于0,判断 */
		mEtUpDown.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTbUpDown.setChecked(true);
				} else {
					if (mEtUpDown.getText().toString().trim().equals("")) {
						mTbUpDown.setChecked(false);
					} else {
						double price_zdf_input = Double.valueOf(mEtUpDown
								.getText().toString().trim());
						// Both 0 and values of 1000 or more are rejected; any other value,
						// including a negative one, keeps the toggle checked.
						if (price_zdf_input >= 1000 || price_zdf_input == 0) {
							mTbUpDown.setChecked(false);
							JToast.toast(
									PriceAlertActivity3.this,
									"\u5f53\u524d\u6da8\u8dcc\u5e45\u4e0d\u80fd\u5c0f\u4e8e\u7b49\u4e8e0\u6216\u5927\u4e8e1000,\u8bf7\u91cd\u65b0\u8f93\u5165");
						}
					}
				}
			}
		});

	}

	/**
	 *初始化数据
	 */
	private void init() {
		getAlert();
		initDataVisiable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		// Each check runs only when its toggle is checked and its text is not empty, and the first
		// failure returns before setAlert is called.
		case R.id.ib_finish:
			/** 当前涨到价格高于最新报价2倍,低于最新报价,判断 */
			if (mTbUp.isChecked() && !mEtUp.getText().toString().trim().equals("")) {
				double price_zhang_input = Double.valueOf(mEtUp.getText().toString().trim());
				double price_zhang = Double.valueOf(zxj);
				// Accepted range is latest price up to, but not including, twice the latest price:
				// with zxj "10", 9.99 and 20 are rejected and 15 passes.
				if (price_zhang_input >= 2 * price_zhang || price_zhang_input < price_zhang) {
					JToast.toast(
							this,
							"\u5f53\u524d\u6da8\u5230\u4ef7\u683c\u4f4e\u4e8e\u6216\u7b49\u4e8e\u6700\u65b0\u62a5\u4ef7,\u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				}
				// The digits after the point are counted from the double's string form: "12.34567"
				// has length 8 and the point at index 2, so 8 - 2 = 6 > 5 is rejected, while
				// "12.3456" gives 5 and passes.
				String num = String.valueOf(price_zhang_input);
				int length = num.length();
				int length2 = num.indexOf(".");
				if ((length - length2) > 5) {
					JToast.toast(
							this,
							"\u4e0d\u80fd\u8f93\u5165\u8d85\u8fc74\u4f4d\u5c0f\u6570");
					return;
				}
			}
			/** 当前跌到价格高于或者等于最新报价,判断 */
			if (mTbDown.isChecked() && !mEtDown.getText().toString().trim().equals("")) {
				double price_die_input = Double.valueOf(mEtDown.getText().toString().trim());
				double price_die = Double.valueOf(zxj);
				if (price_die_input >= price_die) {
					JToast.toast(
							this,
							"\u5f53\u524d\u8dcc\u5230\u4ef7\u683c\u9ad8\u4e8e\u6216\u7b49\u4e8e\u6700\u65b0\u62a5\u4ef7,\u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				}
				String num = String.valueOf(price_die_input);
				int length = num.length();
				int length2 = num.indexOf(".");
				if ((length - length2) > 5) {
					JToast.toast(
							this,
							"\u4e0d\u80fd\u8f93\u5165\u8d85\u8fc74\u4f4d\u5c0f\u6570");
					return;
				}
			}
			/** 当前涨跌幅度大于或者等于1000或者等于0,判断 */
			if (mTbUpDown.isChecked()
					&& !mEtUpDown.getText().toString().trim().equals("")) {
				double price_zdf_input = Double.valueOf(mEtUpDown.getText()
						.toString().trim());
				if (price_zdf_input >= 1000 || price_zdf_input == 0) {
					JToast.toast(
							this,
							"\u5f53\u524d\u6da8\u8dcc\u5e45\u4e0d\u80fd\u5c0f\u4e8e\u7b49\u4e8e0\u6216\u5927\u4e8e1000,\u8bf7\u91cd\u65b0\u8f93\u5165");
					return;
				}
				String num = String.valueOf(price_zdf_input);
				int length = num.length();
				int length2 = num.indexOf(".");
				if ((length - length2) > 5) {
					JToast.toast(
							this,
							"\u4e0d\u80fd\u8f93\u5165\u8d85\u8fc74\u4f4d\u5c0f\u6570");
					return;
				}
			}
			/** 发送请求 */
			setAlert();
			break;
		}

	}

	/**
	 * 获取提醒接口
	 */
	private void getAlert() {
		loading.show();
		RequestStockAlarmInfo req = new RequestStockAlarmInfo();
		req = (RequestStockAlarmInfo) putSession(req);
		req.m_itemcode = code;
		// The dialog shown above is dismissed by either callback, and again in onStop if the
		// screen is left first.
		mPersonalLogic.queryStockAlarmInfoGet(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				ResponseStockAlarmInfo res = (ResponseStockAlarmInfo) t;
				// A stored value of 0 means no alert is set, so that field and its toggle stay
				// unchanged; setChecked also triggers onCheckedChanged, which recolors the field.
				if (res.m_alarmInfo.m_highPrice != 0) {
					mTbUp.setChecked(true);
					mEtUp.setText(String.valueOf(res.m_alarmInfo.m_highPrice));
				}
				if (res.m_alarmInfo.m_lowPrice != 0) {
					mTbDown.setChecked(true);
					mEtDown.setText(String.valueOf(res.m_alarmInfo.m_lowPrice));
				}
				if (res.m_alarmInfo.m_zdf != 0) {
					mTbUpDown.setChecked(true);
					mEtUpDown.setText(String.valueOf(res.m_alarmInfo.m_zdf));
				}
				// The announcement switch is always set from the response, so it shows the saved
				// state even if it was changed before the response arrived.
				if (res.m_alarmInfo.m_notice == 1) {
					mTbGGTX.setChecked(true);
				} else {
					mTbGGTX.setChecked(false);
				}
				loading.dismiss();
			}
		},
				new FailedCallBack() {
			@Override
			public void failed(Response t) {
				JToast.toast(PriceAlertActivity3.this, t.m_msg);
				loading.dismiss();
			}
		});
	}

	/**
	 * 设置提醒接口
	 */
	private void setAlert() {
		// Empty texts are sent as "0", the same value getAlert reads as "no alert". Only the
		// checked toggles write their price into the request.
		zd = mEtUp.getText().toString().trim();
		dd = mEtDown.getText().toString().trim();
		fd = mEtUpDown.getText().toString().trim();
		loading.show();
		RequestSetStockAlarmInfo req = new RequestSetStockAlarmInfo();
		req = (RequestSetStockAlarmInfo) putSession(req);
		req.m_alarmInfo.m_itemcode = code;
		if (mTbUp.isChecked()) {
			req.m_alarmInfo.m_highPrice = Float.parseFloat((zd.equals("") ? "0" : zd));
		}
		if (mTbDown.isChecked()) {
			req.m_alarmInfo.m_lowPrice = Float.parseFloat((dd.equals("") ? "0" : dd));
		}
		if (mTbUpDown.isChecked()) {
			req.m_alarmInfo.m_zdf = Float.parseFloat((fd.equals("") ? "0" : fd));
		}

		if (mTbGGTX.isChecked()) {
			req.m_alarmInfo.m_notice = 1;
		} else {
			req.m_alarmInfo.m_notice = 0;
		}

		// On success the dialog is not dismissed here; finish leads to onStop, which dismisses it.
		// On failure the user stays on the screen with their input.
		mPersonalLogic.setAlarmStockInfoPost(req, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				JToast.toast(PriceAlertActivity3.this, t.m_msg);
				finish();
			}
		},
				new FailedCallBack() {
			@Override
			public void failed(Response t) {
				JToast.toast(PriceAlertActivity3.this, t.m_msg);
				loading.dismiss();

			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		loading.dismiss();
		mPersonalLogic.queryStockAlarmInfoGetClear();
		mPersonalLogic.setAlarmStockInfoPostClear();
	}

	/**
	 * 初始化数据的可见性
	 */
	private void initDataVisiable() {
		// The sign of the change chooses the color: positive shows red with a "+" prefix, negative
		// shows green, and zero shows black. Example: "1.5" becomes "+1.5%" and "-2" becomes
		// "-2%".
		if (Double.parseDouble(zdf) > 0) {
			zdf = "+" + zdf + "%";
			mTvZXBJ.setTextColor(Color.parseColor("#FF0000"));
			mTvZDF.setTextColor(Color.parseColor("#FF0000"));
		} else if (Double.parseDouble(zdf) < 0) {
			zdf = zdf + "%";
			mTvZXBJ.setTextColor(Color.parseColor("#339933"));
			mTvZDF.setTextColor(Color.parseColor("#339933"));
		} else {
			zdf = zdf + "%";
			mTvZXBJ.setTextColor(Color.parseColor("#000000"));
			mTvZDF.setTextColor(Color.parseColor("#000000"));
		}

		// JTextUtil.alertWidthAdpater sets the stock name into the title view; the latest price is
		// shown as the raw extra string.
		JTextUtil.alertWidthAdpater(mTvGPMC, name);
		mTvZXBJ.setText(zxj);
		mTvZDF.setText(zdf);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_select2:
			if (mTbUp.isChecked() == false) {
				mEtUp.setTextColor(getResources().getColor(
						R.color.base_sub_text_color));
			} else {
				mEtUp.setEnabled(true);
				mEtUp.setTextColor(getResources().getColor(
						R.color.base_red_value));
			}
			break;
		case R.id.tb_select3:
			if (mTbDown.isChecked() == false) {
				mEtDown.setTextColor(getResources().getColor(
						R.color.base_sub_text_color));
			} else {
				mEtDown.setEnabled(true);
				mEtDown.setTextColor(getResources().getColor(
						R.color.base_green_value));
			}
			break;
		case R.id.tb_select4:
			if (mTbUpDown.isChecked() == false) {
				mEtUpDown.setTextColor(getResources().getColor(
						R.color.base_sub_text_color));
			} else {
				mEtUpDown.setEnabled(true);
				mEtUpDown.setTextColor(getResources().getColor(
						R.color.base_main_text_color));
			}
			break;
		case R.id.tb_select5:
			// isGGTX mirrors the announcement toggle; setAlert reads the toggle itself, not this
			// field.
			if (mTbGGTX.isChecked() == false) {
				isGGTX = false;
			} else {
				isGGTX = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转到该页面
	 * @param -mActivity
	 * @param -name 股票名称
	 * @param -code 股票代码
	 * @param -zxj  最新价
	 * @param -zdf 涨跌幅
	 * @param -from 来源页面
	 */
	public static void intentMe(Context mActivity, String name, String code, String zxj, String zdf, String from){
		// The extras keys here must match those read in initBase. The from argument is not put
		// into the intent.
		Intent intent = new Intent(mActivity, PriceAlertActivity3.class);
		intent.putExtra("name", name);
		intent.putExtra("code", code);
		intent.putExtra("zxj", zxj);
		intent.putExtra("zdf", zdf);
		mActivity.startActivity(intent);
		// overridePendingTransition is an Activity method, so the slide animation runs only when
		// the caller is a BaseActivity. It is the mirror of the one the back button uses.
		if (mActivity instanceof BaseActivity)
			((BaseActivity)mActivity).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}

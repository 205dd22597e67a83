/*
 * Lets a logged-in trader change the login password. Submitting runs the local checks in checkPwd,
 * and only when they all pass does execChangePwd start an AsyncTask that sends the request. The
 * task writes the server's answer into the shared pwdResult field off the UI thread. onPostExecute
 * then reads that field back through showChangePwdResult on the UI thread. A success logs the
 * session out and opens the login screen.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.fennoto.frt.R;
import com.fennoto.frt.model.FRT_BaseModel;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FRT_ChangePwdActivity extends FRT_TradeBaseActivity implements
		View.OnClickListener {
	private ImageButton mIbBack;
	private EditText mEtOldPwd;
	private EditText mEtNewPwd;
	private EditText mEtConfirmPwd;
	private Button mBtChangePwd;
	private TextView mTvPwdRule;
	private FRT_TradeDataService mDataService = FRT_TradeDataService
			.getInstance();
	/**
	 * A single result holder reused across submissions: doInBackground writes result into it and
	 * showChangePwdResult reads it, so each new attempt overwrites the previous answer.
	 */
	private FRT_BaseModel pwdResult = new FRT_BaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frt_change_pwd_activity);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_back == id) {
			finish();
			// Closing uses left_in/right_out, the mirror of the right_in/left_out pair intentMe
			// applies when opening; onKeyDown repeats the same pair for the hardware back key.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (R.id.bt_change_pwd == id) {
			execChangePwd();
		}
	}

	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		mBtChangePwd = (Button) findViewById(R.id.bt_change_pwd);
		mTvPwdRule = (TextView) findViewById(R.id.tv_pwd_rule);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtChangePwd.setOnClickListener(this);
	}

	private void initData() {
		mTvPwdRule.setText(getResources().getString(R.string.frt_pwd_rule_text));
	}

	private void execChangePwd() {
		if (checkPwd()) {
			// The text is read here on the UI thread and captured as finals, so the background
			// task never touches the EditTexts.
			final String oldPwd = mEtOldPwd.getText().toString();
			final String newPwd = mEtNewPwd.getText().toString();
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				private LoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					loadingDialog = new LoadingDialog(FRT_ChangePwdActivity.this);
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					Map<String, Object> requestParam = new HashMap<String, Object>();
					requestParam.put("AID", FRT_TradeGlobal.tradeLoginId);
					requestParam.put("OLPW", oldPwd);
					requestParam.put("NLPW", newPwd);
					requestParam.put("OTPW", "");
					requestParam.put("NTPW", "");
					Map<String, Object> resultMap = FRT_TradeDataService.getInstance()
							.changePwd(requestParam);
					// String.valueOf turns a missing "result" entry into the text "null", which
					// matches neither "1" nor "-61" and so falls through to the error-message
					// branches.
					pwdResult.result = String.valueOf(resultMap.get("result"));
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// onPostExecute runs on the UI thread after doInBackground returns, so the
					// dialog closes and the Toast appears only once pwdResult.result has been
					// written.
					loadingDialog.dismiss();
					showChangePwdResult();
				}
			};
			task.execute();
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, showing one Toast for it; the
	 * 0 passed as the duration is Toast.LENGTH_SHORT. The old password is compared with
	 * FRT_TradeGlobal.tradeLoginPwd, so a wrong one is rejected without a network call.
	 */
	private boolean checkPwd() {
		String oldPwd = mEtOldPwd.getText().toString();
		String newPwd = mEtNewPwd.getText().toString();
		String confirmPwd = mEtConfirmPwd.getText().toString();
		boolean result = true;
		if (oldPwd.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_input_newpwd_warning), 0).show();
			result = false;
		} else if(!oldPwd.equals(FRT_TradeGlobal.tradeLoginPwd)){
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_modify_pass_old_pwd_error), 0).show();
			result = false;
		} else if (TextUtils.isEmpty(newPwd)) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_no_new_pwd_err), 0).show();
			result = false;
		} else if (newPwd.length() < 8 || newPwd.length() > 8) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_newpwd_length_warning), 0).show();
			result = false;
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_confirm_error), 0).show();
			result = false;
		} else if(newPwd.equals(oldPwd)){
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_nochange_error), 0).show();
			result = false;
		} else if (!judgePwdRule(newPwd)) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_newpwd_length_warning), 0).show();
			result = false;
		}
		return result;
	}

	private boolean hasChinese(String source) {
		String reg_charset = "([\\u4E00-\\u9FA5]*+)";
		Pattern p = Pattern.compile(reg_charset);
		Matcher m = p.matcher(source);
		boolean hasChinese = false;
		while (m.find()) {

			if (!"".equals(m.group(1))) {
				hasChinese = true;
			}
		}
		return hasChinese;
	}

	private static boolean judgePwdRule(String src) {
		String pattern = "^[A-Za-z0-9]+$";
		Pattern pat = Pattern.compile(pattern);
		Matcher mat = pat.matcher(src);
		boolean result = mat.matches();
		return result;
	}

	/**
	 * Only result "1" counts as success. Every other code except "-61" shows errMsg, or a generic
	 * message when errMsg is null or empty; this class never assigns errMsg.
	 */
	private void showChangePwdResult() {
		if(pwdResult == null){
			Toast.makeText(FRT_ChangePwdActivity.this, getResources().getString(R.string.trade_order_result_conn_error), 0).show();
		} else if (pwdResult.result.equals("1")) {
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_change_success), Toast.LENGTH_SHORT).show();
			mDataService.logout();
			finish();
			FRT_TradeLoginActivity.intentMe(FRT_ChangePwdActivity.this, false,"");
		} else if(pwdResult.result.equals("-61")){
			Toast.makeText(this, getResources().getString(R.string.frt_pwd_qingsuan_change_err), 0).show();
		} else if(pwdResult.errMsg == null || pwdResult.errMsg.equals("")){
			Toast.makeText(FRT_ChangePwdActivity.this, getResources().getString(R.string.frt_pwd_no_catch_err), 0).show();
		} else {
			Toast.makeText(FRT_ChangePwdActivity.this, pwdResult.errMsg, 0).show();
		}
	}

	// -----实体返回键-------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Static entry point that starts this activity from any Context. It applies the slide-in
	 * animation only when that Context is an Activity, because overridePendingTransition exists
	 * only there.
	 */
	public static void intentMe(Context context) {
		Intent intent = new Intent(context, FRT_ChangePwdActivity.class);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	}

}

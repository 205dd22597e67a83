/*
 * Screen for changing the trade login password. checkPwd validates the three fields locally and
 * stops at the first failure. Then an AsyncTask shows a loading dialog and calls modPass on a
 * worker thread, logging out when the result is "1". showChangePwdResult turns pwdResult into a
 * toast, and on "1" it finishes and opens the login screen. pwdResult is shared state, written in
 * doInBackground and read on the UI thread after onPostExecute.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.gks.model.GKS_BaseModel;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 *
 */
public class GKS_ChangePwdActivity extends GKS_TradeBaseActivity implements View.OnClickListener {

    private EditText mEtOldPwd;
    private TextView mTvPwdRule;
    private EditText mEtNewPwd;
    private EditText mEtConfirmPwd;
    private Button mBtChangePwd;
    private ImageButton mIbBack;
    private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
    /**
     * Replaced on every task run, possibly with null, so showChangePwdResult must handle null; the
     * initial empty model is only a placeholder until then.
     */
    private GKS_BaseModel pwdResult = new GKS_BaseModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gks_change_pwd_activity);
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ib_back:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;

            //确定修改
            case R.id.bt_change_pwd:
                execChangePwd();
            default:
                break;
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
        mTvPwdRule.setText(getResources().getString(R.string.gks_pwd_rule_text));
    }

    //执行修改登录密码
    private void execChangePwd() {
        // On failure checkPwd has already shown its toast, so nothing else happens here.
        if (checkPwd()) {

            new AsyncTask<Void, Void, Void>() {
                LoadingDialog loadingDialog;
                @Override
                protected void onPreExecute() {
                    loadingDialog = new LoadingDialog(GKS_ChangePwdActivity.this);
                    loadingDialog.show();
                }
                @Override
                protected Void doInBackground(Void... params) {
                    // The fields are read again here rather than reusing checkPwd's values. A "1"
                    // result triggers logout right away, so the old session ends before the user
                    // sees the outcome.
                    pwdResult = mDataService.modPass(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString(), 0);
                    if (pwdResult != null && "1".equals(pwdResult.result)) {
                        mDataService.logout();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Dismissed before the result toast so the dialog does not cover it.
                    loadingDialog.dismiss();
                    showChangePwdResult();
                }
            }.execute();
        }
    }

    /**
     * 密码校验
     */
    private boolean checkPwd() {
        // Checks run in order and stop at the first failure, so one toast at most. The length test
        // accepts only exactly 8 characters. Example: old matches the stored password and new is
        // "abcd123" (7 chars), so the length toast shows and the confirm field is never compared.
        boolean result = true;

        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String confirmPwd = mEtConfirmPwd.getText().toString();
        if (oldPwd.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_input_newpwd_warning), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!oldPwd.equals(GKS_TradeGlobal.tradeLoginPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_modify_pass_old_pwd_error),Toast.LENGTH_SHORT).show();
            result = false;
        } else if (newPwd.length() < 8 || newPwd.length() > 8) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_newpwd_length_warning), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_confirm_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (newPwd.equals(oldPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_nochange_error), Toast.LENGTH_SHORT).show();
            result = false;
        } else if (hasChinese(newPwd)) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_haschainese_error), Toast.LENGTH_SHORT).show();
            result = false;
        }

        return result;
    }

    /**
     * 判断字符串中是否有中文
     */
    private boolean hasChinese(String source) {
        boolean result = false;

        // The possessive *+ matches runs of characters U+4E00–U+9FA5 but may match empty, so
        // find() also yields empty groups, which are skipped. Example: "ab中c" yields "", "", "中",
        // "", "", so the result is true.
        String reg_charset = "([\\u4E00-\\u9FA5]*+)";
        Pattern p = Pattern.compile(reg_charset);
        Matcher m = p.matcher(source);
        while (m.find()) {
            String s1 = m.group(1);
            if(!"".equals(s1)){
                result = true;
            }
        }

        return result;
    }

    private void showChangePwdResult () {
        // A null result from modPass is reported with the connection-error text.
        if (pwdResult == null) {

            Toast.makeText(this,getResources().getString(R.string.trade_order_result_conn_error),Toast.LENGTH_SHORT).show();

        } else if (pwdResult.result.equals("1")) {

            // Finishes first, then opens the login screen without the RECONNECT extra, so a normal
            // login follows.
            Toast.makeText(this,getResources().getString(R.string.gks_pwd_change_success),Toast.LENGTH_SHORT).show();
            finish();
            Intent intent = new Intent(this, GKS_TradeLoginActivity.class);
            startActivity(intent);

        } else if (pwdResult.result.equals("-61")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_qingsuan_change_err),Toast.LENGTH_SHORT).show();//清算期间不能修改密码
        } else if (pwdResult.errMsg == null || pwdResult.errMsg.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.gks_pwd_no_catch_err),Toast.LENGTH_SHORT).show();//未知错误
        } else {
            Toast.makeText(this, pwdResult.errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled like the back button: finish with the reverse slide, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

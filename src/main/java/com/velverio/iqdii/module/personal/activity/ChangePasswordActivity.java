/*
 * Lets the user change the account password. onClick reads the three fields into old1, new1 and
 * new2 and validates them. Only then does it call requstChangePassword, which builds the request
 * from those same fields, so they must be filled first. The request goes through mPersonalLogic
 * with success and failure callbacks that both close the loading dialog. Success also finishes the
 * screen; failure leaves it open for another try.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserPassword;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.view.dialog.LoadingDialog;

/**
 * [Introduction]
 * 修改密码：对用户的密码进行修改
 */
public class ChangePasswordActivity extends BasePersonalActivity implements View.OnClickListener{

	private ImageButton mIbBack;

	private EditText mEtOld1;
	private EditText mEtNew1;
	private EditText mEtNew2;

	private Button 	mBtNext;

	private TextView mTvStatusBar;

	/**
	 * Created in initBase before any click can show it. onStop and both request callbacks dismiss
	 * it.
	 */
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_activity_changepassword);
		this.initBase();
		this.setViews();
		this.setListeners();
		this.init();
	}

	private void initBase(){
		loading = new LoadingDialog(this);
	}


	private void setViews(){

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// The top spacer takes the status bar's height when mTranslucent is set, so the content is
		// not drawn under the status bar; otherwise the spacer is removed.
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = this.getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		this.mIbBack = (ImageButton) this.findViewById(R.id.ib_back);

		this.mEtOld1 = (EditText) this.findViewById(R.id.et_oldpassword);
		this.mEtNew1 = (EditText) this.findViewById(R.id.et_newpassword);
		this.mEtNew2 = (EditText) this.findViewById(R.id.et_newpassword2);

		this.mBtNext = (Button) this.findViewById(R.id.bt_next);

	}

	private void setListeners(){
		this.mIbBack.setOnClickListener(this);
		this.mBtNext.setOnClickListener(this);
	}

	private void init(){


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(id == R.id.ib_back){

			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}else if(id == R.id.bt_next){

			// Inputs are trimmed, so leading and trailing spaces neither count toward the length
			// rule nor reach the request.
			old1 = mEtOld1.getText().toString().trim();
			new1 = mEtNew1.getText().toString().trim();
			new2 = mEtNew2.getText().toString().trim();

			// Checks run in this order and only the first failure is shown. For example, "abc"
			// typed in both new fields passes the match check but fails the 6-15 rule with length
			// 3.
			if(old1.length() == 0){
				JToast.toast(ChangePasswordActivity.this , "请输入原密码!");
			}else if(new1.length() == 0){
				JToast.toast(ChangePasswordActivity.this , "请输入新密码!");
			}else if(!new1.equals(new2)){
				JToast.toast(ChangePasswordActivity.this , "两次输入的新密码不相同!");
			}else if(new1.length() > 15 || new1.length() < 6){
				JToast.toast(ChangePasswordActivity.this , "请将密码位数控制在6-15位!");
			} else{
				this.requstChangePassword();
			}
		}
	}

	/**
	 * Shared between onClick, which fills them, and requstChangePassword, which reads them.
	 */
	private String old1,new1,new2;
	/*
	 * 修改密码
	 */
	private void requstChangePassword(){


		RequestSetUserPassword req = new RequestSetUserPassword();
		RequestSetUserPassword request = (RequestSetUserPassword) this.putSession(req);
		request.m_old = old1;
		request.m_new = new1;

		// Identical old and new passwords are rejected here, before the dialog opens or any
		// request is sent.
		if(request.m_old.equals(request.m_new)){
			JToast.toast(ChangePasswordActivity.this , "新密码与旧密码不能相同");
			return;
		}

		// 根据不同登录用户类型,修改不同subType
		final int type = mUserContext.getInt("logintype", 0);
		// A missing "logintype" reads as 0. Any value outside 0-2 leaves m_subType as the request
		// object already had it.
		switch (type) {
			case 0:
				request.m_subType = "txz";
				break;
			case 1:
				request.m_subType = "mobile";
				break;
			case 2:
				request.m_subType = "mail";
				break;

			default:
				break;
		}


		loading.show();
		mPersonalLogic.setUserPasswordLogic(request, new SuccessCallBack() {

			@Override
			public void success(Response t) {
				loading.dismiss();
				JToast.toast(ChangePasswordActivity.this, t.m_msg);
				finish();

			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				loading.dismiss();
				JToast.toast(ChangePasswordActivity.this, t.m_msg);
			}
		});
	}

	@Override
	protected void onStop() {
		// Dismisses the dialog so it does not outlive the visible screen.
		// setUserPasswordLogicClear runs on every stop, whether or not a request is pending.
		loading.dismiss();
		mPersonalLogic.setUserPasswordLogicClear();
		super.onStop();
	}



}

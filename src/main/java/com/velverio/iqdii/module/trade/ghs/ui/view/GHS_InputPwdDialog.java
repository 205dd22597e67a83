/*
 * Untitled password-entry dialog whose title and hint can be set; it returns the typed text
 * through a callback. getPwd puts a key listener on the field and shows the dialog. When Enter is
 * released, the listener passes the text to the callback, clears the field and dismisses. The
 * close button only dismisses, so in that case the callback is never invoked.
 */
package com.velverio.iqdii.module.trade.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class GHS_InputPwdDialog extends Dialog implements
		View.OnClickListener {
	private ImageButton mIbClose;
	private EditText mEtPwd;
	private TextView mTvTitle;

	public GHS_InputPwdDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.ghs_order_input_pwd_dialog2);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.ib_close == id) {
			dismiss();
		}
	}

	private void setViews() {
		mIbClose = (ImageButton) findViewById(R.id.ib_close);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}

	private void setListeners() {
		mIbClose.setOnClickListener(this);
	}

	private void initData() {
	}


	/**
	 * 设置 Pwd Dialog 的title 和 密码框的 hint
	 * @param title  标题
	 * @param hint  密码框的hint
	 */
	public void setTitleAndHint(String title,String hint){
		// Call this only after construction, since the views are looked up in the constructor.
		mTvTitle.setText(title);
		mEtPwd.setHint(hint);
	}


	/**
	 * Each call replaces the previous key listener, so only the latest callback receives the
	 * password.
	 */
	public void getPwd(final onFinishListener mListener){

		mEtPwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isFinishNext = true;
				// Only the key-up of Enter is consumed; every other event, including the key-down
				// of Enter, returns false and passes on to the field.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String pwd = mEtPwd.getText().toString();
					mListener.onGetPwd(pwd);
					// The text is cleared before dismissing, so the field is empty if the same
					// dialog is shown again.
					mEtPwd.setText("");
					dismiss();
				}else {
					isFinishNext = false;
				}
				return isFinishNext;
			}
		});
		show();
	}
	/**
	 * A class with an empty default method, so callers override onGetPwd, and the base version
	 * ignores the password.
	 */
	public static class onFinishListener{
		/**
		 *
		 * @param pwd  返回输入的密码
		 */
		public void onGetPwd(String pwd){

		};
	}

}

/*
 * Shows a centered dialog with a title, a message and a single confirm text button, and forwards
 * the click to an onClickCmiDialog2Listener. The constructors that take text run setViews, then
 * setListeners, then setData, since the last two use the TextViews that setViews finds. Touching
 * outside the dialog does not close it, and no cancel button is wired.
 */
package com.fennoto.frt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennoto.frt.R;

public class FRT_AlertDialog2 extends Dialog {
	private onClickCmiDialog2Listener listener;
	private TextView mTvComfirm;
	private TextView mTvTitle;
	private TextView mTvInfo;
	private LayoutInflater inflater;
	private Context context;
	private View parent;

	private String info;
	private String title;

	/**
	 * Only calls super with the default theme; no layout, text or click handling is set up.
	 */
	public FRT_AlertDialog2(Context context) {
		super(context);
	}

	public FRT_AlertDialog2(Context context, String info,String title) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.title=title;
		setViews();
		setListeners();
		setData();
	}

	public FRT_AlertDialog2(Context context, String info, String title,onClickCmiDialog2Listener listener) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.title=title;
		this.listener=listener;
		setViews();
		setListeners();
		setData();
	}

	/**
	 * The layout must be attached before the title, message and confirm views can be found.
	 */
	private void setViews() {
		View contentView=View.inflate(context, R.layout.frt_alert_dialog2, null);
		setContentView(contentView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(false);// 设置点击空白处不关闭
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvInfo = (TextView) findViewById(R.id.tv_content);
		mTvComfirm = (TextView) findViewById(R.id.tv_comfin);
	}

	/**
	 * The handler reads the listener field at click time, so setOnClickOkListener can supply or
	 * replace the listener after construction. The click does not dismiss the dialog itself.
	 */
	private void setListeners() {
		mTvComfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.comfirm();
			}
		});

	}

	/**
	 * Title and message are applied only once, from the values passed to the constructor.
	 */
	private void setData() {
		mTvTitle.setText(title);
	    mTvInfo.setText(info);
	}

	public void setOnClickOkListener(onClickCmiDialog2Listener listener) {
		this.listener = listener;
	}

	public interface onClickCmiDialog2Listener {
		public abstract void comfirm();
	}

}

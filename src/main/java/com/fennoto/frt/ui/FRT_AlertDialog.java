/*
 * Shows a centered dialog with a message and two text buttons, confirm and cancel, and forwards
 * each click to an onClickCMIDialogListener. The constructors that take a message build the dialog
 * in a fixed order: setViews inflates the layout and finds the TextViews, setListeners wires the
 * buttons, and setData fills in the text. The later steps use views that only exist after setViews
 * has run. Touching outside the dialog does not close it.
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

public class FRT_AlertDialog extends Dialog {
	private onClickCMIDialogListener listener;
	private TextView mTvComfirm;
	private TextView mTvCancel;
	private TextView mTvInfo;
	private LayoutInflater inflater;
	private Context context;
	private View parent;

	private static int default_width = 530; // 默认宽度
	private static int default_height = 336;// 默认高度

	private String info;

	/**
	 * Only calls super with the default theme, so no layout, text or button handlers are set up.
	 */
	public FRT_AlertDialog(Context context) {
		super(context);
	}

	public FRT_AlertDialog(Context context, String info) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		setViews();
		setListeners();
		setData();
	}

	/**
	 * Stores the listener before setViews and setListeners run, so the button handlers have a
	 * listener from the start.
	 */
	public FRT_AlertDialog(Context context, String info,onClickCMIDialogListener listener) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.listener=listener;
		setViews();
		setListeners();
		setData();
	}

	/**
	 * setContentView must come before the findViewById calls, because the TextViews only exist
	 * once the layout is attached; both dimensions wrap their content.
	 */
	private void setViews() {
		View contentView=View.inflate(context, R.layout.frt_alert_dialog, null);
		setContentView(contentView, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(false);// 设置点击空白处不关闭
		mTvInfo = (TextView) findViewById(R.id.tv_content);
		mTvComfirm = (TextView) findViewById(R.id.tv_comfin);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
	}

	/**
	 * Each handler reads the listener field when it is clicked, so a listener set later through
	 * setOnClickOkListener takes effect. Neither handler dismisses the dialog; the listener must
	 * do that.
	 */
	private void setListeners() {
		mTvComfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.comfirm();
			}
		});
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.cancel();
			}
		});
	}

	private void setData() {
	   mTvInfo.setText(info);
	}

	public void setOnClickOkListener(onClickCMIDialogListener listener) {
		this.listener = listener;
	}

	public interface onClickCMIDialogListener {
		public abstract void comfirm();
		public abstract void cancel();
	}

}

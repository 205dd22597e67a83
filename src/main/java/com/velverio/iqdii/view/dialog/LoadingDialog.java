/*
 * Shows a spinner in a transparent, untitled dialog that can be shown from any thread.
 */
package com.velverio.iqdii.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求网络时显示的转圈等待框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside does not close the dialog, though the back key still can.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 也可在子线程中调用(如登录后批量添加自选股), 此时转到主线程显示
	 */
	@Override
	public void show() {
		// Off the main thread the show is posted, so the dialog appears after this method returns.
		// LoadingDialog.super.show avoids calling this override again.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.super.show();
				}
			});
		}
	}
}

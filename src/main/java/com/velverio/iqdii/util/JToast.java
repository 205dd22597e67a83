/*
 * Shows short toasts through one shared Toast held in static fields, so a new message replaces the
 * one on screen instead of queuing. The Toast is created lazily on the first call, and toast and
 * toastCenter each reset its gravity before showing.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.velverio.iqdii.R;

public class JToast {

	private static Toast sToast;
	private static int sYOffset;

	/**
	 * 在 Application 中创建唯一的 Toast，之后的提示复用它，新提示替换旧提示
	 */
	public static void initToast(Context context) {
		// The application context keeps the long-lived Toast from holding an activity.
		sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		// Keeps the default bottom offset so toast can put the shared Toast back at the bottom
		// after toastCenter has centered it.
		sYOffset = sToast.getYOffset();
	}

	public static void toast(Context context, String msg) {
		if (sToast == null) {
			initToast(context);
		}
		sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, sYOffset);
		sToast.setText(msg);
		sToast.show();
	}

	public static void toastCenter(Context context, String msg) {
		if (sToast == null) {
			initToast(context);
		}
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setText(msg);
		sToast.show();
	}

	/**
	 * 子线程中通过主线程的 handler 弹出提示
	 */
	public static void postToast(final Context context, Handler handler, final String msg) {
		// The handler must run on the main thread; the toast appears only when the posted task
		// runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				toast(context, msg);
			}
		});
	}

	/**
	 * 只在测试环境(非正式版)提示
	 */
	public static void debugToast(Context context, String msg) {
		if (!context.getResources().getBoolean(R.bool.isproduct)) {
			toast(context, msg);
		}
	}
}

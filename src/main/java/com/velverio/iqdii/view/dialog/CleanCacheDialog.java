/*
 * A plain Dialog built with a caller-chosen theme; the constructor passes only the context and
 * theme to Dialog.
 */
package com.velverio.iqdii.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 内容布局由调用者填充并 setContentView 的对话框(清除缓存确认、两个按钮的选择框等)
 */
public class CleanCacheDialog extends Dialog {

	public CleanCacheDialog(Context context, View contentView, int theme) {
		super(context, theme);
	}
}

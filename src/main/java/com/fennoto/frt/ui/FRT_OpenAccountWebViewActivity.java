/*
 * Opens the account-opening web page, passing the url and a fixed title as the "url" and "title"
 * intent extras.
 */
package com.fennoto.frt.ui;

import android.content.Context;
import android.content.Intent;

import com.velverio.iqdii.module.base.BaseWebActivity;

/**
 * 开户网页
 */
public class FRT_OpenAccountWebViewActivity extends BaseWebActivity {

	public static void intentMe(Context context, String url) {
		Intent intent = new Intent(context, FRT_OpenAccountWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "开户");
		context.startActivity(intent);
	}
}

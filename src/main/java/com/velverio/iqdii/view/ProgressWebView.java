/*
 * A WebView that, once setWebView has been called, loads each link the page navigates to inside
 * itself.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面中的链接在本 WebView 内打开; 加载进度由页面上的进度条显示
 */
public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebView() {
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true marks the URL as handled here after loading it into the same
				// view.
				view.loadUrl(url);
				return true;
			}
		});
	}
}

/*
 * Static helpers for setting up a WebView. One sets a fixed user-agent string; the other enables
 * JavaScript, turns off caching and database storage, removes the searchBoxJavaBridge_ interface
 * and consumes long presses.
 */
package com.velverio.iqdii.module.trade.ashares;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * webview处理器。
 *
 */
public class WebViewHelper {

    /**
     * 设置UserAgent
     *
     * @param webView
     */
    public static void setUserAgent(WebView webView) {
        webView.getSettings().setUserAgentString("kwl-Android");
    }

    /**
     * 初始化WebSettings。
     */
    public static void initWebViewSetting(WebView mWebView) {

        WebSettings ws = mWebView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDatabaseEnabled(false);

        // 移除searchBoxJavaBridge接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        // 不能长按
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's default
                // long-press action, such as text selection, does not start.
                return true;
            }
        });
    }
}

/*
 * Opens a web page whose URL, title, share description and share icon bytes come in through
 * intentMe's extras. A progress bar tracks loading, and the title bar's right button shares the
 * page. The back key walks the WebView's history before leaving the screen.
 */
package com.velverio.iqdii.openSource.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.view.ProgressWebView;
import com.velverio.iqdii.view.TopTitleView;

/**
 * 打开推送、广告、活动中的网页; 标题栏右侧按钮用应用的分享框分享该网页
 */
public class WebViewActivity extends BaseActivity {

    private static final String DESC = "desc";
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final String ICON = "icon";

    private ProgressWebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * @param desc  分享的内容描述
     * @param url   网页地址
     * @param title 标题
     * @param icon  分享用的图标(图片数据)
     */
    public static void intentMe(Context ctx, String desc, String url, String title, byte[] icon) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra(DESC, desc);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ICON, icon);
        // Starting an activity from a non-Activity context, such as a receiver or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_activity_webview);
        final Intent intent = getIntent();
        final String url = intent.getStringExtra(URL);
        final String title = intent.getStringExtra(TITLE);

        TopTitleView titleView = (TopTitleView) findViewById(R.id.top_titleview);
        titleView.setTitle(title);
        titleView.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        titleView.ib_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is decoded only when sharing. Missing icon bytes, or bytes that cannot
                // be decoded, give a null bitmap.
                byte[] icon = intent.getByteArrayExtra(ICON);
                Bitmap bitmap = icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length);
                shareAll(3, url, title, intent.getStringExtra(DESC), bitmap, "");
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        mWebView.setWebView();
        // Pages that need scripts would not run without JavaScript turned on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar disappears only when progress reaches exactly 100 and shows again when a
                // new load reports less.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history. Only once that is
        // exhausted does the normal back handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

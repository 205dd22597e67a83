/*
 * Screen that shows one web page. startActivity packs a URL and a title into the intent, and
 * initView reads them back, configures the ProgressWebView and loads the page. The title-bar back
 * button and the hardware back key both step back through the page history first and close the
 * activity only when no history remains. A separate progress bar is hidden once loading reports
 * 100.
 */
package com.velverio.iqdii.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velverio.iqdii.R;
import com.velverio.iqdii.view.ProgressWebView;
import com.velverio.iqdii.view.TopTitleView;

/**
 * 功能：单个WebView的Activity
 */
public class BaseWebActivity extends BaseActivity {

    private ProgressWebView mWebView;
    private ProgressBar progressbar;
    private String url;
    private String title;
    private TopTitleView top_titleview;
    private static final String URL = "url";
    private static final String TITLE = "title";

    /**
     * 启动这个Activity的Intent
     *
     * @param context
     * @param url     要链接的url
     * @param title   标题
     */
    public static void startActivity(Context context, String url, String title) {
        // The extras keys match the ones initView reads back from the bundle.
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseweb);
        initView();
    }


    protected void initView() {
        top_titleview = (TopTitleView) findViewById(R.id.top_titleview);
        top_titleview.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history before leaving; finish runs only when no
                // earlier page exists.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }

            }
        });

        mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mWebView.requestFocus();
        mWebView.setWebView();
        WebSettings webSettings = mWebView.getSettings();


        webSettings.setUseWideViewPort(false);
        webSettings.setSaveFormData(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache, and JavaScript is
        // enabled for the loaded page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setFitsSystemWindows(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 加载完成后隐藏进度条
                if (newProgress == 100) {
                    // Once hidden, the bar is never shown again here, so later navigations in the
                    // same screen show no progress in it.
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
        // Without extras nothing is loaded and the title stays as laid out; with extras the URL
        // goes to loadUrl as given.
        if (bundle != null) {
            url = bundle.getString(URL);
            title = bundle.getString(TITLE);
            mWebView.loadUrl(url);
            // An empty or missing title leaves the existing title text in place.
            if (!TextUtils.isEmpty(title)) {
                setTopTitle(title);
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while page history exists; otherwise default handling runs, which
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}

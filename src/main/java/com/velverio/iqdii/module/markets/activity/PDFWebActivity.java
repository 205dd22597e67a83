/*
 * Shows the attachment of a notice passed as the "stock" extra by loading its m_atta_url in a
 * WebView with JavaScript and zoom enabled. A non-cancelable progress dialog is shown when a page
 * starts or while progress is below 100, and dismissed when the page finishes or progress reaches
 * 100. The back button finishes the activity with a slide-out animation.
 */
package com.velverio.iqdii.module.markets.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.service.newsService.NoticeInList;

public class PDFWebActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog mProgressDialog;
	private RelativeLayout mPdfWebTopBarBg;
	private Button mButtonBack;
	private NoticeInList mStockNews;
	private WebView mWebView;// 浏览器视图

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.ly_comm_webpdf );
		// Views are found first, then the dialog and WebView are built, then listeners are
		// attached; init reads fields set by findViews.
		findViews();
		init();
		setListeners();
	}
	
	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if ( id == R.id.bt_back ) {
			finish();
			overridePendingTransition( R.anim.left_in, R.anim.right_out );
		}
	}
	
	private void init() {
		// The "stock" extra is required; initWebview reads its m_atta_url without a check.
		mStockNews = (NoticeInList) getIntent().getSerializableExtra( "stock" );
		// The dialog is created before the WebView because both web clients show and dismiss
		// mProgressDialog.
		initProgressDialog();
		initWebview();
	}
	
	private void findViews() {
		mPdfWebTopBarBg = (RelativeLayout) findViewById( R.id.rl_webpdf_topbar_bg );
		mButtonBack = (Button) findViewById( R.id.bt_back );
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebview() {
		mWebView = (WebView) findViewById( R.id.webview );
		// 设置打开支持javascript
		mWebView.getSettings().setJavaScriptEnabled( true );
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
		mWebView.getSettings().setSupportZoom( true );// 设置可以支持缩放
		mWebView.getSettings().setBuiltInZoomControls( true );// 设置出现缩放工具
		String mURL = mStockNews.m_atta_url;
		// 加载监听
		WebViewClient client = new WebViewClient() {

			@Override
			public void onPageStarted( WebView view, String url, Bitmap favicon ) {
				super.onPageStarted( view, url, favicon );
				mProgressDialog.show();
			}
			
			@Override
			public void onPageFinished( WebView view, String url ) {
				super.onPageFinished( view, url );
				mProgressDialog.dismiss();
			}
		};
		mWebView.setWebViewClient( client );
		// 内核Google监听
		mWebView.setWebChromeClient( new WebChromeClient() {

			@Override
			public void onProgressChanged( WebView view, int newProgress ) {
				super.onProgressChanged( view, newProgress );
				// The progress callback shows the dialog again below 100, so it can reappear after
				// onPageFinished if progress updates keep arriving.
				if ( newProgress == 100 ) {
					mProgressDialog.dismiss();// 关闭进度框
				} else {
					mProgressDialog.show();
					mProgressDialog.setProgress( newProgress );// 设置进度值
				}
			}
		} );
		mWebView.loadUrl( mURL );
	}

	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog( this );
		mProgressDialog.setMessage( "正在加载中..." );
		mProgressDialog.setIndeterminate( true );
		mProgressDialog.setMax( 100 );
		mProgressDialog.incrementProgressBy( 30 );
		mProgressDialog.incrementSecondaryProgressBy( 70 );
		// Touching outside or the default back handling won't cancel it; the key listener below
		// dismisses it on back instead.
		mProgressDialog.setCancelable( false );
		// A dim amount near zero keeps the screen behind the dialog almost undarkened while
		// FLAG_DIM_BEHIND is set.
		setBackgroundDim( 0.001f );
		
		mProgressDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
				if ( keyCode == KeyEvent.KEYCODE_BACK ){
					mProgressDialog.dismiss();
				}
				// Returning false leaves the back key event unconsumed after the dialog is
				// dismissed.
				return false;
			}
		} );
	}
	
	private void setBackgroundDim( float dimAmount ) {
		WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
		lp.dimAmount = dimAmount;
		mProgressDialog.getWindow().setAttributes( lp );
		mProgressDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
	}
	
	private void setListeners() {
		mButtonBack.setOnClickListener( this );
	}
}

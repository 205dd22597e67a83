/*
 * Registers an account with the phone number from the extras and the password typed here, then
 * logs in with the same credentials. After login it fetches the avatar on a background thread,
 * requests the stock list, and adds stocks that were in the local list before login but not after.
 * Then it queries the user's service packages and finishes. Each step starts only from the success
 * callback of the one before; the stock-adding and package steps carry on after a failure too.
 */
package com.velverio.iqdii.module.markets.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.RequestRegistAccount;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.dialog.LoadingDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mIbBack;
	private TextView mTvStatusBar;
	/**
	 * Holds the spaced display form after initBase and the plain digits after init; requests use
	 * the plain form.
	 */
	private String phoneNumber = "";
	private Button mBtNext;
	private EditText mEtpassword;
	private String password = "";
	private TextView tv_phone;
	private LoadingDialog loading;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.market_phone_register_activity );
		initBase();
		setViews();
		setListeners();
		init();
	}
	
	private void initBase(){
		loading = new LoadingDialog( this );
		phoneNumber = getIntent().getExtras().getString( "phoneNumber" );
		// Needs at least 11 characters, or substring throws; "13800001111" becomes "138 0000
		// 1111".
		phoneNumber = phoneNumber.substring( 0, 3 ) + " " + phoneNumber.substring( 3, 7 ) + " " + phoneNumber.substring( 7, 11 );
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById( R.id.tv_status_bar );
		if ( mTranslucent ) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility( View.GONE );
        }
		mIbBack = (ImageButton) findViewById( R.id.ib_back );
		tv_phone = (TextView) findViewById( R.id.tv_phone );
		mBtNext = (Button) findViewById( R.id.bt_next );
		mEtpassword = (EditText) findViewById( R.id.et_password );
	}

	private void setListeners() {
		mIbBack.setOnClickListener( this );
		mBtNext.setOnClickListener( this );
	}
	
	private void init(){
		tv_phone.setText( phoneNumber );
		// Spaces are removed after display so registration and login send the unspaced number.
		phoneNumber = phoneNumber.replace( " ", "" );
	}

	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if ( id == R.id.ib_back ) {
			finish();
			overridePendingTransition( R.anim.left_in, R.anim.right_out );
		}else if ( id == R.id.bt_next ) {
			password = mEtpassword.getText().toString().trim();
			// The trimmed password must be 5 to 14 characters inclusive; anything else only shows
			// a toast.
			if ( password.length() < 5 || password.length() > 14 ) {
				JToast.toast( this, "密码长度应在5-14之间" );
			} else {
				phoneRegister();
			}
		}
	}
	
	private void phoneRegister(){
		RequestRegistAccount req = new RequestRegistAccount();
		// putSession returns the request it is given, cast back to its own type.
		req = (RequestRegistAccount) putSession( req );
		req.m_userName = phoneNumber;
		req.m_password = password;
		loading.show();
		PersonalLogic.getInstance( this ).registAccountPost( req, new SuccessCallBack() {
			
			@Override
			public void success( Response t ) {
				loading.dismiss();
				JToast.toast( PhoneRegisterActivity.this, t.m_msg );
				txzLogin( password );
			}
		}, new FailedCallBack() {
			
			@Override
			public void failed( Response t ) {
				loading.dismiss();
				JToast.toast( PhoneRegisterActivity.this, t.m_msg );
			}
		} );
	}
	
	private void txzLogin( final String password ) {
		// Copies the local stock list before login so it can be compared with that list after
		// login in addAllStock.
		final ArrayList<String> anomyList = new ArrayList<String>();
		for ( int i = 0; i < PortfolioLogic.getInstance( PhoneRegisterActivity.this ).myStock.size(); i++ ) {
			anomyList.add( PortfolioLogic.getInstance( PhoneRegisterActivity.this ).myStock.get( i ) );
		}
		RequestLogin req = new RequestLogin();
		req = (RequestLogin) putSession( req );
		req.m_userName = phoneNumber;
		req.m_passowrd = password;
		loading.show();
		PersonalLogic.getInstance( this ).txzLogin( req, new SuccessCallBack() {
			
			@Override
			public void success( Response t ) {
				loading.dismiss();
				JToast.toast( PhoneRegisterActivity.this, t.m_msg );
				loginOpetate( anomyList );
			}
		}, new FailedCallBack() {
			
			@Override
			public void failed( Response t ) {
				loading.dismiss();
				JToast.toast( PhoneRegisterActivity.this, t.m_msg );
			}
		} );
	}
	
	private void loginOpetate( ArrayList<String> anomyList ) {
		// The avatar and stock list requests are started here; updateMyStock discards its result,
		// and only addAllStock continues the chain.
		updateFavicon();
		updateMyStock();
		addAllStock( anomyList );
	}
	
	private void updateFavicon(){
		// Avatar URL for the current uid and session at 108 by 108 pixels.
		UrlBuilder ub = new UrlBuilder().setHost( ServerManager.getInstance().getPriceServer() )
				.setPath( "/jybapp/user-settings/headimg" ).append( "uid", String.valueOf( mUserContext.getString( "uid", "" ) ) )
				.append( "w", String.valueOf( 108 ) ).append( "h", String.valueOf( 108 ) ).append( "session", JYB_User.getInstance( PhoneRegisterActivity.this ).getString( "session", "" ) );

		final String path = ub.build();

		new Thread( new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				try {
					URL url = new URL( path );
					conn = (HttpURLConnection) url.openConnection();
					// Only a 200 response is decoded and cached under "haveFavicon"; any other
					// code or an exception leaves the cache untouched.
					conn.setConnectTimeout( 5000 );
					conn.setRequestMethod( "GET" );
					if ( conn.getResponseCode() == 200 ) {
						inputStream = conn.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream( inputStream );
						ACache.get( PhoneRegisterActivity.this ).put( "haveFavicon", bitmap );
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				} finally {
					// Stream and connection are released whether decoding succeeded or not.
					if ( inputStream != null ) {
						try {
							inputStream.close();
						} catch ( Exception e ) {
							e.printStackTrace();
						}
					}
					if ( conn != null ) {
						conn.disconnect();
					}
				}
			}
		} ).start();
	}
	
	private void addAllStock( ArrayList<String> anomyList ) {
		// Keeps stocks not already in myStock, once each: a copy [A, B, B] against myStock [A]
		// gives [B].
		ArrayList<String> casuallyStock = new ArrayList<String>();
		for ( int i = 0; i < anomyList.size(); i++ ) {
			String stock = anomyList.get( i );
			if ( !PortfolioLogic.getInstance( PhoneRegisterActivity.this ).myStock.contains( stock ) )
				if ( !casuallyStock.contains( stock ) )
					casuallyStock.add( stock );
		}
		// Success and failure both go on to the package query, so a failed add does not stop the
		// flow.
		PortfolioLogic.getInstance( PhoneRegisterActivity.this ).modifyMyStocksPost( "a", casuallyStock, "", new ArrayList<String>(), new SuccessCallBack() {

			@Override
			public void success( Response t ) {
				JToast.toast( MyApplaction.baseContext, "批量添加成功" );
				execReqServicePkgs();
			}
		}, new FailedCallBack() {

			@Override
			public void failed( Response t ) {
				execReqServicePkgs();
			}
		} );
	}
	
	/**
	 * Both outcomes end in execIntent, which finishes this activity.
	 */
	private void execReqServicePkgs() {
		RequestUserServicePkgs req = new RequestUserServicePkgs();
		this.putSession( req );
		// mUid comes from the base activity.
		req.m_userId = mUid;
		PersonalLogic.getInstance( PhoneRegisterActivity.this ).queryUserServicePkgs( req, new ReqCallBack<ResponseUserServicePkgs>() {
			
			@Override
			public void success( ResponseUserServicePkgs t ) {
				execIntent();
			}
			
			@Override
			public void fail( Response t ) {
				JToast.toast( MyApplaction.baseContext, "获取行情权限失败" );
				execIntent();
			}
		} );
	}
	
	private void updateMyStock() {
		RequestMyStocks req = new RequestMyStocks();
		req = (RequestMyStocks) putSession( req );
		PortfolioLogic.getInstance( PhoneRegisterActivity.this ).queryMyStocksGet( req, new SuccessCallBack() {

			@Override
			public void success( Response t ) {}
		}, new FailedCallBack() {

			@Override
			public void failed( Response t ) {}
		} );
	}
	
	private void execIntent(){
		finish();
	}
	
	@Override
	protected void onStop() {
		// Runs on every stop, not only when the activity finishes, and clears the login state kept
		// by PersonalLogic.
		super.onStop();
		// 表示注册登录结束了
		PersonalLogic.getInstance( this ).txzLoginClear();
	}
}

/*
 * A login screen offering account and password login plus sign-in through the Weibo, QQ and WeChat
 * SDKs. Password login sends a RequestLogin with the session through mPersonalLogic; success
 * toasts the server message and closes the screen. Weibo and QQ results arrive through AuthResult
 * callbacks; success goes to handleLoginFlow, which only shows a toast. WeChat returns an
 * authorization code to onResp, which trades it for an access token over HTTPS on a background
 * thread. init must run before any SDK button is used, because it creates the handlers those
 * buttons call.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.auth.AuthListenerQQ;
import com.velverio.iqdii.module.personal.auth.AuthListenerWeibo;
import com.velverio.iqdii.module.personal.auth.AuthResult;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.http.JHttp;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BasePersonalActivity implements View.OnClickListener, IWXAPIEventHandler {

	private ImageButton mIbBack;
	private EditText mEtAccount, mEtPassword;
	private Button mBtLogin;
	private TextView mTvForget;
	private ImageButton mIbWB, mIbQQ, mIbWX, mIbFB;
	private Tencent mTencent;
	/**
	 * This is the comma-joined list of Weibo permissions passed to AuthInfo.
	 */
	public final static String SCOPE_SINA = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	public final static String REDIRECT_URL_SINA = "http://www.sina.com";
	private SsoHandler mSsoHandler;
	/**
	 * Only the QQ failure path uses it, through JToast.postToast.
	 */
	private Handler mHandler = new Handler();
	private IWXAPI WXApi;
	private String account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_login);
		setViews();
		setListeners();
		init();
	}

	private void setViews() {
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mEtAccount = (EditText) findViewById(R.id.et_account);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mBtLogin = (Button) findViewById(R.id.bt_login);
		mTvForget = (TextView) findViewById(R.id.tv_forget);
		mIbWB = (ImageButton) findViewById(R.id.ib_wb);
		mIbQQ = (ImageButton) findViewById(R.id.ib_qq);
		mIbWX = (ImageButton) findViewById(R.id.ib_wx);
		mIbFB = (ImageButton) findViewById(R.id.ib_fb);
	}

	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
		mIbWB.setOnClickListener(this);
		mIbQQ.setOnClickListener(this);
		mIbWX.setOnClickListener(this);
		mIbFB.setOnClickListener(this);
	}

	private void init() {
		AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid), REDIRECT_URL_SINA, SCOPE_SINA);
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), getApplicationContext());
		WXApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_appid), true);
		// If the launch intent carries a WeChat message, the SDK hands it to onReq or onResp on
		// this activity.
		WXApi.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (vid == R.id.tv_forget) {
			Intent intent = new Intent();
			intent.setClass(this, FoundPasswordForPhoneActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (vid == R.id.bt_login) {
			// Both fields are trimmed, so surrounding spaces never reach the server.
			account = mEtAccount.getText().toString().trim();
			password = mEtPassword.getText().toString().trim();
			txzLogin();
		} else if (vid == R.id.ib_wb) {
			execWBLogin();
		} else if (vid == R.id.ib_qq) {
			execQQLogin();
		} else if (vid == R.id.ib_wx) {
			execWXLogin();
		} else if (vid == R.id.ib_fb) {

		}
	}


	private void txzLogin() {
		RequestLogin req = new RequestLogin();
		// The cast requires putSession to return a RequestLogin, such as the object it was given.
		req = (RequestLogin) putSession(req);
		req.m_userName = account;
		req.m_passowrd = password;
		mPersonalLogic.txzLogin(req, new SuccessCallBack() {
			@Override
			public void success(Response response) {
				JToast.toast(LoginActivity.this, response.m_msg);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response response) {
				JToast.toast(LoginActivity.this, response.m_msg);
			}
		});
	}

	@Override
	protected void onStop() {
		// This runs whenever the screen stops, including when the forgotten-password screen opens
		// over it, not only when it finishes.
		mPersonalLogic.txzLoginClear();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Weibo SSO returns its result as an activity result. Forwarding it lets the
			// SsoHandler finish and call the AuthListenerWeibo.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void execWXLogin() {
		final SendAuth.Req req = new SendAuth.Req();
		req.openId = getResources().getString(R.string.weixin_appid);
		// The "snsapi_userinfo" scope asks for access to the user's profile. The reply comes back
		// later through onResp, not from sendReq.
		req.scope = "snsapi_userinfo";
		WXApi.sendReq(req);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// A share response only closes the screen. Any other response is cast to SendAuth.Resp for
		// its code.
		if (resp instanceof SendMessageToWX.Resp) {
			finish();
		} else {
			final String code = ((SendAuth.Resp) resp).code;
			int errCode = resp.errCode;
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// doInBackground runs off the main thread, so this blocking HTTPS request is
					// allowed here.
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getResources().getString(R.string.weixin_appid) + "&secret="
							+ getResources().getString(R.string.weixin_app_secret) + "&code=" + code + "&grant_type=authorization_code";
					return JHttp.getHttpsString(url);
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						// getString throws when "access_token" is absent, so an error reply goes
						// to the catch block and shows the raw reply text.
						jsonObj.getString("access_token");
						String openId = jsonObj.getString("openid");
						JToast.toast(LoginActivity.this, "do wxlogin:" + openId);
					} catch (JSONException e) {
						e.printStackTrace();
						JToast.toast(LoginActivity.this, result);
					}
				}
			}.execute();
		}

	}

	private void execWBLogin() {
		mSsoHandler.authorize(new AuthListenerWeibo(this, AuthResult.AuthType.LOGIN, new AuthResult() {

			@Override
			public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
				handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
			}

			@Override
			public void fail(String errorMsg) {
				JToast.toast(LoginActivity.this, errorMsg);
			}
		}));
	}

	private void execQQLogin() {
		// "all" is the permission scope requested from QQ; success and failure both come through
		// AuthListenerQQ.
		mTencent.login(this, "all", new AuthListenerQQ(this, AuthResult.AuthType.LOGIN, new AuthResult() {

			@Override
			public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
				handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
			}

			@Override
			public void fail(String errorMsg) {
				JToast.postToast(LoginActivity.this, mHandler, errorMsg);
			}
		}));
	}

	//登录流程
	private void handleLoginFlow(String _3rd_type, String _3rd_uid, String _3rd_token) {
		// Weibo and QQ success both end here; it only shows the token and type and keeps no state.
		JToast.toast(this, "do login: " + _3rd_token + _3rd_type);
	}

}

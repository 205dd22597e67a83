/*
 * Presents a contest login screen that takes a phone number or starts a third-party sign-in with
 * Weibo, QQ or WeChat. onCreate binds the views and click listeners first, then builds the three
 * SDK clients that the click handlers use. A click is routed by view id to a method that hands
 * control to the matching SDK. Weibo and QQ answers come back through an AuthResult, whose failure
 * path shows a toast. A WeChat request or response carried by the launch Intent is passed to this
 * activity's onReq or onResp.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.personal.auth.AuthListenerQQ;
import com.velverio.iqdii.module.personal.auth.AuthListenerWeibo;
import com.velverio.iqdii.module.personal.auth.AuthResult;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StringUtils;
import com.velverio.iqdii.view.TopTitleView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class GameLoginActivity extends BaseActivity implements View.OnClickListener,IWXAPIEventHandler{

    private TopTitleView topTitleView;
    private EditText etAccount;
    private Button btLogin;
    private LinearLayout llThirdLogin;
    private RelativeLayout login_info_rl;
    private ImageButton ibWb,ibQq,ibWx,ibFb;

    //第三方登录的控制类
    private SsoHandler mSsoHandler;
    /**
     * QQ client, created in iniData from the QQ app id and the application context.
     */
    private Tencent mTencent;
    /**
     * WeChat client, created in iniData; execWXLogin sends through it.
     */
    private IWXAPI WXApi;
    /**
     * Redirect address and permission scopes that iniData passes with the Weibo app id when it
     * builds the AuthInfo for the SSO handler.
     */
    public static final String REDIRECT_URL_SINA = "http://www.sina.com";
    public static final String SCOPE_SINA =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write";

    /**
     * Starts the screen from any Context with a plain Intent that carries no extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,GameLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity_login);

        initView();
        // Builds the Weibo, QQ and WeChat clients read by execWBLogin, execQQLogin and
        // execWXLogin.
        iniData();
    }

    private void initView() {

        topTitleView = (TopTitleView) findViewById(R.id.top_titleview);
        // The title bar's left button closes the screen.
        topTitleView.ib_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etAccount = (EditText) findViewById(R.id.et_account);
        btLogin = (Button) findViewById(R.id.bt_login);
        llThirdLogin = (LinearLayout) findViewById(R.id.ll_third_login);
        login_info_rl = (RelativeLayout) findViewById(R.id.login_info_rl);
        //第三方登录
        ibWb = (ImageButton) findViewById(R.id.ib_wb);
        ibQq = (ImageButton) findViewById(R.id.ib_qq);
        ibWx = (ImageButton) findViewById(R.id.ib_wx);
        ibFb = (ImageButton) findViewById(R.id.ib_fb);

        // All five buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        btLogin.setOnClickListener(this);
        ibWb.setOnClickListener(this);
        ibQq.setOnClickListener(this);
        ibWx.setOnClickListener(this);
        ibFb.setOnClickListener(this);
    }

    private void iniData(){
        //第三方登录的控制类
        AuthInfo mAuthInfo = new AuthInfo(this,
                getResources().getString(R.string.weibo_appid), REDIRECT_URL_SINA, SCOPE_SINA);
        // The SSO handler keeps this activity and the AuthInfo, and execWBLogin later calls
        // authorize on it.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id),
                this.getApplicationContext());

        //微信登录
        WXApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_appid), true);
        // If the launch Intent carries WeChat data, it is dispatched to onReq or onResp on this
        // activity.
        WXApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onClick(View v) {
        // The login button goes to phone-number checking; the other ids start the matching
        // third-party flow.
        if(v.getId() == R.id.bt_login){
            nextStep();
        }else if(v.getId() == R.id.ib_wb){
            execWBLogin();
        }else if(v.getId() == R.id.ib_qq){
            execQQLogin();
        }else if(v.getId() == R.id.ib_wx){
            execWXLogin();
        }else if(v.getId() == R.id.ib_fb){

        }
    }

    /**
     * 新浪登录
     */
    private void execWBLogin(){
        // AuthListenerWeibo receives the Weibo result for a LOGIN request and forwards it to the
        // AuthResult below.
        mSsoHandler.authorize(new AuthListenerWeibo(this, AuthResult.AuthType.LOGIN, new AuthResult() {
            @Override
            public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {

            }

            @Override
            public void fail(String errorMsg) {
                JToast.toast(GameLoginActivity.this, errorMsg);
            }
        }));
    }

    /**
     * qq登录
     */
    private void execQQLogin(){
        // Requests QQ login with the "all" scope; AuthListenerQQ forwards the result to the
        // AuthResult below.
        mTencent.login(this, "all", new AuthListenerQQ(this, AuthResult.AuthType.LOGIN, new AuthResult() {
            @Override
            public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {

            }

            @Override
            public void fail(String errorMsg) {
                JToast.toast(GameLoginActivity.this, errorMsg);
            }
        }));
    }

    /**
     * 微信登录
     */
    private void execWXLogin(){
        // Builds a WeChat authorization request; sendReq hands it to the WeChat app.
        SendAuth.Req req = new SendAuth.Req();
        req.openId = getResources().getString(R.string.weixin_appid);
        // This scope asks WeChat for permission to read the user's profile information.
        req.scope = "snsapi_userinfo";
        WXApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    private void nextStep(){
        // Surrounding spaces are trimmed before the number check, so " 13x " is judged without
        // them.
        String phone = etAccount.getText().toString().trim();
        // When StringUtils.isMobileNO rejects the input, the login_info_rl hint is shown.
        if(!StringUtils.isMobileNO(phone)){
            login_info_rl.setVisibility(View.VISIBLE);
        }
    }
}

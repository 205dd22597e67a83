/*
 * Runs the login screen and also receives WeChat SDK replies. On creation it reads a launch mode
 * from the "what" intent extra, builds the Weibo, QQ and WeChat clients, and passes the launching
 * intent to the WeChat API so that a returning authorization reaches onResp. Password login and
 * each third-party flow end in a server login request. The exception is WeChat while
 * AccountBind.isBind is set, which sends a bind request instead. After a successful login,
 * loginOpetate resets the cached broker data, and a worker thread then fetches the avatar and
 * chains the service-package, watchlist and batch-add requests before execIntent closes the
 * screen. The launch mode decides what back does and whether a LoginSuccessEvent is posted.
 */
package com.velverio.iqdii.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.Session;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.event.LoginSuccessEvent;
import com.velverio.iqdii.module.personal.activity.AccountBind;
import com.velverio.iqdii.module.personal.activity.FoundPasswordForPhoneActivity;
import com.velverio.iqdii.module.personal.activity.PhoneRegistActivity;
import com.velverio.iqdii.module.personal.auth.AuthListenerFb;
import com.velverio.iqdii.module.personal.auth.AuthListenerQQ;
import com.velverio.iqdii.module.personal.auth.AuthListenerWeibo;
import com.velverio.iqdii.module.personal.auth.AuthResult;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.jyb.service.JYB_SMXTraderImpl;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.RequestThirdLogin;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.dialog.LoadingDialog;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Launch modes that intentMe passes as the "what" extra. loginFrom holds one of them, and
     * onClick, onKeyDown and execIntent branch on it.
     */
    public static final int WHAT_TO_LOGIN_INTENT_FINISH = 0;
    public static final int WHAT_TO_LOGIN_SESSION_DISABLED = 1;// 用作匿名登录
    public static final int WHAT_TO_LOGIN_INTENT_FINISH_DLS = 2;

    private TextView mTvStatusBar;
    private ImageButton mIbtFb;
    private ImageButton mIbtWx;
    private ImageButton mIbtWb;
    private ImageButton mIbtQq;
    private Button mBtLogin;
    private TextView mTvForget;
    private ImageButton mIbRegist;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private PersonalLogic mPersonalLogic;
    private String account;
    private String password;
    private ImageButton mIbBack;

    // 官方地址
    public static final String SCOPE_SINA = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    /**
     * Passed together with SCOPE_SINA into the Weibo AuthInfo built in initData.
     */
    public static final String REDIRECT_URL_SINA = "http://www.sina.com";
    /**
     * Built in the field initializer, so it is bound to the main thread. The QQ failure path posts
     * its toast through it.
     */
    private Handler mHandler = new Handler();
    private LoadingDialog loading;

    /**
     * Keeps the anonymous-login mode when the launching intent has no extras. If extras exist but
     * lack "what", Bundle.getInt returns 0, which is WHAT_TO_LOGIN_INTENT_FINISH.
     */
    private int loginFrom = WHAT_TO_LOGIN_SESSION_DISABLED;

    /**
     * Created in initData with the WeChat app id. It is also the object that routes a WeChat reply
     * in the launching intent to onResp.
     */
    private IWXAPI WXApi;

    /**
     * Prefilled into the account field. It is kept non-null so that setText receives empty text
     * rather than null.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBase must run before initData, because initData reads loginFrom and phoneNumber.
        // initData must also follow setViews, since it writes into mEtAccount.
        initBase();
        setContentView(R.layout.personal_activity_login);
        setViews();
        setListeners();
        initData();
        LogUtil.e("友盟测试设备", AccountUtils.getDeviceInfo(this));
    }

    private void initBase() {
        loading = new LoadingDialog(this);

        if (getIntent().getExtras() != null) {
            loginFrom = getIntent().getExtras().getInt("what");
        }

        try {
            // The phone number is read only in modes 1 and 2. If loginFrom kept its default
            // because the intent had no extras, getExtras() is null here, and the resulting
            // exception lands in the catch, which resets phoneNumber to "".
            if (loginFrom == WHAT_TO_LOGIN_INTENT_FINISH_DLS || loginFrom == WHAT_TO_LOGIN_SESSION_DISABLED) {
                phoneNumber = getIntent().getExtras().getString("phoneNumber");
                if (phoneNumber == null) {
                    phoneNumber = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            phoneNumber = "";
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity. When it is true, the placeholder view is sized to
        // the status bar height; otherwise the placeholder is removed from layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mIbtFb = (ImageButton) findViewById(R.id.ib_fb);
        mIbtWx = (ImageButton) findViewById(R.id.ib_wx);
        mIbtWb = (ImageButton) findViewById(R.id.ib_wb);
        mIbtQq = (ImageButton) findViewById(R.id.ib_qq);

        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mIbRegist = (ImageButton) findViewById(R.id.ib_regist);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPassword = (EditText) findViewById(R.id.et_password);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mIbtFb.setOnClickListener(this);
        mIbtWb.setOnClickListener(this);
        mIbtWx.setOnClickListener(this);
        mIbtQq.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mIbRegist.setOnClickListener(this);
    }

    private void initData() {
        AuthInfo mAuthInfo = new AuthInfo(this, getResources().getString(R.string.weibo_appid),
                REDIRECT_URL_SINA, SCOPE_SINA);
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mTencent = Tencent.createInstance(getResources().getString(R.string.login_qq_app_id), getApplicationContext());
        WXApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_appid), true);
        // Hands the launching intent to the WeChat API, so a WeChat reply that starts this
        // activity is dispatched to onResp.
        WXApi.handleIntent(getIntent(), this);
        mPersonalLogic = PersonalLogic.getInstance(this);

        // Logs out the trader session every time this screen is created, including when it is
        // created only to receive a WeChat reply.
        JYB_SMXTraderImpl.getInstance().logout();

        if (loginFrom == WHAT_TO_LOGIN_INTENT_FINISH_DLS || loginFrom == WHAT_TO_LOGIN_SESSION_DISABLED) {
            mEtAccount.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == (R.id.ib_back)) {
            // Modes 0 and 2 hide the keyboard and close with a slide-down animation. In mode 1 the
            // screen instead stays open until anLogin succeeds.
            if (loginFrom == WHAT_TO_LOGIN_INTENT_FINISH || loginFrom == WHAT_TO_LOGIN_INTENT_FINISH_DLS) {
                hideInputMethod(this, mTvForget.getWindowToken());
                finish();
                overridePendingTransition(R.anim.empty, R.anim.bottom_out);
            } else if (loginFrom == WHAT_TO_LOGIN_SESSION_DISABLED) {
                anLogin();
            }
        } else if (id == (R.id.ib_fb)) {
            // For every button below, a Umeng event naming the clicked target is sent only when
            // MyApplaction.isTradeBook() is true. The button's flow starts either way.
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "脸书");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execFBLogin();
        } else if (id == (R.id.ib_wb)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "新浪微博");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execWBLogin();
        } else if (id == (R.id.ib_wx)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "微信");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execWXLogin();
        } else if (id == (R.id.ib_qq)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "QQ");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execQQLogin();
        } else if (id == (R.id.bt_login)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "登录");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            txzLogin();
        } else if (id == (R.id.tv_forget)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "忘记密码");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execFoundPassword();
        } else if (id == (R.id.ib_regist)) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "注册");
                MobclickAgent.onEventValue(this, "clickMeEventLogin", map, 0);
            }
            execRegist();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplaction.isTradeBook()) {
            MobclickAgent.onPageStart("clickLogin");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyApplaction.isTradeBook()) {
            MobclickAgent.onPageEnd("clickLogin");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // facebook登录返回处理
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode,
                    data);
        }
        // 新浪登录返回处理
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns. When intentMe's SINGLE_TOP reuses an instance
        // already on top, the new intent arrives here, and onCreate, initBase and handleIntent do
        // not run again.
        setIntent(intent);
    }


    private void parseIntent(Intent intent) {
        if (intent.getExtras() != null) {

        } else {

        }
    }

    /**
     * Requests that WeChat initiates are not handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResponse) {
        // A share response only closes the screen. Any other response is cast as an authorization
        // reply. Its code moves on to loginWx only when errCode is ERR_OK, so a cancelled or
        // denied login ends here with no message.
        if (baseResponse instanceof SendMessageToWX.Resp) {
            finish();
        } else {
            String code = ((SendAuth.Resp) baseResponse).code;
            int answerCode = baseResponse.errCode;
            if (answerCode == BaseResp.ErrCode.ERR_OK) {
                loginWx(code);
            }
        }
    }

    // 微信登录第一步
    private void loginWx(final String code) {
        // The token request runs in doInBackground, off the main thread. onPostExecute then parses
        // the reply on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Exchanges the one-time authorization code for an access token and openid with a
                // GET request, using the app credentials from string resources.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + getResources().getString(R.string.weixin_appid) + "&secret="
                        + getResources().getString(R.string.weixin_app_secret) + "&code=" + code + "&grant_type=authorization_code";
                return JHttp.getHttpsString(url);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String access_token = jsonObj.getString("access_token");
                    String openId = jsonObj.getString("openid");
                    // AccountBind.isBind is a static flag shared with the account-binding screen.
                    // It is reset before binding so that the next WeChat reply goes through login
                    // again.
                    if (AccountBind.isBind) {
                        AccountBind.isBind = false;
                        handleBindFlow("wx", openId, access_token);
                    } else {
                        handleLoginFlow("wx", openId, access_token);
                    }
                } catch (JSONException e) {
                    // A reply without access_token or openid, or one that is not JSON, makes the
                    // parse throw. The raw reply text is then shown as a toast.
                    e.printStackTrace();
                    JToast.toast(WXEntryActivity.this, s);
                }
            }
        }.execute();

    }

    // 执行忘记密码跳转
    private void execFoundPassword() {
        Intent intent = new Intent();
        intent.setClass(this, FoundPasswordForPhoneActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    // 执行注册跳转
    private void execRegist() {
        Intent intent = new Intent();
        intent.setClass(this, PhoneRegistActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Attaches the third-party identity to the account of the current session. Both outcomes close
     * the screen, and a failure first shows the server message.
     */
    private void handleBindFlow(String _3rd_type, String _3rd_uid, String _3rd_token) {
        RequestThirdpartyBind req = new RequestThirdpartyBind();
        req = (RequestThirdpartyBind) putSession(req);
        req.m_3login = _3rd_type;
        req.m_thirdPartyUserID = _3rd_uid;
        req.m_access_token = _3rd_token;

        mPersonalLogic.thirdpartyBindPost(req,
                new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        JToast.toast(WXEntryActivity.this, "绑定成功");
                        finish();
                    }
                },
                new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        JToast.toast(WXEntryActivity.this, t.m_msg);
                        finish();
                    }

                });
    }

    // 执行脸书登录
    private void execFBLogin() {
        // The dialog shown here is dismissed by handleLoginFlow's callbacks once the server
        // answers, or by onStop when the screen stops.
        loading.show();
        Session.openActiveSession(this, true, new AuthListenerFb(WXEntryActivity.this, AuthResult.AuthType.LOGIN, new AuthResult() {

            @Override
            public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
                handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
            }

            @Override
            public void fail(String errorMsg) {
                JToast.toast(WXEntryActivity.this, errorMsg);
            }
        }));
    }

    // 执行微信登录
    private void execWXLogin() {
        // Only the request is sent from here. The screen finishes at once, and the reply comes
        // back through onResp in an instance whose initData hands its intent to the WeChat API.
        loading.show();
        SendAuth.Req req = new SendAuth.Req();
        req.openId = getResources().getString(R.string.weixin_app_secret);
        req.scope = "snsapi_userinfo";
        WXApi.sendReq(req);
        finish();
    }

    // 执行微博登录
    private void execWBLogin() {
        loading.show();
        mSsoHandler.authorize(new AuthListenerWeibo(WXEntryActivity.this, AuthResult.AuthType.LOGIN, new AuthResult() {
            @Override
            public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
                handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
            }

            @Override
            public void fail(String errorMsg) {
                JToast.toast(WXEntryActivity.this, errorMsg);
            }
        }));
    }

    // 执行QQ登陆
    private void execQQLogin() {
        loading.show();
        // The failure toast goes through JToast.postToast with mHandler, the Handler created on
        // the main thread, rather than a direct toast.
        mTencent.login(this, "all", new AuthListenerQQ(WXEntryActivity.this, AuthResult.AuthType.LOGIN, new AuthResult() {
            @Override
            public void success(String _3rd_type, String _3rd_uid, String _3rd_token) {
                handleLoginFlow(_3rd_type, _3rd_uid, _3rd_token);
            }

            @Override
            public void fail(String errorMsg) {
                JToast.postToast(WXEntryActivity.this, mHandler, errorMsg);
            }
        }));

    }

    // 通行证登录
    private void txzLogin() {
        // Copies the current watchlist before logging in. The copy is fixed before any post-login
        // request, such as updateMyStock, runs, and addAllStock later merges it into the logged-in
        // account.
        final ArrayList<String> anomyList = new ArrayList<String>();
        for (int i = 0; i < PortfolioLogic.getInstance(this).myStock.size(); i++) {
            anomyList.add(PortfolioLogic.getInstance(this).myStock.get(i));
        }
        // Both values are trimmed but not checked locally. Empty input goes to the server, and any
        // rejection arrives as t.m_msg in the failure toast.
        account = mEtAccount.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();
        RequestLogin loginReq = new RequestLogin();
        loginReq = (RequestLogin) putSession(loginReq);
        loginReq.m_userName = account;
        loginReq.m_passowrd = password;
        loading.show();
        PersonalLogic.getInstance(this).txzLogin(loginReq, new SuccessCallBack() {

            @Override
            public void success(Response t) {
                loading.dismiss();

                loginOpetate(anomyList);
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response t) {
                loading.dismiss();
                JToast.toast(WXEntryActivity.this, t.m_msg);
            }
        });

    }

    /**
     * Shared by the Facebook, Weibo, QQ and WeChat flows; the type string tells them apart, for
     * example "wx" from loginWx. Like txzLogin, it snapshots the watchlist before the request.
     */
    private void handleLoginFlow(String _3rd_type, String _3rd_uid, String _3rd_token) {
        final ArrayList<String> anomyList = new ArrayList<String>();
        for (int i = 0; i < PortfolioLogic.getInstance(this).myStock.size(); i++) {
            anomyList.add(PortfolioLogic.getInstance(this).myStock.get(i));
        }
        RequestThirdLogin req = new RequestThirdLogin();
        req = (RequestThirdLogin) putSession(req);
        req.m_3Type = _3rd_type;
        req.m_userId = _3rd_uid;
        req.m_token = _3rd_token;
        loading.show();
        mPersonalLogic.thirdPartyLoginPost(req, new SuccessCallBack() {
                    @Override
                    public void success(Response t) {
                        loading.dismiss();

                        loginOpetate(anomyList);
                    }
                },
                new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        JToast.toast(WXEntryActivity.this, t.m_msg);
                    }
                });

    }

    /**
     * Clears the cached broker beans and the flag that marks them as fetched, so that
     * querySignedList refills them for the new session. It then starts two independent chains: the
     * avatar thread, which leads to execIntent, and querySignedList, whose result is only logged.
     */
    private void loginOpetate(ArrayList<String> anomyList) {
        AsharesLogic.getInstance(this).beans.clear();
        AsharesLogic.getInstance(this).isGetSignedList = false;
        // 更新头像
        updateFavicon(anomyList);
        // 获取已签约
        querySignedList();
    }

    private void updateFavicon(final ArrayList<String> anomyList) {
        // Requests a 108x108 avatar from the price server. The uid comes from mUserContext and the
        // session from JYB_User.
        final String path = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(mUserContext.getString("uid", "")))
                .append("w", String.valueOf(108))
                .append("h", String.valueOf(108))
                .append("session",JYB_User.getInstance(this).getString("session",""))
                .build();

        // The download blocks, so it runs on a plain thread. The three calls after the finally
        // block run on this same thread whether or not the avatar arrived, so execIntent is still
        // reached if the download fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting gives up after 5000 ms. Any exception from the request or decode
                    // is printed and then skipped.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    // Only an HTTP 200 reply is cached. decodeStream returns null when the bytes
                    // are not an image, and that null is what would be put under "haveFavicon".
                    if (code == HttpURLConnection.HTTP_OK) {
                        inputStream = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        ACache.get(WXEntryActivity.this, "Favicon").put("haveFavicon", bitmap);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream before disconnecting. Each step is guarded, since either
                    // may never have been opened.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // 更新缓存用户行情权限信息
                execReqServicePkgs();
                // 更新缓存用户自选股信息
                updateMyStock();
                // 批量添加自选股
                addAllStock(anomyList);
            }
        }).start();
    }

    /**
     * Keeps only the pre-login symbols that are not already in myStock, dropping repeats. For
     * example, a pre-login list [A, B, B] with myStock [B] sends [A]. An empty result is still
     * posted, and both outcomes call execIntent, so this step ends by running execIntent.
     */
    private void addAllStock(ArrayList<String> anomyList) {
        ArrayList<String> casuallyStock = new ArrayList<String>();
        for (int i = 0; i < anomyList.size(); i++) {
            String stock = anomyList.get(i);
            if (!PortfolioLogic.getInstance(this).myStock.contains(stock)) {
                if (!casuallyStock.contains(stock)) {
                    casuallyStock.add(stock);
                }
            }
        }
        loading.show();
        PortfolioLogic.getInstance(this).modifyMyStocksPost("a",
                casuallyStock, "", new ArrayList<String>(),
                new SuccessCallBack() {

                    @Override
                    public void success(Response t) {
                        loading.dismiss();
                        LogUtil.e("批量添加成功", "批量添加成功");
                        execIntent();
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        loading.dismiss();
                        LogUtil.e("批量添加成功", "批量添加失败");
                        execIntent();
                    }
                });
    }

    //获取行情权限
    private void execReqServicePkgs() {
        // The result is ignored on success. A failure toasts through MyApplaction.baseContext
        // instead of the activity. putSession's return value is not used here, unlike the other
        // requests.
        RequestUserServicePkgs req = new RequestUserServicePkgs();
        putSession(req);
        // mUid is inherited from BaseActivity and is read at the moment this runs on the worker
        // thread.
        req.m_userId = mUid;
        mPersonalLogic.queryUserServicePkgs(req, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs t) {

            }

            @Override
            public void fail(Response t) {
                JToast.toast(MyApplaction.baseContext, "获取行情权限失败");
            }
        });
    }

    // 更新缓存自选股信息
    private void updateMyStock() {
        // Both callbacks are empty, so this request has no effect visible in this class.
        RequestMyStocks req = new RequestMyStocks();
        req = (RequestMyStocks) putSession(req);
        PortfolioLogic.getInstance(this).queryMyStocksGet(req,
                new SuccessCallBack() {

                    @Override
                    public void success(Response t) {
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                    }
                });
    }

    private void execIntent() {
        // Modes 0 and 2 finish and then post LoginSuccessEvent on the default EventBus. Mode 1
        // finishes without the event. Any other value of loginFrom leaves the screen open.
        switch (loginFrom) {
            case WHAT_TO_LOGIN_INTENT_FINISH:
            case WHAT_TO_LOGIN_INTENT_FINISH_DLS:
                finish();
                EventBus.getDefault().post(new LoginSuccessEvent());
                overridePendingTransition(R.anim.empty, R.anim.bottom_out);
                break;
            case WHAT_TO_LOGIN_SESSION_DISABLED:
                finish();
                overridePendingTransition(R.anim.empty, R.anim.bottom_out);
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is always consumed and follows the same branches as the back button in onClick; in
        // mode 1 it triggers anLogin. Any other loginFrom value consumes back and does nothing.
        // All other keys go to the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (loginFrom) {
                case WHAT_TO_LOGIN_INTENT_FINISH:
                case WHAT_TO_LOGIN_INTENT_FINISH_DLS:
                    hideInputMethod(this, mTvForget.getWindowToken());
                    finish();
                    overridePendingTransition(R.anim.empty, R.anim.bottom_out);
                    break;
                case WHAT_TO_LOGIN_SESSION_DISABLED:
                     anLogin();
                    break;
            }
            result = true;
        } else{
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    @Override
    protected void onStop() {
        // Runs whenever the screen stops, including when an SDK login screen covers it. It
        // dismisses the dialog and calls PersonalLogic's clear methods for both the password and
        // the third-party login.
        loading.dismiss();
        PersonalLogic.getInstance(this).txzLoginClear();
        PersonalLogic.getInstance(this).thirdPartyLoginPostClear();
        super.onStop();
    }

    /**
     * Starts this screen with the mode stored in "what". A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, and SINGLE_TOP reuses an instance already on top. Mode 1 opens with
     * no animation, while the other modes slide up from the bottom when the caller is a
     * BaseActivity.
     */
    public static void intentMe(Context con, int what) {
        Intent intent = new Intent(con, WXEntryActivity.class);
        intent.putExtra("what", what);
        if (!(con instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        con.startActivity(intent);
        if(what == WXEntryActivity.WHAT_TO_LOGIN_SESSION_DISABLED){
            if ((con instanceof BaseActivity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((BaseActivity) con).overridePendingTransition(R.anim.empty, R.anim.empty);
            }
        }else {
            if ((con instanceof BaseActivity)) {
                ((BaseActivity) con).overridePendingTransition(R.anim.bottom_in, R.anim.empty);
            }
        }
    }

    /**
     * Requests an anonymous login with a request that carries only the session fields. The screen
     * closes only on success; on failure it stays open with the server message, so mode 1 cannot
     * be left until this succeeds.
     */
    private void anLogin() {
        loading.show();
        PersonalLogic.getInstance(this).AnonymousLogin(putSession(new Request()), new SuccessCallBack() {
            @Override
            public void success(Response t) {
                loading.dismiss();
                finish();
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response t) {
                loading.dismiss();
                JToast.toast(WXEntryActivity.this, t.m_msg);
            }
        });
    }

    /**
     * Refills the signed broker list whose cache loginOpetate cleared. The outcome is only logged
     * and does not hold back execIntent.
     */
    private void querySignedList() {
        RequestSignedList req = new RequestSignedList();
        req = (RequestSignedList) putSession(req);
        AsharesLogic.getInstance(this).querySignedListGet(req,
                new SuccessCallBack() {

                    @Override
                    public void success(Response t) {
                        LogUtil.e("获取已签约的券商列表","成功");
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(Response t) {
                        LogUtil.e("获取已签约的券商列表","失败");
                    }
                });
    }

}

/*
 * Drives the trading login screen: on creation it fetches the trade server list, falling back to a
 * bundled resource list when the fetch fails, and lets the user pick a server from a popup. On
 * login, credentials are checked locally, then sent through FRT_TradeDataService on a worker
 * thread, and a successful result is stored in the static FRT_TradeGlobal fields. It then chains a
 * third-party login, an avatar download and finally a switch to MainTabActivity, with each step
 * continuing to the next whether or not it succeeds. FRT_TradeGlobal and the mPrefer preferences
 * are the state shared with the rest of the app, and views must be bound before listeners and data
 * are set up.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestThirdLogin;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.sina.weibo.sdk.utils.MD5;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.TradeBaseActivity;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.fennoto.frt.comm.util.DeviceInfoHelper;
import com.fennoto.frt.comm.util.NetWorekHelp;
import com.fennoto.frt.comm.util.ResConfigHelper;
import com.fennoto.frt.model.FRT_UserInfo;
import com.fennoto.frt.service.FRT_DataConverter;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 登录界面
 */

public class FRT_TradeLoginActivity extends TradeBaseActivity implements View.OnClickListener {

    private static int testNum = 1;

    /**
     * 返回控件
     */
    private ImageButton mIbBack;

    /**
     * 开户控件
     */
    private ImageButton mIbOpenAccount;

    /**
     * 用户名输入框
     */
    private EditText mEtAccount;

    /**
     * 密码输入框
     */
    private EditText mEtPwd;

    /**
     * 匿名登录按钮
     */
    private TextView mTvAnnoymous;

    /**
     * 服务器列表控件
     */
    private TextView mTvServerList;

    /**
     * 登录
     */
    private Button mBtLogin;

    /**
     * 免责声明
     */
    private TextView mTvDisclaimer;

    /**
     * Created with the activity on the main thread, so the runnables posted to it from the login
     * and completion paths run on the UI thread where dialogs and toasts may be touched.
     */
    private Handler mHandler = new Handler();

    /**
     * 交易数据服务类句柄
     */
    private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();

    /**
     * Popup listing FRT_TradeGlobal.serverList; its refresh action calls execGetServerList again,
     * and its OK action is rebound each time the server label is tapped.
     */
    private FRT_TradeServerListPopWindow mPopWindow;

    /**
     * Written by the login worker thread and then read by the runnable posted to mHandler, which
     * shows the error message when login fails.
     */
    private FRT_UserInfo userInfo = null;

    private boolean needLoginMarket = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FRT_TradeGlobal.init(FRT_TradeLoginActivity.this);
        DeviceInfoHelper.initDeviceInfo(FRT_TradeLoginActivity.this);


        // Runs before setViews, so mPopWindow is still null on this first call and the refresh
        // animation start inside execGetServerList is skipped.
        execGetServerList();


        setContentView(R.layout.frt_login_activity);


        setViews();

        setListeners();

        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A RECONNECT extra makes the screen log in again at once with the credentials kept in
        // FRT_TradeGlobal; the extra is removed first so later resumes do not repeat the automatic
        // login.
        if (getIntent().hasExtra("RECONNECT")) {
            getIntent().removeExtra("RECONNECT");
            mEtAccount.setText(FRT_TradeGlobal.tradeLoginId);
            mEtPwd.setText(FRT_TradeGlobal.tradeLoginPwd);
            execLogin();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            execLogin();
        } else if (id == R.id.tv_annoymous_login) {
            execAnnoymousLogin();
        } else if (id == R.id.tv_server_list) {
            execSelectServer();
        } else if (id == R.id.tv_disclaimer) {
            execDisclaimer();
        } else if (id == R.id.ib_back) {
            back();
        } else if (id == R.id.ib_open_account) {
            // The open-account page URL comes from the broker config preference, with the bundled
            // URL string used when that key is absent.
            FRT_OpenAccountWebViewActivity.intentMe(this, JPreferences.getInstance(MyApplaction.baseContext).getString("flag_brokerconfig_reglinksite", getString(R.string.frt_open_account_url)));
        }
    }

    /**
     * 设置控件
     */

    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbOpenAccount = (ImageButton) findViewById(R.id.ib_open_account);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mTvAnnoymous = (TextView) findViewById(R.id.tv_annoymous_login);
        mTvServerList = (TextView) findViewById(R.id.tv_server_list);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);

        // The popup is given the global list as it is at this moment; later fetches pass the new
        // list through refresh().
        mPopWindow = new FRT_TradeServerListPopWindow(this, mTvServerList, FRT_TradeGlobal.serverList);

        mPopWindow.setOnFreshListener(new FRT_TradeServerListPopWindow.OnFreshListener() {

            @Override
            public void onFresh() {
                execGetServerList();
            }

        });

        hideOrShowBack();
        String showOpenAccount = getString(R.string.frt_show_open_account);
        // The open-account button is hidden only when the config string is exactly "0"; an empty
        // or any other value leaves it visible.
        if (!TextUtils.isEmpty(showOpenAccount) && showOpenAccount.equals("0")) {
            mIbOpenAccount.setVisibility(View.GONE);
        }
    }

    private void hideOrShowBack() {
        // The back button is hidden when the activity was started with no extras, or with force
        // set to true. Since intentMe always puts force, screens opened through it show back
        // exactly when force is false.
        if (getIntent().getExtras() == null) {
            mIbBack.setVisibility(View.INVISIBLE);
        } else {
            boolean force = getIntent().getExtras().getBoolean("force");
            if (force) {
                mIbBack.setVisibility(View.INVISIBLE);
            } else {
                mIbBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mIbOpenAccount.setOnClickListener(this);
        mTvAnnoymous.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mTvServerList.setOnClickListener(this);
        mTvDisclaimer.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills in the account name saved by execRememberAccount and puts the cursor at its end;
        // the password is never restored here.
        String preferLoginName = mPrefer.getString(PREFER_LOGIN_NAME, "");
        mEtAccount.setText(preferLoginName);
        mEtAccount.setSelection(mEtAccount.getText().length());

        // Each new screen starts on the first server, and the server list callbacks read this
        // index to set the label.
        FRT_TradeGlobal.serverIndex = 0;

        // Created here so that execLogin, including the automatic login from onResume, always
        // finds a dialog to show.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Shown while a login is in progress and dismissed either on the failure path or in
     * updateLoginComplete.
     */
    LoadingDialog loadingDialog;

    /**
     * 点击登录
     */
    private void execLogin() {

        /**
         * 初始化数据服务类
         */
        mDataService = FRT_TradeDataService.getInstance();

        /**
         * 判断用户名或密码为空
         */
        final String account = mEtAccount.getText().toString();
        final String pwd = mEtPwd.getText().toString();
        // Only fully empty fields are rejected; a value made of spaces passes on to the server.
        if ("".equals(account) || "".equals(pwd)) {
            /**
             * 跳出警告
             */
            Toast toast = Toast.makeText(this, R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // The network check comes before the loading dialog is shown, so an offline attempt leaves
        // no dialog on screen.
        if (!NetWorekHelp.checkNetWorkStatus(FRT_TradeLoginActivity.this)) {
            Toast toast = Toast.makeText(FRT_TradeLoginActivity.this, R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        /**
         * 获取交易服务数据
         */
        loadingDialog.show();
        // The login request runs off the main thread, and every UI update from here on goes back
        // through mHandler or runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> requestParam = new HashMap<String, Object>();
                requestParam.put("userID", account);
                requestParam.put("userPWD", pwd);
                // Besides user ID and password, the request carries the device MAC address kept in
                // FRT_TradeGlobal.
                requestParam.put("MAC", FRT_TradeGlobal.SYSTEM_MAC_ADDRESS);

                Map<String, Object> loginMap = mDataService.login(requestParam);
                userInfo = FRT_DataConverter.getDataModel(loginMap, FRT_UserInfo.class);

                // A result of "1" counts as success; any other value takes the failure branch,
                // which shows errMsg when present and a generic message otherwise.
                if (userInfo.result.equals("1")) {
                    // Stores the ID and password returned by the server, not the typed ones;
                    // loginToMarket and the onResume reconnect both read these globals.
                    saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);
                    FRT_TradeGlobal.flag_trade_logined = true;
                    try {
                        // If loginToMarket throws before its callbacks are set up, completion is
                        // called directly so the dialog is still dismissed and navigation still
                        // happens.
                        loginToMarket();
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateLoginComplete();
                    }

                } else if (!userInfo.result.equals("1")) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (TextUtils.isEmpty(userInfo.errMsg)) {
                                Toast.makeText(FRT_TradeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FRT_TradeLoginActivity.this, userInfo.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Last step of the login chain, reached from updateFavicon or from the exception path in
     * execLogin. It dismisses the dialog, and stops with a toast if the global login flag is
     * false.
     */
    private void updateLoginComplete() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                loadingDialog.dismiss();
                if (FRT_TradeGlobal.flag_trade_logined == false) {
                    Toast.makeText(FRT_TradeLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears the password field while execRememberAccount keeps the account name for
                // the next visit.
                mEtPwd.setText("");
                execRememberAccount();

                // Only trade-book builds record the broker in the per-user broker history.
                if (MyApplaction.isTradeBook()) {
                    addBrokerToHis();
                }

                // Records "FRT" as the last broker used, keyed by the current mUid.
                mPrefer.setString("my_last_broker_h", mUid, "FRT");

                // CLEAR_TOP brings back an existing MainTabActivity and removes the activities
                // above it; the extras what=8 and arg1="FRT" are read by that activity.
                Intent intent = new Intent(FRT_TradeLoginActivity.this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("what", 8);
                intent.putExtra("arg1", "FRT");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * 匿名登录（未用到）
     */
    private void execAnnoymousLogin() {

    }

    private void addBrokerToHis() {
        // Reads the per-user broker set, defaulting to an empty one, adds "FRT" if it is missing
        // and writes the set back; since it is a set, repeated logins leave one entry.
        HashSet<String> mBrokerH = (HashSet<String>) mPrefer.getStringSet("my_broker_h", mUid, new HashSet<String>());
        if (!mBrokerH.contains("FRT") || !mBrokerH.contains("FRT")) mBrokerH.add("FRT");
        mPrefer.setStringSet("my_broker_h", mUid, mBrokerH);
    }

    /**
     * 选择服务器
     */
    private void execSelectServer() {

        // The listener is set again on every tap so that the current server list is used to check
        // the bounds of the chosen position.
        mPopWindow.setOnClickOkListener(new FRT_TradeServerListPopWindow.OnClickOkListener() {

            @Override
            public void onClickOk(int position) {

                // A position outside the list falls back to index 0; with a list of 3 servers,
                // position 3 or -1 both select the first one.
                if (position >= 0 && position < FRT_TradeGlobal.serverList.size()) {

                    FRT_TradeGlobal.serverIndex = position;
                } else {
                    FRT_TradeGlobal.serverIndex = 0;
                }


                // The label is taken from the list by the stored index, so the list must hold at
                // least one server.
                mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);

            }
        });


        mPopWindow.show();
    }

    /**
     * 记住账号
     */
    private void execRememberAccount() {
        /**
         * 保存用户名信息
         */
        mPrefer.setString(PREFER_LOGIN_NAME, mEtAccount.getText().toString());
    }

    /**
     * 免责声明
     */
    private void execDisclaimer() {
        Intent intent = new Intent(this, FRT_DisclaimerActivity.class);
        startActivity(intent);
    }

    /**
     * 获取服务器列表
     */

    private void execGetServerList() {
        // The UAT flag picks which server-list URL is fetched; the failure callback uses the same
        // flag to pick the matching bundled list.
        String url;
        if (ResConfigHelper.isUAT(this, R.bool.frt_is_uat)) {
            url = getResources().getString(R.string.frt_trade_server_update_url_uat);
        } else {
            url = getResources().getString(R.string.frt_trade_server_update_url);
        }

        if (mPopWindow != null) {
            mPopWindow.startRefreshAnimation();
        }

        mDataService = FRT_TradeDataService.getInstance();
        mDataService.getTradeServerList(
                url,
                new FRT_TradeDataService.SuccessCallBack() {

                    @Override
                    public void success(ArrayList<ServerInfo> serverList) {
                        LogUtil.e("", "成功");
                        /**
                         * 使用获取到的交易服务器地址列表
                         */
                        FRT_TradeGlobal.serverList = serverList;

                        mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);


                        mPopWindow.refresh(FRT_TradeGlobal.serverList);

                        if (mPopWindow != null) {
                            mPopWindow.endRefreshAnimation();
                        }
                    }
                },
                new FRT_TradeDataService.FailedCallBack() {
                    @Override
                    public void failed() {
                        LogUtil.e("", "失败");
                        // On failure the list is rebuilt from string-array resources, so the
                        // screen still has servers to choose from when offline.
                        if (ResConfigHelper.isUAT(FRT_TradeLoginActivity.this, R.bool.frt_is_uat)) {
                            FRT_TradeGlobal.serverList = ResConfigHelper.getServerList(
                                    FRT_TradeLoginActivity.this,
                                    R.array.frt_server_list_uat
                            );
                        } else {
                            /**
                             * 设置远程地址列表为默认地址列表
                             */
                            FRT_TradeGlobal.serverList = ResConfigHelper.getServerList(
                                    FRT_TradeLoginActivity.this,
                                    R.array.frt_server_list
                            );
                        }

                        mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);

                        mPopWindow.refresh(FRT_TradeGlobal.serverList);

                        if (mPopWindow != null) {
                            mPopWindow.endRefreshAnimation();
                        }
                    }
                });
    }

    /**
     * Starts this screen with CLEAR_TOP; the force flag controls whether the back button is shown.
     * The from argument is not used in the intent.
     */
    public static void intentMe(Context context, boolean force, final String from) {
        Intent intent = new Intent(context, FRT_TradeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-Activity context has no task to start into, so Android requires NEW_TASK in that
        // case; the slide animation is applied only for an Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("force", force);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * 保存登录信息
     *
     * @param loginPwd  登录密码
     * @param userInfo  用户信息
     */
    private void saveLoginInfo(String loginId, String loginPwd, FRT_UserInfo userInfo) {
        // Stored in static globals so that other trade screens and the reconnect path can read the
        // session user and password.
        FRT_TradeGlobal.tradeLoginId = loginId;
        FRT_TradeGlobal.tradeLoginPwd = loginPwd;
        FRT_TradeGlobal.tradeUserInfo = userInfo;
    }

    /**
     * 登录交易商品市场
     */
    private void loginToMarket() {
        // Links the trade account to the app account through a third-party login. Either outcome
        // continues to updateFavicon, which always ends in updateLoginComplete.
        final PersonalLogic mPersonalLogic = PersonalLogic.getInstance(this);
        RequestThirdLogin req = new RequestThirdLogin();
        req = (RequestThirdLogin) putSession(req);
        String brokerCode = getResources().getString(R.string.broker_key);
        req.m_3Type = "trade";
        // IDs are built as brokerKey.loginId: with broker key "Ab" and login ID "123", m_userId is
        // "AB.123" and m_token is the MD5 hex of "ab.123".
        req.m_userId = brokerCode.toUpperCase() + "." + FRT_TradeGlobal.tradeLoginId;
        req.m_token = MD5.hexdigest(brokerCode.toLowerCase() + "." + FRT_TradeGlobal.tradeLoginId);
        mPersonalLogic.thirdPartyLoginPost(req, new SuccessCallBack() {

            @Override
            public void success(Response t) {
                updateFavicon();

                // Queried only after a successful third-party login; the login chain does not wait
                // for this request.
                RequestUserServicePkgs rt = new RequestUserServicePkgs();
                rt = (RequestUserServicePkgs) putSession(rt);
                PersonalLogic.getInstance(FRT_TradeLoginActivity.this)
                        .queryUserServicePkgs(rt, new ReqCallBack<ResponseUserServicePkgs>() {

                            @Override
                            public void success(ResponseUserServicePkgs t) {
                                JYB_User.getInstance(FRT_TradeLoginActivity.this).getInt("user_market_pt", 2);
                            }

                            @Override
                            public void fail(Response t) {
                            }
                        });
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response t) {
                updateFavicon();
            }
        });

    }

    private void updateFavicon() {
        // Builds the avatar URL on the price server for the current uid at 108x108, passing the
        // saved session.
        String path = new UrlBuilder()
                .setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(mUserContext.getString("uid", "")))
                .append("w", String.valueOf(108))
                .append("h", String.valueOf(108))
                .append("session",
                        JYB_User.getInstance(FRT_TradeLoginActivity.this).getString("session", ""))
                .build();
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // Five-second connect timeout; only an HTTP 200 reply is decoded and cached
                    // under the "haveFavicon" key in the "Favicon" cache.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            ACache.get(FRT_TradeLoginActivity.this, "Favicon").put("haveFavicon", bitmap);
                        } finally {
                            // The inner finally closes the stream even when decoding or caching
                            // throws.
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Placed in the outer finally so that completion runs whether the download
                    // succeeds, returns a non-200 code or throws, keeping the login chain from
                    // stalling on the avatar.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateLoginComplete();
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * 登陆传递的变量保存的名字
     */
    private static final String PREFER_LOGIN_NAME = "prefer_login_name";
}

/*
 * Shows the trading login screen, restores the last account name and loads the trade server list
 * from a remote URL, falling back to resource arrays when that request fails. A login click first
 * checks that both fields are filled and that the network is up. It then calls
 * FRT_TradeDataService.login on a background thread and maps the reply to FRT_UserInfo. A success
 * result stores the credentials in FRT_TradeGlobal, logs into the market service through
 * PersonalLogic and opens MainTabActivity. Background work reaches the views only by posting
 * through mHandler. Static FRT_TradeGlobal fields hold the shared state: server list, server
 * index, login id and password, and the logged-in flag.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseFragment;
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
import java.util.Map;

/**
 * 交易登录界面
 */
public class FRT_TradeLoginFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = FRT_TradeLoginFragment.class.getSimpleName();
    /**
     * Created in initData, which runs from onResume. execLogin shows this dialog without a null
     * check, so a login can only start after the fragment has resumed once.
     */
    LoadingDialog loadingDialog;

    /**
     * Set in onAttach by a cast, so attaching this fragment to any activity other than
     * MainTabActivity throws ClassCastException.
     */
    private MainTabActivity mActivity;
    private EditText mEtAccount;
    private EditText mEtPwd;
    private TextView mTvAnnoymous;
    private TextView mTvServerList;
    private Button mBtLogin;
    private TextView mTvDisclaimer;
    /**
     * Built in setViews with the server list as it stood at view creation. Later fetches hand the
     * popup the new list through refresh().
     */
    private FRT_TradeServerListPopWindow mPopWindow;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * login thread and the market-login callbacks post view updates through it.
     */
    private Handler mHandler = new Handler();

    private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();
    /**
     * Written on the login thread and read later by runnables posted to mHandler and by
     * updateLoginComplete.
     */
    private FRT_UserInfo userInfo = null;
    private boolean needLoginMarket = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frt_trade_fragment_login, container, false);
        setViews(rootView);
        setListeners();
        return rootView;
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onAttach(android.app.Activity)
     * 方法作用：当此Fragment与Activity建立关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTabActivity) activity;
        LogUtil.i(TAG, "onAttach:  .........");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onStart()
     * 方法作用：当此Fragment可见时调用,此时fragment可见但不能交互
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart:  .........");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onResume()
     * 当此fragment处于活动状态时，此fragment及其activity均应处于活动状态。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Globals and device info are initialized before execLogin can run further down this
        // method, and execLogin reads FRT_TradeGlobal.SYSTEM_MAC_ADDRESS.
        FRT_TradeGlobal.init(mActivity);
        DeviceInfoHelper.initDeviceInfo(mActivity);
        execGetServerList();
        // initData resets serverIndex to 0 on every resume, so the selected server goes back to
        // the first list entry whenever this screen returns.
        initData();
        // 断线重连时用上次的账号密码自动重新登录
        if (NetWorekHelp.getReConnectStatus()) {
            // The reconnect flag is cleared before logging in, so the next resume does not trigger
            // another automatic login. The refilled id and password are the values saveLoginInfo
            // stored after the last successful login.
            NetWorekHelp.clearReConnectStatus();
            mEtAccount.setText(FRT_TradeGlobal.tradeLoginId);
            mEtPwd.setText(FRT_TradeGlobal.tradeLoginPwd);
            execLogin();
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onStop()
     * 方法作用：当此Fragment不再可见的时候调用
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop:  .........");
    }
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onDestroy()
     * 方法作用：当此Fragment被销毁的时候调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy:  .........");
    }
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onHiddenChanged(boolean)
     * 方法作用：当Fragment的隐藏状态改变时进行的回调处理
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
    }
    
	public void onNewArgument() {
		
		
		
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {// 登录
            execLogin();
            
        } else if (id == R.id.tv_annoymous_login) {
            execAnnoymousLogin();
            
        } else if (id == R.id.tv_server_list) { // 选择服务器
        	execSelectServer();
        } else if (id == R.id.tv_disclaimer) { // 交易免责条款
        	execDisclaimer();
        }
    }

    private void setViews(View rootView) {
        mEtAccount = (EditText) rootView.findViewById(R.id.et_account);
        mEtPwd = (EditText) rootView.findViewById(R.id.et_pwd);
        mTvAnnoymous = (TextView) rootView.findViewById(R.id.tv_annoymous_login);
        mTvServerList = (TextView) rootView.findViewById(R.id.tv_server_list);
        mBtLogin = (Button) rootView.findViewById(R.id.bt_login);
        mTvDisclaimer = (TextView) rootView.findViewById(R.id.tv_disclaimer);

        // onAttach runs before onCreateView, so mActivity is already set here. The popup's refresh
        // action fetches the server list again.
        mPopWindow = new FRT_TradeServerListPopWindow(mActivity, mTvServerList, FRT_TradeGlobal.serverList);
        mPopWindow.setOnFreshListener(new FRT_TradeServerListPopWindow.OnFreshListener() {
            @Override
            public void onFresh() {
                execGetServerList();
            }
        });
        
    }

    private void setListeners() {
        mTvAnnoymous.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mTvServerList.setOnClickListener(this);
        mTvDisclaimer.setOnClickListener(this);
    }

    private void initData() {
        // 记住上次登录的用户名称
        String preferLoginName = JPreferences.getInstance(mActivity).getString("prefer_login_name", "");
        mEtAccount.setText(preferLoginName);
        mEtAccount.setSelection(mEtAccount.getText().length());
        
        FRT_TradeGlobal.serverIndex = 0;
        loadingDialog = new LoadingDialog(mActivity);
    }
  
    /**
     * 执行登录
     */
    private void execLogin() {
    	mDataService = FRT_TradeDataService.getInstance();
        final String account = mEtAccount.getText().toString();
        final String pwd = mEtPwd.getText().toString();
        // Only exactly empty fields are rejected; whitespace-only input is sent to the server.
        // Both failed checks show a centered toast and return before the dialog appears.
        if ("".equals(account) || "".equals(pwd)) {
            Toast toast = Toast.makeText(getActivity(), R.string.trade_login_login_warning, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else {
            boolean tempFlag = NetWorekHelp.checkNetWorkStatus(getActivity());
            if(!tempFlag){
                Toast toast = Toast.makeText(getActivity(), R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }
        
        
        // The failure and change-password branches below dismiss the dialog with their own posted
        // runnable. The success branch dismisses it inside updateLoginComplete.
        loadingDialog.show();
        new Thread() {
            public void run() {
                Map<String, Object> requestParam = new HashMap<String, Object>();
                requestParam.put("userID", account);
                requestParam.put("userPWD", pwd);
                requestParam.put("MAC", FRT_TradeGlobal.SYSTEM_MAC_ADDRESS);
                // Blocking network call, so it runs on this worker thread and never on the UI
                // thread.
                Map<String, Object> loginMap = mDataService.login(requestParam);
                userInfo = FRT_DataConverter.getDataModel(loginMap, FRT_UserInfo.class);
                // Result "1" means success and "0" means a password change is required. Any other
                // value takes the failure branch; its extra "not 1" test always holds by that
                // point.
                if (userInfo.result.equals("1")){
                    // The id and password stored here come from the server reply, not from the
                    // text fields. onResume refills them after a reconnect, and loginToMarket
                    // reads tradeLoginId.
                    saveLoginInfo(userInfo.loginId, userInfo.loginPwd, userInfo);
                    FRT_TradeGlobal.flag_trade_logined = true;
                    // 登录行情
                    try {
                        // Runs on the login worker thread. If it throws, the trade login still
                        // counts as done and the user still moves on, because the flag is already
                        // true.
                        loginToMarket();
                    } catch (Exception e) {
                        e.printStackTrace();
                        updateLoginComplete();
                    }
                } else if (userInfo.result.equals("0")){ // 需要修改密码
                    mHandler.post(new Runnable() { // 更新UI
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // flag_trade_logined is not set on this path, so the user leaves the
                            // screen for the change-password activity without being logged in.
                            FRT_ChangePwdActivity.intentMe(mActivity);
                        }
                    });
                } else if (!userInfo.result.equals("1")) { // 登录失败
                    mHandler.post(new Runnable() { // 更新UI
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // Uses the server's errMsg when it has one; otherwise shows a fixed
                            // generic failure text.
                            if (!TextUtils.isEmpty(userInfo.errMsg)){
                                Toast.makeText(getActivity(), userInfo.errMsg, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
        }.start();
    }

    private void loginToMarket() {
        PersonalLogic mPersonalLogic = PersonalLogic.getInstance(getActivity());
        RequestThirdLogin tempReq = new RequestThirdLogin();
        // The request passes through putSession and is cast back to its own type before its fields
        // are filled.
        RequestThirdLogin req = (RequestThirdLogin) putSession(tempReq);

        String brokerCode = getResources().getString(R.string.broker_key);
        req.m_3Type = "trade";
        // With a broker key "Ab" and login id "1001", m_userId becomes "AB.1001" and m_token is
        // the MD5 hex digest of "ab.1001".
        req.m_userId = brokerCode.toUpperCase() + "." + FRT_TradeGlobal.tradeLoginId;
        req.m_token = MD5.hexdigest(brokerCode.toLowerCase() + "." + FRT_TradeGlobal.tradeLoginId);
        mPersonalLogic.thirdPartyLoginPost(req, new SuccessCallBack() {
            @Override
            public void success(Response t) {
                // The avatar download starts on its own thread. The 500 ms sleep then delays
                // navigation on whichever thread runs this callback, and an interrupt during the
                // sleep is ignored.
                updateFavicon();
                try{
                    Thread.sleep(500);
                }catch(Exception ex){}
                updateLoginComplete();
                
                // The service-package query is sent after navigation has already been posted, and
                // its failure callback does nothing.
                RequestUserServicePkgs tempReq = new RequestUserServicePkgs();
                RequestUserServicePkgs req = (RequestUserServicePkgs) putSession(tempReq);
                PersonalLogic.getInstance(getActivity()).queryUserServicePkgs(req, new ReqCallBack<ResponseUserServicePkgs>() {
                    @Override
                    public void success(ResponseUserServicePkgs t) {
                        JYB_User.getInstance(getActivity()).getInt("user_market_pt", 2);
                    }

                    @Override
                    public void fail(Response t) {
                    }
                });
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                // A failed market login still reaches updateLoginComplete with flag_trade_logined
                // already true, so the user is taken to the main screen anyway.
                updateLoginComplete();
            }
        });
    }

    /**
     * Posts to the handler thread, which dismisses the dialog and then branches on the static
     * logged-in flag: false shows userInfo.errMsg, true finishes the login and navigates.
     */
    private void updateLoginComplete() {
        mHandler.post(new Runnable() { // 更新UI
            @Override
            public void run() {
                loadingDialog.dismiss();
                if(!FRT_TradeGlobal.flag_trade_logined) {
                     Toast.makeText(getActivity(), userInfo.errMsg, Toast.LENGTH_SHORT).show();
                } else { // success
                    // The password field is cleared, while the account name saved next is the
                    // typed text, not the loginId returned by the server.
                    FRT_TradeLoginFragment.this.mEtPwd.setText("");// 清空密码
                    execRememberAccount();
                    
                    // 登录成功--跳转
                    Intent intent = new Intent(getActivity(), MainTabActivity.class);
                    // CLEAR_TOP closes the activities above an existing MainTabActivity in the
                    // task. The extras what=8 and arg1="CBI" travel with the intent to that
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("what", 8);
                    intent.putExtra("arg1", "CBI");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
    }

    /**
     * 记住账号
     */
    private void execRememberAccount() {
        JPreferences p = JPreferences.getInstance(getActivity());
        // Uses the same preference key that initData reads to prefill the account field.
        p.setString("prefer_login_name", mEtAccount.getText().toString());
    }

    private void execAnnoymousLogin() {
    }

    /**
     * 服务器选择框
     */
    private void execSelectServer() {
    	// A new listener replaces the previous one each time the popup is opened.
    	mPopWindow.setOnClickOkListener(new FRT_TradeServerListPopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position) {
                // An out-of-range choice falls back to the first server. For example, position 5
                // in a three-entry list selects index 0.
                if(position >= 0 && position < FRT_TradeGlobal.serverList.size()) {
                    FRT_TradeGlobal.serverIndex = position; 
                } else {
                    FRT_TradeGlobal.serverIndex = 0;
                }
                mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);
                
            }
        });
    	mPopWindow.show();
    }
    
    /**
     * 保存登录信息
     */
    private void saveLoginInfo(String loginId, String loginPwd, FRT_UserInfo userInfo) {
        FRT_TradeGlobal.tradeLoginId = loginId;
        FRT_TradeGlobal.tradeLoginPwd = loginPwd;
        FRT_TradeGlobal.tradeUserInfo = userInfo;
    }
    
    /**
     * 交易免责条款
     */
    private void execDisclaimer() {
         Intent intent = new Intent(getActivity(), FRT_DisclaimerActivity.class);
         startActivity(intent);
    }

    /**
     * 获取服务器
     */
    private void execGetServerList() {
        // 更新服务器列表
        String url = null;
        // The boolean resource frt_is_uat picks between the UAT and the normal update URL. The
        // failure path uses the same switch to pick the local server array.
        if (ResConfigHelper.isUAT(mActivity, R.bool.frt_is_uat)) {
            url = getResources().getString(R.string.frt_trade_server_update_url_uat);
        } else {
            url = getResources().getString(R.string.frt_trade_server_update_url);
        }
        if (mPopWindow != null) {
            mPopWindow.startRefreshAnimation();
        }
        
        mDataService = FRT_TradeDataService.getInstance();
        mDataService.getTradeServerList(url, new FRT_TradeDataService.SuccessCallBack() {
            @Override
            public void success(ArrayList<ServerInfo> serverList) {
                LogUtil.e("", "成功");
                // Replaces the shared list, shows the name of the entry at the current serverIndex
                // and hands the new list to the popup.
                FRT_TradeGlobal.serverList = serverList;
                mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);
                mPopWindow.refresh(FRT_TradeGlobal.serverList);
                if (mPopWindow != null) {
                    mPopWindow.endRefreshAnimation();
                }
            }
        }, new FRT_TradeDataService.FailedCallBack() {
            @Override
            public void failed() {
                LogUtil.e("", "失败");
                
                // 获取失败时使用本地配置的服务器列表
                if (ResConfigHelper.isUAT(mActivity, R.bool.frt_is_uat)) {
                    // When the fetch fails, the list is read from resource arrays bundled with the
                    // app. The label and popup are then updated the same way as on success.
                    FRT_TradeGlobal.serverList = ResConfigHelper.getServerList(mActivity, R.array.frt_server_list_uat);
                } else {
                    FRT_TradeGlobal.serverList = ResConfigHelper.getServerList(mActivity, R.array.frt_server_list);
                }
                mTvServerList.setText(FRT_TradeGlobal.serverList.get(FRT_TradeGlobal.serverIndex).name);
                mPopWindow.refresh(FRT_TradeGlobal.serverList);
                if (mPopWindow != null) {
                    mPopWindow.endRefreshAnimation();
                }
            }
        });
    
    }

    private void updateFavicon() {
        // The URL combines the price server host, the head-image path, the stored uid, a 108×108
        // size and the stored session value.
        final String path = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/user-settings/headimg")
                .append("uid", String.valueOf(JYB_User.getInstance(getActivity()).getString("uid", "")))
                .append("w", String.valueOf(108)).append("h", String.valueOf(108))
                .append("session", JYB_User.getInstance(getActivity()).getString("session", ""))
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, at 5 s, and only an HTTP 200 reply is
                    // decoded. Other codes and all exceptions leave the cache unchanged.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        try {
                            // 下面对获取到的输入流进行读取
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // The decoded bitmap goes into the "Favicon" ACache under the key
                            // "haveFavicon". BitmapFactory returns null when the data cannot be
                            // decoded.
                            ACache.get(getActivity(), "Favicon").put("haveFavicon", bitmap);
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }
    
    
    /**
     * 获取 Fragment 的实例
     * 
     * @return
     */
    public static FRT_TradeLoginFragment newInstance() {
        LogUtil.i(TAG, "newInstance");
        FRT_TradeLoginFragment f = new FRT_TradeLoginFragment();
        // The fragment receives an empty argument Bundle.
        Bundle arg = new Bundle();
        f.setArguments(arg);
        return f;
    }

}

/*
 * Shows the personal-center settings screen: rows that open sub-screens, a cache-size readout with
 * a clear action, and a logout action for signed-in users. onCreate finds the views and wires them
 * all to the single onClick dispatcher. onResume re-reads the colour preference, cache size and
 * login state each time the page comes to the front, so changes made in sub-screens show up here.
 * Logout runs as a confirm dialog, then the logout request, a reset of local trade and market
 * state, and an anonymous login that finishes the page when it succeeds. The clean-cache and
 * logout flows share the loading dialog and the mCleanDialog field.
 */
package com.velverio.iqdii.module.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.event.LoginAgainEvent;
import com.velverio.iqdii.module.base.event.LoginOutEvent;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.RequestLogout;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心------ 设置
 */
public class SettingActivity extends BasePersonalActivity implements View.OnClickListener {

    private ImageButton mIbBack;
    private RelativeLayout mRlShow;//显示设置
    private RelativeLayout mRlHZ;//刷新频率
    private RelativeLayout mRlClean;//清除缓存
    private RelativeLayout mRlAbout;//关于交易宝
    private RelativeLayout mRlMoni;//模拟交易
    private RelativeLayout mRlThink;//意见反馈
    private RelativeLayout mRlBind;//账号绑定
    private LinearLayout mRlChangeP;//修改密码
    private TextView mTvLogout;//退出
    private TextView mTvShow;//显示
    private TextView mTvCache;//缓存
    private TextView mTvAboutTitle;
    /**
     * Holds whichever confirm dialog was built last; clickClean and clickLogout both assign it,
     * and their button listeners dismiss it through this field.
     */
    private CleanCacheDialog mCleanDialog;

    /**
     * Container for the controls that only a signed-in user sees; onResume shows or hides it from
     * the stored login state.
     */
    private LinearLayout mLlll_logined;

    /**
     * Spacer that is sized to the status bar when the inherited mTranslucent flag is set, and
     * hidden otherwise.
     */
    private TextView mTvStatusBar;

    /**
     * One loading dialog, created in initBase and shown during the logout and anonymous-login
     * requests.
     */
    private LoadingDialog loading;


    /**
     * The order matters: setViews must find the views before setListeners attaches to them, and
     * initBase must create the loading dialog before any click can start a logout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);

        initBase();
        setViews();
        setListeners();
        initData();
    }

    private void initBase() {
        loading = new LoadingDialog(this);
    }

    /**
     * This runs on every return to the page, so a display choice made in SetShowActivity, a
     * cleared cache or a login done elsewhere is shown without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取用户显示设置并更新title
        int setShow = JPreferences.getInstance(this).getInt("hzldfg", 0);
        // Stored value 0, which is also the default when nothing is saved, means red up and green
        // down, and 1 means the reverse; any other value leaves the label text unchanged.
        switch (setShow) {
            case 0:
                mTvShow.setText("红涨绿跌");
                break;
            case 1:
                mTvShow.setText("绿涨红跌");
                break;
        }
        //获取缓存大小
        initCacheSize();
        //获取登录状态
        int loginState = mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
        // Only a non-anonymous login shows the logged-in section; the anonymous and unlogged
        // states hide it.
        if (loginState == JYB_AccountBase.US_NON_ANONYMOUS) {
            //显示退出登录按钮
            mLlll_logined.setVisibility(View.VISIBLE);
            // Users whose u_has_pass flag is 0, which is also the default, get no change-password
            // row.
            if (mUserContext.getInt("u_has_pass", 0) == 0) {
                mRlChangeP.setVisibility(View.GONE);
            }
        } else {
            mLlll_logined.setVisibility(View.GONE);
        }
    }
        
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlShow = (RelativeLayout) findViewById(R.id.rl_show);
        mRlHZ = (RelativeLayout) findViewById(R.id.rl_hz);
        mRlClean = (RelativeLayout) findViewById(R.id.rl_clean);
        mRlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        mRlMoni = (RelativeLayout) findViewById(R.id.rl_moni);
        mRlThink = (RelativeLayout) findViewById(R.id.rl_think);
        mRlBind = (RelativeLayout) findViewById(R.id.rl_bind);
        mRlChangeP = (LinearLayout) findViewById(R.id.ll_changepassword);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);

        mTvShow = (TextView) findViewById(R.id.tv_show);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mLlll_logined = (LinearLayout) findViewById(R.id.ll_logined);
        mTvAboutTitle = (TextView) findViewById(R.id.tv_about_title);

        // Outside the trade-book build, the bind, change-password, mock-trade and feedback rows
        // are set to GONE, so they take no clicks even though setListeners wires them. The about
        // title then uses the app name.
        if (!MyApplaction.isTradeBook()) {
            mRlBind.setVisibility(View.GONE);
            mRlChangeP.setVisibility(View.GONE);
            mRlMoni.setVisibility(View.GONE);
            mTvAboutTitle.setText("关于" + getString(R.string.app_name));
            mRlThink.setVisibility(View.GONE);
        }


    }


    /**
     * Every row uses this activity as its listener; onClick tells the rows apart by view id.
     */
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mRlShow.setOnClickListener(this);
        mRlHZ.setOnClickListener(this);
        mRlClean.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlMoni.setOnClickListener(this);
        mRlThink.setOnClickListener(this);
        mRlBind.setOnClickListener(this);
        mRlChangeP.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Most row branches first log a clickMeEventSetting analytics event with the row's label, in
     * the trade-book build only, then open the sub-screen with a right-in/left-out slide; back
     * uses the mirrored slide. Change password logs no event.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ib_back) {
            this.finish();
            this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.rl_show) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "显示设置");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, SetShowActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.rl_hz) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "刷新频率");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, RefreshRateActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.rl_clean) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "清除缓存");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            //先判断下是否有缓存要删除的，没有的话提醒用户一下~~~
            if ("0M".equals(mTvCache.getText())) {
                // This check reads the label, not the cache; initCacheSize and the clean confirm
                // both write exactly "0M" when nothing is cached.
                JToast.toast(this, "没有缓存，无需清理");
            } else {
                clickClean();
            }
        } else if (id == R.id.rl_about) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "关于交易宝");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, AboutJYBActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.rl_moni) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "模拟交易盈亏设置");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, MockTradeActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.rl_think) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "意见反馈");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, FeedbackActivity3.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.rl_bind) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWhich", "账号绑定");
                MobclickAgent.onEventValue(this, "clickMeEventSetting", map, 0);
            }
            Intent intent = new Intent();
            intent.setClass(this, AccountBind.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.ll_changepassword) {
            Intent intent = new Intent();
            intent.setClass(this, ChangePasswordActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.tv_logout) {
            clickLogout();
        }
    }

    //获取当前的缓存大小
    @SuppressLint("SdCardPath")
    private void initCacheSize() {
        // Converts the size, treated as bytes, to megabytes rounded to two places. Example:
        // 1,572,864 bytes gives 1.5, then Math.round(150) / 100 = 1.5, shown as "1.50M".
        int size = PaCache.getSize();
        // The cast applies to size before dividing, so this is float division; integer division
        // would turn anything under 1 MB into 0.
        float result = (float) size / 1024 / 1024;
        double cacheSize = (double) Math.round(result * 100) / 100;
        DecimalFormat df = new DecimalFormat("0.00");

        String cacheStr = df.format(cacheSize);
        // Sizes up to about 5,242 bytes round to 0.00 and show as "0M", which the clean row then
        // treats as nothing to clear.
        if (cacheStr.equals("0.00")) {
            cacheStr = "0";
        }
        mTvCache.setText(cacheStr + "M");
        LogUtil.e("当前缓存", cacheStr + "M");
    }

    /**
     * Builds a new confirm dialog from the clean-cache layout on each tap and stores it in
     * mCleanDialog so the listeners below can close it.
     */
    private void clickClean() {
        View view = View.inflate(this, R.layout.personal_dialog_cleancache, null);

        mCleanDialog = new CleanCacheDialog(this, view, R.style.mydialog);
        mCleanDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window mWindow = mCleanDialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);
        mCleanDialog.show();

        TextView comfin = (TextView) view.findViewById(R.id.tv_comfin);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // Confirm clears the cache and sets the label to "0M" without measuring again, so the next
        // tap on the clean row shows the no-cache toast.
        comfin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PaCache.clear();
                mTvCache.setText("0M");
                mCleanDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the clean-cache dialog layout and replaces its content text with the logout question.
     * Confirm closes the dialog first, then starts logout, which shows the loading dialog.
     */
    private void clickLogout() {
        View view = View.inflate(this, R.layout.personal_dialog_cleancache, null);

        mCleanDialog = new CleanCacheDialog(this, view, R.style.mydialog);
        mCleanDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window mWindow = mCleanDialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);
        mCleanDialog.show();

        TextView comfin = (TextView) view.findViewById(R.id.tv_comfin);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("是否确认退出？");

        comfin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
                logout();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
    }

    private void logout() {
        RequestLogout request = new RequestLogout();
        // The request goes through the inherited putSession before being sent; the cast needs
        // putSession to hand back the same RequestLogout type.
        request = (RequestLogout) putSession(request);
        loading.show();
        mPersonalLogic.logout(request, new SuccessCallBack() {
            @Override
            public void success(Response rsp) {

                // This runs on a paused or stopped page too; only a finishing page skips it.
                if (!isFinishing()) {
                    loading.dismiss();
                    // On success, local state is reset: the trade type goes back to "MN", the
                    // ashares signed-list flag and beans are cleared, and the market order is set
                    // to empty.
                    JPreferences.getInstance(SettingActivity.this).setString("flag_user_choose_tradeType", "MN");

                    AsharesLogic.getInstance(SettingActivity.this).isGetSignedList = false;
                    AsharesLogic.getInstance(SettingActivity.this).beans.clear();
                    
                    //退出登录后,市场恢复默认
                    JPreferences.getInstance(context).setString("marketsorted", "");
                    
                    JToast.toast(SettingActivity.this, rsp.m_msg);
                    
                    exitTrade();//退出交易
                    
                    // The trade session is exited before the anonymous login starts, and
                    // LoginOutEvent is posted once annlogin returns, which need not be after that
                    // login's callback has run.
                    annlogin();
                    
                    //通知其他界面已退出登录
                    EventBus.getDefault().post(new LoginOutEvent());
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response rsp) {
            	// On failure the server message is shown. Only the non-trade-book build still
            	// exits the trade session and tells the user so; no anonymous login and no
            	// LoginOutEvent follow.
            	if (!isFinishing()) {
            		loading.dismiss();
            		JToast.toast(SettingActivity.this, rsp.m_msg);
            		if(!MyApplaction.isTradeBook()) {
            			exitTrade();
            			JToast.toast(SettingActivity.this,"交易已经退出");					
            		}
            	}
            }
        });
    }
    
    /**
     * 订阅登陆成功后发的事件
     */
    public void onEventMainThread(LoginAgainEvent event) {
    	// EventBus calls this on the main thread when a LoginAgainEvent is posted while the
    	// activity is registered, so a fresh login closes the settings page.
    	this.finish();
    }

    /*
     *方法：专用退出交易接口
     */
    private void exitTrade() {
        // A new TradeAgent is made on each call, and the session exited is the one keyed by the
        // broker_key string resource.
        TradeAgent tradetAgent = new TradeAgent();
        tradetAgent.exit(getString(R.string.broker_key));
    }

    /**
     * 匿名登录
     */
    private void annlogin() {
        // Shows loading again because the logout success handler has already dismissed it. Success
        // finishes the page; failure leaves it open and shows the message.
        loading.show();
        PersonalLogic.getInstance(this).AnonymousLogin(putSession(new Request()), new SuccessCallBack() {
            @Override
            public void success(Response rsp) {
                loading.dismiss();
                finish();
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response rsp) {
                loading.dismiss();
                JToast.toast(SettingActivity.this, rsp.m_msg);
            }
        });
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the loading dialog from outliving the visible page.
        loading.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A logout still pending when the page goes is dropped here, not at stop, so one sent
        // before the app went to the background is still applied.
        mPersonalLogic.logoutClear();
        super.onDestroy();
    }
}

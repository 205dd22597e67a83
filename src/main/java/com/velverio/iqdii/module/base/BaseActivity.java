/*
 * Base for the app's screens. On creation it may make the status bar translucent, bounces to
 * BlankActivity while the application's restart flag is set, registers with EventBus and loads the
 * user store, preferences and A-share logic singletons. Subclasses then use it to stamp session,
 * org, version and network details onto requests, to start a login flow when the session is
 * invalid, to show a reused loading dialog, to open share popups and to drive the custom keyboard.
 * The uid and session copies are refreshed on every resume, and the EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.velverio.iqdii.module.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.event.SessionInvalidEvent;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.markets.activity.StockBigChartActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.personal.ShareDialog;
import com.velverio.iqdii.module.trade.ashares.activity.SignedListActivity;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.KeyBoardUtil;
import com.velverio.iqdii.util.http.UrlBuilder.UrlParams;
import com.velverio.iqdii.view.ScrollListView;
import com.velverio.iqdii.view.TopTitleView;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements IWeiboHandler.Response{
	protected Context context;
    public AsharesLogic aLogic;
    public JYB_User mUserContext;
    private TopTitleView top_titleview;
    /**
     * True between onResume and onPause; handleInValidSessionError only starts a login while it is
     * true, so a backgrounded screen does not open one.
     */
    private boolean isPageResumed = false;
    /**
     * Counts back presses on MainTabActivity within a two-second window; resetKeyDown sets it back
     * to zero.
     */
    private int keyDownTimes = 0;
    private Handler mHandlerInternal = new Handler();

    public String mUid;
    public String mSession;
    public JPreferences mPrefer;
    public boolean mTranslucent = false;
    /**
     * 分享
     * **/

    private long oldtime = 0;
    private ShareDialog dm;
    /**
     * Type codes for showBlankView: NODATA shows the empty image with the caller's text, and
     * FAILURE shows the failure image with a fixed network hint.
     */
    protected int NODATA=1;
    protected int FAILURE=0;
    private LoadingDialog loading;
    /**
     * Set once the first SessionInvalidEvent has started a login and never cleared in this class,
     * so later events for the same activity do nothing.
     */
    private boolean isHasGotoLogin;


	@Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // Must come before any content view is set, because Android rejects window features
        // requested afterwards.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The big chart screen keeps its status bar as it is; every other screen asks for a
        // translucent one and records whether it got it.
        if (!(this instanceof StockBigChartActivity)) {
			mTranslucent = translucentSystemBar(true, false, this);
		}
        
		if (!(this instanceof BlankActivity)) {
			// While the application's restart flag is set, this screen is replaced by
			// BlankActivity in a fresh task. FLAG_ACTIVITY_CLEAR_TASK drops the existing back
			// stack, and the zero animation hides the switch. initData below still runs, so its
			// EventBus registration is released in onDestroy.
			if (MyApplaction.baseContext.mRestart) {
				Intent intent = new Intent(this, BlankActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}

		context = this;

        initData();
}

    private void initData() {
        EventBus.getDefault().register(this);

        // These singletons must exist before onResume, which reads mUserContext again.
        aLogic = AsharesLogic.getInstance(this);
        mUserContext = JYB_User.getInstance(this);
        mUid = mUserContext.getString("uid", "");
        mSession = mUserContext.getString("session", "");
        mPrefer = JPreferences.getInstance(this);
    }

	/**
	 * 生命周期方法开始
	 */
	@Override
    protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
        // Re-read so that a login or logout done on another screen shows up when this one returns
        // to the foreground.
        mUid = mUserContext.getString("uid", "");
        mSession = mUserContext.getString("session", "");

		isPageResumed = true;

		// Umeng page statistics are reported only in the trade-book build; onPause repeats this
		// check so resume and pause calls stay paired.
		if (MyApplaction.isTradeBook()) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPageResumed = false;
		if (MyApplaction.isTradeBook()) {
			MobclickAgent.onPause(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown, so no SessionInvalidEvent is delivered to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);

		super.onDestroy();

	}

    /**
     * 隐藏键盘
     */
    public void hideInputMethod(Context context, IBinder token) {
        // Any failure from the input method service is swallowed, so a missing service or a stale
        // token leaves the keyboard as it is.
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
        }

    }

    /**
     * 显示键盘
     */
    public void showInputMethod(Context context, View editView) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editView, InputMethodManager.SHOW_FORCED);

        } catch (Exception e) {
        }

    }

    /**
     * Created lazily by the first hide or show call and kept for the activity's lifetime; once it
     * exists, the arguments of later calls are ignored.
     */
    private KeyBoardUtil keyboard;

    public void hideJYBkeyboard(final Activity act, final Context ctx, final EditText edit, final int idsymbol,
            final int idstock, final int idqwerty, final int line1, final int line2) {

        // Posted to the UI thread so that callers on worker threads can use it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (keyboard == null) {
                    keyboard = new KeyBoardUtil();
                    keyboard.KeyboardUtil(act, ctx, edit, idsymbol, idstock, idqwerty, line1, line2);
                }
                keyboard.hideKeyboard();

            }
        });

    }

    public void showJYBkeyboard(final Activity act, final Context ctx, final EditText edit, final int idsymbol,
            final int idstock, final int idqwerty, final int line1, final int line2) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (keyboard == null) {
                    keyboard = new KeyBoardUtil();
                    keyboard.KeyboardUtil(act, ctx, edit, idsymbol, idstock, idqwerty, line1, line2);
                }

                keyboard.showKeyboard();
            }
        });

    }

    public KeyBoardUtil getJYBkeyboard() {
        return keyboard;
    }

    /**
     * 
     * 发请求便捷方法，添加session
     * 
     * @return
     */
    public ArrayList<UrlParams> getReqSession() {
        ArrayList<UrlParams> list = new ArrayList<UrlParams>();
        list.add(new UrlParams("uid", mUserContext.getString("uid", "")));
        list.add(new UrlParams("session", mUserContext.getString("session", "")));
        // The org value is "org_", then the lower-cased broker_key resource, then "_mob"; a broker
        // key of ABC gives org_abc_mob.
        list.add(new UrlParams("org", "org_" + getString(R.string.broker_key).toLowerCase() + "_mob"));
        list.add(new UrlParams("version", getString(R.string.version_name)));

        return list;
    }

    /**
     * 
     * 发请求便捷方法，添加session
     * 
     * @param req
     * @return
     */
    public RequestSmart putSession(RequestSmart req) {
        // Values come straight from the user store rather than from the cached mUid and mSession,
        // so they are current even if onResume has not run since login.
        req.m_userId = mUserContext.getString("uid", "");
        req.m_session = mUserContext.getString("session", "");
        req.m_org = "org_" + getString(R.string.broker_key).toLowerCase() + "_mob";
        req.m_version = getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(this);

        return req;
    }

    public RequestSmart getRequestSmart() {
        RequestSmart rs = new RequestSmart();
        rs.m_userId = mUserContext.getString("uid", "");
        rs.m_session = mUserContext.getString("session", "");
        // Uses context, which onCreate sets to this, so this method must not be called before
        // onCreate.
        rs.m_org = "org_" + context.getString(R.string.broker_key).toLowerCase() + "_mob";
        rs.m_version = context.getString(R.string.version_name);
        rs.m_network = JNetUtil.getNetType(this);

        return rs;
    }

    /**
     * 
     * 发请求便捷方法，添加session
     * 
     * @param req
     * @return
     */
    public Request putSession(Request req) {
        // Fills in only the session, org, version and network type; the request's user id stays as
        // the caller set it.
        req.m_session = mUserContext.getString("session", "");
        req.m_org = "org_" + getString(R.string.broker_key).toLowerCase() + "_mob";
        req.m_version = getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(this);

        return req;
    }

    /**
     * 两次点击返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 判断是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press sets the count to 1 and shows a toast. A second press
            // within two seconds reaches 2, finishes the screen and ends the process with
            // System.exit. A press after the reset starts over at 1.
            if (this instanceof MainTabActivity) {
                keyDownTimes++;
                if (keyDownTimes >= 2) {
                    finish();
                    System.exit(0);
                } else {
                    JToast.toast(this, "再按一次退出交易宝");
                }
                resetKeyDown();
                return true;

            } else if (this instanceof SignedListActivity) {
                // The signed list screen keeps the superclass's default back behaviour.
                return super.onKeyDown(keyCode, event);

            } else {
                // All other screens close with the same slide-out animation that back() uses.
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    private void resetKeyDown() {
        // Each press schedules its own reset, so the count drops to zero two seconds after any
        // press.
        mHandlerInternal.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyDownTimes = 0;

            }
        }, 2000);
    }

    /**
     * 统一处理返回操作
     */
    public void back() {
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public boolean isPageResumed() {
        return isPageResumed;
    }

    /**
     * 
     * 处理session失效错误（-1000），跳转登录
     * 
     * @param errcode
     * @return
     */
    public boolean handleInValidSessionError(int errcode) {
        // Acts only on the session-invalid code while the screen is in the foreground, and returns
        // true so the caller can stop handling the error. Trade-book builds go to WXEntryActivity;
        // others log in through TradeAgent with the broker_key resource.
        if (isPageResumed && errcode == -1000) {
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 1);
            } else {
                String broker_code = getResources().getString(R.string.broker_key);
                TradeAgent ta = new TradeAgent();
                ta.login(broker_code, this, false, "");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 分享
     */

    @Override
    public void onResponse(BaseResponse arg0) {
    	
	}

    public int share=0;
    public void shareAll(int share, String sharetxt,String sharetitle,String content, Bitmap bmap, String picUrl) {
        // Calls within 500 ms of the last accepted one are dropped, so a double tap opens only one
        // popup.
        if ((System.currentTimeMillis() - oldtime) >= 500) {
            oldtime = System.currentTimeMillis();
            // Created once and reused by every branch except the last.
            if (dm == null) dm = new ShareDialog(this);
            // Mode 0 opens the popup with an empty map and blank strings.
            if (share == 0) {
                Map<String, Object> mapInit = new HashMap<String, Object>();
                dm.showSharePop(this, mapInit, share, "", "", "");
            } else if (share==3){
            	// Mode 3 passes all the texts plus the picture URL; the bitmap key is present only
            	// when bmap is not null.
            	Map<String, Object> mapInit = new HashMap<String, Object>();
                if (bmap!=null) {
					mapInit.put("bitmap", bmap);
				}
                mapInit.put("sharetxt", sharetxt);
                mapInit.put("sharetitle", sharetitle);
                mapInit.put("content", content);
                mapInit.put("picUrl", picUrl);
            	dm.showSharePop(this, mapInit, share, sharetitle, sharetxt, "");
            	
            } else if (share==1){
            	Map<String, Object> mapInit = new HashMap<String, Object>();
                
            	// Mode 1 sends sharetitle both as the title entry and as the last popup argument,
            	// with content as the message.
            	mapInit.put("title", sharetitle);
                mapInit.put("msg", content);
            	dm.showSharePop(this, mapInit, share, "", "", sharetitle);
            	
            } else if (share==2){
            	Map<String, Object> mapInit = new HashMap<String, Object>();
            	// Mode 2 maps the fields differently: content becomes sharetxt, sharetxt becomes
            	// title and sharetitle becomes msg.
            	mapInit.put("sharetxt", content);
                mapInit.put("title", sharetxt);
                mapInit.put("msg", sharetitle);
            	dm.showSharePop(this, mapInit, share, "", "", "");
            	
            }else if (share==4){
            	Map<String, Object> mapInit = new HashMap<String, Object>();
                if (bmap!=null) {
                	// Mode 4 shrinks the bitmap with JImageUtil.comp before adding it; content and
                	// both titles are passed as well.
                	Bitmap bitmap = JImageUtil.comp(bmap);
					mapInit.put("bitmap", bitmap);
				}
                mapInit.put("content", content);
            	dm.showSharePop(this, mapInit, share, sharetitle, sharetxt, "");
            	
            } else {
                // Any other mode shares a capture of the whole window with a fixed body text,
                // through a dialog made just for this call.
                Bitmap bitmap = JImageUtil.screenCapture(getWindow().getDecorView());
                String body = "我想说... http://app.example/download";
                Map<String, Object> mapInit = new HashMap<String, Object>();
                mapInit.put("bitmap", bitmap);
                mapInit.put("sharetxt", body);
                ShareDialog dm = new ShareDialog(this);
                dm.showSharePop(this, mapInit, share, "", "", "");
            }
        }
    }

    protected void shareInvitation(String shareUrl,String name,Bitmap bmap, String picUrl) {
        String sharetitle="百万现金寻找最强交易英雄";
        // Uses mode 3, with the URL as sharetxt and the name as content.
        shareAll(3,shareUrl,sharetitle, name, bmap, picUrl);
    }

    /**
     * 通用顶部设置透明状态栏（适用于有顶部标题栏）
     * 
     * @param translucent_status_bar
     *            状态栏
     * @param translucent_navigation_bar
     *            虚拟按键
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean translucentSystemBar(boolean translucent_status_bar,
            boolean translucent_navigation_bar, Activity activity) {
        // Returns true whenever the API level is 19 or higher and an activity is given, whatever
        // the flags; it returns false on older versions.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && activity != null) {
            Window w = activity.getWindow();
            if (translucent_status_bar && w != null) {
                w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            
            return true;
        }

        return false;
    }

    
    /**
     * 获取状态栏高度
     * 
     * @return
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension and returns 0 when the identifier is
        // not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId >0) {
           return getResources().getDimensionPixelSize(resourceId); 
        }
        else {
            return 0;
        }
    }
    
    public boolean isAnonymous(){
                // Any state other than US_NON_ANONYMOUS counts as anonymous, including a missing
                // value, which defaults to US_UNLOGIN.
                int loginstate = mUserContext.getInt("loginstate",
                        JYB_AccountBase.US_UNLOGIN);
                return (loginstate != JYB_AccountBase.US_NON_ANONYMOUS);
            

    }
    protected boolean isLogin(){
        // Fetches the user store afresh instead of using mUserContext; the result is always the
        // opposite of isAnonymous.
        int loginstate = JYB_User.getInstance(this).getInt("loginstate",
                JYB_AccountBase.US_UNLOGIN);
                return (loginstate == JYB_AccountBase.US_NON_ANONYMOUS);
            
    }
    

    /**
     * title左侧关闭界面
     */
    public void setTitleBackPress() {
        // Does nothing when the layout has no top_titleview, so it must be called after
        // setContentView.
        top_titleview = (TopTitleView) this.findViewById(R.id.top_titleview);
        if (top_titleview != null) {
            top_titleview.ib_title_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
    }
    /**
     * 设置title内容
     */
    protected void setTopTitle(String strTitle) {
        top_titleview = (TopTitleView) this.findViewById(R.id.top_titleview);
        if (top_titleview != null) {
            top_titleview.setTitle(strTitle);
        }
    }
	
	protected void showBlankView(int type,String strError,ScrollListView lv){
		View blankview = View.inflate(context, R.layout.base_request_blank_layout,
                null);
        blankview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView iv_blank = (ImageView) blankview.findViewById(R.id.iv_blank);
        ImageView iv_fail = (ImageView) blankview.findViewById(R.id.iv_fail);
        TextView tv_content = (TextView) blankview.findViewById(R.id.tv_content);
        // Types other than NODATA and FAILURE leave the inflated layout unchanged. Either way the
        // view is added as a list header, so calling this twice adds two headers.
        if (type==NODATA) {
            iv_blank.setVisibility(View.VISIBLE);
            iv_fail.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(strError);
        }else if(type==FAILURE){
            iv_blank.setVisibility(View.GONE);
            iv_fail.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText("请确认网络是否已连接，下拉刷新可重新加载");
        }	
        lv.addHeaderView(blankview);
	}
	/**
	 *@param stockName 股票名称
	 *@param stockCode 股票代码
	 *@param stockMarket 股票市场
	 *
	 */
	public void startStockDetailActivity(String stockName, String stockCode, String stockMarket) {
		StockUtil.startStockDetailActivity(context, stockName, stockCode, stockMarket);
	}
    public void onEventMainThread(SessionInvalidEvent event) {
        LogUtils.d("onSessionInvalidEvent重新登录");
        // Only the first event starts a login, so several failing requests do not open several
        // login screens.
        if(!isHasGotoLogin){
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(this, 1);
            } else {
                String broker_code = getResources()
                        .getString(R.string.broker_key);
                TradeAgent ta = new TradeAgent();
                ta.login(broker_code, this, false, "");
            }
            isHasGotoLogin=true;
        }
    }
 
    
    protected void showLoadingDialog() {
    	// One dialog is made and reused across calls, so closeLoadingDialog cancels the shown one.
    	if (loading == null) {
    		loading = new LoadingDialog(this);
    	}
    	if (!loading.isShowing()) {
			loading.show();
		}
    }
    protected void closeLoadingDialog() {
    	// Does nothing if showLoadingDialog was never called.
    	if (loading!=null) {
			loading.cancel();
		}
    }
}

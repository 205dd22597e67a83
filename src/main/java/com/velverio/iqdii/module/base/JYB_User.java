/*
 * Keeps the signed-in user's profile in a private SharedPreferences file named "jusercontext",
 * reached through a lazily created singleton. Each login variant overwrites login state, type, uid
 * and session in one committed edit, then sets the JPush alias: the uid for real logins, an empty
 * string for anonymous ones. clear() resets the keys to logged-out defaults, empties the in-memory
 * portfolio lists and clears the alias. saveBindInfo refreshes only the third-party binding keys.
 * Generic getters and setters give other code access to any key, normally using the FLAG_
 * constants as key names.
 */
package com.velverio.iqdii.module.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.ResponseAnonymousLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.util.LogUtil;

import java.util.Set;

/**
 * 应用级别用户信息
 *
 * isGuest 游客
 * uid 用户id
 * session_id 应用登录sid
 * unn 昵称
 * headUrl 头像url
 * un 用户名
 * phone 绑定电话
 * phoneVerified 电话是否已验证
 * mail 绑定邮箱
 * mailVerified 邮箱是否已验证
 * loginType 登录类型 QQ,Facebook,WX,WB,邮箱,
 * has_pwd  是否有登录密码
 * wb_bind_uid
 * wb_bind_unn
 * fb_bind_uid
 * fb_bind_unn
 * qq_bind_uid
 * qq_bind_unn
 *
 *
 */
public class JYB_User {

	/**
	 * Set only by getInstance after construction, then used by clear, anonymous login and
	 * setPushAlias to reach PortfolioLogic and JPush.
	 */
	private Context context;

	/**
	 * FLAG_LOGINSTATE holds one of the JYB_AccountBase US_ constants. FLAG_LOGINTYPE is -1 after
	 * clear or anonymous login, 0 after account login, and 3, 4, 5 or 6 after qq, wx, wb or fb
	 * login.
	 */
	public static final String FLAG_LOGINSTATE = "loginstate";
	public static final String FLAG_LOGINTYPE = "logintype";
	public static final String FLAG_UID = "uid";
	public static final String FLAG_SESSION = "session";
	public static final String FLAG_UNN = "u_unn";
	public static final String FLAG_ICON = "u_icon";
	public static final String FLAG_PHONE = "u_phone";
	/**
	 * The verified and has-password flags are stored as ints, and clear writes 0 to each.
	 */
	public static final String FLAG_PHONE_VERIFIED = "u_phone_verified";
	public static final String FLAG_EMAIL = "u_email";
	public static final String FLAG_EMAIL_VERIFIED = "u_email_verified";
	public static final String FLAG_UN = "u_un";
	public static final String FLAG_HAS_PASS = "u_has_pass";

	/**
	 * Uid and nickname pairs, one per third-party service. clear, both non-anonymous logins and
	 * saveBindInfo write all seven pairs; anonymous login writes none.
	 */
	public static final String FLAG_WB_BIND_UID = "u_wb_bind_uid";
	public static final String FLAG_WB_BIND_UNN = "u_wb_bind_unn";
	public static final String FLAG_WX_BIND_UID = "u_wx_bind_uid";
	public static final String FLAG_WX_BIND_UNN = "u_wx_bind_unn";
	public static final String FLAG_FB_BIND_UID = "u_fb_bind_uid";
	public static final String FLAG_FB_BIND_UNN = "u_fb_bind_unn";
	public static final String FLAG_QQ_BIND_UID = "u_qq_bind_uid";
	public static final String FLAG_QQ_BIND_UNN = "u_qq_bind_unn";
    public static final String FLAG_TXZ_BIND_UID = "u_txz_bind_uid";
    public static final String FLAG_TXZ_BIND_UNN = "u_txz_bind_unn";
    public static final String FLAG_TRADE_BIND_UID = "u_trade_bind_uid";
    public static final String FLAG_TRADE_BIND_UNN = "u_trade_bind_unn";
    public static final String FLAG_HQ_BIND_UID = "u_hq_bind_uid";
    public static final String FLAG_HQ_BIND_UNN = "u_hq_bind_unn";
	
	/**
	 * Of these keys, clear resets only FLAG_MARKET_PL and FLAG_MARKET_PT. The rest are never
	 * written by this class's save methods and change only through the generic setters.
	 */
	public static final String FLAG_MYBROKER_A = "mybroker_a";
	public static final String FLAG_MYBROKER_H = "mybroker_h";
	public static final String FLAG_MARKET_PL = "user_market_pl";
	public static final String FLAG_MARKET_PT = "user_market_pt";
	public static final String FLAG_TRADE_ACCOUNT = "jyb_trade_account";

	private SharedPreferences sp;

	/**
	 * Process-wide instance, created on the first getInstance call.
	 */
	private static JYB_User sUserContext;

	/**
	 * 获取单例
	 * @param context
	 * @return
	 */
	public static JYB_User getInstance(Context context) {
		// Only the first call's context is kept. Later calls ignore their argument and return the
		// same object.
		if (sUserContext == null) {
			sUserContext = new JYB_User(context);
			sUserContext.context = context;
		}

		return sUserContext;
	}

	private JYB_User(Context context) {
		// Opened once per instance, so every method reads and writes the same preference file.
		sp = context.getSharedPreferences("jusercontext", Context.MODE_PRIVATE);
	}

	/**
	 * 清除登录信息
	 */
	public void clear(boolean isLogout) {
		// Resets the shared retry counter so the alias call at the end of this method gets the
		// full retry budget.
		setAliasNumber = 0;
		Editor editor = sp.edit();
		editor.putInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_UNLOGIN);
		editor.putInt(JYB_User.FLAG_LOGINTYPE, -1);
		editor.putString(JYB_User.FLAG_UID, "");
		editor.putString(JYB_User.FLAG_SESSION, "");
		editor.putString(JYB_User.FLAG_UNN, "");
		editor.putString(JYB_User.FLAG_ICON, "");
		editor.putString(JYB_User.FLAG_PHONE, "");
		editor.putInt(JYB_User.FLAG_PHONE_VERIFIED, 0);
		editor.putString(JYB_User.FLAG_EMAIL, "");
		editor.putInt(JYB_User.FLAG_EMAIL_VERIFIED, 0);
		editor.putString(JYB_User.FLAG_UN, "");
		editor.putInt(JYB_User.FLAG_HAS_PASS, 0);
		
		editor.putString(JYB_User.FLAG_WB_BIND_UID, "");
		editor.putString(JYB_User.FLAG_WB_BIND_UNN, "");
		editor.putString(JYB_User.FLAG_WX_BIND_UID, "");
		editor.putString(JYB_User.FLAG_WX_BIND_UNN, "");
		editor.putString(JYB_User.FLAG_FB_BIND_UID, "");
		editor.putString(JYB_User.FLAG_FB_BIND_UNN, "");
		editor.putString(JYB_User.FLAG_QQ_BIND_UID, "");
		editor.putString(JYB_User.FLAG_QQ_BIND_UNN, "");
        editor.putString(JYB_User.FLAG_TXZ_BIND_UID, "");
        editor.putString(JYB_User.FLAG_TXZ_BIND_UNN, "");
        editor.putString(JYB_User.FLAG_TRADE_BIND_UID, "");
        editor.putString(JYB_User.FLAG_TRADE_BIND_UNN, "");
        editor.putString(JYB_User.FLAG_HQ_BIND_UID, "");
        editor.putString(JYB_User.FLAG_HQ_BIND_UNN, "");

        // The market preferences are restored to 1 and 2 rather than removed, so later getInt
        // calls see these values instead of their own defaults.
        editor.putInt(JYB_User.FLAG_MARKET_PL, 1);
        editor.putInt(JYB_User.FLAG_MARKET_PT, 2);

        // commit writes synchronously, so the logged-out state is stored before the portfolio
        // lists are emptied.
        editor.commit();
        //清除自选股
        PortfolioLogic.getInstance(context).myStock.clear();
        PortfolioLogic.getInstance(context).beans.clear();
        if(isLogout){
        	// Only an explicit logout also runs database operation 4 on the portfolio store. With
        	// isLogout false, only the in-memory lists are cleared.
        	PortfolioLogic.getInstance(context).dbOpertate.operate(4,null,null);
        }
        
        setPushAlias("");// 清除推送别名
    }

	/**
	 * 保存用户登录,绑定信息
	 *
	 * @param res
	 */
	public void saveLoginInfo(ResponseLogin res) {
		setAliasNumber = 0;
		Editor editor = sp.edit();
		// Account login is recorded as type 0. This uid is the same value registered as the push
		// alias below.
		editor.putInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_NON_ANONYMOUS);
		editor.putInt(JYB_User.FLAG_LOGINTYPE, 0);
		editor.putString(JYB_User.FLAG_UID, res.m_userId);
		editor.putString(JYB_User.FLAG_SESSION, res.m_session);
		editor.putString(JYB_User.FLAG_UNN, res.m_unn);
		editor.putString(JYB_User.FLAG_ICON, res.m_head_url);
		editor.putString(JYB_User.FLAG_PHONE, res.m_mobileNumber);
		editor.putInt(JYB_User.FLAG_PHONE_VERIFIED, res.m_mobileVerified);
		editor.putString(JYB_User.FLAG_EMAIL, res.m_mail);
		editor.putInt(JYB_User.FLAG_EMAIL_VERIFIED, res.m_mailVerified);
		editor.putString(JYB_User.FLAG_UN, res.m_un);
		editor.putInt(JYB_User.FLAG_HAS_PASS, res.m_hasPass);

		editor.putString(JYB_User.FLAG_WB_BIND_UID, res.m_wb_uid);
		editor.putString(JYB_User.FLAG_WB_BIND_UNN, res.m_wb_nick);
		editor.putString(JYB_User.FLAG_FB_BIND_UID, res.m_fb_uid);
		editor.putString(JYB_User.FLAG_FB_BIND_UNN, res.m_fb_nick);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UID, res.m_txz_uid);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UNN, res.m_txz_nick);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UID, res.m_trade_uid);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UNN, res.m_trade_nick);
		editor.putString(JYB_User.FLAG_QQ_BIND_UID, res.m_qq_uid);
		editor.putString(JYB_User.FLAG_QQ_BIND_UNN, res.m_qq_nick);
        editor.putString(JYB_User.FLAG_HQ_BIND_UID, res.m_hq_uid);
        editor.putString(JYB_User.FLAG_HQ_BIND_UNN, res.m_hq_nick);
        editor.putString(JYB_User.FLAG_WX_BIND_UID, res.m_wx_uid);
        editor.putString(JYB_User.FLAG_WX_BIND_UNN, res.m_wx_nick);


        editor.commit();

		setPushAlias(res.m_userId);// 登录时 添加极光推送
	}

	/**
	 * 保存匿名登录
	 *
	 * @param resLogin
	 */
	public void saveLoginInfo(ResponseAnonymousLogin resLogin){
		setAliasNumber = 0;
		Editor editor = sp.edit();
		// Only state, type, uid and session are written. Profile and binding keys from an earlier
		// login keep their old values unless clear ran first.
		editor.putInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_ANONYMOUS);
		editor.putInt(JYB_User.FLAG_LOGINTYPE, -1);
		editor.putString(JYB_User.FLAG_UID, "");
		editor.putString(JYB_User.FLAG_SESSION, resLogin.m_session);
		editor.commit();

        //清除自选股
        PortfolioLogic.getInstance(context).myStock.clear();
        PortfolioLogic.getInstance(context).beans.clear();

		setPushAlias("");// 匿名登录 极光推送不注册
	}

	/**
	 * 保存三方登录信息
	 *
	 * @param res
	 * @param LoginType
	 */
	public void saveLoginInfo(ResponseThirdLogin res, String LoginType){
		setAliasNumber = 0;
		Editor editor = sp.edit();

		editor.putInt(JYB_User.FLAG_LOGINSTATE, JYB_AccountBase.US_NON_ANONYMOUS);
		// Matching is case-sensitive. An unknown value such as "QQ" leaves FLAG_LOGINTYPE at its
		// previous value, and a null LoginType throws before anything is committed.
		if(LoginType.equals("qq")){
			editor.putInt(JYB_User.FLAG_LOGINTYPE,3);
		}else if(LoginType.equals("wb")){
			editor.putInt(JYB_User.FLAG_LOGINTYPE,5);
        }else if(LoginType.equals("wx")){
            editor.putInt(JYB_User.FLAG_LOGINTYPE,4);
		}else if(LoginType.equals("fb")){
			editor.putInt(JYB_User.FLAG_LOGINTYPE,6);
		}
		editor.putString(JYB_User.FLAG_UID, res.m_userId);
		editor.putString(JYB_User.FLAG_SESSION, res.m_session);
		// This response names its fields differently (m_userNickName, m_icon, m_userName,
		// m_setedPassword) but maps them onto the same keys as account login.
		editor.putString(JYB_User.FLAG_UNN, res.m_userNickName);
		editor.putString(JYB_User.FLAG_ICON, res.m_icon);
		editor.putString(JYB_User.FLAG_PHONE, res.m_mobileNumber);
		editor.putInt(JYB_User.FLAG_PHONE_VERIFIED, res.m_mobileVerified);
		editor.putString(JYB_User.FLAG_EMAIL, res.m_mail);
		editor.putInt(JYB_User.FLAG_EMAIL_VERIFIED, res.m_mailVerified);
		editor.putString(JYB_User.FLAG_UN, res.m_userName);
		editor.putInt(JYB_User.FLAG_HAS_PASS, res.m_setedPassword);

		editor.putString(JYB_User.FLAG_WB_BIND_UID, res.m_wb_uid);
		editor.putString(JYB_User.FLAG_WB_BIND_UNN, res.m_wb_nick);
		editor.putString(JYB_User.FLAG_FB_BIND_UID, res.m_fb_uid);
		editor.putString(JYB_User.FLAG_FB_BIND_UNN, res.m_fb_nick);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UID, res.m_txz_uid);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UNN, res.m_txz_nick);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UID, res.m_trade_uid);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UNN, res.m_trade_nick);
        editor.putString(JYB_User.FLAG_QQ_BIND_UID, res.m_qq_uid);
        editor.putString(JYB_User.FLAG_QQ_BIND_UNN, res.m_qq_nick);
        editor.putString(JYB_User.FLAG_HQ_BIND_UID, res.m_hq_uid);
        editor.putString(JYB_User.FLAG_HQ_BIND_UNN, res.m_hq_nick);
        editor.putString(JYB_User.FLAG_WX_BIND_UID, res.m_wx_uid);
        editor.putString(JYB_User.FLAG_WX_BIND_UNN, res.m_wx_nick);

		editor.commit();

		setPushAlias(res.m_userId);// 三方登录成功  极光推送需要设置别名
	}

	/**
	 * 保存绑定信息
	 *
	 * @param res
	 */
	public void saveBindInfo(ResponseThirdpartyBind res) {
		// Touches only the binding pairs. Login state, session, profile, push alias and the retry
		// counter stay as they are.
		Editor editor = sp.edit();
		editor.putString(JYB_User.FLAG_WB_BIND_UID, res.m_wb_uid);
		editor.putString(JYB_User.FLAG_WB_BIND_UNN, res.m_wb_nick);
		editor.putString(JYB_User.FLAG_FB_BIND_UID, res.m_fb_uid);
		editor.putString(JYB_User.FLAG_FB_BIND_UNN, res.m_fb_nick);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UID, res.m_txz_uid);
        editor.putString(JYB_User.FLAG_TXZ_BIND_UNN, res.m_txz_nick);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UID, res.m_trade_uid);
        editor.putString(JYB_User.FLAG_TRADE_BIND_UNN, res.m_trade_nick);
        editor.putString(JYB_User.FLAG_QQ_BIND_UID, res.m_qq_uid);
        editor.putString(JYB_User.FLAG_QQ_BIND_UNN, res.m_qq_nick);
        editor.putString(JYB_User.FLAG_HQ_BIND_UID, res.m_hq_uid);
        editor.putString(JYB_User.FLAG_HQ_BIND_UNN, res.m_hq_nick);
        // The WX bind fields are saved from the response like the others.
        editor.putString(JYB_User.FLAG_WX_BIND_UID, res.m_wx_uid);
        editor.putString(JYB_User.FLAG_WX_BIND_UNN, res.m_wx_nick);
		editor.commit();
	}

    /**
     * Shared by all alias attempts. Every JPush callback increments it, and each login, anonymous
     * login or clear call resets it to 0.
     */
    private static  int  setAliasNumber = 0;

    /**
     * 设置推送别名
     *
     * @param uid  别名设置成 uid
     */
	private void setPushAlias(final String uid) {
        // Registers uid as the device alias through the application context. The callback receives
        // a result code in arg0 and the alias in arg1, and any nonzero code triggers another
        // attempt with the same uid.
        JPushInterface.setAlias(context.getApplicationContext(), uid,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {
                        setAliasNumber ++ ;

                        // Logs the alias JPush reports back, at error level, for every result
                        // including successes.
                        LogUtil.e("极光推送", "uid = " + arg1);

                        // Trace from a reset counter with failures throughout: callbacks raise it
                        // to 1, 2, 3 and 4, each retrying. The fifth callback makes it 5 and 5 < 5
                        // fails, so there are at most five attempts, with no delay between them.
                        if (arg0 != 0 && setAliasNumber < 5 ){
                            setPushAlias(uid);
                        }
                    }
				});
	}

	/***************************************************************************************************************************/
	/**
	 * 获取String对象
	 * @param flag
	 * @param defaultValue
	 * @return
	 */
	public String getString(String flag, String defaultValue) {
		// Returns defaultValue when the key is absent. As with any SharedPreferences getter,
		// reading a key stored under another type, such as getInt on FLAG_UID, throws
		// ClassCastException.
		return sp.getString(flag, defaultValue);
	}
	
	/**
	 * 获取Boolean对象
	 * @param flag
	 * @param defValue
	 * @return
	 */
	public boolean getBoolean(String flag, boolean defValue) {
		// Nothing in this class writes a boolean key, so these values come only from setBoolean
		// calls.
		return sp.getBoolean(flag, defValue);
	}
	
	/**
	 * 获取int
	 * @param flag
	 * @return
	 */
	public int getInt(String flag, int defValue) {
		// Used for the int keys such as FLAG_LOGINSTATE, FLAG_LOGINTYPE and the verified flags.
		return sp.getInt(flag, defValue);
	}
	
	/**
	 * 获取long对象
	 * @return
	 */
	public long getLong(String flag, long defValue) {
		// No long key is written by this class; values come only from setLong.
		return sp.getLong(flag, defValue);
	}

	/**
	 * 设置String类型属性
	 * @param flag
	 * @param value
	 */
	public void setString(String flag, String value) {
		// Each setter opens its own editor and commits synchronously, so several calls mean
		// several disk writes. The save methods instead batch their keys into one commit.
		sp.edit().putString(flag, value).commit();
	}
	
	/**
	 * 设置boolean类型属性
	 * @param flag
	 * @param value
	 */
	public void setBoolean(String flag, boolean value) {
		// Same single-key synchronous commit as setString.
		sp.edit().putBoolean(flag, value).commit();
	}
	
	/**
	 * 设置int类型属性
	 * @param flag
	 * @param value
	 */
	public void setInt(String flag, int value) {
		// Writing FLAG_LOGINSTATE or FLAG_LOGINTYPE here changes stored login state without the
		// portfolio and alias steps the save methods perform.
		sp.edit().putInt(flag, value).commit();
	}

	/**
	 * 设置long类型
	 * @param flag
	 * @param value
	 */
	public void setLong(String flag, long value) {
		// Same single-key synchronous commit as the other setters.
		sp.edit().putLong(flag, value).commit();
	}
	
	/***************************************************************************************************************************/

}

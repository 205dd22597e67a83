/*
 * Holds shared constants for the service layer and turns server error codes into user-facing
 * messages. The SE_TYPE_ and SERVICE_TYPE_ values drive how ServicesMng picks an implementation,
 * while getErrMsg switches over the ERROR_ codes to build a Chinese message with the code appended
 * in parentheses.
 */
package com.velverio.iqdii.service.base;

public class ServiceBase {

	public static final int LANG_ENGLISH = 0;
	public static final int LANG_SC = 1;
	public static final int LANG_TC = 2;
	
	/**
	 * Engine kinds stored per service in ServicesMng's config array; only SE_TYPE_DEMO yields an
	 * implementation there.
	 */
	public static final int SE_TYPE_DEMO = 0;
	public static final int SE_TYPE_REAL = 1;
	
	/**
	 * Used as indexes 0 to 3 into ServicesMng's four-element config array, so a new service type
	 * also needs that array to grow.
	 */
	public static final int SERVICE_TYPE_JYB_ACCOUNT = 0;
	public static final int SERVICE_TYPE_REPOT = 1;	
	public static final int SERVICE_TYPE_NEWS = 2;
	public static final int SERVICE_TYPE_STOCK_PICKING = 3;
	
	public static final String STOCK_TYPE_A = "A";
	public static final String STOCK_TYPE_F = "F";
	public static final String STOCK_TYPE_I = "I";
	public static final String STOCK_TYPE_N = "N";
	public static final String STOCK_TYPE_W = "W";

	public static final String LOGIN_TYPE_WX = "wx";
	public static final String LOGIN_TYPE_WB = "wb";
	public static final String LOGIN_TYPE_QQ = "qq";
	public static final String LOGIN_TYPE_FB = "fb";

	public static final String BROKER_A = "GHS";
	public static final String BROKER_GKS = "GKS";
	public static final String BROKER_TSCI = "TSCI";

	// 用户名不合法(可能和系统uid相似)
	public static final int ERROR_USERNAME              		= -249;
	// 用户名已存在
	public static final int ERROR_USERNAME_ALREADY_EXIST        = -498;
	// 用户名不合法
	public static final int ERROR_USERNAME_INVALIDATE        	= -499;
	// 用户名长度过长
	public static final int ERROR_USERNAME_TOO_LONG        		= -299;
	// 昵称长度过长
	public static final int ERROR_USERNICKNAME_TOO_LONG        	= -300;
	// 不存在用户名
	public static final int ERROR_USERNAME_NOT_EXIST    		= -1;
	// 参数为空
	public static final int ERROR_ARG_NULL               		= -2;
	// 已经存在相同的帐号信息
	public static final int ERROR_ALREADY_SAME_ACCOUNT    		= -99;
    // session 失效
    public static final int ERROR_INVALID_SESSION    			= -100;
	//系统错误
	public static final int ERROR_SYSTEM                     	= -500;
	// 不绑定手机号码，验证手机号码失败
	public static final int ERROR_NOT_BIND_MOBILE_NUMBER    	= -470;
	//验证码发送失败
	public static final int ERROR_SEND_VERIFY_CODE    			= -487;
	//验证码错误
	public static final int ERROR_VERIFY_CODE    				= -488;
	//手机号码不规则
	public static final int ERROR_MOBILE_NUM_RULE    			= -480;
	// 数据丢失
	public static final int ERROR_DATA_LOST    					= -490;
	/**
	 * Mapped by getErrMsg to a message asking for a different mobile number.
	 */
	public static final int ERROR_MOBILE_ALREADY_BE_BINDED  	= -491;

	/**
	 * These three codes produce the third-party account bind and unbind failure messages in
	 * getErrMsg.
	 */
	public static final int ERROR_DATA_BIND_NOT_EXIST   		= -495;
	public static final int ERROR_DATA_ALREADY_BIND_THIRDPARTY_ACCOUNT   		= -496;
	public static final int ERROR_CANNOT_DEL_LAST_ACCOUNT   	= -494;

	public static final int STOCK_STYLE_HS  = 0;
	public static final int STOCK_STYLE_HK  = 1;

	public static final String ORG_CCI_MOB = "org_cci_mob";
	public static final String ORG_GCS_MOB = "org_gcs_mob";
	public static final String ORG_FSS_MOB = "org_fss_mob";
	public static final String ORG_FMX_MOB = "org_fmx_mob";
	public static final String ORG_GKS_MOB = "org_gks_mob";

	/**
	 * Empty string, unlike the other ORG_ keys.
	 */
	public static final String ORG_JYB_MOB = "";

	/**
	 * WiFi刷新间隔
	 */
	public static final int REFRESH_WIFI_0 = 0;
	public static final int REFRESH_WIFI_5 = 5;

	/**
	 * 2G刷新间隔
	 */
	public static final int REFRESH_2G_0 = 0;
	public static final int REFRESH_2G_5 = 5;
	public static final int REFRESH_2G_15 = 15;
	public static final int REFRESH_2G_30 = 30;
	public static final int REFRESH_2G_60 = 60;


	/**
	 * Each known code returns its message with the code in parentheses; the ERROR_ values must
	 * stay distinct because Java rejects duplicate case labels.
	 */
	public static String getErrMsg( int iErrCode, int iLang ){
		// Returned unchanged for any code without a case, so callers get "" rather than null.
		String sErrMsg = "";
		switch (iErrCode) {
			// 用户名不合法(可能和系统uid相似)
			case ERROR_USERNAME: {
				// For example, getErrMsg(-249, LANG_SC) returns the invalid-username text followed
				// by "(-249)".
				return  "用户名不合法(可能和系统uid相似)("+iErrCode+")";
			}
			// 用户名已存在
			case ERROR_USERNAME_ALREADY_EXIST: {
				return  "设置用户名失败，用户名已被占用("+iErrCode+")";
			}
			// 用户名不合法
			case ERROR_USERNAME_INVALIDATE: {
				return  "设置用户名失败，用户名不合法("+iErrCode+")";
			}
			// 用户名长度过长
			case ERROR_USERNAME_TOO_LONG: {
				return  "设置用户名失败，用户名长度不能超过20位("+iErrCode+")";
			}
			// 昵称长度过长
			case ERROR_USERNICKNAME_TOO_LONG: {
				return  "设置昵称失败，昵称长度不能超过64位("+iErrCode+")";
			}
			// 不存在用户名
			case ERROR_USERNAME_NOT_EXIST: {
				return  "用户名不存在( 不合法 )("+iErrCode+")";
			}
			// 参数为空
			case ERROR_ARG_NULL: {
				return  "参数为空( 密码错误 )("+iErrCode+")";
			}
			// 已经存在相同的帐号信息
			case ERROR_ALREADY_SAME_ACCOUNT: {
				return  "操作失败，已经存在相同的帐号信息("+iErrCode+")";
			}
			// session 失效
			case ERROR_INVALID_SESSION: {
				return  "session失效("+iErrCode+")";
			}
			case ERROR_SYSTEM: {
				return  "系统错误("+iErrCode+")";
			}

			//验证码发送失败
			case ERROR_SEND_VERIFY_CODE: {
				return  "验证码发送失败("+iErrCode+")";
			}

			case ERROR_MOBILE_ALREADY_BE_BINDED: {
				return  "该手机号码已经被绑定，请换个号码("+iErrCode+")";
			}

			// 不绑定手机号码，验证手机号码失败
			case ERROR_NOT_BIND_MOBILE_NUMBER: {
				return  "该手机号码没有被绑定，请确认手机号码("+iErrCode+")";
			}

			//验证码错误
			case ERROR_VERIFY_CODE: {
				// getErrMsg(-488, any language) gives "验证码错误(-488)".
				return  "验证码错误("+iErrCode+")";
			}

			//手机号码不规则
			case ERROR_MOBILE_NUM_RULE: {
				return  "手机号码不规则，请确认手机号码("+iErrCode+")";
			}
			// 数据丢失
			case ERROR_DATA_LOST: {
				return  "数据丢失("+iErrCode+")";
			}

			case ERROR_DATA_ALREADY_BIND_THIRDPARTY_ACCOUNT: {
				return  "第三方应用绑定通行证失败，已经绑定其它通行证("+iErrCode+")";
			}

			case ERROR_CANNOT_DEL_LAST_ACCOUNT: {
				return  "第三方应用解绑失败，当前为唯一登陆方式未设置其它登陆方式("+iErrCode+")";
			}
			case ERROR_DATA_BIND_NOT_EXIST: {
				return  "第三方应用解绑失败，绑定关系不存在("+iErrCode+")";
			}
			// Unknown codes, including positive ones, fall through to the empty message.
			default:
				return sErrMsg;
		}

	}

}

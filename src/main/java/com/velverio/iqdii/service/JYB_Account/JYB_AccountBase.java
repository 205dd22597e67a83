/*
 * Holds integer codes shared across account code: the data-type codes PT_*, the PL_* values 1, 5
 * and 10, user identity types UI_TYPE_* and login states US_*.
 */
package com.velverio.iqdii.service.JYB_Account;

public class JYB_AccountBase {

	public static final int PT_DELAY = 0;           
	public static final int PT_REAL  = 1;           
	public static final int PT_BMP   = 2;           //脱敏处理过的数据

	public static final int PL_1  = 1;              
	public static final int PL_5  = 5;              
	public static final int PL_10 = 10;              

	/**
	 * UI_TYPE_NO shares -1 with US_UNLOGIN; the identity types run 0 to 6, with the anonymous type
	 * at 10000 outside that range.
	 */
	public static final int UI_TYPE_NO     = -1;      //未登录          
	public static final int UI_TYPE_TXZ    = 0;      //tianxiaZhu
	public static final int UI_TYPE_MOBILE = 1;      //手机
	public static final int UI_TYPE_EMAIL  = 2;      //邮箱
	public static final int UI_TYPE_QQ     = 3;      //QQ
	public static final int UI_TYPE_WX     = 4;      //微信
	public static final int UI_TYPE_WB     = 5;      //微博
	public static final int UI_TYPE_FB     = 6;      //FB
	
	public static final int UI_TYPE_ANY    = 10000;      //匿名               

	/**
	 * Unlike the constants above, these three login states are not final.
	 */
	public static int US_UNLOGIN =  -1;     //未登录
	public static int US_ANONYMOUS =  0;     //匿名登录
	public static int US_NON_ANONYMOUS =  1;     //正常登录

}

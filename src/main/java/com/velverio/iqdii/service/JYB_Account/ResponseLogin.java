package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * Every string defaults to empty and every flag to 0, so a missing value reads as empty or unset
 * rather than null.
 */
public class ResponseLogin extends Response {

	/**
	 * session的unique id
	 */
	public String m_session = "";

	/**
	 * userid的unique id
	 */
	public String m_userId = "";

	/**
	 * user nick name
	 */
	public String m_unn = "";
	
	/**
	 * 用户头像
	 */
	public String m_head_url = "";

	/**
	 * user mobile number
	 */
	public String m_mobileNumber = "";
	
	/**
	 * A 0/1 flag like m_mailVerified; 0 is the default.
	 */
	public int m_mobileVerified = 0;

	
	public String m_mail = "";
	
	public int m_mailVerified = 0;
	
	
	/**
	 * 用户名
	 */
	public String m_un = "";
	public int m_hasPass = 0; // 0 not set, 1 seted
	
	/**
	 * 微博用户id
	 */
	public String m_wb_uid = "";
	
	public String m_wb_nick = "";
	
	/**
	 * fb用户id
	 */
	public String m_fb_uid = "";
	
	/***
	 * fb 用户昵称
	 */
	public String m_fb_nick = "";
	/**
	 * 腾讯用户id
	 */
	public String m_txz_uid = "";

	/**
	 * 腾讯用户昵称
	 */
	public String m_txz_nick = "";
	/**
	 * 交易用户id
	 */
	public String m_trade_uid = "";

	/**
	 * 交易用户昵称
	 */
	public String m_trade_nick = "";
	/**
	 * qq用户id
	 */
	public String m_qq_uid = "";

	/**
	 * qq用户昵称
	 */
	public String m_qq_nick = "";
	/**
	 * 恒生用户id
	 */
	public String m_hq_uid = "";

	/**
	 * 恒生用户昵称
	 */
	public String m_hq_nick = "";
	/**
	 * 微信用户id
	 */
	public String m_wx_uid = "";

	/**
	 * 微信用户昵称
	 */
	public String m_wx_nick = "";
	/**
	 * These three vectors start empty and are separate objects, so adding to one does not change
	 * the others.
	 */
	public Vector<Integer> m_thirdpartyTypes = new Vector<Integer>();

	public Vector<String> m_thirdpartyUseIds = new Vector<String>();

	public Vector<String> m_thirdpartyUnns = new Vector<String>();

}

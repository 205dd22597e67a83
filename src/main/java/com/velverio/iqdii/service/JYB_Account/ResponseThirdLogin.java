package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * Login reply for third-party accounts; its fields are read through reinit() and isNewUser().
 */
public class ResponseThirdLogin extends Response {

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
	public String m_userNickName = "";

	public String m_icon = "";

	/**
	 * user mobile number
	 */
	public String m_mobileNumber = "";

	public int m_mobileVerified = 0;

	public String m_mail = "";

	public int m_mailVerified = 0;

	/**
	 * 用户名
	 */
	public String m_userName = "";// 用户名

	public int m_setedPassword = 0; // 0 not set, 1 seted

	/**
	 * 微博用户id
	 */
	public String m_wb_uid = "";

	/**
	 * 微博用户昵称
	 */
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

	public Vector<Integer> m_thirdTypes = new Vector<Integer>();

	public Vector<String> m_thirdUserIds = new Vector<String>();

	public Vector<String> m_thirdUserNickNames = new Vector<String>();

	/**
	 * A result code of 0 is read as a new user; any other value is not.
	 */
	public boolean isNewUser() {
		return (m_result == 0);
	}

	/**
	 * Clears the listed fields, including mail, icon and the per-platform uid and nick fields.
	 * The vectors are replaced with new ones, not cleared, so older references still
	 * see the old entries.
	 */
	public void reinit() {
		super.reinit();
		m_session = "";
		m_userId = "";
		m_userNickName = "";
		m_icon = "";
		m_mail = "";
		m_mailVerified = 0;
		m_wb_uid = "";
		m_wb_nick = "";
		m_fb_uid = "";
		m_fb_nick = "";
		m_txz_uid = "";
		m_txz_nick = "";
		m_trade_uid = "";
		m_trade_nick = "";
		m_qq_uid = "";
		m_qq_nick = "";
		m_hq_uid = "";
		m_hq_nick = "";
		m_wx_uid = "";
		m_wx_nick = "";
		m_mobileNumber = "";
		m_mobileVerified = 0;
		m_setedPassword = 0;
		m_userName = "";
		m_thirdTypes = new Vector<Integer>();
		m_thirdUserIds = new Vector<String>();
		m_thirdUserNickNames = new Vector<String>();
	}
}

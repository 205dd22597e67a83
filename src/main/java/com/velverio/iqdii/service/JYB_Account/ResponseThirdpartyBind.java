/*
 * Account snapshot for a third-party bind: user id, nickname, mobile number and mail, each with a
 * 0-defaulted verified flag, plus one uid and nick pair per platform and three vectors of
 * third-party types, ids and nicknames. The class has no methods, so each field keeps its default
 * until it is assigned.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseThirdpartyBind extends Response {

	public String m_userId = "";

	public String m_userNickName = "";
	public String m_mobileNumber = "";
	public int m_mobileVerified = 0;
	public String m_userName = "";// 用户名

	public int m_setedPassword = 0;

	public String m_mail = "";

	public int m_mailVerified = 0;

	/**
	 * A second user-name field alongside m_userName, just as m_has_pass sits alongside
	 * m_setedPassword. Each field of a pair starts independently at empty or 0, so a reader sees
	 * only what was set on that field.
	 */
	public String m_un = ""; // 用户名
	public int m_has_pass = 0;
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
	 * 交易用户id
	 */
	public String m_trade_uid = "";

	/**
	 * 交易用户昵称
	 */
	public String m_trade_nick = "";

	/**
	 * 微信用户id
	 */
	public String m_wx_uid = "";

	/**
	 * 微信用户昵称
	 */
	public String m_wx_nick = "";
	/**
	 * The three vectors start empty as separate objects, and nothing here keeps their sizes in
	 * step.
	 */
	public Vector<Integer> m_thirdTypes = new Vector<Integer>();

	public Vector<String> m_thirdUserIds = new Vector<String>();

	public Vector<String> m_thirdUserNickNames = new Vector<String>();
}

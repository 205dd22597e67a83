/*
 * Plain holder for broker settings, not a Response subclass. Every field is a String, covering
 * quote, trade, news, registration, login and phone settings for each module.
 */
package com.velverio.iqdii.service.JYB_Account;

public class ResponseBorkerSet {
	/**
	 * This is the only non-empty default; every other field starts as an empty string until it is
	 * assigned.
	 */
	public String brokeno = "jyb";
	public String brokername = "";
	public String logo = "";
	public String reglinksite = "";
	public String comment_module = "";
	public String quote_sh = "";
	public String quote_hk = "";
	public String quote_hk_delay = "";
	public String quote_hk_bmp = "";
	public String quote_hk_ten = "";
	public String quote_sh_tong = "";
	public String quote_sz_tong = "";
	public String quote_hk_tong = "";
	public String quote_hk_tong_delay = "";
	public String quote_hk_tong_bmp = "";
	public String quote_hk_tong_ten = "";
	public String quote_us = "";
	public String trade_sim = "";
	public String trade_a = "";
	public String trade_hk = "";
	public String broker_news_channel = "";
	public String passport_account = "";
	public String mobile_register = "";
	public String email_register = "";
	public String weixin_login = "";
	public String weibo_login = "";
	public String qq_login = "";
	public String facebook_login = "";
	public String phone_e = "";
	public String phone_a = "";
	public String phone_n = "";
}

/*
 * Supplies the host addresses the app's services connect to, either as fixed defaults or as values
 * read from the "ips_prefernce" shared preferences with a default fallback. The static
 * getInstance() object has no preferences attached, so each getter that reads a stored address
 * builds a fresh preferences-backed instance through getInstance(Context) with the application
 * context and calls getString on it. setString writes an address under one of the FLAG_ keys,
 * which the matching getter then returns instead of its default.
 */
package com.velverio.iqdii.service.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.util.JPreferences;

public class ServerManager {

	/**
	 * Null on the shared singleton; set only by the Context constructor, so getString and
	 * setString need an instance from getInstance(Context).
	 */
	private SharedPreferences sp;
	
	 // 默认的Serverkey
	public static final String FLAG_MAIN_SERVER = "main_server";
	public static final String FLAG_PRICE_SERVER = "price_server";
	public static final String FLAG_F10_SERVER = "f10_server";
	public static final String FLAG_NEWS_SERVER = "news_server";
	public static final String FLAG_SIMULATION_SERVER = "simulation_server";
	public static final String FLAG_H5_SERVER = "h5_server";
	public static final String FLAG_RDS_SERVER = "rds_server";

	public static final String default_rds_server = "203.0.113.10:7709";

	/**
	 * 模拟交易
	 */
	public static final String default_simulation_server = "203.0.113.20:8402";

	public static final String default_simulation_server_test = "203.0.113.30:8402";

	public static String default_jyb_server = "http://market.example";
	public static String default_news_server = "http://feeds.example";
	public static String default_h5_server = "http://mobile-web.example";
	public static String default_price_server = "http://market.example";


	/**
	 * Built with the no-argument constructor, so this shared object carries no preferences and is
	 * used only for its getters.
	 */
	private static ServerManager mServerManager = new ServerManager();


	private ServerManager(){

	}

	private ServerManager(Context mContext) {
		// Mode 0 is Context.MODE_PRIVATE.
		this.sp = mContext.getSharedPreferences("ips_prefernce", 0);
	}

	public static ServerManager getInstance(){
		return mServerManager;
	}

	public static ServerManager getInstance(Context mContext){
		// A new instance is built on every call and never cached; the preference file behind it is
		// shared, so stored values stay the same.
		ServerManager mServerManager = new ServerManager(mContext);
		return  mServerManager;
	}

	/**
	 * H5JYB数据
	 * @return String
	 */
	public String getJYBServer() {
		return default_jyb_server;
	}

	/**
	 * 获取行情服务器地址
	 * @return String
	 */
	public String getPriceServer() {
		return ServerManager.getInstance(MyApplaction.baseContext).getString(FLAG_PRICE_SERVER, default_price_server);
	}

	/**
	 * 获取F10服务器地址
	 * @return String
	 */
	public String getF10Server() {
		// F10 falls back to the JYB default, not a separate F10 default.
		return ServerManager.getInstance(MyApplaction.baseContext).getString(FLAG_F10_SERVER, default_jyb_server);
	}


	/**
	 * 新闻服务器H5地址
	 * @return String
	 */
	public String getNewsServer() {
		return default_jyb_server;
	}
	/**
	 * 公告服务器H5地址
	 * @return String
	 */
	public String getNewsServer3() {
		// Reads the same "news_server" key as getNewsCollection, so both return the same address.
		return ServerManager.getInstance(MyApplaction.baseContext).getString(FLAG_NEWS_SERVER, default_news_server);
	}

	/**
	 * h5服务器H5地址
	 * @return String
	 */
	public String getH5Server(){
		return ServerManager.getInstance(MyApplaction.baseContext).getString(FLAG_H5_SERVER, default_h5_server);
	}

	/**
	 * 新闻服务器H5地址点击事件时
	 * @return String
	 */
	public String getNewsServer2() {
		return default_news_server;
	}

	/**
	 * 获取新闻收藏服务器地址
	 * @return String
	 */
	public String getNewsCollection() {
		return ServerManager.getInstance(MyApplaction.baseContext).getString(FLAG_NEWS_SERVER, default_news_server);
	}

	/**
	 * 获取我的订阅服务器H5地址
	 * @return String
	 */
	public String getSubjectServer() {
		return default_jyb_server;
	}

	public String getSimulationTradeServer() {
		// Reads through JPreferences instead of this class's own preference instance, using the
		// simulation key and default.
		return JPreferences.getInstance(MyApplaction.baseContext).getString(FLAG_SIMULATION_SERVER, default_simulation_server);
	}

	/**
	 * 获取图文直播RDS的服务器地址
	 * @param context
	 * @return String
     */
	public String getTeletextServer(Context context){
		// Uses the caller's context rather than MyApplaction.baseContext.
		return ServerManager.getInstance(context).getString(FLAG_RDS_SERVER, default_rds_server);
	}

	/**
	 * Throws if sp is null, so call only on an instance from getInstance(Context).
	 */
	public String getString(String key, String defaultValue) {
		return this.sp.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		this.sp.edit().putString(key, value).apply();
	}
}

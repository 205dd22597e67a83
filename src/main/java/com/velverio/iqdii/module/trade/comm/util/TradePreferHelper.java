/*
 * A lazily created singleton over one private SharedPreferences file. It is built from the
 * application context, so the activity passed as context is not kept by the instance.
 */
package com.velverio.iqdii.module.trade.comm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 交易模块的本地偏好设置
 */
public class TradePreferHelper {
	private static final String PREFER_NAME = "trade_prefer";
	private static TradePreferHelper instance;
	private SharedPreferences prefer;

	private TradePreferHelper(Context context) {
		prefer = context.getApplicationContext().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The method is synchronized, so concurrent first calls still build one instance; the context
	 * passed on any later call is ignored.
	 */
	public static synchronized TradePreferHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TradePreferHelper(context);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefer.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		// commit writes synchronously and blocks the caller until the write has finished.
		prefer.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		prefer.edit().remove(key).commit();
	}
}

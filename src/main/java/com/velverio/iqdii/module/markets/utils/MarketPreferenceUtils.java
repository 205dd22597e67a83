/*
 * Keeps one lazily created, process-wide wrapper around a private SharedPreferences file and
 * exposes typed get and set calls keyed by string. getInstance must be called before any accessor,
 * and only the context from the first call opens the file. Setters commit with apply, so the new
 * value is readable from this instance at once while the disk write happens in the background.
 */
package com.velverio.iqdii.module.markets.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MarketPreferenceUtils {

    private static MarketPreferenceUtils marketPreferenceUtils;
    private static Context mContext;
    private SharedPreferences sp;


    private MarketPreferenceUtils(Context context) {
        // The file name is the storage key on disk, so it must keep this exact spelling or values
        // saved earlier stop being found.
        this.sp = context.getSharedPreferences("market_prefernce", Context.MODE_PRIVATE);

    }

    /**
     * After the first call, the context argument is ignored and the existing instance is returned.
     */
    public static MarketPreferenceUtils getInstance(Context context) {
        if (marketPreferenceUtils == null) {
            marketPreferenceUtils = new MarketPreferenceUtils(context);
            mContext = context;
        }
        return marketPreferenceUtils;
    }

    /**
     * 清除数据
     *
     * @param isLogout 是否退出用户登录
     */
    public void clear(boolean isLogout) {
    }

    public String getString(String flag, String defaultValue) {
        return sp.getString(flag, defaultValue);
    }

    public boolean getBoolean(String flag, boolean defValue) {
        return sp.getBoolean(flag, defValue);
    }

    public int getInt(String flag, int defValue) {
        return sp.getInt(flag, defValue);
    }

    public long getLong(String flag, long defValue) {
        return sp.getLong(flag, defValue);
    }

    public void setString(String flag, String value) {
        sp.edit().putString(flag, value).apply();
    }

    public void setBoolean(String flag, boolean value) {
        sp.edit().putBoolean(flag, value).apply();
    }

    public void setInt(String flag, int value) {
        sp.edit().putInt(flag, value).apply();
    }

    public void setLong(String flag, long value) {
        sp.edit().putLong(flag, value).apply();
    }
}

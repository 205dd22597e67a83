/*
 * A single process-wide wrapper around one SharedPreferences file, with typed getters and setters.
 * There are JSON helpers that store objects through Gson. Writes use apply, so they land in memory
 * at once and reach disk later.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用设置的 SharedPreferences 封装; 带 group 参数的方法把 group 和 key 连成一个键(如按用户 uid 分开保存)
 */
public class JPreferences {

	/**
	 * Once the first call creates the instance, later calls ignore their context argument.
	 */
	private static JPreferences sInstance;
	private SharedPreferences sp;
	private Gson gson = new Gson();

	private JPreferences(Context context) {
		// The application context is used so the singleton does not hold on to an activity.
		sp = context.getApplicationContext().getSharedPreferences("jpreferences", Context.MODE_PRIVATE);
	}

	public static synchronized JPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new JPreferences(context);
		}
		return sInstance;
	}

	private static String key(String group, String key) {
		// Group "a_b" with key "c" and group "a" with key "b_c" both become "a_b_c", so they share
		// one stored value.
		return group + "_" + key;
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public String getString(String group, String key, String defValue) {
		return sp.getString(key(group, key), defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void setString(String group, String key, String value) {
		sp.edit().putString(key(group, key), value).apply();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public boolean getBoolean(String group, String key, boolean defValue) {
		return sp.getBoolean(key(group, key), defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void setBoolean(String group, String key, boolean value) {
		sp.edit().putBoolean(key(group, key), value).apply();
	}

	/**
	 * 返回副本: SharedPreferences 返回的集合不能被修改
	 */
	public Set<String> getStringSet(String key, Set<String> defValue) {
		Set<String> set = sp.getStringSet(key, null);
		// A null default is returned as it is, while a stored set is always returned as a fresh
		// copy.
		return set == null ? defValue : new HashSet<String>(set);
	}

	public Set<String> getStringSet(String group, String key, Set<String> defValue) {
		return getStringSet(key(group, key), defValue);
	}

	public void setStringSet(String key, Set<String> value) {
		// Copying means later changes to the caller's set do not reach the stored value. A null
		// value throws NullPointerException.
		sp.edit().putStringSet(key, new HashSet<String>(value)).apply();
	}

	public void setStringSet(String group, String key, Set<String> value) {
		setStringSet(key(group, key), value);
	}

	/**
	 * 对象转成 json 保存
	 */
	public void putJsonString(String key, Object bean) {
		// The value is saved under the plain key, with no group prefix.
		setString(key, gson.toJson(bean));
	}

	/**
	 * 读取 putJsonString 保存的对象, 没有时返回 null
	 */
	public Object getJsonBean(String key, Class<?> clazz) {
		String json = sp.getString(key, "");
		// A stored empty string gives null, the same result as a missing key.
		if (json.length() == 0) {
			return null;
		}
		// Malformed json makes Gson throw instead of returning null.
		return gson.fromJson(json, clazz);
	}

	/**
	 * 把 json 解析成与 bean 同类型的对象
	 */
	public Object jsonToBean(String json, Object bean) {
		// bean is used only for its runtime class, and its own field values are ignored.
		return gson.fromJson(json, bean.getClass());
	}
}

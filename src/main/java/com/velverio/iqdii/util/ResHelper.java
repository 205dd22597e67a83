/*
 * Builds a key-to-name map from a string-array resource whose items look like "key|name".
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.util.HashMap;

public class ResHelper {

	/**
	 * 读取 "key|名称" 形式的字符串数组, 按第一个 | 分成键和值
	 */
	public static HashMap<String, String> getCommonMap(Context context, int arrayId) {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] items = context.getResources().getStringArray(arrayId);
		for (String item : items) {
			int index = item.indexOf('|');
			// Items with no '|', or that start with it, are skipped. "a|b|c" gives key "a" and
			// value "b|c", and a repeated key keeps its last value.
			if (index > 0) {
				map.put(item.substring(0, index), item.substring(index + 1));
			}
		}
		return map;
	}
}

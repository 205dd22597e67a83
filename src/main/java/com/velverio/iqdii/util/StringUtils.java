/*
 * Small text and bitmap helpers: case-insensitive highlighting, a mobile number check, label
 * sizing by text length, red HTML markup and bitmap decoding.
 */
package com.velverio.iqdii.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 把 text 中出现的 key 标成 color 色
	 */
	public static SpannableString highlight(String text, String key, String color) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		// Null or empty text or key returns the text without spans; null text becomes "".
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
			return span;
		}
		String lower = text.toLowerCase();
		String lowerKey = key.toLowerCase();
		// Searches lowercased copies so case is ignored, and each search resumes after the
		// previous match. "Apple apple" with key "app" gets spans at 0 and 6.
		int start = lower.indexOf(lowerKey);
		while (start >= 0) {
			span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + key.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = lower.indexOf(lowerKey, start + key.length());
		}
		return span;
	}

	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 1 followed by 3 to 9, e.g. "13800000000"; null
		// gives false.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 字数多时用较小的字号
	 */
	public static void setLabelTextSizeForCount(TextView textView, String text) {
		// More than 10 characters gives 11dp, 7 to 10 gives 13dp, and 6 or fewer (or null) gives
		// 15dp.
		int length = text == null ? 0 : text.length();
		if (length > 10) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		} else if (length > 6) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}
	}

	/**
	 * 供 Html.fromHtml 使用的红色文字
	 */
	public static String strToRed(String str) {
		return "<font color=\"#ff0000\">" + str + "</font>";
	}

	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		// Null or empty input returns null without decoding.
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}

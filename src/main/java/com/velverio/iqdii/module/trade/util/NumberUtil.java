/*
 * Reads and writes big-endian integers in byte arrays and parses and formats numbers for display.
 */
package com.velverio.iqdii.module.trade.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字与字节工具：报文中的整数按大端序（高位在前）读写，见 DES 的说明。
 */
public class NumberUtil {

	public static void arrayCopy(byte[] src, byte[] dst, int dstPos) {
		System.arraycopy(src, 0, dst, dstPos, src.length);
	}

	/**
	 * 大端序有符号整数，len 为字节数（2 或 4）
	 */
	public static int byteArrayToInt(byte[] b, int off, int len) {
		// The first byte keeps its sign. For len 2, the bytes 0xFF 0xFE give -1, then (-1<<8)|0xFE
		// = -2.
		int value = b[off];
		for (int i = 1; i < len; i++) {
			value = (value << 8) | (b[off + i] & 0xFF);
		}
		return value;
	}

	public static byte[] intToByteArray(int value, int len) {
		byte[] b = new byte[len];
		for (int i = len - 1; i >= 0; i--) {
			// Fills the array from the last index, low byte first, so 258 with len 2 becomes {1,
			// 2}. Higher bytes that do not fit are dropped.
			b[i] = (byte) value;
			value >>= 8;
		}
		return b;
	}

	/**
	 * 复制到长度为 len 的新数组，不足补0，超出截断
	 */
	public static byte[] fillBytesByZero(byte[] src, int len) {
		byte[] b = new byte[len];
		System.arraycopy(src, 0, b, 0, Math.min(src.length, len));
		return b;
	}

	/**
	 * 从 off 起取字符串，遇0结束；end 既可是结束下标也可是长度，最多取到 off+end 与数组末尾
	 */
	public static String byteToString(byte[] b, int off, int end, String enc) {
		// Widening to long keeps off+end from overflowing. The read stops at the array end or the
		// first zero byte, whichever comes first.
		int max = (int) Math.min((long) off + end, b.length);
		int i = off;
		while (i < max && b[i] != 0) {
			i++;
		}
		try {
			return new String(b, off, i - off, enc);
		} catch (Exception e) {
			// An unknown encoding name falls back to the platform default charset.
			return new String(b, off, i - off);
		}
	}

	public static double getDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long getLong(String s, long def, int radix) {
		try {
			return Long.parseLong(s.trim(), radix);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * 不用科学计数法、不带多余0的字符串（整数值不带小数点，可再按整数解析）
	 */
	public static String formatDouble(double d) {
		// valueOf goes through Double.toString, so 2.50 gives "2.5" and 100.0 gives "100".
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/**
	 * 四舍五入保留 digit 位小数，带千位分隔符
	 */
	public static String decimalFormat(double d, int digit) {
		StringBuilder pattern = new StringBuilder("#,##0");
		if (digit > 0) {
			pattern.append('.');
			for (int i = 0; i < digit; i++) {
				pattern.append('0');
			}
		}
		// With digit 2, 1234.567 formats as "1,234.57". A digit of 0 or less gives whole numbers
		// only.
		return new DecimalFormat(pattern.toString()).format(d);
	}

	/**
	 * 四舍五入保留 digit 位小数
	 */
	public static double decimalDoubleUp(double d, int digit) {
		// valueOf avoids binary error here: 2.675 becomes the exact decimal 2.675 and rounds to
		// 2.68.
		return BigDecimal.valueOf(d).setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

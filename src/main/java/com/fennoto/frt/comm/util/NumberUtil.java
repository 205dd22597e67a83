package com.fennoto.frt.comm.util;

/**
 * 与交易模块共用字节及数字工具（大端序），另加带进制的 getInt
 */
public class NumberUtil extends com.velverio.iqdii.module.trade.util.NumberUtil {

	public static int getInt(String s, int def, int radix) {
		try {
			return Integer.parseInt(s.trim(), radix);
		} catch (Exception e) {
			return def;
		}
	}
}

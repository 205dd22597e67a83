/*
 * Two display languages, simplified and traditional, that SMXTrader stores statically.
 */
package com.velverio.iqdii.module.trade.util;

public enum SMXLanguage {
	Lang_chs,   // 简体
	Lang_cht    // 繁体
}

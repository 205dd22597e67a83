package com.fennoto.frt.util;

/**
 * 同 com.fennoto.frt.comm.util.NumberUtil
 */
public class NumberUtil extends com.fennoto.frt.comm.util.NumberUtil {
}

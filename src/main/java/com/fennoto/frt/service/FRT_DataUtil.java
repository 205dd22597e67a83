package com.fennoto.frt.service;

/**
 * FRT 报文的打包与解析都在 FRT_TradeProtocalHandler 中，本类不含方法
 */
public class FRT_DataUtil {
}

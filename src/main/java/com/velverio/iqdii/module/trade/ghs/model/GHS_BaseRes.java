/*
 * The base class for response models: a result code, where "0" means success, plus content.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_BaseRes {

    public final static String RESULT_OK = "0";

    public final static String RESULT_NO_SUCH_CLIENT = "60000101";// 无此登陆名的客户信息

    public String result = "";// 交易结果码
    public String content;
}

package com.velverio.iqdii.module.trade.ghs.model;

/**
 * Bank link for the trade account; GHS_Context keeps this null until it is set.
 */
public class GHS_BankAccount extends GHS_BaseRes {
    /**
     * ext_inst : CMB
     * currency : 2
     * main_flag : 0
     * bankpwd_flag : 0
     * open_flag : 0
     */

    public String ext_inst;// 银行代码
    public String ext_acc;// 银行账号
    public String currency;
    public String main_flag;// 主帐号
    public String bankpwd_flag;// 银行账号信息
    public String open_flag;// 结算帐户信息
}

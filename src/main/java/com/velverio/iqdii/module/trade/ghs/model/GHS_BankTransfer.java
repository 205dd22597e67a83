/*
 * A bank transfer response that adds the returned serial number.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_BankTransfer extends GHS_BaseRes {
    /**
     * serial_no : 20170109B201702461724612
     */

    public String serial_no;// 返回银行转账流水号
}

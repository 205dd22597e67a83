package com.velverio.iqdii.module.trade.ghs.model;

/**
 * Bank transfer record; in the samples serial_no equals the value in GHS_BankTransfer. cptl_amt is
 * a decimal string such as "99999.99".
 */
public class GHS_QueryBankTransfer_Item {
    /**
     * tran_date : 20170109
     * tran_time : 16:50:19
     * ext_inst : CMB
     * status : 0
     * cptl_amt : 99999.99
     * ext_ret_code : 88888888
     * ext_ret_msg :
     * biz_code : 1
     * serial_no : 20170109B201702461724612
     * currency : 2
     */

    public String tran_date;
    public String tran_time;
    public String ext_inst;
    public String status;
    public String cptl_amt;
    public String ext_ret_code;
    public String ext_ret_msg;
    public String biz_code;
    public String serial_no;
    public String currency;
}

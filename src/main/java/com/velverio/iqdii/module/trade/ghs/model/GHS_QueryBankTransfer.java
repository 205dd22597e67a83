/*
 * A bank transfer history response: records_qty as text, starting at "0", and rows holding one
 * GHS_QueryBankTransfer_Item per transfer record.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

public class GHS_QueryBankTransfer extends GHS_BaseRes {
    /**
     * records_qty : 1
     * rows : [{"tran_date":"20170109","tran_time":"16:50:19","ext_inst":"CMB","status":"1","cptl_amt":"99999.99","ext_ret_code":"88888888","ext_ret_msg":"","biz_code":"1","serial_no":"20170109B201702461724612","currency":"2"}]
     */

    public String records_qty = "0";
    /**
     * Empty, never null, on a new instance.
     */
    public ArrayList<GHS_QueryBankTransfer_Item> rows = new ArrayList<>();
}

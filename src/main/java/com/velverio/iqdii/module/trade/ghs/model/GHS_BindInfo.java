/*
 * Lists the login bindings returned for a client, with records_qty holding the count as a string
 * alongside the parsed rows.
 */
package com.velverio.iqdii.module.trade.ghs.model;

import java.util.ArrayList;

/**
 * 登录客户认证信息表（login_client_map）
 */
public class GHS_BindInfo extends GHS_BaseRes {
    /**
     * {"content":"","result":"0","records_qty":"1",
     "rows":[
     {"user_id_cls":"D","user_id":"test1","company_id":"SA","login_type":"2","login_code":"<login_code>","branch_code":"","open_date":"20170105"},
     {"user_id_cls":"D","user_id":"test2","company_id":"SA","login_type":"2","login_code":"<login_code>","branch_code":"","open_date":"20170105"}
     }]}
     */

    public String records_qty = "0";
    /**
     * Starts as an empty list rather than null, so code reading a default instance can iterate it
     * safely.
     */
    public ArrayList<GHS_BindInfo_Item> rows = new ArrayList<>();
}

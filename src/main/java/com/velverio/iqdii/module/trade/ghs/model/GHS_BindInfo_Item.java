package com.velverio.iqdii.module.trade.ghs.model;

/**
 * One row of the binding table; fields keep the server's key names and string values.
 */
public class GHS_BindInfo_Item {
    /**
     * user_id_cls : D
     * user_id : test1
     * company_id : SA
     * login_type : 2
     * login_code : <login_code>
     * branch_code :
     * open_date : 20170105
     */

    public String user_id_cls;
    public String user_id;
    public String company_id;
    public String login_type;
    public String login_code;
    public String branch_code;
    public String open_date;
}

/*
 * Holds the login identity and the login outcome in one object: the four constructor arguments
 * identify the user, user_pwd always starts empty, and LOGIN_RESULT_OK gives "0" as the success
 * value for result. The failure and retry counters are kept as strings.
 */
package com.velverio.iqdii.module.trade.ghs.model;

public class GHS_UserInfo {
    public String user_id_cls = "D";
    public String user_id = "";
    public String company_id = "";
    public String login_type = "2";

    public String user_pwd = "";
    public String result = "";
    public String content = "";
    public String fail_num = "";
    public String retry_num = "";
    public String rest_num = "";
    /**
     * Holds -1 until a timestamp is assigned.
     */
    public long pwdtimestamp = -1;

    public final static String LOGIN_RESULT_OK = "0";

    /**
     * Each argument overwrites its field's declared default, so passing null here leaves that
     * field null.
     */
    public GHS_UserInfo(String user_id_cls, String user_id, String company_id, String login_type) {
        this.user_id_cls = user_id_cls;
        this.user_id = user_id;
        this.company_id = company_id;
        this.login_type = login_type;
        this.user_pwd = "";
    }
}

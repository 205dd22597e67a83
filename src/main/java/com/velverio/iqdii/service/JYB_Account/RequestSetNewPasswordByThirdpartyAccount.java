/*
 * Holds user id, user name and password on a plain Request; it defines no toParams of its own.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

/*** 第三方登录时重置密码的时候的请求 ***/
public class RequestSetNewPasswordByThirdpartyAccount extends Request {

    public String m_uerId = "";
    public String m_uerName = "";
    public String m_Password = "";

    public RequestSetNewPasswordByThirdpartyAccount() {
        super();
    }
}

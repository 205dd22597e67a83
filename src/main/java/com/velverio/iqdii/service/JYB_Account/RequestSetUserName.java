/*
 * Plain Request holding a user id and the old and new names; it defines no toParams.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

public class RequestSetUserName extends Request {

    public String m_userId = "";
    public String m_oldName = "";
    public String m_newName = "";

    public RequestSetUserName() {
        super();
    }
}

package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

public class RegistRequest extends Request {
    /**
     * These three fields have no default value, so they stay null until assigned.
     */
    public String m_userIndentify;     // 注册时 手机或邮箱。 其他第三方登录时 是该登录的id
    public String m_userIndentifyType; // 区分注册时 手机或邮箱 其他第三方登录时 是哪个第三方
    public String m_password;
}

/*
 * Views query with a row count, 20 by default, and a name; no toParams override.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestMyView extends RequestSmart {
    /*** 用来判断查询多少行 ***/
    public int m_num = 20;
    public String m_uerName = "";
}

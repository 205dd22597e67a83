/*
 * Alarm-list request; it overrides no method, so its body is whatever RequestSmart builds.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestAlarmStocksList extends RequestSmart {

    /*** 由本地计算 ***/
    public String m_chkCode = "";

}

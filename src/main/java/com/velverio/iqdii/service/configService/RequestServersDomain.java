/*
 * Servers-domain request carrying one organization code string, empty by default.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestServersDomain extends RequestSmart {
    public String m_org = "";           // ZBA, TOPEC, IDO,ZBAP

}

/*
 * IP-zone lookup request; m_ip starts as an empty string.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestIpZone extends RequestSmart {
    /**简单的IP地址(或如果不填写,则探测请求方所在地)*/
	public String m_ip = "";
}

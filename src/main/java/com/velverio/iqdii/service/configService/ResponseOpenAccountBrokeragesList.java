/*
 * Open-account brokerage page with count, page count and a Vector of BrokerageInfo starting empty.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseOpenAccountBrokeragesList extends Response {
    public int m_count = 3;
    public int m_pageCount = 20;
    public Vector<BrokerageInfo> m_brokerages = new Vector<BrokerageInfo>();
}

/*
 * Brokerage list page: page number, page size and a Vector of BrokerageInfo, empty until filled.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseBrokeragesList extends Response {
    public int m_page = 1;
    public int m_pageNumber = 20;
    public Vector<BrokerageInfo> m_brokerages = new Vector<BrokerageInfo>();
}

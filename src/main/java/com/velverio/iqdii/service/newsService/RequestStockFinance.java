/*
 * Asks for a stock's finance data by its market code.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestStockFinance extends RequestSmart {

    // 正股市场代码
    public String m_code = "";

}

/*
 * Public holder for one stock's detail responses: a map of report-and-K-line responses keyed by
 * string, plus single slots for market state, snapshot, order data, news and notices.
 */
package com.velverio.iqdii.module.markets.bean;

import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.NoticeInList;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;

import java.util.HashMap;

public class StockDetailCache {
    /**
     * The map starts empty, while the other fields stay null until callers assign them.
     */
    public HashMap<String, ResponseReportAndKLine> mReportAndKLine = new HashMap<String, ResponseReportAndKLine>();

    //市场状态
    public MarketStates mStates;

    //快照
    public ItemReport mReport;

    //盘口
    public ResponseReportAndOL mReportAndOL;

    //个股新闻
    public NewsInList mNews;

    //资讯
    public NoticeInList mNotice;


}

/*
 * Holds the match number, page size and page index for paging through a match's stock pool.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 比赛股票池
 */
public class RequestStockPoolList {

    private String matchno;
    private int size;
    private int pageindex;

    public RequestStockPoolList(String matchno, int size, int pageindex) {
        this.matchno = matchno;
        this.size = size;
        this.pageindex = pageindex;
    }
}

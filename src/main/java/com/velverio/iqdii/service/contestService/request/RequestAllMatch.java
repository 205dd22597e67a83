/*
 * Holds a match number plus page and count for paging through the match list. Values are fixed at
 * construction.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 比赛列表
 */
public class RequestAllMatch {

    private String matchno;
    private int page;
    private int count;

    public RequestAllMatch(String matchno, int page, int count) {
        this.matchno = matchno;
        this.page = page;
        this.count = count;
    }
}

/*
 * Holds the paging, rank-type and optional week parameters for a ranking-list request.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 排行榜(奖励榜/盈亏榜)
 */
public class RequestAwarkRank {

    private String matchno;
    private int page;
    private int count;
    private int type;
    //周数,总榜时不传
    private Integer week;

    public RequestAwarkRank(String matchno, int page, int count, int type) {
        this.matchno = matchno;
        this.page = page;
        this.count = count;
        this.type = type;
    }

    public RequestAwarkRank(String matchno, int page, int count, int type, int week) {
        this(matchno, page, count, type);
        // Only this constructor sets week. With the four-argument form it stays null.
        this.week = week;
    }
}

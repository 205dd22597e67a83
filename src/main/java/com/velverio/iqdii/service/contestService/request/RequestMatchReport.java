/*
 * Holds an rid and a count for a match-report request.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 比赛播报
 */
public class RequestMatchReport {

    private String rid;
    private int count;

    public RequestMatchReport(String rid, int count) {
        this.rid = rid;
        this.count = count;
    }
}

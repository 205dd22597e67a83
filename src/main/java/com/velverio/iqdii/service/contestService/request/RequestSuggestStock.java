/*
 * Holds one type string for the recommended-stock request.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 模拟大赛推荐股票
 */
public class RequestSuggestStock {

    private String type;

    public RequestSuggestStock(String type) {
        this.type = type;
    }
}

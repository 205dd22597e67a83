package com.velverio.iqdii.service.market.request;

/**
 * Carries the four trade detail request parameters as strings. Only reflective access can read
 * them.
 */
public class RequestTradeDetail {

    private String code;
    private String pos;
    private String dir;
    private String size;

    public RequestTradeDetail(String code, String pos, String dir, String size) {
        this.code = code;
        this.pos = pos;
        this.dir = dir;
        this.size = size;
    }
}

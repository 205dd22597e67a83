/*
 * Holds market, mode and org strings that identify which broker configuration to request.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 比赛对应的券商信息
 */
public class RequestBrokerConfig {

    private String market;
    private String mode;
    private String org;

    public RequestBrokerConfig(String market, String mode, String org) {
        this.market = market;
        this.mode = mode;
        this.org = org;
    }
}

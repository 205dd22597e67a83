/*
 * Carries the four parameters of a money-flow history request as strings. There are no getters, so
 * only reflective access such as a serializer can read them.
 */
package com.velverio.iqdii.service.market.request;

public class RequestHistoryMoney {

    private String code;
    private String type;
    private String begin;
    private String size;

    public RequestHistoryMoney(String code, String type, String begin, String size) {
        this.code = code;
        this.type = type;
        this.begin = begin;
        this.size = size;
    }
}

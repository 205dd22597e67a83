package com.velverio.iqdii.service.market.request;

/**
 * Carries seven request parameters, all as strings, set once through the constructor. The class
 * has no getters or setters, so only reflective access such as a request serializer reads them.
 */
public class RequestMktSGT {

    private String code;
    private String asc;
    private String top;
    private String security;
    private String group;
    private String field;
    private String start;

    public RequestMktSGT(String code, String asc, String top, String security, String group, String field, String start) {
        this.code = code;
        this.asc = asc;
        this.top = top;
        this.security = security;
        this.group = group;
        this.field = field;
        this.start = start;
    }
}

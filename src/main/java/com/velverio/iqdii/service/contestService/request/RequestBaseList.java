/*
 * Holds page, page size, sumlen and down_refer for a paged list request. All four are set once in
 * the constructor.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 分页列表请求
 */
public class RequestBaseList {

    private int page;
    private int num;
    private int sumlen;
    private long down_refer;

    public RequestBaseList(int page, int num, int sumlen, long down_refer) {
        this.page = page;
        this.num = num;
        this.sumlen = sumlen;
        this.down_refer = down_refer;
    }
}

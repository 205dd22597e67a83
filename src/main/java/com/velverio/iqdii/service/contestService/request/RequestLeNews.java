/*
 * Carries a match number on top of the list request base; the constructor forwards page, num,
 * sumlen and down_refer unchanged to RequestBaseList and keeps only matchno itself.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestLeNews extends RequestBaseList {

    private String matchno;

    public RequestLeNews(int page, int num, int sumlen, long down_refer, String matchno) {
        super(page, num, sumlen, down_refer);
        this.matchno = matchno;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }
}

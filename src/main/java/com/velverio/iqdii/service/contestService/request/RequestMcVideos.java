/*
 * Adds a match number to the list request base; the constructor forwards festivalFlashNews and
 * pageCount into the same first two RequestBaseList arguments that RequestLeNews fills with page
 * and num.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestMcVideos extends RequestBaseList {

    private String matchno;

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public RequestMcVideos(int festivalFlashNews, int pageCount, int sumlen, long down_refer, String matchno){
        super(festivalFlashNews, pageCount, sumlen, down_refer);
        this.matchno = matchno;
    }

}

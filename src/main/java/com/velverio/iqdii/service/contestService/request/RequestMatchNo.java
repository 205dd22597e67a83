/*
 * Wraps one match number; the public field and its getter and setter read and write the same
 * value.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestMatchNo {
    public String matchno;

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public RequestMatchNo(String matchno) {
        this.matchno = matchno;
    }

}

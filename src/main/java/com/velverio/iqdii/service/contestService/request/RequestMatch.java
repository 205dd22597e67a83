/*
 * Holds a match number, an mdid string and an int count, all set together by the single
 * constructor and each changeable afterwards through its setter.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestMatch {
    private String matchno;
    private String mdid;
    /**
     * Primitive int, so it is never null; with no no-arg constructor, every instance gets an
     * explicit count at creation.
     */
    private int count;

    public RequestMatch(String matchno, String mdid, int count) {
        this.matchno = matchno;
        this.mdid = mdid;
        this.count = count;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }
}

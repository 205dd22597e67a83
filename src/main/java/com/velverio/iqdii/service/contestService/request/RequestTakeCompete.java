/*
 * Bundles a mobile number, a match number, an invite value and a source string into one request,
 * all four set by the constructor and each replaceable by its setter.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestTakeCompete {

    private String mobile;
    private String matchno;
    private String invite;

    public RequestTakeCompete(String mobile, String matchno, String invite, String source) {
        this.mobile = mobile;
        this.matchno = matchno;
        this.invite = invite;
        this.source = source;
    }

    /**
     * Declared after the constructor but still assigned by it, because the position of a field
     * without an initializer in the class body does not affect a constructor's assignments.
     */
    private String source;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}

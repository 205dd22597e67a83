/*
 * Pairs a match number with a user id; the constructor's uid argument and getUid/setUid all work
 * on the one field named userid.
 */
package com.velverio.iqdii.service.contestService.request;

/** 获取比赛成绩
 */

public class RequestMatchPerFormance {
    private String matchno;

    private String userid;


    public RequestMatchPerFormance(String matchno, String uid) {
        this.matchno = matchno;
        this.userid = uid;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public String getUid() {
        return userid;
    }

    public void setUid(String uid) {
        this.userid = uid;
    }

}

/*
 * Carries the fields of an award push for one match as plain properties, with one getter and
 * setter for each. It implements Serializable and declares no serialVersionUID, so the default
 * serialization id is computed from the class structure. Adding, removing or retyping a field
 * therefore changes that id, and data written with an older layout can no longer be read back.
 */
package com.velverio.iqdii.module.contest.bean;

import java.io.Serializable;

public class ResponsePushAward  implements Serializable{

    private  String pushpic;

    private  String sound;

    /**
     * Unlike the other fields this is an int, so it reads as 0 when never set. Every String field
     * reads as null when never set.
     */
    private  int transparent;

    private String uid;
    private String matchno;
    private String unm;
    private String matchname;
    private String matchsimp;
    private String week;
    private String rank;
    private String award;
    private String cooperator;

    public String getPushpic() {
        return pushpic;
    }

    public void setPushpic(String pushpic) {
        this.pushpic = pushpic;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getTransparent() {
        return transparent;
    }

    public void setTransparent(int transparent) {
        this.transparent = transparent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public String getUnm() {
        return unm;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public String getMatchname() {
        return matchname;
    }

    public void setMatchname(String matchname) {
        this.matchname = matchname;
    }

    public String getMatchsimp() {
        return matchsimp;
    }

    public void setMatchsimp(String matchsimp) {
        this.matchsimp = matchsimp;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getCooperator() {
        return cooperator;
    }

    public void setCooperator(String cooperator) {
        this.cooperator = cooperator;
    }
}

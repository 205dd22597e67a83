/*
 * Mutable event holding a code, a name, a match number and an int side. The constructor fills all
 * four at once, and each field also has its own getter and setter, so a receiver can read or
 * change any of them.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 类描述：跳转到交易宝
 */
public class GotoJYbOrderEvent extends BaseEvent {
    private String code;
    private String name;
    private String matchno;
    private int oside;

    public int getOside() {
        return oside;
    }

    public void setOside(int oside) {
        this.oside = oside;
    }

    /**
     * Values are stored exactly as passed, with no null or range checks.
     */
    public GotoJYbOrderEvent(String code, String name, String matchno, int oside) {
        this.code = code;
        this.name = name;
        this.matchno = matchno;
        this.oside = oside;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }
}

/*
 * Describes a cash withdrawal: an amount, the match it belongs to, a receiving account and a
 * taketype code, all required by the only constructor.
 */
package com.velverio.iqdii.service.contestService.request;

/**
 * 提现
 */

public class RequestTakeOutCash {

    /**
     * Held as a binary double, so values such as 0.1 are not exact, and this class does no
     * rounding to currency units.
     */
    private double amount;
    //赛事代码
    private String matchno;
    //收款账户
    private String myaccount;
    /**
     * Plain int with no range check here; the class accepts any value the constructor or setter
     * passes.
     */
    private int taketype;

    public RequestTakeOutCash(double amount, String matchno, String myaccount, int taketype) {
        this.amount = amount;
        this.matchno = matchno;
        this.myaccount = myaccount;
        this.taketype = taketype;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMatchno() {
        return matchno;
    }

    public void setMatchno(String matchno) {
        this.matchno = matchno;
    }

    public String getMyaccount() {
        return myaccount;
    }

    public void setMyaccount(String myaccount) {
        this.myaccount = myaccount;
    }

    public int getTaketype() {
        return taketype;
    }

    public void setTaketype(int taketype) {
        this.taketype = taketype;
    }
}

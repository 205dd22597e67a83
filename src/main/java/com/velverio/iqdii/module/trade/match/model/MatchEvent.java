/*
 * Immutable event payload carrying the newly chosen match's number and name. Both are set once in
 * the constructor and only read afterwards.
 */
package com.velverio.iqdii.module.trade.match.model;

/**
 * 切换当前比赛时通过 EventBus 发出
 */
public class MatchEvent {
    private String matchNo;
    private String matchName;

    public MatchEvent(String matchNo, String matchName) {
        this.matchNo = matchNo;
        this.matchName = matchName;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public String getMatchName() {
        return matchName;
    }
}

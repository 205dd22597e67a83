/*
 * Holds the display name of one contest tab, set once through the constructor.
 */
package com.velverio.iqdii.module.contest.bean;

public class ContestTab {
    public String contestName;

    public ContestTab(String contestName) {
        this.contestName = contestName;
    }
}

/*
 * Carries one match-report entry: a sort-time string and its content text, both set and read
 * through plain getters and setters.
 */
package com.velverio.iqdii.module.contest.bean;

public class MatchReportBean {
    private String sortTime;
    private String content;

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

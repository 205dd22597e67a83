/*
 * Holds the details of the current match in public fields that callers read directly; setData
 * fills all of them in one call and clear resets them.
 */
package com.velverio.iqdii.module.trade.match.model;

public class CurMatchInfo {
    // 比赛的信息
    public String curMatchNameSimp = "";     // 简短名称
    public String curMatchName = "";  // 比赛名称
    public String curMatchId = "";      // 比赛ID
    public String startDate = "";        // 开始时间
    public String endDate = "";// 结束时间
    public String cooperator = "";
    /**
     * Defaults to false. stockpooldesc starts as null, unlike the other strings, which start as
     * "".
     */
    public boolean showpool;
    public String stockpooldesc;
    public String sharepicurl = "";

    /**
     * Returns every field to its empty value; afterwards stockpooldesc is "" rather than its
     * initial null.
     */
    public void clear() {
        this.curMatchId = "";
        this.curMatchNameSimp = "";
        this.curMatchName = "";
        this.startDate = "";
        this.endDate = "";
        this.cooperator = "";
        this.showpool = false;
        this.stockpooldesc = "";
        this.sharepicurl = "";
    }

    /**
     * Overwrites all nine fields with the arguments exactly as passed, so a null argument leaves
     * that field null.
     */
    public void setData(String curMatchId, String curMatchName,
                        String curMatchNameSimp, String startDate,
                        String endDate, String cooperator, boolean showpool, String stockpooldesc, String sharepicurl) {
        this.curMatchId = curMatchId;
        this.curMatchName = curMatchName;
        this.curMatchNameSimp = curMatchNameSimp;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cooperator = cooperator;
        this.showpool = showpool;
        this.stockpooldesc = stockpooldesc;
        this.sharepicurl = sharepicurl;
    }
}

/*
 * Holds the list of matches the user takes part in. Each match has a number, a name, a short text,
 * a cooperator, a share image, stock pool text and a show-pool flag, plus nested time, match
 * status and user status objects. Some fields have setters, so callers can build or adjust entries
 * locally. sharepicurl, matchstatus and usermatchstatus have getters only, so those values come
 * only from outside filling.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * usermatch 用户参加的比赛
 */
public class ResponseUserMatch extends BaseResponseBean {

    /**
     * The list sits at the top level, not inside a wrapper object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String matchno;
        private String name;
        private String simp;
        private String cooperator;//合作方
        private String sharepicurl;//分享的图片url
        private String stockpooldesc;
        /**
         * A boolean field defaults to false when the response does not set it.
         */
        private boolean showpool;
        private MatchtimeBean matchtime;
        private MatchstatusBean matchstatus;
        /**
         * It may be null when the response leaves it out, so callers should check before calling
         * getRanking.
         */
        private UsermatchstatusBean usermatchstatus;

        public String getMatchno() {
            return matchno;
        }

        public void setMatchno(String matchno) {
            this.matchno = matchno;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSimp() {
            return simp;
        }

        public void setSimp(String simp) {
            this.simp = simp;
        }

        public String getCooperator() {
            return cooperator;
        }

        public void setCooperator(String cooperator) {
            this.cooperator = cooperator;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public String getStockpooldesc() {
            return stockpooldesc;
        }

        public void setStockpooldesc(String stockpooldesc) {
            this.stockpooldesc = stockpooldesc;
        }

        public boolean isShowpool() {
            return showpool;
        }

        public void setShowpool(boolean showpool) {
            this.showpool = showpool;
        }

        public MatchtimeBean getMatchtime() {
            return matchtime;
        }

        public void setMatchtime(MatchtimeBean matchtime) {
            this.matchtime = matchtime;
        }

        public MatchstatusBean getMatchstatus() {
            return matchstatus;
        }

        public UsermatchstatusBean getUsermatchstatus() {
            return usermatchstatus;
        }

        /**
         * Start and end stay strings; no parsing or ordering check is done here.
         */
        public static class MatchtimeBean {

            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Registration and game status come as strings, next to a numeric gamecode that is kept
         * separately as an int.
         */
        public static class MatchstatusBean {

            private String registstatus;
            private String gamestatus;
            private int gamecode;

            public String getRegiststatus() {
                return registstatus;
            }

            public String getGamestatus() {
                return gamestatus;
            }

            public int getGamecode() {
                return gamecode;
            }
        }

        /**
         * Holds only the user's ranking, which reads 0 when it is not set.
         */
        public static class UsermatchstatusBean {

            private int ranking;

            public int getRanking() {
                return ranking;
            }
        }
    }
}

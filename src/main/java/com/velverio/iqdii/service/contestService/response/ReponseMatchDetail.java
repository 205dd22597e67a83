/*
 * Models one match's detail response: the BaseResponseBean part plus a single DataBean that holds
 * plain strings, two start/end time beans, a match-wide status bean, a per-user status bean, a
 * pool flag with its text, a configuration list and a prize list. Every nested bean is a static
 * holder with only getters and setters, so values go in through setters and come out through
 * getters with no checks or conversion. The nested types here are separate classes from the
 * like-named ones in ResponseCurrentMatchList, so values can't be handed between the two without
 * copying field by field.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

public class ReponseMatchDetail extends BaseResponseBean{

    /**
     * Null until set; getData() then returns null, so chained reads need a guard.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the DataBean in ResponseCurrentMatchList, it does not implement Serializable, and it
     * adds the configuration list and a bonus on each prize.
     */
    public static class DataBean {
        /**
         * no and matchno are separate strings; nothing here keeps them in step.
         */
        private String no;
        private String matchno;
        private String name;
        private String simp;
        private String picurl;
        private String cooperator;
        private String description;
        /**
         * RegisttimeBean and MatchtimeBean have identical shape but are distinct types, so one
         * can't be assigned to the other's field.
         */
        private RegisttimeBean registtime;
        private String sharepicurl;
        private MatchtimeBean matchtime;
        /**
         * Match-wide status, while usermatchstatus below is per user; both stay null until set.
         */
        private MatchstatusBean matchstatus;
        private UsermatchstatusBean usermatchstatus;
        /**
         * Primitive boolean, so an unset value reads as false and isShowpool() can't report an
         * unknown state.
         */
        private boolean showpool;
        private String stockpooldesc;
        /**
         * The getters return these list references as stored, not copies, so a caller that adds or
         * removes elements changes this bean; either list may be null if never set.
         */
        private List<ConfigurationBean> configuration;
        private List<PrizeBean> prize;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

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

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getCooperator() {
            return cooperator;
        }

        public void setCooperator(String cooperator) {
            this.cooperator = cooperator;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public RegisttimeBean getRegisttime() {
            return registtime;
        }

        public void setRegisttime(RegisttimeBean registtime) {
            this.registtime = registtime;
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

        public void setMatchstatus(MatchstatusBean matchstatus) {
            this.matchstatus = matchstatus;
        }

        public UsermatchstatusBean getUsermatchstatus() {
            return usermatchstatus;
        }

        public void setUsermatchstatus(UsermatchstatusBean usermatchstatus) {
            this.usermatchstatus = usermatchstatus;
        }

        /**
         * Uses the is prefix, the JavaBeans form for a primitive boolean getter.
         */
        public boolean isShowpool() {
            return showpool;
        }

        public void setShowpool(boolean showpool) {
            this.showpool = showpool;
        }

        public String getStockpooldesc() {
            return stockpooldesc;
        }

        public void setStockpooldesc(String stockpooldesc) {
            this.stockpooldesc = stockpooldesc;
        }

        public List<ConfigurationBean> getConfiguration() {
            return configuration;
        }

        public void setConfiguration(List<ConfigurationBean> configuration) {
            this.configuration = configuration;
        }

        public List<PrizeBean> getPrize() {
            return prize;
        }

        public void setPrize(List<PrizeBean> prize) {
            this.prize = prize;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public void setSharepicurl(String sharepicurl) {
            this.sharepicurl = sharepicurl;
        }

        /**
         * Both ends are raw strings: no parsing, format check or start-before-end check happens
         * here, so any comparison of times needs parsing by the caller.
         */
        public static class RegisttimeBean {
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
         * Pairs a text status with an int code, once for registration and once for the game; the
         * setters accept each value independently, so a text and its code can disagree.
         */
        public static class MatchstatusBean {
            private String registstatus;
            /**
             * Reads 0 when unset, the same as a code that was really set to zero.
             */
            private int registcode;
            private String gamestatus;
            private int gamecode;

            public String getRegiststatus() {
                return registstatus;
            }

            public void setRegiststatus(String registstatus) {
                this.registstatus = registstatus;
            }

            public int getRegistcode() {
                return registcode;
            }

            public void setRegistcode(int registcode) {
                this.registcode = registcode;
            }

            public String getGamestatus() {
                return gamestatus;
            }

            public void setGamestatus(String gamestatus) {
                this.gamestatus = gamestatus;
            }

            public int getGamecode() {
                return gamecode;
            }

            public void setGamecode(int gamecode) {
                this.gamecode = gamecode;
            }
        }

        /**
         * Here registstatus is a boolean, while the field of the same name in MatchstatusBean is a
         * String; the two aren't interchangeable.
         */
        public static class UsermatchstatusBean {
            private String matchno;
            private boolean registstatus;
            /**
             * int defaults to 0 when never set, which can't be told from a ranking that was set to
             * 0.
             */
            private int ranking;

            public String getMatchno() {
                return matchno;
            }

            public void setMatchno(String matchno) {
                this.matchno = matchno;
            }

            public boolean isRegiststatus() {
                return registstatus;
            }

            public void setRegiststatus(boolean registstatus) {
                this.registstatus = registstatus;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }
        }

        /**
         * One entry of the configuration list; type is a bare int code, and needlogin is a boolean
         * that reads as false when unset.
         */
        public static class ConfigurationBean {
            private String name;
            private String iconurl;
            private int type;
            private boolean needlogin;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIconurl() {
                return iconurl;
            }

            public void setIconurl(String iconurl) {
                this.iconurl = iconurl;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isNeedlogin() {
                return needlogin;
            }

            public void setNeedlogin(boolean needlogin) {
                this.needlogin = needlogin;
            }
        }

        /**
         * One prize entry; unlike the PrizeBean in ResponseCurrentMatchList, it carries a bonus.
         */
        public static class PrizeBean {
            private String prizeno;
            private String remark;
            private String description;
            /**
             * Binary double, so amounts like 0.1 are not exact and sums of bonuses can drift by
             * tiny fractions; no rounding happens here.
             */
            private double bonus;

            public String getPrizeno() {
                return prizeno;
            }

            public void setPrizeno(String prizeno) {
                this.prizeno = prizeno;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public double getBonus() {
                return bonus;
            }

            public void setBonus(double bonus) {
                this.bonus = bonus;
            }
        }
    }
}

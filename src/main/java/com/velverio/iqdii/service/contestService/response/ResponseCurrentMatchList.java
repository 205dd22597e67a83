/*
 * Models a response whose payload is a list of match entries, each a DataBean with the same core
 * fields as the match detail bean but without configuration, and with prizes that have no bonus.
 * The outer class and each nested bean declare Serializable, so a whole response can go through
 * Java object serialization as long as every list object stored inside is itself serializable.
 * Like-named nested types here are distinct classes from those in ReponseMatchDetail.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseCurrentMatchList extends BaseResponseBean implements Serializable{


    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList; ArrayList is
     * serializable, which keeps this field in line with the class's Serializable declaration. Null
     * until set.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared here or in any class in this file, so the JVM derives one
     * from each class's shape; adding, removing or retyping a field changes it, and bytes written
     * before such a change will no longer deserialize.
     */
    public static class DataBean implements Serializable {
        /**
         * no and matchno are independent strings; nothing keeps them in step.
         */
        private String no;
        private String matchno;
        private String name;
        private String simp;
        private String picurl;
        private String cooperator;
        private String description;
        /**
         * RegisttimeBean and MatchtimeBean share the same shape but are separate types, so one
         * can't stand in for the other.
         */
        private RegisttimeBean registtime;
        private String sharepicurl;
        private MatchtimeBean matchtime;
        private MatchstatusBean matchstatus;
        private UsermatchstatusBean usermatchstatus;
        /**
         * Primitive boolean: reads as false when unset.
         */
        private boolean showpool;
        private String stockpooldesc;
        /**
         * Typed as the List interface, which is not Serializable itself; serializing works only if
         * the list instance assigned here is serializable, such as an ArrayList, otherwise writing
         * the object throws NotSerializableException.
         */
        private List<PrizeBean> prize;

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

        public void setUsermatchstatus(UsermatchstatusBean usermatchstatus) {
            this.usermatchstatus = usermatchstatus;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller show up in this
         * bean and in anything serialized from it later.
         */
        public List<PrizeBean> getPrize() {
            return prize;
        }

        public void setPrize(List<PrizeBean> prize) {
            this.prize = prize;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public void setSharepicurl(String sharepicurl) {
            this.sharepicurl = sharepicurl;
        }

        /**
         * Start and end stay unparsed strings; nothing checks their format or order.
         */
        public static class RegisttimeBean implements Serializable {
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

        public static class MatchtimeBean implements Serializable {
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
         * The text status and int code are set independently, so they can disagree; unset codes
         * read as 0.
         */
        public static class MatchstatusBean implements Serializable {
            private String registstatus;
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
         * registstatus is a boolean here but a String in MatchstatusBean; ranking reads 0 when
         * unset.
         */
        public static class UsermatchstatusBean implements Serializable {
            private String matchno;
            private boolean registstatus;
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
         * Holds only text fields; there is no bonus as in ReponseMatchDetail's PrizeBean, so a
         * bonus value can't be carried across through this type.
         */
        public static class PrizeBean implements Serializable {
            private String prizeno;
            private String remark;
            private String description;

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
        }
    }
}

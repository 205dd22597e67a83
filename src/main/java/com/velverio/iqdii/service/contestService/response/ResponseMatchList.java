/*
 * Holds the match list response: a list of DataBean entries, each describing one contest with its
 * registration and play windows, overall status, per-user registration and ranking, and prize
 * tiers. Every class here only stores values through getters and setters, and nothing computes,
 * validates or orders them, so entries keep the shape in which they were filled. The nested beans
 * are static classes, so they can be created without an enclosing instance.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * matchlist
 */
public class ResponseMatchList extends BaseResponseBean {


    /**
     * data : [{"matchno":"C2017-1","name":"第一届牛人斗股大赛","description":"xx","registtime":{"start":"2017-08","end":"2017-09"},"matchtime":{"start":"2017-10","end":"2017-12"},"matchstatus":{"registstatus":"","registcode":0,"gamestatus":"","gamecode":0},"usermatchstatus":{"matchno":"","registstatus":false,"ranking":1},"showpool":false,"prize":[{"prizeno":"","remark":"","description":"xx","bonus":0}]}]
     */

    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes are seen by every
     * other holder of this response; it stays null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One contest entry; its object-typed fields are null until set, while showpool falls back to
     * false.
     */
    public static class DataBean {

        /**
         * no and matchno are separate fields with no link enforced between them, and
         * UsermatchstatusBean carries its own matchno as well.
         */
        private String no;//编号'C2017-0001',
        private String matchno;//'C2017-1',
        private String name;//'模拟炒股大赛',
        private String simp;//'Simp',
        private String cooperator;//合作方,
        /**
         * picurl and sharepicurl are separate image URLs, stored as given with no check that they
         * are well formed.
         */
        private String picurl;//活动图片url
        private String sharepicurl;//分享的图片url

        private String description;//'xx',
        /**
         * registtime and matchtime use two distinct classes of identical shape, so one cannot be
         * assigned where the other is expected even though both hold only start and end.
         */
        private RegisttimeBean registtime;
        private MatchtimeBean matchtime;
        /**
         * matchstatus describes the match as a whole, while usermatchstatus holds a per-user
         * registration flag and ranking.
         */
        private MatchstatusBean matchstatus;
        private UsermatchstatusBean usermatchstatus;
        /**
         * A primitive, so an entry that never had it set reads false rather than null.
         */
        private boolean showpool;
        /**
         * Prize tiers for this match; null until set and returned without copying.
         */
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

        public boolean isShowpool() {
            return showpool;
        }

        public void setShowpool(boolean showpool) {
            this.showpool = showpool;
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
         * Registration window; start and end are kept as raw strings with no parsing, so ordering
         * them or comparing them with a clock needs conversion first.
         */
        public static class RegisttimeBean {
            /**
             * start : 2017-08
             * end : 2017-09
             */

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
         * Play window, with the same raw-string handling as RegisttimeBean.
         */
        public static class MatchtimeBean {
            /**
             * start : 2017-10
             * end : 2017-12
             */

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
         * Pairs a text status with a numeric code, once for registration and once for the game;
         * each is set on its own, so nothing here keeps a text and its code in agreement.
         */
        public static class MatchstatusBean {
            /**
             * registstatus :
             * registcode : 0
             * gamestatus :
             * gamecode : 0
             */

            private String registstatus;
            /**
             * The codes are primitive ints, so an unset code reads 0, the same value the sample
             * shows.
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
         * registstatus is a boolean here but a String in MatchstatusBean, so the two same-named
         * fields cannot be compared directly.
         */
        public static class UsermatchstatusBean {
            /**
             * matchno :
             * registstatus : false
             * ranking : 1
             */

            private String matchno;
            private boolean registstatus;
            /**
             * An int, so an unset ranking reads 0.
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
         * One prize tier of a match.
         */
        public static class PrizeBean {


            /**
             * prizeno : ""
             * remark : ""
             * description : xx
             * bonus : 0
             */


            private String prizeno;
            private String remark;
            private String description;
            /**
             * bonus is a double here, while ResponseMyAllPrize.PrizesBean stores its bonus as an
             * int.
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

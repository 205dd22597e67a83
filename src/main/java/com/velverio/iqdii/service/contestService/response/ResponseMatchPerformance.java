/*
 * Holds one user's performance in a match: summary figures such as return, rank, position ratio
 * and holding count, plus a list of ListBean rows for the recent holding detail. Values are only
 * stored and returned, and no summary figure is derived from the rows. Getters return the stored
 * list itself, and object fields stay null until set.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * matchperformance
 */
public class ResponseMatchPerformance extends BaseResponseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pfr, weekpfr and maxlr are strings here, so any formatting comes with the value, while
         * ListBean.pfr is a double; convert before comparing the two.
         */
        private String pfr;//组合涨幅,
        /**
         * rank and weekrank are ints and read 0 when never set.
         */
        private int rank;//排名,
        private String maxlr;//排名反超率,
        /**
         * A double with no range check; this code does not fix whether it is a fraction or a
         * percentage.
         */
        private double position;//仓位比例,
        private int hscount;//持股数量,
        private String startdate;//开始日期,
        private String referto;//参考网置,
        private int weekrank;//周排名
        private String weekpfr;//周组合涨幅
        /**
         * Null until set and returned without copying.
         */
        private List<ListBean> list;//			list 近一周持仓明细

        public String getWeekpfr() {
            return weekpfr;
        }

        public void setWeekpfr(String weekpfr) {
            this.weekpfr = weekpfr;
        }

        public int getWeekrank() {
            return weekrank;
        }

        public void setWeekrank(int weekrank) {
            this.weekrank = weekrank;
        }

        public String getPfr() {
            return pfr;
        }

        public void setPfr(String pfr) {
            this.pfr = pfr;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getMaxlr() {
            return maxlr;
        }

        public void setMaxlr(String maxlr) {
            this.maxlr = maxlr;
        }

        public double getPosition() {
            return position;
        }

        public void setPosition(double position) {
            this.position = position;
        }

        public int getHscount() {
            return hscount;
        }

        public void setHscount(int hscount) {
            this.hscount = hscount;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getReferto() {
            return referto;
        }

        public void setReferto(String referto) {
            this.referto = referto;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One dated row; date stays a raw string, so sorting rows by time needs parsing.
         */
        public static class ListBean {

            private String date;//日期,
            private double pfr;//累计涨跌幅,
            private int reset;//仓位变动,
            private int rank;//排名
            /**
             * zdf sits beside pfr for the same date, and neither is derived from the other here.
             */
            private double zdf;//指数涨跌幅,

            public double getPfr() {
                return pfr;
            }

            public void setPfr(double pfr) {
                this.pfr = pfr;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getReset() {
                return reset;
            }

            public void setReset(int reset) {
                this.reset = reset;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public double getZdf() {
                return zdf;
            }

            public void setZdf(double zdf) {
                this.zdf = zdf;
            }
        }
    }
}

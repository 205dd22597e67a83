/*
 * Holds a profit ranking response: the current week number, the highest week number, and a list of
 * ranked users with id, name, return rate and rank.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * profitranklist 盈亏排行榜
 */
public class ResponseProfitRank extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int week;//当前周
        /**
         * Together with week, this bounds which weeks can be asked for. Both are plain ints, with
         * no check that week stays at or below maxweek.
         */
        private int maxweek;
        private List<ListBean> list;

        public int getWeek() {
            return week;
        }

        public int getMaxweek() {
            return maxweek;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String uid;
            private String unm;
            private String pfr;
            /**
             * Rank arrives as its own field, so the display order does not have to follow the list
             * index.
             */
            private int rank;

            public String getUid() {
                return uid;
            }

            public String getUnm() {
                return unm;
            }

            public String getPfr() {
                return pfr;
            }

            public int getRank() {
                return rank;
            }
        }
    }
}

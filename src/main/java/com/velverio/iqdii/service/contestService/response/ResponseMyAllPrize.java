/*
 * Holds one user's prize summary for a match: a total allbonus, a list of PrizesBean entries each
 * with a type, rank and bonus, and an InviteprizeBean with invite counts and the invite bonus. The
 * total is its own field and is never summed from prizes in this code. In the sample above the
 * four prize bonuses, 1000 + 0 + 0 + 0, equal allbonus 1000, but nothing here keeps that relation.
 * All classes just store and return values.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * myallprize
 */
public class ResponseMyAllPrize extends BaseResponseBean {


    /**
     * data : {"matchno":"","cooperator":"","allbonus":1000,"prizes":[{"prizetype":1,"rank":1,"bonus":1000},{"prizetype":2,"rank":1,"bonus":0},{"prizetype":3,"rank":1,"bonus":0},{"prizetype":4,"rank":1,"bonus":0}],"inviteprize":{"invitenumber":0,"validnumber":0,"bonus":0}}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * matchno :
         * cooperator :
         * allbonus : 1000
         * prizes : [{"prizetype":1,"rank":1,"bonus":1000},{"prizetype":2,"rank":1,"bonus":0},{"prizetype":3,"rank":1,"bonus":0},{"prizetype":4,"rank":1,"bonus":0}]
         * inviteprize : {"invitenumber":0,"validnumber":0,"bonus":0}
         */

        private String matchno;
        private String cooperator;
        /**
         * allbonus is a double while PrizesBean.bonus is an int, so a sum of prize bonuses is an
         * int that is widened when compared with it.
         */
        private double allbonus;
        /**
         * Null until set; InviteprizeBean has the same three fields as ResponseMyInvite.DataBean
         * but is a distinct class, so one cannot be passed where the other is expected.
         */
        private InviteprizeBean inviteprize;
        /**
         * The sample shows one entry for each prizetype from 1 to 4, but the list length is not
         * fixed here, and the list is returned without copying.
         */
        private List<PrizesBean> prizes;

        public String getMatchno() {
            return matchno;
        }

        public void setMatchno(String matchno) {
            this.matchno = matchno;
        }

        public String getCooperator() {
            return cooperator;
        }

        public void setCooperator(String cooperator) {
            this.cooperator = cooperator;
        }

        public double getAllbonus() {
            return allbonus;
        }

        public void setAllbonus(double allbonus) {
            this.allbonus = allbonus;
        }

        public InviteprizeBean getInviteprize() {
            return inviteprize;
        }

        public void setInviteprize(InviteprizeBean inviteprize) {
            this.inviteprize = inviteprize;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        public static class InviteprizeBean {
            /**
             * invitenumber : 0
             * validnumber : 0
             * bonus : 0
             */

            private int invitenumber;
            /**
             * validnumber and invitenumber are separate counts; nothing here checks that
             * validnumber stays at or below invitenumber.
             */
            private int validnumber;
            private double bonus;

            public int getInvitenumber() {
                return invitenumber;
            }

            public void setInvitenumber(int invitenumber) {
                this.invitenumber = invitenumber;
            }

            public int getValidnumber() {
                return validnumber;
            }

            public void setValidnumber(int validnumber) {
                this.validnumber = validnumber;
            }

            public double getBonus() {
                return bonus;
            }

            public void setBonus(double bonus) {
                this.bonus = bonus;
            }
        }

        public static class PrizesBean {
            /**
             * prizetype : 1
             * rank : 1
             * bonus : 1000
             */

            private int prizetype;
            private int rank;
            /**
             * An int, so a fractional bonus cannot be stored here.
             */
            private int bonus;

            public int getPrizetype() {
                return prizetype;
            }

            public void setPrizetype(int prizetype) {
                this.prizetype = prizetype;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getBonus() {
                return bonus;
            }

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }
        }
    }
}

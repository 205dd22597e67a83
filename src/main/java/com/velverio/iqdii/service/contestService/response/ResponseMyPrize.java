/*
 * Holds a reward response: a total amount as a double and a list of reward records with date,
 * prize name, profit and ranking, all kept as strings.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * myprize 我的奖励
 */
public class ResponseMyPrize extends BaseResponseBean {

    //奖励总额
    private double amount;
    /**
     * Unlike most responses here, the list sits directly at the top level instead of inside a
     * DataBean wrapper.
     */
    private List<DataBean> data;

    public double getAmount() {
        return amount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String date;
        private String prizeName;
        private String profit;
        private String ranking;

        public String getDate() {
            return date;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getProfit() {
            return profit;
        }

        public String getRanking() {
            return ranking;
        }
    }
}

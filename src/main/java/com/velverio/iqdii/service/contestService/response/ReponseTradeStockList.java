/*
 * Response whose data field is a list of stocks, each with a code and a name, read through getters
 * only.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * tradestocklist 比赛股票池
 */
public class ReponseTradeStockList extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}

package com.velverio.iqdii.service.market.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

public class ResponseHistoryMoney extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Rows of [x, value]: time (minute type) or period code (day type), then the money flow.
         */
        private List<List<Double>> list;
        /**
         * Session bounds: [[start, midStart], [midEnd, end]].
         */
        private List<List<Integer>> ts;

        public List<List<Double>> getList() {
            return list;
        }

        public List<List<Integer>> getTs() {
            return ts;
        }
    }
}

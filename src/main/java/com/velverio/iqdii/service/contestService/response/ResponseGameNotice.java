/*
 * Holds the data part of a notice or news list response, where each entry has a numeric id, a
 * title and a time string.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * le_news / mc_news 比赛公告,学院资讯
 */
public class ResponseGameNotice extends BaseResponseBean {

    /**
     * Nothing in this class assigns its fields, so they stay null or 0 until something outside
     * fills them, for example by reflection when a response is parsed.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int nid;
            private String title;
            private String time;

            public int getNid() {
                return nid;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

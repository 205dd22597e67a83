/*
 * Response for the user's saved news list, built on the shared response bean. Each DataBean entry
 * carries only a news id, nid.
 */
package com.velverio.iqdii.module.news.bean;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * 用户收藏的资讯列表
 */
public class ResponseCollectListBean extends BaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nid;

        public String getNid() {
            return nid;
        }
    }
}

/*
 * Holds an advertisement list response; each entry has a click target, a resource string and a
 * resource type.
 */
package com.velverio.iqdii.service.home.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * 广告列表 /jybapp/ConfigService/QueryAdvertisementList
 */
public class ReponseAdlist extends BaseResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The resource type is a string, not an int, so callers must compare it against string values.
     */
    public static class DataBean {
        /** 点击跳转地址 */
        private String url;
        /** 图片地址或文字内容 */
        private String resourceurl;
        /** 资源类型: 1 图片, 2 文字 */
        private String resourcetype;

        public String getUrl() {
            return url;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getResourcetype() {
            return resourcetype;
        }
    }
}

/*
 * Holds the response to a share upload, with the returned share url and the image string.
 */
package com.velverio.iqdii.service.home.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

/**
 * 上传分享截图后返回的分享地址 /jybapp/h5service/share
 */
public class ResponseShareUrl extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String image;

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}

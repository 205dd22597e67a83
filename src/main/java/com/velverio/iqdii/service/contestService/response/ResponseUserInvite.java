/*
 * Holds an invitation response with the invite code and the invite link, both kept as strings.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

/**
 * invitation 邀请码
 */
public class ResponseUserInvite extends BaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String no;//邀请码
        private String url;//邀请链接

        public String getNo() {
            return no;
        }

        public String getUrl() {
            return url;
        }
    }
}

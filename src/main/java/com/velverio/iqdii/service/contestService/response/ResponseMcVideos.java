/*
 * Holds a video list response, where each entry has a numeric id, a time, an image string and a
 * title.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.util.List;

/**
 * mc_videos 视频解说
 */
public class ResponseMcVideos extends BaseResponseBean {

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
            private String time;
            /**
             * Stored as a plain string. This class does not check whether it is a full address or
             * a relative path.
             */
            private String img;
            private String title;

            public int getNid() {
                return nid;
            }

            public String getTime() {
                return time;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}

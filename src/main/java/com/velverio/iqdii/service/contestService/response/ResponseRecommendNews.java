/*
 * Holds a recommended content response with two lists, news and videos. Both lists use the same
 * NewsBean shape: id, title, time, source, image and view count. Each class is Serializable with a
 * fixed version id, so the response can be stored through Java serialization.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * recommands 推荐资讯,首页缓存在ACache中
 */
public class ResponseRecommendNews extends BaseResponseBean implements Serializable {

    /**
     * Changing this id makes previously cached copies fail to deserialize, so a reader gets null
     * instead of stale data.
     */
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<NewsBean> news;
        /**
         * Videos reuse NewsBean, so any field added for one list appears in the other as well.
         */
        private List<NewsBean> videos;

        public List<NewsBean> getNews() {
            return news;
        }

        public List<NewsBean> getVideos() {
            return videos;
        }

        public static class NewsBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int nid;
            private String title;
            private String time;
            private String from;
            private String img;
            private int views;

            public int getNid() {
                return nid;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getFrom() {
                return from;
            }

            public String getImg() {
                return img;
            }

            public int getViews() {
                return views;
            }
        }
    }
}

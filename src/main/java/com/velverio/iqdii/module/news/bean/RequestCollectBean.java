/*
 * Request body for adding or removing a saved news item, holding the user id, an action code and
 * the news item. It is filled through setters only.
 */
package com.velverio.iqdii.module.news.bean;

/**
 * 收藏/取消收藏资讯
 */
public class RequestCollectBean {

    private String uid;
    private int action;
    private String news;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setNews(String news) {
        this.news = news;
    }
}

/*
 * Holds one id, mid, which starts empty rather than null.
 */
package com.velverio.iqdii.module.news.bean;

/**
 * Description:新闻点赞bean
 */
public class NewsPraiseBean {
    /**
     * 被赞文章id
     */
    public String mid = "";

    public NewsPraiseBean() {
    }
}

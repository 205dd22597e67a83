/*
 * A plain holder of a tag and an id; both start as null.
 */
package com.velverio.iqdii.module.news.bean;

public class NewsTagBean {
    
    public String tag;
    public String id;
}

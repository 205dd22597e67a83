/*
 * Wraps a single uid string, which stays null until it is assigned.
 */
package com.velverio.iqdii.module.news.bean;

public class RequestUserIdBean {

    public String uid;
}

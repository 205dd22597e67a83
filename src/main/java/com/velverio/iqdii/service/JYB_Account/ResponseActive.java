/*
 * Paged activity response: count starts at 0, pageCount at 1, and actives begins as an empty list.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

/**
 * 回复活动信息
 * 
 * 
 * 
 */
public class ResponseActive extends Response {
  public int count = 0;
  public int pageCount = 1;
  public ArrayList<ActiveInfo> actives = new ArrayList<ActiveInfo>();
}

/*
 * Paged reply response with the same shape as ResponseMyPoint: the page starts at 1, m_more is a
 * 0/1 flag, and entries are MyPoint items.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

public class ResponseReply extends  Response{
  /**
   * 回复
   */
  public int m_page = 1;
  
  /**
   * 我的积分总数
   */
  public int m_total_num = 0;
  
  /**
   * 是否有更多页的积分(0:无 、1:有)
   */
  public int m_more = 0;
  
  /*
   * 用户的观点列表,按创建时间倒序排列
   */
  public ArrayList<MyPoint> m_mypoints = new ArrayList<MyPoint>();
}

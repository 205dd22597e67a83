/*
 * Response wrapping the user's favorite news items in an ArrayList that starts empty.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

public class ResponseFavoriteNews extends Response {

  /*
   * 用户已收藏的数据列表,按收藏时间倒序排列
   */
  public ArrayList<FavoriteNews> m_news = new ArrayList<FavoriteNews>();
  
}

/*
 * Response carrying stock entries as strings in a Vector, which is synchronized.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 返回股票报警的信息
 *
 *
 *
 */
public class ResponseAlarmStocksList extends Response {
  public Vector<String> m_items = new Vector<String>();

}

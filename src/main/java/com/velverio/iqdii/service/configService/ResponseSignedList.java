/*
 * Signed-list response: count, page count and a Vector of BeanSigned items, with count defaulting
 * to 3.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseSignedList extends Response {
    public int m_count = 3;
    public int m_pageCount = 20;
    public Vector<BeanSigned> ythList = new Vector<BeanSigned>();
}

/*
 * Intro-list response holding count, page count and a Vector of BeanYTH items, initially empty.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.module.trade.ashares.bean.BeanYTH;
import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseYTHList extends Response {
    public int m_count = 3;
    public int m_pageCount = 20;
    public Vector<BeanYTH> ythList = new Vector<BeanYTH>();
}

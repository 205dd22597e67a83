/*
 * Channel search request with a keyword, a tag count of 1 and a channel count of 20 by default.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestSeekChannels extends RequestSmart {

    // 要搜索的关键字
    public String m_key = "";
    // 返回标签个数
    public int m_rettag = 1;
    // 返回的频道个数
    public int m_size = 20;

}

package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 用户频道列表（已定制）接口
 */
public class RequestSubscripedChannels extends  RequestSmart{
}

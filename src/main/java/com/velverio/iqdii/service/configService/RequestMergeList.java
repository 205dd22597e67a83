package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 描述：交易合并 ，获取客户的白名单的列表
 */
public class RequestMergeList extends RequestSmart {
}

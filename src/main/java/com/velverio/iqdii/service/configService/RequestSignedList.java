package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * 描述：一键交易已签约的列表
 */
public class RequestSignedList extends RequestSmart {
}

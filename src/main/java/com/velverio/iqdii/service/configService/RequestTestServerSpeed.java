package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Request;

/**测试服务器速度的请求*/
public class RequestTestServerSpeed extends Request {
    /**请求的服务器类型（mainsvr, rdssvr）*/
    public String m_serverType = "mainsvr";
}

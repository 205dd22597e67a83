package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

/**测试服务器速度的返回*/
public class ResponseTestServerSpeed extends Response {
    /**服务器负载*/
    double m_fuZai = 0.0;
}

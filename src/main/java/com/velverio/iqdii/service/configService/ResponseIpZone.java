/*
 * IP-zone result whose region id stays an empty string until set.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

public class ResponseIpZone extends Response {
    /**IP所属地区分类 1=中国大陆，2=中国香港，3 = 其他*/
    public String m_contryId = "";
}

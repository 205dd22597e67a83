/*
 * Table request extending plain Request with a single data-version string field.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Request;

public class RequestHgtTable extends Request {
    /**数据版本,每次更新都会发送新的版本号*/
    public String m_ver = "";
}

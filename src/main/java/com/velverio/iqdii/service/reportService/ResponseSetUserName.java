package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;

/**
 * 用户通过app修改自己的昵称
 */
public class ResponseSetUserName extends Response {

}

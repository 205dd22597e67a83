package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

/**
 * 回复上传用户头像
 * 
 * 
 * 
 */
public class ResponseUploadUserHeadImg extends Response {
}

package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

/**
 * takeoutcash 提现 / partakecompete 报名,只用result和msg
 */
public class ResponseTakeOutCash extends BaseResponseBean {
}

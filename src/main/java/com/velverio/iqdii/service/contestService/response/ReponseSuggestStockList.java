package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

/**
 * getstocksubjects 模拟大赛推荐股票,目前无页面读取其数据
 */
public class ReponseSuggestStockList extends BaseResponseBean {
}

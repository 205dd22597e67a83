package com.velverio.iqdii.service.base;

/**
 * 请求的回调接口
 */
public interface FailedCallBack {
	//请求失败的回调
    public void failed(Response res);
}

/*
 * Called with the Response once a web interface call succeeds.
 */
package com.velverio.iqdii.service.base;

/**
 * web接口调用成功时回调
 * 
 */
public interface SuccessCallBack {
	public void success(Response response);

}

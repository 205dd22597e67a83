/*
 * Single callback that HttpUtils calls for both answers and errors.
 */
package com.brirovo.sdk.net.http;

/**
 * 网络请求的回调；失败时 ResponseEntity 的状态不为 0
 */
public interface IHttpResponeListener {
	void onHttpRespone(ResponseEntity entity);
}

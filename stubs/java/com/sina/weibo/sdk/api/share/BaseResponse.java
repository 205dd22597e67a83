// Stands in for Sina Weibo's com.sina.weibo.sdk.api.share.BaseResponse: the answer Weibo gives to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}

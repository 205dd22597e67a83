// Stands in for Sina Weibo's com.sina.weibo.sdk.api.WeiboMultiMessage: the parts of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}

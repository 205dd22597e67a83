/*
 * An event for an award push; it holds the push message and its extras string exactly as given,
 * with no parsing.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 比赛获奖推送: content 为推送消息, extras 为附加的 json
 */
public class PushAwardEvent extends BaseEvent {
    private String content;
    private String extras;

    public PushAwardEvent(String content, String extras) {
        this.content = content;
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }
}

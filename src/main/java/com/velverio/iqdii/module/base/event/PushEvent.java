/*
 * An event for a contest push; it holds the push type and its extras string exactly as given, with
 * no check on the type's value.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 比赛推送: pushType 为推送类型(matchreport, matchdynamic), extras 为附加的 json
 */
public class PushEvent extends BaseEvent {
    private String pushType;
    private String extras;

    public PushEvent(String pushType, String extras) {
        this.pushType = pushType;
        this.extras = extras;
    }

    public String getPushType() {
        return pushType;
    }

    public String getExtras() {
        return extras;
    }
}

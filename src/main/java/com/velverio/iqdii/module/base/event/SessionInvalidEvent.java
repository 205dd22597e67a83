/*
 * BaseCallBack posts one on the default EventBus when a response's result is -1000.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 会话失效者所发的事件
 */
public class SessionInvalidEvent extends BaseEvent {
    public SessionInvalidEvent() {
        super();
    }

}

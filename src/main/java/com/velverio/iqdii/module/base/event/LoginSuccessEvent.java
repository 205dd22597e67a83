/*
 * BaseEvent subclass with no payload, so only its type carries meaning.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 登入成功后所发的事件
 */
public class LoginSuccessEvent extends BaseEvent {
    public LoginSuccessEvent() {
        super();
    }

}

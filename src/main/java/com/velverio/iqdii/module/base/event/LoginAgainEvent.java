package com.velverio.iqdii.module.base.event;

/**
 * 需要重新登录时所发的事件
 */
public class LoginAgainEvent extends BaseEvent {
}

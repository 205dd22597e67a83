package com.velverio.iqdii.module.base.event;

/**
 * EventBus 事件的基类
 */
public class BaseEvent {
}

/*
 * Empty marker class with a no-argument constructor and no BaseEvent parent.
 */
package com.velverio.iqdii.module.base.event;

/**
 * 类描述：下单引导视图
 */
public class ShowTradeOrderGuideViewEvent {
    public ShowTradeOrderGuideViewEvent(){

    }
}

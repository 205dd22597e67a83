/*
 * BaseEvent subclass with no payload, so only its type carries meaning.
 */
package com.velverio.iqdii.module.base.event;

public class ChangeTradeTypeEvent extends BaseEvent{
    public ChangeTradeTypeEvent() {
        super();
    }
}

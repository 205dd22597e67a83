/*
 * BaseEvent subclass with no payload, so only its type carries meaning.
 */
package com.velverio.iqdii.module.base.event;

public class HomePullToRefreshEvent extends BaseEvent {
    public HomePullToRefreshEvent() {
        super();
    }
}

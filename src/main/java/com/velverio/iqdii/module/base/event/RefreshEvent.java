/*
 * Standalone event, not derived from BaseEvent, that wraps one mutable int refresh type chosen by
 * whoever creates it.
 */
package com.velverio.iqdii.module.base.event;

public class RefreshEvent {
    private int refreshType;

    public RefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}

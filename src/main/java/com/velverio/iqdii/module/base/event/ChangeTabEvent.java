/*
 * Event carrying one int check id, set by the constructor and replaceable later through its
 * setter.
 */
package com.velverio.iqdii.module.base.event;

public class ChangeTabEvent extends BaseEvent {
    private int checkid;

    public ChangeTabEvent(int checkid) {
        this.checkid = checkid;
    }

    public int getCheckid() {
        return checkid;
    }

    public void setCheckid(int checkid) {
        this.checkid = checkid;
    }
}

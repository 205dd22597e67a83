/*
 * Empty marker class with a no-argument constructor and no BaseEvent parent.
 */
package com.velverio.iqdii.module.base.event;

public class ShowMatchGuideViewEvent {
    public ShowMatchGuideViewEvent(){

    }
}

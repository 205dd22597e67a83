/*
 * Empty marker class with no fields, not derived from BaseEvent.
 */
package com.velverio.iqdii.module.base.event;

public class HomeDataFinishEvent {
}

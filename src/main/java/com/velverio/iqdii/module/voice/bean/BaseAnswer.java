/*
 * Result code, service and text fields shared by every parsed answer.
 */
package com.velverio.iqdii.module.voice.bean;

public abstract class BaseAnswer {

    public String rc = "";

    public String service = "";

    public String text = "";
}

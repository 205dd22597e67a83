/*
 * Serializable holder for a subject push message, with the same thirteen String fields as
 * BeanJPushRoadShow, each starting empty so the two can be filled alike.
 */
package com.velverio.iqdii.openSource.jpush.bean;

import java.io.Serializable;

public class BeanJPushSubject implements Serializable
{
	public String title = "";
	public String time = "";
	public String content = "";
	public String id = "";
	public String pushconno = "";
	public String pushsetupno = "";
	public String stock = "";
	public String staytime = "";
	public String pushpic = "";
	public String nid = "";
	public String pushconnstock = "";
	public String transparent = "";
	public String url = "";
}

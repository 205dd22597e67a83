/*
 * Serializable holder for the fields of a road-show push message; every field is a public String
 * starting empty, and the set matches BeanJPushSubject field for field.
 */
package com.velverio.iqdii.openSource.jpush.bean;

import java.io.Serializable;

public class BeanJPushRoadShow implements Serializable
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

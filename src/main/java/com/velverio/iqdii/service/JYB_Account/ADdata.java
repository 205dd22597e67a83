/*
 * Plain holder for one advertisement entry, not Serializable; its strings start empty and
 * staytime, the only numeric field, starts at 0.
 */
package com.velverio.iqdii.service.JYB_Account;

public class ADdata
{
	public String datatype = "";
	/*** 图片tips ***/
	public String title = "";
	/*** 描述 ***/
	public String description = "";
	/*** 跳转地址 ***/
	public String url = "";
	public String resourceurl = "";
	public String resourcetype = "";
	public double staytime = 0d;
}

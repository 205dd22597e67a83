/*
 * Serializable record for one activity entry; each field is a String starting empty, so counts
 * such as views and likes are held as text, not numbers.
 */
package com.velverio.iqdii.service.JYB_Account;

import java.io.Serializable;

public class ActiveInfo implements Serializable
{
	public String m_cd ="";         /*** 浏览次数 ***/
	public String m_pt ="";         /*** 点赞次数 ***/
	public String m_pd ="";         /*** 活动标题 ***/
	public String m_pp ="";         /*** 活动描述 ***/
	public String m_url ="";        /*** 跳转地址 ***/
	public String m_ed ="";         /*** 活动时间 ***/
}

/*
 * Holds one page of ChannelDetailInList entries in m_discuss, with m_uid, a total count that
 * defaults to 0, and page 1.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseHotChannels extends Response {

	public String m_uid = "";
	public int m_totalNumber = 0;
	public int m_page = 1;
	public Vector<ChannelDetailInList> m_discuss = new Vector<ChannelDetailInList>();

}

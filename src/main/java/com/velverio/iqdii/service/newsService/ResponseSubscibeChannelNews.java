/*
 * Holds ChannelNewItem entries for m_cid, with a title and m_total_num, which defaults to 10.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseSubscibeChannelNews extends Response {

	public String m_cid = "";
	public String m_title = "";
	public int m_total_num = 10;
	public Vector<ChannelNewItem> m_channelNews = new Vector<ChannelNewItem>();

}

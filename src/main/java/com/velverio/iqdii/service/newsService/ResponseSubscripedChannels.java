/*
 * Holds m_uid and its channels in an ArrayList of ChannelInList, not a Vector, while
 * serialVersionUID pins the serialized version.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

/**
 * 用户定制了的频道列表
 */
public class ResponseSubscripedChannels extends Response {

	private static final long serialVersionUID = 7579170491421880710L;

	public String m_uid = "";
	public ArrayList<ChannelInList> m_channels = new ArrayList<ChannelInList>();
}

/*
 * Holds two separate result lists, ChannelDetailInList entries and ChannelTagInList entries, and
 * either may stay empty.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 频道搜索接口
 */
public class ResponseSeekChannels extends Response {

	public Vector<ChannelDetailInList> m_channels = new Vector<ChannelDetailInList>();
	public Vector<ChannelTagInList> m_tags = new Vector<ChannelTagInList>();
}

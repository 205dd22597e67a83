/*
 * Holds a channel list as SubscibeChannelItem entries, the same shape as the default and
 * recommended responses.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 订到频道列表接口
 */
public class ResponseSubscibeChannels extends Response {

	public Vector<SubscibeChannelItem> m_channels = new Vector<SubscibeChannelItem>();
}

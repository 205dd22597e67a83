/*
 * Holds the channels as SubscibeChannelItem entries in a Vector that starts empty.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 默认频道列表接口
 */
public class ResponseDefaultSubscibeChannels extends Response {

	public Vector<SubscibeChannelItem> m_channels = new Vector<SubscibeChannelItem>();
}

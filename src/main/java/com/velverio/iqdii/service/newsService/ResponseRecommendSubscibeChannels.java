/*
 * Holds channels as SubscibeChannelItem entries, the same shape as
 * ResponseDefaultSubscibeChannels.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 推荐频道接口
 */
public class ResponseRecommendSubscibeChannels extends Response {

	public Vector<SubscibeChannelItem> m_channels = new Vector<SubscibeChannelItem>();
}

/*
 * Extends a channel list item with subscriber count, tags and a subscription flag.
 */
package com.velverio.iqdii.service.newsService;

import java.util.Vector;

public class ChannelDetailInList extends ChannelInList {

	// 专栏被订阅数
	public int m_subs = 0;
	// 专栏标签列表
	public Vector<String> m_tags = new Vector<String>();
	public boolean isSubscription = false;

}

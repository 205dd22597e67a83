/*
 * Holds m_newChannels, a Vector of ChannelInList entries that starts empty.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseSubscripeChannel extends Response {

	public Vector<ChannelInList> m_newChannels = new Vector<ChannelInList>();
}

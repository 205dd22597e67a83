/*
 * Request carrying channel strings in a Vector that starts empty.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.util.Vector;

public class RequestSubscibeChannels extends RequestSmart {
	public Vector<String> m_channels = new Vector<String>();
}

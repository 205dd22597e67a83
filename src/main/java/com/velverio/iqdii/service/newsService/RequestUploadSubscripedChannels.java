/*
 * Request carrying channel strings in a Vector, with the same field as RequestSubscibeChannels.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.util.Vector;

public class RequestUploadSubscripedChannels extends RequestSmart {
	public Vector<String> m_channels = new Vector<String>();
}

/*
 * Holds a list of channel strings and extends no request base class.
 */
package com.velverio.iqdii.service.newsService;

import java.util.Vector;

public class RequestRecommendSubscibeChannels {

    public Vector<String> m_channels = new Vector<String>();

}

/*
 * Has the same two fields and defaults as ResponseNewsPraise: status 1, likes 0.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

public class ResponseNewsUnPraise extends Response {
	public int m_status = 1;
	public int m_likes = 0;
}

/*
 * Holds a status, which defaults to 1, and a likes count, which defaults to 0.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

public class ResponseNewsPraise extends Response{
	
	public int m_status = 1;
	public int m_likes = 0;

}

/*
 * Serializable notice entry whose attachment type defaults to pdf and whose other fields default
 * to empty strings.
 */
package com.velverio.iqdii.service.newsService;

import java.io.Serializable;

public class NoticeInList implements Serializable{
	
	public String m_nid = "";
	public String m_title = "";
	public String m_time = "";
	public String m_atta = "pdf";
	public String m_atta_url = "";

}

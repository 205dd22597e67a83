/*
 * Version-check result holding version, date, notes and upgrade URL, all empty strings by default.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

public class ResponseCheckVersion extends Response {
    /**版本号*/
	public String m_ver = "";
	/**发布日期*/
	public String m_date = "";
	/**发布说明*/
	public String m_tip = "";
	/**升级地址，如果属IOS类型，则为itune地址*/
	public String m_url = "";
}

/*
 * Version-check request carrying app, device, system and org details as public string fields, each
 * empty until the caller sets it.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestCheckVersion extends RequestSmart {
	/**应用名，如iqdii*/
	public String m_appName = "";
	/**应用版本，如2.3.2*/
	public String m_appVer = "";
	/**0--Android    1--IOS*/
	public String m_devType = "";
	/**操作系统版本x.x.x*/
	public String m_sysType = "";
	public String m_sysVer = "";
	/**IDO,TOPEC*/
	public String m_org = "";


}

/*
 * Holds one index snapshot as public string fields plus a MarketStates object created at
 * construction.
 */
package com.velverio.iqdii.service.reportService.response;

import com.velverio.iqdii.service.reportService.MarketStates;

public class SnapIndex {
	public String code;
	public String type;
	public String name;
	public String now;
	public String zdf;
	public MarketStates mkt_sta = new MarketStates();
}

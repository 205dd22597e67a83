/*
 * A CommonRowUnit row with three String fields, which start null.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.CommonRowUnit;

public class LTGDUnit extends CommonRowUnit {
	
	// 股东
	public String gd;
	// 占比
	public String zb;
	// 变动
	public String bd;

}

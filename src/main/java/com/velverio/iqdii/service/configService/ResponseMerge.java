/*
 * Merge response returning merge, orgcode and token strings, each empty by default.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

/**
 * 描述：一键交易的参数
 */
public class ResponseMerge extends Response {
	public String merge = "";
	public String orgcode = "";
	public String token = "";


}

/*
 * Response holding a list of ADdata entries, initialised empty so callers can append directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

public class ResponseAD extends Response {
	public ArrayList<ADdata> adDataList = new ArrayList<ADdata>();
}

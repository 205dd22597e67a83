/*
 * Merge-list response pairing a string count, default "0", with an ArrayList of BeanMergeList
 * entries.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

import java.util.ArrayList;

public class ResponseMergeList extends Response {
	public String count = "0";
	public ArrayList<BeanMergeList> list = new ArrayList<BeanMergeList>();
}

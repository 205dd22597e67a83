/*
 * Raw response holder with an int result, an end flag and the returned data string; result starts
 * at -1, so it is not RESULT_OK until it is set.
 */
package com.velverio.iqdii.module.trade.jyb.model;

public class JYB_BaseRes {
	 	public static final String RESULT_NO_SUCH_CLIENT = "60000101";

	    public static final int RESULT_OK = 1;
 
	    
	    public int result = -1;
	    public boolean mIsOver = false;
	    
	    public String content;  //根据接口返回data
}

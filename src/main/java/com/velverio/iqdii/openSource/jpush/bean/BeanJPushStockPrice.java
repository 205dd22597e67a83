/*
 * Serializable stock-price push record; its four String fields all start empty.
 */
package com.velverio.iqdii.openSource.jpush.bean;

import java.io.Serializable;

public class BeanJPushStockPrice implements Serializable
{
	public String id = "";
	public String time = "";
	public String detail = "";
	public String code = "";
}

/*
 * Serializable value holder with a name, jgh code and count.
 */
package com.velverio.iqdii.module.portfolio.bean;

import java.io.Serializable;

public class BeanMarket implements Serializable {
	public String name = "";
	public String jgh = "";	// 机构号
	public int num = 0;
}

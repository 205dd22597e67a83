/*
 * Serializable merge-list entry; its four string fields start empty rather than null.
 */
package com.velverio.iqdii.service.configService;

import java.io.Serializable;

public class BeanMergeList implements Serializable {
	public String cn = "";
	public String  bo= "";
	public String bp= "";
	public String trade= "";

}

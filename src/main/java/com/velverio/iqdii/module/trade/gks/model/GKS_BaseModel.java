/*
 * Serializable base of the GKS models, carrying a result string and an error message.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.io.Serializable;

public class GKS_BaseModel implements Serializable
{
	private static final long serialVersionUID = 1l ;
	public String result ;
	public String errMsg ;
}

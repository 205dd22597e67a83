/*
 * Wraps a list of GKS_AccountInfo entries, created empty so callers can add to it without a null
 * check.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.util.ArrayList;
import java.util.List;

public class GKS_AccountMain extends GKS_BaseModel
{
	private static final long serialVersionUID = 1L ;
	public List<GKS_AccountInfo> accountList = new ArrayList<GKS_AccountInfo>() ;
}

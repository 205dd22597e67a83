/*
 * Holds fund entries per currency and finds one by code. getFundsInfo returns the first entry
 * whose ccyCode equals the argument, or null for a null code or no match. getDefaultFundsInfo
 * prefers the first HKD entry, then the first entry of any currency, and returns null when the
 * list is empty or null.
 */
package com.velverio.iqdii.module.trade.gks.model;

import java.util.ArrayList;

public class GKS_FundsInfo extends GKS_BaseModel {
	private static final long serialVersionUID = 1l;
	
	public ArrayList<GKS_FundsCurrencyInfo> fundsList = new ArrayList<GKS_FundsCurrencyInfo>();
	
	public GKS_FundsCurrencyInfo getFundsInfo(String ccyCode)
	{
		if( ccyCode != null )
		{
			for(int i=0;i<fundsList.size();i++)
			{
				GKS_FundsCurrencyInfo info = fundsList.get(i) ;
				// The argument is the receiver of equals, so an entry with a null ccyCode is
				// skipped rather than throwing.
				if(ccyCode.equals(info.ccyCode)) {
					return info ;
				}
			}
			return null ;
		}
		return null;
	}
	
	public GKS_FundsCurrencyInfo getDefaultFundsInfo()
	{
		GKS_FundsCurrencyInfo fc = null;
		if( fundsList != null && fundsList.size()>0 )
		{
			for(int i=0;i<fundsList.size();i++){
				GKS_FundsCurrencyInfo tmpFundsInfo = fundsList.get(i) ;
				if("HKD".equals(tmpFundsInfo.ccyCode) ){
					fc = tmpFundsInfo ;
					break ;
				}
			}
			if( fc == null ){
				fc = fundsList.get(0);
			}
		} 
		return fc;
	}
}

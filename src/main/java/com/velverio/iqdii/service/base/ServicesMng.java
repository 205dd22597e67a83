/*
 * Hands out the account, report, news and stock-picking service interfaces from one shared
 * instance. Each getter looks up its service type's engine setting and returns the demo server
 * object when that setting is SE_TYPE_DEMO.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.JYB_Account.IJYB_Account;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.stockPickingService.IStockPickingService;

public class ServicesMng {

	public static ServicesMng getInstance() {
		return m_singleObj;
	}

	private static ServicesMng m_singleObj = new ServicesMng();
    /**
     * Indexed by ServiceBase.SERVICE_TYPE_ values; every entry is 0 (SE_TYPE_DEMO) and nothing
     * here changes them.
     */
    private int[] m_cfgServicesEngine = {0,0,0,0};
	/**
	 * One object implements all four service interfaces, so every getter returns this same
	 * instance.
	 */
	private JYB_Server_Demo m_JYB_Server_Demo = new JYB_Server_Demo();

	public IJYB_Account getJYB_Account() {
		switch (m_cfgServicesEngine[ServiceBase.SERVICE_TYPE_JYB_ACCOUNT]) 
		{
		case ServiceBase.SE_TYPE_DEMO:
			return m_JYB_Server_Demo;
		default:
			// Any engine value other than demo yields null, so callers must check before use.
			return null;
		}
    }  
		
	public IReportService getReportService() {
		switch (m_cfgServicesEngine[ServiceBase.SERVICE_TYPE_REPOT]) 
		{
		case ServiceBase.SE_TYPE_DEMO:
			return m_JYB_Server_Demo;
		default:
			return null;
		}
	}

	public INewsService getNewsService() {
		switch (m_cfgServicesEngine[ServiceBase.SERVICE_TYPE_NEWS]) 
		{
		case ServiceBase.SE_TYPE_DEMO:
			return m_JYB_Server_Demo;
		default:
			return null;
		}
	}	
	
	public IStockPickingService getStockPickingService() {
		switch (m_cfgServicesEngine[ServiceBase.SERVICE_TYPE_STOCK_PICKING]) 
		{
		case ServiceBase.SE_TYPE_DEMO:
			return m_JYB_Server_Demo;
		default:
			return null;
		}
	}	

}

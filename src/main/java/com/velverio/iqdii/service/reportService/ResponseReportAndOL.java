/*
 * Bundles one item's base info, quote, tick trades, intraday data, market info and state, plus
 * optional VCM, IPEV and CAS blocks and a list of index snapshots. All fields are public, and the
 * three optional blocks also have plain getters and setters. Unlike the other fields, these three
 * optional blocks start null, so readers must check them before use.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.response.SnapIndex;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 7.取基本信息报价和OL数据,涉及6个请求命令和分时
 * 
 */
public class ResponseReportAndOL extends Response
{	
	public ItemBaseInfo m_itemBaseInfo = new ItemBaseInfo();
	public ItemReport m_report = new ItemReport();
	public Vector<TradeTick> m_ticks = new Vector<TradeTick>();
	public OL_Data m_ol = new OL_Data();
	public MarketInfo m_marketInfo = new MarketInfo();
	public MarketStates m_marketStates = new MarketStates();
	public ItemBaseInfo snap = new ItemBaseInfo();
	/**
	 * Left null until setVcmInfo or a direct assignment fills it, as with ipevInfo and casInfo
	 * below.
	 */
	public VCMInfo vcmInfo;
	public IPEVInfo ipevInfo;
	public CASInfo casInfo;
	public ArrayList<SnapIndex> snapIndexs = new ArrayList<SnapIndex>();

    public VCMInfo getVcmInfo() {
        return vcmInfo;
    }

    public void setVcmInfo(VCMInfo vcmInfo) {
        this.vcmInfo = vcmInfo;
    }

    public IPEVInfo getIpevInfo() {
        return ipevInfo;
    }

    public void setIpevInfo(IPEVInfo ipevInfo) {
        this.ipevInfo = ipevInfo;
    }

    public CASInfo getCasInfo() {
        return casInfo;
    }

    public void setCasInfo(CASInfo casInfo) {
        this.casInfo = casInfo;
    }
}

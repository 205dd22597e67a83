package com.velverio.iqdii.service.configService;

import java.io.Serializable;

/**
 * Every field defaults to an empty string, or 0 for m_iu, so an unset field reads as empty rather
 * than null.
 */
public class BrokerageInfo implements Serializable {
	/**
	cn: 公司简称
	cc: 公司代码
	mp: 市场
	ct: 卡片类型 'd'普通卡片 ，'h'热点卡片
	iu: 是否可更新
	tel: 电话号码
	ul: 官网地址
	sv: 服务器地址
	cd: 所在城市
	ri: 排名
	bd: banner图地址
	bp: 开户地点
	pn: 返佣比例
	bo: 经纪商优势
	hl: 高亮显示 0  不显示，1 显示
	tag : 标签
	 */
    public String m_cn = "";
    public String m_cc = "";
    public String m_mp = "";
    public String m_ct = "";
    public int m_iu = 0;
    public String m_tel = "";
    public String m_ul = "";
    public String m_sv = "";
    public String m_cd = "";
    public String m_ri = "";
    public String m_bd = "";
    public String m_bp = "";
    public String m_pn = "";
    public String m_bo = "";
    public String m_hl = "";
    public String m_tag= "";
}

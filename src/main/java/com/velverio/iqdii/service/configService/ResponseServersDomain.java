/*
 * Server-address response with one field per service; eight of its nine string fields start empty,
 * while m_mainServers has a non-empty default.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

public class ResponseServersDomain extends Response {

     public String m_priceServers = "";
    /**新闻共1个*/
    public String m_newsServers = "";
    
    public String h5_server = "";
    /**F10信息*/
    public String m_f10Servers = "";
    /**交易宝共1个, 都使用mainDomain*/
    public String m_jybServers  = "";   
    /**推广共1个*/
    public String m_gateServers = "";
    /**行情服务器*/
    public String m_rdsServers = "";

    /**港股通*/
    public int m_ggt = 1;
    /**游戏*/
    public String m_gameServers = "";
    /**显示登录页面[0不显示、1显示]*/
    public int m_showloginPage = 0;

    /**
     * The default packs two addresses into one string separated by a semicolon.
     */
    public String m_mainServers = "http://maindata.example;http://maindatatest.example";

}

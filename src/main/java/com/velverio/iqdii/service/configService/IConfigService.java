package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

/**
 * Each method pairs one request class with one response class. feedback and signBroker return only
 * the base Response, so they carry no call-specific fields. The two list queries page with m_page
 * starting at 1.
 */
public interface IConfigService {
    /**
     * 获取公告服务器
     * @return
     */
    public ResponseServersDomain queryServersDomain(RequestServersDomain request);

    /**
     * 检查版本
     * @param request
     * @return
     */
    public ResponseCheckVersion checkVersion(RequestCheckVersion request);

    /**
     * 分页查询券商列表
     * @param request
     * @return
     */
    public ResponseBrokeragesList queryBrokeragesList(RequestBrokeragesList request);
    
    /**
     * 分页查询可开户券商列表
     * @param request
     * @return
     */
    public ResponseOpenAccountBrokeragesList queryOpenAccountBrokeragesList(RequestOpenAccountBrokeragesList request);

    /**
     * 反馈信息
     * @param requestFeedback
     * @return
     */
    public Response feedback(RequestFeedback requestFeedback);

    /**
     * 根据IP解析地区
     * @param request
     * @return
     */
    public ResponseIpZone parseIpZone(RequestIpZone request);

    /**
     * 获取港股通标的表
     * @param request
     * @return
     */
    public ResponseHgtTable queryHgtTable(RequestHgtTable request);

    /**
     * 一键交易
     */
    public Response signBroker(RequestSign request);
    /**
     * 交易合并 -获取用户信息
     */
    public ResponseMerge brokerMerge(RequestMerge request);
    /**
     * 一键交易已签约的列表
     */
    public ResponseSignedList querySignedList(RequestSignedList request);
    /**
     * 功能介绍和引导页的列表
     */
    public ResponseYTHList queryYTHList(RequestYTHList request);


    /**
     * 测试服务器速度
     * @param request
     * @return
     */
    public ResponseTestServerSpeed testServerSpeed(RequestTestServerSpeed request);

    /**
     *  交易合并 -获取当前用户下的白名单的类表
     */
    public ResponseMergeList brokerMergeList(RequestMergeList requestMergeList);
}

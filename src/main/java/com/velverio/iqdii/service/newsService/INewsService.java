/*
 * Declares the news, channel, stock-information and comment operations. Each takes one request
 * object and returns its result directly rather than through a callback as MarketService does.
 * Subscription changes such as cancelChannel, uploadSubscripedChannels and saveSubscription return
 * the plain base Response, while queries return dedicated response types.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.Response;

/**
 * queryRecommendChannel takes the same RequestHotChannels as queryHotChannels. It returns
 * ResponseSubscripedChannels, the same type as querySubscripeChannel, so recommended and
 * subscribed channel lists share one response shape. subscripeChannel, unlike cancelChannel,
 * returns its own response type. A non-abstract implementation must provide all twenty-eight
 * methods.
 */
public interface INewsService {
	
	/**
	 * 查询最新资讯列表
	 * */
	public ResponseLastestNews queryLastestNews(RequestLastestNews param);
	
	/**
	 * 查询频道内资讯列表
	 * */
	public ResponseChannelNews queryChannelNews(RequestChannelNews param);
	
	/**
	 * 查询正股通告列表
	 * */
	public ResponseStockNoticeList queryStockNoticeList(RequestStockNoticeList param);
	
	/**
	 * 查询正股资讯列表
	 * */
	public ResponseStockNewsList queryStockNewsList(RequestStockNewsList param);
	
	/**
	 * 查询资讯正文内容
	 * */
	public ResponseNewsContent queryNewsContent(RequestNewsContent param);
	
	/**
	 * 查询热门频道
	 * */
	public ResponseHotChannels queryHotChannels(RequestHotChannels param);
	
	/**
	 * 搜索专栏
	 * */
	public ResponseSeekChannels querySeekChannels(RequestSeekChannels param);
	
	/**
	 * 获取最热资讯
	 * */
	public ResponseHotNews queryHotNews(RequestHotNews param);
	
	/**
	 * 查询推荐频道
	 * */
	public ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels param);
	
	/**
	 * 订阅频道
	 * */
	public ResponseSubscripeChannel subscripeChannel(RequestSubscripeChannel param);
	
	/**
	 * 取消订阅频道
	 * */
	public Response cancelChannel(RequestCancelChannel param);
	
	/**
	 * 上传已订频道列表
	 * */
	public Response uploadSubscripedChannels(RequestUploadSubscripedChannels param);
	
	/**
	 * 保存频道列表
	 * */
	public Response saveSubscription(RequestSaveSubscription param);
	
	/**
	 * 查询频道列表
	 * */
	public ResponseSubscripedChannels querySubscripeChannel(RequestSubscripedChannels param);
	
	/**
	 * 查询标签资讯
	 * */
	public ResponseLabelNews queryLabelNews(RequstLabelNews param);
	
	/**
	 * 查询正股基本信息
	 * */
	public ResponseStockFundmental queryStockFundmental(RequestStockFundmental param);
	
	/**
	 * 查询股东
	 * */
	public ResponseStockGd queryStockGd(RequestStockGd param);
	
	/**
	 * 查询通告
	 * */
	public ResponseStockNotice queryStockNotice(RequestStockNotice param);
	
	/**
	 * 查询资金情况
	 * */
	public ResponseStockZj queryStockZj(RequestStockZj param);
	
	/**
	 * 查询咨询评论
	 * */
	public ResponseNewsComments queryNewsComments(RequestNewsComments param);
	
	/**
	 * 赞咨询评论
	 * */
	public ResponseUpComment upComment(RequestUpComment param);
	
	/**
	 * 回复评论
	 * */
	public ResponseReplyComment replyComment(RequestReplyComment param);
	
	/**
	 * 发表评论
	 * */
	public ResponsePostComment postComment(RequestPostComment param);
	
	/**
	 * 查询正股讨论列表
	 * */
	public ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList param);
	
	/**
	 * 查询正股标签列表
	 * */
	public ResponseStockLabelList getStockLabelList(RequestStockLabelList param);
	
	/**
	 * 查询正股财务状况
	 * */
	public ResponseStockFinance queryStockFinance(RequestStockFinance param);
	
	/**
	 * 赞帖子
	 * */
	public ResponseNewsPraise postPraise(RequestNewsPraise param);
	
	/**
	 * 取消赞帖子
	 * */
	public ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise param);
	
}

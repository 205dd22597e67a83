/*
 * Contract for the market-data and stock-community calls: each method takes a request object and
 * returns its matching response type, covering market summaries, rankings, quotes, detail pages,
 * comments, likes and bullish or bearish votes. Several calls share types: stockPraise,
 * stockUnPraise and queryStockPraise all use RequestStockPraise and ResponseStockPraise, while
 * bullish, bearish and cancelBullishBearish use RequestBullishBearish and return
 * ResponseBullishBearish.
 */
package com.velverio.iqdii.service.reportService;

import com.velverio.iqdii.service.base.RequestSmart;

/**
 * queryBullishBearish returns the same response as the voting calls but takes its own
 * RequestQueryBullishBearish, replyComment and comment both return ResponseComment, and
 * queryMarketsInfo takes the plain RequestSmart base request.
 */
public interface IReportService {
	
	//大盘数据
	public abstract ResponseMarketsInfo queryMarketsInfo(RequestSmart request);
	
	//市场行情Top10
	public abstract ResponseMarketHeadPage queryMarketHeadPage(RequestMarketHeadPage request);
	
	//大盘现价下面半区数据（指数板块涨跌最大股）
	public abstract ResponseItemDeriveSortInfo queryItemDeriveSortInfo(RequestItemDeriveSortInfo request);
	
	//板块排行数据 
	public abstract ResponseBlockSortInfo queryBlockSortInfo(RequestBlockSortInfo request);
	
	//个股组成成分排序
	public abstract ResponseIndexMemberSortInfo queryIndexMemberSortInfo(RequestIndexMemberSortInfo request);
	
	//交易信号（详情页）
	public abstract ResponseTradingSignal queryTradingSignal(RequestTradingSignal request);
	
	//报价界面
	public abstract ResponseStocksInfo queryStocksInfo(RequestStocksInfo request);
	
	//查询多支股票报价
	public abstract ResponseStocksBaseInfo queryStocksBaseInfo(RequestStocksBaseInfo request);
	
	//看多看空查询
	public abstract ResponseBullishBearish queryBullishBearish(RequestQueryBullishBearish request);
	
	//查询留言列表
	public abstract ResponseCommentList queryCommentList(RequestCommentList request);
	
	//头条详情页
	public abstract ResponseReportAndKLine queryReportAndKLine(RequestReportAndKLine request);
	
	//新头条详情页
	public abstract ResponseReportAndOL queryReportAndOL(RequestReportAndOL request);
	
	//点赞
	public abstract ResponseStockPraise stockPraise(RequestStockPraise request);
	//取消赞
	public abstract ResponseStockPraise stockUnPraise(RequestStockPraise request);
	//点赞数查询
	public abstract ResponseStockPraise queryStockPraise(RequestStockPraise request);
	
	// 回复
	public abstract ResponseComment replyComment(RequestReplyComment request);
	
	// 留评/评论
	public abstract ResponseComment comment(RequestComment request);
	
	// 我看多
	public abstract ResponseBullishBearish bullish(RequestBullishBearish request);
	
	// 我看空
	public abstract ResponseBullishBearish bearish(RequestBullishBearish request);
	
	// 取消我看多我看空
	public abstract ResponseBullishBearish cancelBullishBearish(RequestBullishBearish request);
	
	// 查询搜索的股票
	public abstract ResponseSearchStocks searchStocks(RequestSearchStocks request);
	
}

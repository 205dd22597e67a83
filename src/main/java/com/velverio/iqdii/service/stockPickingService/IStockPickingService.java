package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;

/**
 * 投资精选路演服务接口
 */
public interface IStockPickingService {
	/**
	 * 查询投资精选列表
	 */
	ResponseSubjectsList querySubjectsList(RequestSubjectsList request);
	/**
	 * 查询我的投研和资产大师
	 */
	ResponseSubjectsList queryMySubjects(RequestSmart request);
	/**
	 * 查询个股相关标签
	 */
	ResponseSubjectsList queryStocksTags(RequestStocksTags request);
	/**
	 * 路演信息
	 */
	ResponseRoadShow queryRoadShows(RequestRoadShow request);
	/**
	 * 查询投资精选天天问
	 */
	ResponseSubject querySubject(RequestSubject request);
	/**
	 * 查询投资精选天天问评论列表
	 */
	ResponseSubjectComments querySubjectComments(RequestSubjectComments request);
	
	/**
	 * 查询标签（多个）
	 */
	ResponseTag queryTag(RequestTag request);
	
	
	/**
	 * 路演问答评论点赞
	 */
	ResponseSubjectReplyPraise praiseComments(RequestSubjectReplyPraise request);

	/**
	 * 标记已读和收藏
	 */
	Response markSubject(RequestMarkSubject request);
	/**
	 * 发表话题评论
	 */
	ResponsePostSubjectComment PostComment(RequestPostSubjectComment request);
	
	/**
	 * 发表话题回复
	 */
	ResponsePostSubjectComment ReplyComment(RequestPostReplyComment request);
	
}

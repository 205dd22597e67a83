/*
 * Implements the stock-picking service by sending each request as an HTTP POST to a URL built from
 * a host taken from ServerManager, a fixed path and the request's own fields, then turning the
 * reply text into a typed response. Most methods hand the reply to the shared
 * IStockPickingServiceParser, while queryRoadShows parses its JSON inline. Failures do not
 * propagate: a BaseException becomes a response carrying its error code and message, and a
 * JSONException becomes result -999 with a parse-error message.
 */
package com.velverio.iqdii.service.stockPickingService.impl;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.stockPickingService.IStockPickingService;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.RequestPostReplyComment;
import com.velverio.iqdii.service.stockPickingService.RequestPostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.RequestRoadShow;
import com.velverio.iqdii.service.stockPickingService.RequestStocksTags;
import com.velverio.iqdii.service.stockPickingService.RequestSubject;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectComments;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectReplyPraise;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.RequestTag;
import com.velverio.iqdii.service.stockPickingService.ResponsePostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.ResponseRoadShow;
import com.velverio.iqdii.service.stockPickingService.ResponseSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectComments;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectReplyPraise;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseTag;
import com.velverio.iqdii.service.stockPickingService.RoadNew;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStockPickingServiceImpl implements IStockPickingService{
	public final static String TAG=IStockPickingServiceImpl.class.getSimpleName();
	/**
	 * Singleton consulted on every call for the host; every method that sends a request, except
	 * queryRoadShows, takes it from getSubjectServer.
	 */
	public ServerManager mServerM=ServerManager.getInstance();
	/**
	 * Shared by all methods that delegate parsing; queryRoadShows does not use it.
	 */
	public IStockPickingServiceParser parser=new IStockPickingServiceParser();

	/**
	 * Requests the subject list. The request object is used twice: append(req) puts its fields
	 * into the URL and toParams2() supplies the POST body, so both come from the same request
	 * state. The reply goes through parseSubjectsList.
	 */
	@Override
	public ResponseSubjectsList querySubjectsList(RequestSubjectsList req) {
		ResponseSubjectsList res;

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/GetStockSubjects").append(req).build();

        LogUtil.e("查询题材列表@url:","查询题材列表@url:"+url);
        LogUtil.e("查询题材@post参数","查询题材@post参数"+req.toParams2());
		try{
			// Either the POST or the parser may throw BaseException; its code and message are
			// copied into a fresh response below, so callers get an object rather than an
			// exception.
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e("查询题材列表@结果:","查询题材列表@结果"+result);
			res=parser.parseSubjectsList(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseSubjectsList();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseSubjectsList();
			// -999 is the code this class sets whenever a reply cannot be parsed as JSON.
			res.m_result=-999;
			res.m_msg="题材列表json数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches one subject's details with the same URL-plus-body pattern, read by parseSubject;
	 * errors map as in querySubjectsList.
	 */
	@Override
	public ResponseSubject querySubject(RequestSubject req) {
		ResponseSubject res;
		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/GetStockSubject").append(req).build();
		LogUtil.e(TAG, "查询题材详情@url:"+url);
		LogUtil.e(TAG, "查询题材详情@post参数:"+req.toParams2());
		try{
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "查询题材详情@结果:"+result);
			res=parser.parseSubject(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseSubject();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseSubject();
			res.m_result=-999;
			res.m_msg="题材详情json数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches a subject's comments, read by parseSubjectComments, with the same error mapping as
	 * the other subject calls.
	 */
	@Override
	public ResponseSubjectComments querySubjectComments(RequestSubjectComments req) {
		ResponseSubjectComments res;

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/QueryCommentList").append(req).build();
		LogUtil.e(TAG, "查询题材评论@url:"+url);
		LogUtil.e(TAG, "查询题材评论@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "查询题材评论@结果:"+result);
			res=parser.parseSubjectComments(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseSubjectComments();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseSubjectComments();
			res.m_result=-999;
			res.m_msg="题材评论json数据解析错误";
		}
		return res;
	}

	/**
	 * m_operType picks the endpoint: 1 favours the subject and 0 removes the favour. Any other
	 * value leaves path as the empty string, and the request is still built and sent with it.
	 */
	@Override
	public Response markSubject(RequestMarkSubject req) {
		Response res;
		String path="";
		if (req.m_operType==1)
		{
			path="/jybapp/SubjectService/FavorSubject";
		}
		else if (req.m_operType==0)
		{
			path="/jybapp/SubjectService/UnFavorSubject";
		}

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
				.setPath(path).append(req).build();
		LogUtil.e(TAG, "收藏、取消@url:"+url);
		LogUtil.e(TAG, "收藏、取消@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "收藏、取消@结果:"+result);
			// parseNormalRsp4Rqst yields a plain Response, so only the base result and message
			// reach the caller.
			res=parser.parseNormalRsp4Rqst(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new Response();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new Response();
			res.m_result=-999;
			res.m_msg="题材评论son数据解析错误";
		}
		return res;
	}

	/**
	 * Lists the subjects the user has favoured. Unlike the other subject calls, the body comes
	 * from toParams() of a RequestSmart rather than toParams2(). The reply reuses
	 * parseSubjectsList, so it is read the same way as querySubjectsList.
	 */
	@Override
	public ResponseSubjectsList queryMySubjects(RequestSmart req) {
		ResponseSubjectsList res;
		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/GetMySubjects").append(req).build();
		LogUtil.e("查询用户收藏的题材列表post请求",url);
		LogUtil.e("查询用户收藏的题材列表post参数",req.toParams());
		try{
			String result=JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "查询用户收藏的题材列表@结果:"+result);
			res=parser.parseSubjectsList(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseSubjectsList();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseSubjectsList();
			res.m_result=-999;
			res.m_msg="用户收藏的题材列表json数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches a stock's labels; the path lies under StockService, but the host is still the
	 * subject server.
	 */
	@Override
	public ResponseTag queryTag(RequestTag req) {
		ResponseTag res;

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
				.setPath("/jybapp/StockService/GetStockLabel").append(req).build();
		LogUtil.e(TAG, "获取个股标签@url:"+url);
		LogUtil.e(TAG, "获取个股标签@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "获取个股标签@结果:"+result);
			res=parser.parseTag(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseTag();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseTag();
			res.m_result=-999;
			res.m_msg="获取个股标签son数据解析错误";
		}
		return res;
	}

	/**
	 * operaType uses the reverse of markSubject's convention: 0 praises and 1 withdraws the
	 * praise. Other values leave the path empty, as in markSubject.
	 */
	@Override
	public ResponseSubjectReplyPraise praiseComments(RequestSubjectReplyPraise req) {
		ResponseSubjectReplyPraise res;

		String path="";
		if(req.operaType==0){
			path="/jybapp/SubjectService/Praise";
		}else if(req.operaType==1){
			path="/jybapp/SubjectService/UnPraise";
		}

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
                .setPath(path).append(req).build();
		LogUtil.e(TAG, "对评论点赞@url:"+url);
		LogUtil.e(TAG, "对评论点赞@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "对评论点赞@结果:"+result);
			res=parser.parseReplyPraise(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponseSubjectReplyPraise();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponseSubjectReplyPraise();
			res.m_result=-999;
			res.m_msg="对评论点赞son数据解析错误";
		}
		return res;
	}

	@Override
	public ResponseSubjectsList queryStocksTags(RequestStocksTags req) {
		return null;
	}

	/**
	 * Fetches road-show news for a stock quote page. Unlike the other methods, the host is the
	 * price server, read from the singleton directly rather than through mServerM, the body comes
	 * from toParams(), and the reply is parsed here instead of by the parser. Each path returns
	 * from inside the try or a catch.
	 */
	@Override
	public ResponseRoadShow queryRoadShows(RequestRoadShow req) {
		String url=new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/news/rscnews").append(req).build();
		LogUtil.e("个股报价页面推出路演新闻post请求",url);
		LogUtil.e("个股报价页面推出路演新闻post参数",req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("个股报价页面推出路演新闻post结果",resultString);
			ResponseRoadShow res = new ResponseRoadShow();
			JSONObject jobj = new JSONObject(resultString);
			// The opt getters do not throw: a missing result or page reads as 0 and a missing
			// string as an empty string, so within this parsing only a body that is not a JSON
			// object raises JSONException.
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			JSONObject data = jobj.optJSONObject("data");
			// Without a data object the response keeps only result and msg, and m_roadnews stays
			// as the response constructed it.
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_page = data.optInt("page");
				res.m_total_num = data.optInt("total_num");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject obj;
					// Entries that are not objects are skipped, so a list of three items whose
					// second is a number yields two RoadNew beans, in list order.
					for (int i = 0; i < list.length(); i++) {
						obj = list.optJSONObject(i);
						if (obj != null) {
							RoadNew bean = new RoadNew();
							bean.m_nid = obj.optString("nid");
							bean.m_title = obj.optString("title");
							bean.m_time = obj.optString("time");
							bean.m_views = obj.optInt("views");
							bean.m_reviews = obj.optInt("reviews");
							bean.m_source = obj.optString("source");
							bean.m_summary = obj.optString("summary");
							bean.m_img = obj.optString("img");
							res.m_roadnews.add(bean);
						}
					}
				}
			}
		    return res;
		} catch (BaseException e) {
			e.printStackTrace();
			ResponseRoadShow res=new ResponseRoadShow();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
			return res;
		} catch (JSONException e) {
			e.printStackTrace();
			ResponseRoadShow res=new ResponseRoadShow();
			res.m_result=-999;
			res.m_msg="个股报价页面推出路演新闻json数据解析错误";
			return res;
		}
	}

	/**
	 * Posts a new comment on a subject; the reply is read by parsePostComment.
	 */
	@Override
	public ResponsePostSubjectComment PostComment(RequestPostSubjectComment req) {
		ResponsePostSubjectComment res;

		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
				.setPath("/jybapp/SubjectService/PostComment").append(req).build();
		LogUtil.e(TAG, "题材评论@url:"+url);
		LogUtil.e(TAG, "题材评论@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "对题材评论@结果:"+result);
			res=parser.parsePostComment(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponsePostSubjectComment();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponsePostSubjectComment();
			res.m_result=-999;
			res.m_msg=" 题材评论Json数据解析错误";
		}
		return res;
	}

	/**
	 * Posts a reply to an existing comment. It returns the same response type and uses the same
	 * parser as PostComment, so both replies are read in one shape.
	 */
	@Override
	public ResponsePostSubjectComment ReplyComment(RequestPostReplyComment req) {
		ResponsePostSubjectComment res;
		String url=new UrlBuilder().setHost(mServerM.getSubjectServer())
				.setPath("/jybapp/SubjectService/ReplyComment").append(req).build();
		LogUtil.e(TAG, "2.12.8 题材评论回复@url:"+url);
		LogUtil.e(TAG, "2.12.8 题材评论回复@post参数:"+req.toParams2());
		try {
			String result=JHttp.postString(url, req.toParams2());
			LogUtil.e(TAG, "2.12.8 题材评论回复@结果:"+result);
			res=parser.parsePostComment(result);
		}
		catch (BaseException e) {
			e.printStackTrace();
			res=new ResponsePostSubjectComment();
			res.m_result=e.mErrCode;
			res.m_msg=e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res=new ResponsePostSubjectComment();
			res.m_result=-999;
			res.m_msg=" 2.12.8 题材评论回复Json数据解析错误";
		}
		return res;
	}

}

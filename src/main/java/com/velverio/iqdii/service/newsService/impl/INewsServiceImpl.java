/*
 * Turns each typed news, stock-profile or channel request into one HTTP call and a typed response.
 * Every method builds a URL from a ServerManager host and a fixed path, sends it with JHttp as a
 * GET or a form POST, and logs the URL, any body and the raw reply. It then hands the text to the
 * single INewsServiceParser this instance owns. Failures come back inside the response instead of
 * being thrown: a BaseException keeps its own code and message, and a JSONException sets -999 with
 * a fixed message.
 */
package com.velverio.iqdii.service.newsService.impl;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.RequestCancelChannel;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestHotNews;
import com.velverio.iqdii.service.newsService.RequestLastestNews;
import com.velverio.iqdii.service.newsService.RequestNewsComments;
import com.velverio.iqdii.service.newsService.RequestNewsContent;
import com.velverio.iqdii.service.newsService.RequestNewsPraise;
import com.velverio.iqdii.service.newsService.RequestNewsUnPraise;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestReplyComment;
import com.velverio.iqdii.service.newsService.RequestSaveSubscription;
import com.velverio.iqdii.service.newsService.RequestSeekChannels;
import com.velverio.iqdii.service.newsService.RequestStockDiscussList;
import com.velverio.iqdii.service.newsService.RequestStockFinance;
import com.velverio.iqdii.service.newsService.RequestStockFundmental;
import com.velverio.iqdii.service.newsService.RequestStockGd;
import com.velverio.iqdii.service.newsService.RequestStockLabelList;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.RequestStockNotice;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.RequestStockZj;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.RequestUpComment;
import com.velverio.iqdii.service.newsService.RequestUploadSubscripedChannels;
import com.velverio.iqdii.service.newsService.RequstLabelNews;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponseHotChannels;
import com.velverio.iqdii.service.newsService.ResponseHotNews;
import com.velverio.iqdii.service.newsService.ResponseLabelNews;
import com.velverio.iqdii.service.newsService.ResponseLastestNews;
import com.velverio.iqdii.service.newsService.ResponseNewsComments;
import com.velverio.iqdii.service.newsService.ResponseNewsContent;
import com.velverio.iqdii.service.newsService.ResponseNewsPraise;
import com.velverio.iqdii.service.newsService.ResponseNewsUnPraise;
import com.velverio.iqdii.service.newsService.ResponsePostComment;
import com.velverio.iqdii.service.newsService.ResponseReplyComment;
import com.velverio.iqdii.service.newsService.ResponseSeekChannels;
import com.velverio.iqdii.service.newsService.ResponseStockDiscussList;
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNotice;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import org.json.JSONException;

/**
 * Each method keeps its data in locals, and the only state is the two fields below, so the methods
 * don't depend on being called in any order.
 */
public class INewsServiceImpl implements INewsService {

    /**
     * Log tag used by every method except querySeekChannels, which passes its own literal tags.
     */
    public static final String TAG = INewsServiceImpl.class.getSimpleName();

    /**
     * Taken from ServerManager.getInstance() when the object is built. Each call reads its host
     * from it at that moment. querySeekChannels, querySubscripeChannel and queryRecommendChannel
     * call getInstance() again instead of using this field.
     */
    public ServerManager   mServerM = ServerManager.getInstance();
    /**
     * Public and not final, so it can be replaced after construction. Every method sends the raw
     * reply through one of its parse methods, and the JSONException catch in each method covers
     * that parse step.
     */
    public INewsServiceParser parser;

    public INewsServiceImpl() {
        // Only the parser is created here; mServerM is already set by its field initializer before
        // this body runs.
        parser = new INewsServiceParser();
    }

    /**
     * Pages a stock's announcements with a GET. The code comes from m_itemcode, and page and num
     * go through String.valueOf, so page 1 with 20 per page sends page=1 and num=20. The request
     * object is appended after the named parameters.
     */
    @Override
    public ResponseStockNoticeList queryStockNoticeList(RequestStockNoticeList req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/notice/list")
            .append("code", req.m_itemcode)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append(req)
            .build();
        // The full URL is logged before the call, so a failing request can be matched to exactly
        // what was sent.
        LogUtil.e(TAG, "获取个股公告列表@url:" + url);

        // Starts as null. Each path below assigns it: the parser on success, or a fresh response
        // in one of the catches.
        ResponseStockNoticeList res = null;
        try {
            // Fetches the reply as text. A BaseException raised here skips the parse and goes to
            // the first catch.
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股公告列表@结果:" + result);
            res = parser.parseStockNoticeList(result);
        } catch (BaseException e) {
            e.printStackTrace();
            // A new empty response is built, so only m_result and m_msg hold values on this path.
            res = new ResponseStockNoticeList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockNoticeList();
            // Malformed JSON is reported as result -999 instead of an exception. The same message
            // text is used by all six f10 queries in this class.
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Fetches one announcement by stock code and announcement id. Both are passed to the builder
     * as they are, with no paging fields.
     */
    @Override
    public ResponseStockNotice queryStockNotice(RequestStockNotice req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/notice/content")
            .append("code", req.m_code)
            .append("nid", req.m_nid)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取个股指定公告@url:" + url);

        ResponseStockNotice res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股指定公告@结果:" + result);
            res = parser.parseStockNotice(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockNotice();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockNotice();
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Same GET, logging and fallback shape as the announcement calls, keyed only by the stock
     * code. Only the path and the parser method differ.
     */
    @Override
    public ResponseStockFundmental queryStockFundmental(RequestStockFundmental req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/jj/content")
            .append("code", req.m_code)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取个股资料简况@url:" + url);

        ResponseStockFundmental res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股资料简况@结果:" + result);
            // The result comes only from parseStockFundmental. On failure the caller gets an empty
            // ResponseStockFundmental carrying just the code and message.
            res = parser.parseStockFundmental(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockFundmental();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockFundmental();
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Brief finance summary for one stock code, built on the same pattern as queryStockFundmental.
     */
    @Override
    public ResponseStockFinance queryStockFinance(RequestStockFinance req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/cw/brief")
            .append("code", req.m_code)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取个股财务简况@url:" + url);

        ResponseStockFinance res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股财务简况@结果:" + result);
            res = parser.parseStockFinance(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockFinance();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockFinance();
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Brief shareholder summary ("gd" in the path) for one stock code, on the main news host like
     * the other f10 calls.
     */
    @Override
    public ResponseStockGd queryStockGd(RequestStockGd req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/gd/brief")
            .append("code", req.m_code)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取个股股东简况@url:" + url);

        ResponseStockGd res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股股东简况@结果:" + result);
            res = parser.parseStockGd(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockGd();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockGd();
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Brief fund-flow summary ("zj" in the path) for one stock code. It is the last of the six
     * calls that share the -999 message.
     */
    @Override
    public ResponseStockZj queryStockZj(RequestStockZj req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/f10/zj/brief")
            .append("code", req.m_code)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取个股资金流向@url:" + url);

        ResponseStockZj res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取个股资金流向@结果:" + result);
            res = parser.parseStockZj(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockZj();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockZj();
            res.m_result = -999;
            res.m_msg = "市场首页json数据解析错误";
        }
        return res;
    }

    /**
     * Stock news adds type and sumlen to the paging fields. page, num and sumlen go through
     * String.valueOf, while code and type are passed as they are.
     */
    @Override
    public ResponseStockNewsList queryStockNewsList(RequestStockNewsList req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/stock/news")
            .append("code", req.m_itemcode)
            .append("type", req.m_type)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append("sumlen", String.valueOf(req.m_sumlen))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取股票新闻@url:" + url);
        ResponseStockNewsList res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取股票新闻@结果:" + result);
            res = parser.parseStockNewsList(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockNewsList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockNewsList();
            res.m_result = -999;
            // From this method on, each parse failure carries a message naming its own feature
            // instead of the shared f10 text.
            res.m_msg = "股票新闻json数据解析错误";
        }
        return res;
    }

    /**
     * Stock discussion list, paged like the announcement list and keyed by m_itemcode. It uses the
     * stock news path family rather than f10.
     */
    @Override
    public ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/stock/discuss")
            .append("code", req.m_itemcode)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取股票讨论@url:" + url);
        ResponseStockDiscussList res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取股票讨论@结果:" + result);
            res = parser.parseStockDiscussList(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockDiscussList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockDiscussList();
            res.m_result = -999;
            res.m_msg = "股票讨论json数据解析错误";
        }
        return res;
    }

    /**
     * Hot news takes no stock code. m_chns is also passed through String.valueOf, so whatever its
     * type, its text form is what gets sent as chns.
     */
    @Override
    public ResponseHotNews queryHotNews(RequestHotNews req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/hot_news")
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append("sumlen", String.valueOf(req.m_sumlen))
            .append("chns", String.valueOf(req.m_chns))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取热点新闻@url:" + url);
        ResponseHotNews res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取热点新闻@结果:" + result);
            res = parser.parseHotNews(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseHotNews();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseHotNews();
            res.m_result = -999;
            res.m_msg = "热点新闻json数据解析错误";
        }
        return res;
    }

    /**
     * Reads its page size from m_num, where most other list queries here use m_pageNumber. It
     * sends retchn alongside sumlen.
     */
    @Override
    public ResponseLastestNews queryLastestNews(RequestLastestNews req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/latest_news")
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_num))
            .append("sumlen", String.valueOf(req.m_sumlen))
            .append("retchn", String.valueOf(req.m_retchn))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取最新资讯@url:" + url);
        ResponseLastestNews res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取最新资讯@结果:" + result);
            res = parser.parseLastestNews(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseLastestNews();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseLastestNews();
            res.m_result = -999;
            res.m_msg = "最新资讯json数据解析错误";
        }
        return res;
    }

    /**
     * Uses the third news host. It is the only GET built through UrlBuilder here that does not
     * append the request object, so only cid, page, num, sumlen and org reach the URL.
     */
    @Override
    public ResponseChannelNews queryChannelNews(RequestChannelNews req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/channel_news")
            .append("cid", req.m_cid)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append("sumlen", String.valueOf(req.m_sumlen))
            .append("org", req.m_org).build();
        LogUtil.e(TAG, "获取频道新闻列表@url:" + url);
        ResponseChannelNews res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取频道新闻列表@结果:" + result);
            res = parser.parseChannelNews(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseChannelNews();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseChannelNews();
            res.m_result = -999;
            res.m_msg = "频道新闻列表json数据解析错误";
        }
        return res;
    }

    /**
     * Tag news on the third host sends the user id as uid and the tag id as tid, then paging,
     * sumlen and the request itself.
     */
    @Override
    public ResponseLabelNews queryLabelNews(RequstLabelNews req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/tag_news")
            .append("uid", req.m_userId)
            .append("tid", req.m_tid)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append("sumlen", String.valueOf(req.m_sumlen))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取标签新闻列表@url:" + url);
        ResponseLabelNews res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取标签新闻列表@结果:" + result);
            res = parser.parseLabelNews(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseLabelNews();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseLabelNews();
            res.m_result = -999;
            res.m_msg = "标签新闻列表json数据解析错误";
        }
        return res;
    }

    /**
     * Article body fetched by nid alone. On failure an empty ResponseNewsContent holds the code
     * and message.
     */
    @Override
    public ResponseNewsContent queryNewsContent(RequestNewsContent req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/news/content")
            .append("nid", req.m_nid)
            .append(req)
            .build();
        LogUtil.e(TAG, "获取新闻正文@url:" + url);
        ResponseNewsContent res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取新闻正文@结果:" + result);
            res = parser.parseNewsContent(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseNewsContent();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseNewsContent();
            res.m_result = -999;
            res.m_msg = "新闻正文json数据解析错误";
        }
        return res;
    }

    /**
     * Pages the comments of one article by nid, page and num on the main news host.
     */
    @Override
    public ResponseNewsComments queryNewsComments(RequestNewsComments req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/news/comments")
            .append("nid", req.m_nid)
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取新闻评论@url:" + url);
        ResponseNewsComments res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取新闻评论@结果:" + result);
            res = parser.parseNewsComments(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseNewsComments();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseNewsComments();
            res.m_result = -999;
            res.m_msg = "新闻评论json数据解析错误";
        }
        return res;
    }

    /**
     * First POST in the class. The request is appended to the URL, and the string from toParams2()
     * is sent as the form body.
     */
    @Override
    public ResponsePostComment postComment(RequestPostComment req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/NewsService/PostComment")
            .append(req)
            .build();
        LogUtil.e(TAG, "获取评论新闻@url:" + url);
        // toParams2() runs twice, once for this log and once for the send, so the logged text and
        // the sent body are built separately.
        LogUtil.e(TAG, "获取评论新闻@post参数:" + req.toParams2());
        ResponsePostComment res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "获取评论新闻@结果:" + result);
            // parseComment produces the ResponsePostComment. Its two catches mirror the GET
            // methods, with a comment-specific -999 message.
            res = parser.parseComment(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponsePostComment();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponsePostComment();
            res.m_result = -999;
            res.m_msg = "评论新闻json数据解析错误";
        }
        return res;
    }

    /**
     * Upvoting a comment sends toParams() as the body, where postComment sends toParams2(). Which
     * builder each method uses is fixed here, so changing one means checking what that request
     * class builds.
     */
    @Override
    public ResponseUpComment upComment(RequestUpComment req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/news/up_comment")
            .append(req)
            .build();
        LogUtil.e(TAG, "获取顶新闻评论@url:" + url);
        LogUtil.e(TAG, "获取顶新闻评论@post参数:" + req.toParams());
        ResponseUpComment res = null;
        try {
            String result = JHttp.postString(url, req.toParams());
            LogUtil.e(TAG, "获取顶新闻评论@结果:" + result);
            res = parser.parseUpComment(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseUpComment();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseUpComment();
            res.m_result = -999;
            res.m_msg = "顶新闻评论json数据解析错误";
        }
        return res;
    }

    /**
     * GET of popular channels on the third host, with the same paging pair as the other lists.
     */
    @Override
    public ResponseHotChannels queryHotChannels(RequestHotChannels req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/hot_channels")
            .append("page", String.valueOf(req.m_page))
            .append("num", String.valueOf(req.m_pageNumber))
            .append(req)
            .build();
        LogUtil.e(TAG, "获取热门频道@url:" + url);
        ResponseHotChannels res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "获取热门频道@结果:" + result);
            res = parser.parseHotChannels(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseHotChannels();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseHotChannels();
            res.m_result = -999;
            res.m_msg = "热门频道json数据解析错误";
        }
        return res;
    }

    /**
     * The base URL is built with no parameters, and the query is added by plain string
     * concatenation. So key, rettag and size go in as they stand: key abc, rettag 1 and size 10
     * give the suffix ?key=abc&rettag=1&size=10.
     */
    @Override
    public ResponseSeekChannels querySeekChannels(RequestSeekChannels req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer3())
                .setPath("/jybapp/news/search_channel").build();
        url += "?key=" + req.m_key + "&rettag=" + req.m_rettag + "&size=" + req.m_size;
        // Logs under literal tags instead of TAG, unlike every other method here.
        LogUtil.e("查找频道get请求", url);
        ResponseSeekChannels res = null;
        try {
            String result = JHttp.getString(url);
            LogUtil.e("查找频道get返回", result);
            res = parser.parseSeekChannels(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseSeekChannels();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseSeekChannels();
            res.m_result = -999;
            res.m_msg = "查找频道json数据解析错误";
        }
        return res;
    }

    /**
     * Despite the "query" name, this is a POST of toParams() to get_my_channels. The reply is read
     * by parseMySubscripeChannel.
     */
    @Override
    public ResponseSubscripedChannels querySubscripeChannel(RequestSubscripedChannels req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer3())
                .setPath("/jybapp/news/user/get_my_channels").append(req).build();
        LogUtil.e(TAG, "获取用户订阅频道@url:" + url);
        LogUtil.e(TAG, "获取用户订阅频道@post参数:" + req.toParams());
        ResponseSubscripedChannels res = null;
        try {
            String result = JHttp.postString(url, req.toParams());
            LogUtil.e(TAG, "获取用户订阅频道@结果:" + result);
            res = parser.parseMySubscripeChannel(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseSubscripedChannels();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseSubscripedChannels();
            res.m_result = -999;
            res.m_msg = "用户订阅频道json数据解析错误";
        }
        return res;
    }

    /**
     * Takes the same request type as queryHotChannels but POSTs toParams2() to my_hot_channels. It
     * returns ResponseSubscripedChannels built by parsegetSubscripeChannel, a different parse
     * method from querySubscripeChannel's.
     */
    @Override
    public ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsServer3())
                .setPath("/jybapp/news/my_hot_channels").append(req).build();
        LogUtil.e(TAG, "获取推荐频道@url:" + url);
        LogUtil.e(TAG, "获取推荐频道@post参数:" + req.toParams2());
        ResponseSubscripedChannels res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "获取推荐频道@结果:" + result);
            res = parser.parsegetSubscripeChannel(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseSubscripedChannels();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseSubscripedChannels();
            res.m_result = -999;
            res.m_msg = "推荐频道json数据解析错误";
        }
        return res;
    }

    /**
     * Adds one subscription with a toParams2() POST on the third host. parseSubscripeChannel
     * builds the typed result.
     */
    @Override
    public ResponseSubscripeChannel subscripeChannel(RequestSubscripeChannel req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/user/add_subscription").append(req).build();
        LogUtil.e(TAG, "订阅频道@url:" + url);
        LogUtil.e(TAG, "订阅频道@post参数:" + req.toParams2());
        ResponseSubscripeChannel res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "订阅频道@结果:" + result);
            res = parser.parseSubscripeChannel(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseSubscripeChannel();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseSubscripeChannel();
            res.m_result = -999;
            res.m_msg = "订阅频道json数据解析错误";
        }
        return res;
    }

    /**
     * Removes a subscription. Only the base Response fields come back, via parseResponse, so
     * callers get result and message only.
     */
    @Override
    public Response cancelChannel(RequestCancelChannel req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/user/rmv_subscription").append(req).build();
        LogUtil.e(TAG, "取消订阅频道@url:" + url);
        LogUtil.e(TAG, "取消订阅频道@post参数:" + req.toParams2());
        Response res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "取消订阅频道@结果:" + result);
            res = parser.parseResponse(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = -999;
            res.m_msg = "取消订阅频道json数据解析错误";
        }
        return res;
    }

    /**
     * Replaces the whole subscription list. It posts toParams() to the main news host, not the
     * third host used by the other subscription calls.
     */
    @Override
    public Response uploadSubscripedChannels(RequestUploadSubscripedChannels req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/news/user/upd_subscription").append(req).build();
        LogUtil.e(TAG, "上传覆盖订阅频道@url:" + url);
        LogUtil.e(TAG, "上传覆盖订阅频道@post参数:" + req.toParams());
        Response res = null;
        try {
            String result = JHttp.postString(url, req.toParams());
            LogUtil.e(TAG, "上传覆盖订阅频道@结果:" + result);
            res = parser.parseResponse(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = -999;
            res.m_msg = "上传覆盖订阅频道json数据解析错误";
        }
        return res;
    }

    /**
     * The only method that uses the getJYBServer host and a StockService path. It POSTs toParams()
     * and parses with parseStockLabelList.
     */
    @Override
    public ResponseStockLabelList getStockLabelList(RequestStockLabelList req) {
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/StockService/GetStockLabels").append(req).build();
        LogUtil.e(TAG, "获取个股标签集合@url:" + url);
        LogUtil.e(TAG, "获取个股标签集合@post参数:" + req.toParams());
        ResponseStockLabelList res = null;
        try {
            String result = JHttp.postString(url, req.toParams());
            LogUtil.e(TAG, "获取个股标签集合@结果:" + result);
            res = parser.parseStockLabelList(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockLabelList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockLabelList();
            res.m_result = -999;
            res.m_msg = "上传覆盖订阅频道json数据解析错误";
        }
        return res;
    }

	/**
	 * POSTs toParams2() to save_subscription on the third host. It parses with parseNormal and is
	 * declared to return the base Response type.
	 */
	@Override
	public Response saveSubscription(RequestSaveSubscription req) {
        String url = new UrlBuilder().setHost(mServerM.getNewsServer3()).setPath("/jybapp/news/user/save_subscription").append(req).build();
        LogUtil.e(TAG, "用户订阅或删除频道@url:" + url);
        LogUtil.e(TAG, "用户订阅或删除频道@post参数:" + req.toParams2());
        Response res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "用户订阅或删除频道结果@:" + result);
            // parseNormal is used only here. Both failure branches below still fill m_result and
            // m_msg the same way as elsewhere.
            res = parser.parseNormal(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseStockLabelList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseStockLabelList();
            res.m_result = -999;
            res.m_msg = "用户订阅或删除频道json数据解析错误";
        }
        return res;
	}

	/**
	 * Replies to a comment through the NewsService path on the main host, sending toParams2() as
	 * the body and parsing with parseReplyComment.
	 */
	@Override
	public ResponseReplyComment replyComment(RequestReplyComment req) {
	    String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/NewsService/ReplyComment")
	            .append(req)
	            .build();
	        LogUtil.e(TAG, "新闻资讯评论回复@url:" + url);
	        LogUtil.e(TAG, "新闻资讯评论回复@post参数:" + req.toParams2());
	        ResponseReplyComment res = null;
	        try {
	            String result = JHttp.postString(url, req.toParams2());
	            // Reuses the postComment log label for this reply's result line.
	            LogUtil.e(TAG, "获取评论新闻@结果:" + result);
	            res = parser.parseReplyComment(result);
	        } catch (BaseException e) {
	            e.printStackTrace();
	            res = new ResponseReplyComment();
	            res.m_result = e.mErrCode;
	            res.m_msg = e.mErrMsg;
	        } catch (JSONException e) {
	            e.printStackTrace();
	            res = new ResponseReplyComment();
	            res.m_result = -999;
	            res.m_msg = "新闻资讯评论回复json数据解析错误";
	        }
	        return res;
	}

	/**
	 * Likes a comment with a toParams2() POST to the Praise path. The typed result comes from
	 * parsePostPraise.
	 */
	@Override
	public ResponseNewsPraise postPraise(RequestNewsPraise req) {
		String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/NewsService/Praise").append(req).build();
		LogUtil.e(TAG, "新闻资讯评论点赞@url:" + url);
        LogUtil.e(TAG, "新闻资讯评论点赞@post参数:" + req.toParams2());
        ResponseNewsPraise res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "新闻资讯评论点赞@结果:" + result);
            res = parser.parsePostPraise(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseNewsPraise();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseNewsPraise();
            res.m_result = -999;
            res.m_msg = "新闻资讯评论点赞json数据解析错误";
        }
        return res;
	}

	/**
	 * Undoes a like with a toParams2() POST to the UnPraise path, parsed by parsePostUnPraise.
	 * Failures are folded in the same way as postPraise.
	 */
	@Override
	public ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise req) {
		String url = new UrlBuilder().setHost(mServerM.getNewsServer()).setPath("/jybapp/NewsService/UnPraise").append(req).build();
		LogUtil.e(TAG, "新闻资讯评论取消点赞@url:" + url);
        LogUtil.e(TAG, "新闻资讯评论取消点赞@post参数:" + req.toParams2());
        ResponseNewsUnPraise res = null;
        try {
            String result = JHttp.postString(url, req.toParams2());
            LogUtil.e(TAG, "新闻资讯评论取消点赞@结果:" + result);
            res = parser.parsePostUnPraise(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseNewsUnPraise();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseNewsUnPraise();
            res.m_result = -999;
            res.m_msg = "新闻资讯评论取消点赞json数据解析错误";
        }
        return res;
	}

}

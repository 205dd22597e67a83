/*
 * Sends contest-related HTTP requests. Each public method builds a URL from a host taken from
 * mServerM, a fixed path and the RequestSmart appended through UrlBuilder. It then usually wraps
 * its arguments in a small request bean, turns it into JSON text with beanToJson and posts it
 * through OkHttpUtils. The caller's BaseCallBack is passed to execute, so results arrive there and
 * every method returns void. Hosts differ by endpoint: news paths use getNewsCollection, most
 * match and user paths use getJYBServer, and suggested stocks, performance, prizes and the invite
 * list use getSubjectServer. All callers share the one instance from getInstance, and each call
 * works only with locals.
 */
package com.velverio.iqdii.service.contestService;

import android.content.Context;

import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.GameNoticeActivity;
import com.velverio.iqdii.service.base.BaseService;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.contestService.request.RequestAllMatch;
import com.velverio.iqdii.service.contestService.request.RequestAwarkRank;
import com.velverio.iqdii.service.contestService.request.RequestBrokerConfig;
import com.velverio.iqdii.service.contestService.request.RequestLeNews;
import com.velverio.iqdii.service.contestService.request.RequestMatch;
import com.velverio.iqdii.service.contestService.request.RequestMatchDetail;
import com.velverio.iqdii.service.contestService.request.RequestMatchNo;
import com.velverio.iqdii.service.contestService.request.RequestMatchPerFormance;
import com.velverio.iqdii.service.contestService.request.RequestMatchReport;
import com.velverio.iqdii.service.contestService.request.RequestMcVideos;
import com.velverio.iqdii.service.contestService.request.RequestStockPoolList;
import com.velverio.iqdii.service.contestService.request.RequestSuggestStock;
import com.velverio.iqdii.service.contestService.request.RequestTakeCompete;
import com.velverio.iqdii.service.contestService.request.RequestTakeOutCash;
import com.velverio.iqdii.service.contestService.request.RequestUserId;
import com.velverio.iqdii.service.contestService.response.ReponseMatchBrokerConfig;
import com.velverio.iqdii.service.contestService.response.ReponseMatchDetail;
import com.velverio.iqdii.service.contestService.response.ReponseSuggestStockList;
import com.velverio.iqdii.service.contestService.response.ReponseTradeStockList;
import com.velverio.iqdii.service.contestService.response.ResponseAwardRankList;
import com.velverio.iqdii.service.contestService.response.ResponseCurrentMatchList;
import com.velverio.iqdii.service.contestService.response.ResponseGameNotice;
import com.velverio.iqdii.service.contestService.response.ResponseMatchDynamic;
import com.velverio.iqdii.service.contestService.response.ResponseMatchList;
import com.velverio.iqdii.service.contestService.response.ResponseMatchPerformance;
import com.velverio.iqdii.service.contestService.response.ResponseMatchReport;
import com.velverio.iqdii.service.contestService.response.ResponseMcVideos;
import com.velverio.iqdii.service.contestService.response.ResponseMyAllPrize;
import com.velverio.iqdii.service.contestService.response.ResponseMyInvite;
import com.velverio.iqdii.service.contestService.response.ResponseMyPrize;
import com.velverio.iqdii.service.contestService.response.ResponseProfitRank;
import com.velverio.iqdii.service.contestService.response.ResponseRecommendNews;
import com.velverio.iqdii.service.contestService.response.ResponseTakeOutCash;
import com.velverio.iqdii.service.contestService.response.ResponseUserInvite;
import com.velverio.iqdii.service.contestService.response.ResponseUserMatch;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 比赛Service
 */
public class ContestService extends BaseService {

    /**
     * The instance is created when the class loads, and the private constructor below keeps other
     * code from making more.
     */
    private static ContestService gameService = new ContestService();

    private String url;

    private ContestService() {
    }

    /**
     * Returns the eagerly built instance; the null branch recreates it only if the field has been
     * set to null.
     */
    public static ContestService getInstance() {
        if (gameService == null) {
            gameService = new ContestService();
        }
        return gameService;
    }


    /**
     *
     * 获取综合比赛资讯
     *
     * @param requestSmart
     * @param matchno
     * @param type
     * @param page
     * @param num
     * @param sumlen
     * @param lastid
     * @param callBack
     */
    public void getCollegeNews(RequestSmart requestSmart, String matchno, int type, int page, int num, int sumlen, long lastid, BaseCallBack<ResponseGameNotice> callBack){

        // type picks the path: NOTICE_TYPE_XY gives le_news and NOTICE_TYPE_GAME gives mc_news.
        // Any other value leaves path empty, so the request goes to the news host with only what
        // requestSmart adds.
        String path = "";
        if(type == GameNoticeActivity.NOTICE_TYPE_XY){
            path = "/jybapp/match/news/le_news";
        }else if(type == GameNoticeActivity.NOTICE_TYPE_GAME){
            path = "/jybapp/match/news/mc_news";
        }

        // This local url shadows the field of the same name, so the field is never written by this
        // method or by any other here.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsCollection())
                .setPath(path)
                .append(requestSmart)
                .build();

        // page, num, sumlen, lastid and matchno are passed in that order, and RequestLeNews
        // decides which JSON keys they become.
        RequestLeNews requestNews = new RequestLeNews(page,num,sumlen,lastid,matchno);

        // postString sends the JSON text as the request body, and execute hands the reply to
        // callBack, which is typed to ResponseGameNotice for both news paths.
        OkHttpUtils.postString().url(url).content(beanToJson(requestNews)).build().execute(callBack);
    }

    /**
     *
     * 我的比赛视频
     *
     * @param requestSmart
     * @param matchno
     * @param page
     * @param num
     * @param sumlen
     * @param lastid
     * @param callBack
     */
    public void getMcVideos(RequestSmart requestSmart, String matchno, int page, int num, int sumlen, long lastid, BaseCallBack<ResponseMcVideos> callBack) {

        // Same host and paging arguments as getCollegeNews, but the path is always mc_videos and
        // the reply type is ResponseMcVideos.
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsCollection())
                .setPath("/jybapp/match/news/mc_videos")
                .append(requestSmart)
                .build();

        RequestMcVideos requestNews = new RequestMcVideos(page,num,sumlen,lastid,matchno);
        OkHttpUtils.postString().url(url).content(beanToJson(requestNews)).build().execute(callBack);
    }

    /**
     *
     * 查询比赛列表
     *
     * @param requestSmart
     * @param mathchno
     * @param page
     * @param count
     * @param callBack
     */
    public void getMatchList(RequestSmart requestSmart, String mathchno, int page, int count, BaseCallBack<ResponseMatchList> callBack) {

        // Arguments go in the order match number, page, count; the method's own parameter order
        // matches.
        RequestAllMatch requestAllMatch = new RequestAllMatch(mathchno,page,count);

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchList")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestAllMatch)).build().execute(callBack);

    }

    /**
     *
     * 获取当前的比赛列表
     *
     * @param requestSmart
     * @param callBack
     */
    public void getCurrentMatchList(RequestSmart requestSmart, BaseCallBack<ResponseCurrentMatchList> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/CurrentMatchList")
                .append(requestSmart)
                .build();

        // post() is built with no content, so this request carries no JSON body and the server
        // gets only what the URL built from requestSmart holds.
        OkHttpUtils.post().url(url).build().execute(callBack);

    }


    /**
     *
     * 查询用户所有子比赛
     *
     * @param requestSmart
     * @param uid
     * @param callBack
     */
    public void getUserMatch(RequestSmart requestSmart, String uid, BaseCallBack<ResponseUserMatch> callBack) {

        // Only the uid is sent in the body; no match number is involved.
        RequestUserId requestUserId = new RequestUserId(uid);

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/UserMatch")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestUserId)).build().execute(callBack);

    }


    /**
     *
     *  获取总排行榜列表
     *
     * @param requestSmart
     * @param mathchno
     * @param page
     * @param count
     * @param type
     * @param week
     * @param callBack
     */
    public void getAwardRankList(RequestSmart requestSmart, Object tag, String mathchno, int page, int count, int type, int week, BaseCallBack<ResponseAwardRankList> callBack) {

        RequestAwarkRank requestAwarkRank = null;

        // A week of 0 selects the four-argument constructor, which takes no week, while any
        // non-zero week, for example 3, is passed as the fifth argument. getProfitRankList repeats
        // this branching with the same bean, differing only in path and reply type.
        if(week != 0){
            requestAwarkRank = new RequestAwarkRank(mathchno,page,count,type,week);
        }else {
            requestAwarkRank = new RequestAwarkRank(mathchno,page,count,type);
        }

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/AwardRankList")
                .append(requestSmart)
                .build();

        // tag attaches the caller's object to the request inside OkHttpUtils, so requests from one
        // page can be grouped by that object.
        OkHttpUtils.postString().tag(tag).url(url).content(beanToJson(requestAwarkRank)).build().execute(callBack);

    }


    /**
     *
     * 查询盈亏排行榜数据
     *
     * @param requestSmart
     * @param tag 页面标记
     * @param mathchno
     * @param page
     * @param count
     * @param type
     * @param week
     * @param callBack
     */
    public void getProfitRankList(RequestSmart requestSmart, Object tag, String mathchno, int page, int count, int type, int week, BaseCallBack<ResponseProfitRank> callBack) {

        RequestAwarkRank requestAwarkRank = null;

        // Same week rule as getAwardRankList: 0 sends a bean without week, any other value
        // includes it.
        if(week != 0){
            requestAwarkRank = new RequestAwarkRank(mathchno,page,count,type,week);
        }else {
            requestAwarkRank = new RequestAwarkRank(mathchno,page,count,type);
        }

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/ProfitRankList")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().tag(tag).url(url).content(beanToJson(requestAwarkRank)).build().execute(callBack);

    }



    /**
     *
     * 比赛动态
     *
     * @param requestSmart
     * @param tag 页面标记
     * @param mathchno
     * @param savemdid
     * @param count
     * @param callBack
     */
    public void getMatchDynamic(RequestSmart requestSmart, Object tag, String mathchno, String savemdid, int count, BaseCallBack<ResponseMatchDynamic> callBack) {
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDynamic")
                .append(requestSmart)
                .build();

        // savemdid is passed as a string alongside count and the match number; tag is attached
        // here as well.
        RequestMatch dynamic = new RequestMatch(mathchno,savemdid,count);
        OkHttpUtils.postString().url(url).content(beanToJson(dynamic)).tag(tag).build().execute(callBack);

    }

    /**
     *
     * NEWS（推荐 ）推荐资讯接口
     *
     * @param requestSmart
     * @param callBack
     */
    public void getRecommandsNews(RequestSmart requestSmart, BaseCallBack<ResponseRecommendNews> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getNewsCollection())
                .setPath("/jybapp/match/news/recommands")
                .append(requestSmart)
                .build();

        // Like getCurrentMatchList, this is a post with no body, sent to the news host rather than
        // the JYB host.
        OkHttpUtils.post().url(url).build().execute(callBack);
    }


    /**
     *
     * 我的独家观点资讯
     *
     * @param requestSmart
     * @param rid
     * @param count
     * @param callBack
     */
    public void getMatchReport(RequestSmart requestSmart, String rid, int count, BaseCallBack<ResponseMatchReport> callBack) {

        // The body carries rid and count only; no match number is sent to MatchReport.
        RequestMatchReport requestMatchReport = new RequestMatchReport(rid,count);
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchReport")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchReport)).build().execute(callBack);
    }

    /**
     *
     * 查询比赛详情页
     *
     * @param requestSmart
     * @param matchno
     * @param callBack
     */
    public void getMatchDetail(RequestSmart requestSmart, String matchno, BaseCallBack<ReponseMatchDetail> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDetail")
                .append(requestSmart)
                .build();

        // matchno is the only value in the body.
        RequestMatchDetail requestMatchDetail = new RequestMatchDetail(matchno);

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchDetail)).build().execute(callBack);
    }


    /**
     *
     * 查询比赛详情页
     *
     * @param context 上下文
     * @param requestSmart
     * @param matchno  比赛id
     * @param callBack  返回数据
     */
    public void getMatchDetail(Context context, RequestSmart requestSmart, String matchno, BaseCallBack<ReponseMatchDetail> callBack) {

        // Builds the same URL and body as the overload without Context; context does not reach the
        // request.
        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchDetail")
                .append(requestSmart)
                .build();

        RequestMatchDetail requestMatchDetail = new RequestMatchDetail(matchno);

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchDetail)).build().execute(callBack);
    }



    /**
     *
     * 查询模拟大赛推荐股票
     *
     * @param req
     * @param callBack
     */
    public void getSuggestStocks(RequestSubjectsList req,BaseCallBack<ReponseSuggestStockList> callBack) {

        // req is used twice: its m_type becomes the body through RequestSuggestStock, and req
        // itself is appended to the URL in place of a RequestSmart. Because m_type is read
        // directly, req must not be null.
        RequestSuggestStock suggestStock = new RequestSuggestStock(req.m_type);

        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/GetStockSubjects")
                .append(req)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(suggestStock)).build().execute(callBack);
    }


    /**
     *
     * 查询自己所在比赛成绩
     *
     * @param requestSmart
     * @param matchno
     * @param uid
     * @param callBack
     */
    public void getMatchPerformance(RequestSmart requestSmart, String matchno, String uid, BaseCallBack<ResponseMatchPerformance> callBack) {
        RequestMatchPerFormance requestMatchPerFormance = new RequestMatchPerFormance(matchno,uid);

        // Performance, MyPrize and invitelist go to getSubjectServer even though their paths sit
        // under /jybapp/Match or /jybapp/user like the JYB endpoints; changing the host getter
        // would send them to a different server.
        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/Match/Performance")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchPerFormance)).build().execute(callBack);

    }

    /**
     *
     * 我的奖励列表查询
     *
     * @param requestSmart
     * @param matchno
     * @param callBack
     */
    public void getMatchMyPrize(RequestSmart requestSmart, String matchno, BaseCallBack<ResponseMyPrize> callBack) {

        // RequestMatchDetail is reused here only to carry matchno as the body.
        RequestMatchDetail requestMatchDetail = new RequestMatchDetail(matchno);

        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/Match/MyPrize")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchDetail)).build().execute(callBack);
    }

    /**
     *
     * UserId(邀请码)查询邀请记录
     * @param requestSmart
     * @param matchno
     * @param callBack
     */
    public void getUserInvitelist(RequestSmart requestSmart, String matchno, BaseCallBack<ResponseMyInvite> callBack) {

        // Same body as getMatchMyPrize; only the path and the expected ResponseMyInvite differ.
        RequestMatchDetail requestMatchDetail = new RequestMatchDetail(matchno);

        String url = new UrlBuilder()
                .setHost(mServerM.getSubjectServer())
                .setPath("/jybapp/user/invitelist")
                .append(requestSmart)
                .build();

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchDetail)).build().execute(callBack);
    }


    /**
     *
     * 历史调仓接口
     *
     * @param requestSmart
     * @param matchno
     * @param pageindex
     * @param size
     * @param callBack
     */
    public void getTradeStockList(RequestSmart requestSmart, String matchno, int pageindex, int size, BaseCallBack<ReponseTradeStockList> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/TradeStockList")
                .append(requestSmart)
                .build();

        // RequestStockPoolList takes matchno, size, pageindex in that order, which differs from
        // this method's parameter order of pageindex before size. Swapping them here would send
        // the page index as the page size, for example page 2 with size 20 would become page 20
        // with size 2.
        RequestStockPoolList requestStockPoolList = new RequestStockPoolList(matchno, size,pageindex);

        OkHttpUtils.postString().url(url).content(beanToJson(requestStockPoolList)).build().execute(callBack);
    }

    /**
     *
     * 根据市场类型查询对应的比赛对应的券商信息
     *
     * @param requestSmart
     * @param market
     * @param mode
     * @param org
     * @param callBack
     */
    public void getMatchBrokerConfig(RequestSmart requestSmart, String market,String mode,String org, BaseCallBack<ReponseMatchBrokerConfig> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MatchBrokerConfig")
                .append(requestSmart)
                .build();
        // market, mode and org are passed in that order as plain strings.
        RequestBrokerConfig requestBrokerConfig = new RequestBrokerConfig(market,mode,org);


        OkHttpUtils.postString().url(url).content(beanToJson(requestBrokerConfig)).build().execute(callBack);
    }

    /**
     *
     * 提现
     *
     * @param requestSmart
     * @param matchno
     * @param amount
     * @param myaccount
     * @param takeType
     * @param callBack
     */
    public void takeOutCash(RequestSmart requestSmart, String matchno, double amount, String myaccount,int takeType, BaseCallBack<ResponseTakeOutCash> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/TakeoutCash")
                .append(requestSmart)
                .build();
        // The constructor takes amount first, then matchno, myaccount and takeType, which is not
        // the method's parameter order.
        RequestTakeOutCash requestTakeOutCash = new RequestTakeOutCash(amount,matchno,myaccount,takeType);

        OkHttpUtils.postString().url(url).content(beanToJson(requestTakeOutCash)).build().execute(callBack);
    }

    /**
     *
     * 零元报名
     *
     * @param requestSmart
     * @param mobile
     * @param matchno
     * @param invite
     * @param callBack
     */
    public void takeCompete(RequestSmart requestSmart, String mobile, String matchno, String invite, BaseCallBack<ResponseTakeOutCash> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user/partakecompete")
                .append(requestSmart)
                .build();
        // The fourth value is the fixed string "APP" rather than a parameter, and the reply is
        // parsed as ResponseTakeOutCash, the same type takeOutCash uses.
        RequestTakeCompete requestTakeCompete = new RequestTakeCompete(mobile, matchno, invite, "APP");

        OkHttpUtils.postString().url(url).content(beanToJson(requestTakeCompete)).build().execute(callBack);

    }


    /**
     *
     * 查询邀请码
     *
     * @param requestSmart
     * @param matchno
     * @param callBack
     */
    public void getInvitation(RequestSmart requestSmart, String matchno, BaseCallBack<ResponseUserInvite> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/user/invitation")
                .append(requestSmart)
                .build();
        // RequestMatchNo carries only matchno; getMyAllPrize sends the same body to a different
        // path.
        RequestMatchNo requestMatchNo = new RequestMatchNo(matchno);

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchNo)).build().execute(callBack);

    }


    /**
     *
     *  总价值查询
     *
     * @param requestSmart
     * @param matchno
     * @param callBack
     */
    public void getMyAllPrize(RequestSmart requestSmart, String matchno, BaseCallBack<ResponseMyAllPrize> callBack) {

        String url = new UrlBuilder()
                .setHost(mServerM.getJYBServer())
                .setPath("/jybapp/Match/MyAllPrize")
                .append(requestSmart)
                .build();

        // Same single-field body as getInvitation, posted to MyAllPrize on the JYB host and read
        // back as ResponseMyAllPrize.
        RequestMatchNo requestMatchNo = new RequestMatchNo(matchno);

        OkHttpUtils.postString().url(url).content(beanToJson(requestMatchNo)).build().execute(callBack);
    }

}

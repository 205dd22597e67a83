/*
 * Connects the news screens to the news service and to a per-user object cache. Each remote call
 * runs a blocking INewsService method inside an AsyncTask and keeps that task in a field, so a new
 * call of the same kind cancels the previous one. On the main thread, each result goes to
 * callBack.success when m_result is 1 and to callBack.fail otherwise. Subscribed channels are
 * cached per user as two maps: an original snapshot of server data and a changed copy the client
 * edits, keyed by keyword for type-2 channels and by cid otherwise. querySubscripeChannel merges
 * server results into both maps, while news collection posts JSON through OkHttpUtils directly.
 */
package com.velverio.iqdii.module.news.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.base.http.BaseResponseBean;
import com.velverio.iqdii.module.news.bean.RequestCollectBean;
import com.velverio.iqdii.module.news.bean.RequestUserIdBean;
import com.velverio.iqdii.module.news.bean.ResponseCollectListBean;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.RequestCancelChannel;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestNewsPraise;
import com.velverio.iqdii.service.newsService.RequestNewsUnPraise;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestReplyComment;
import com.velverio.iqdii.service.newsService.RequestSaveSubscription;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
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
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.service.newsService.impl.INewsServiceImpl;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Meant to be reached through getInstance, which is the only place context and mAcache are set;
 * every cache accessor below needs getInstance to have run first.
 */
public class NewsLogic {
        /**
         * Blocking service; in this class it is called only from doInBackground, so its network
         * work stays on a pool thread.
         */
        private INewsService newsService = new INewsServiceImpl();
        /**
         * The single shared instance, built lazily under mNewsLogicLock by getInstance.
         */
        private static NewsLogic mNewsLogic = null;

        private Context context;

        /**
         * Static, so all callers share it; it holds the uid read by the most recent getInstance
         * call. When no uid is stored it falls back to "", and the keyless accessors then build
         * keys from the bare prefix.
         */
        private static String userId;


        /**
         * Holds the cached channel maps, news collections, hot channels and per-channel news, each
         * under a prefix followed by a uid or cid.
         */
        private ACache mAcache; //对象缓存

        private AsyncTask<Void, Void, ResponseHotChannels> mQueryHotChannels;
        private AsyncTask<Void, Void, ResponseHotNews> mQueryHotNews;
        private AsyncTask<Void, Void, ResponseLastestNews> mQueryLastestNews;
        private AsyncTask<Void, Void, ResponseNewsComments> mQueryNewsComments;
        private AsyncTask<Void, Void, ResponseNewsContent> mQueryNewsContent;
        private AsyncTask<Void, Void, ResponseSeekChannels> mQuerySeekChannels;
        private AsyncTask<Void, Void, ResponseStockDiscussList> mQueryStockDiscuss;
        private AsyncTask<Void, Void, ResponseStockNewsList> mQueryStockNewsList;
        private AsyncTask<Void, Void, ResponseUpComment> mUpComment;

        /**
         * Used only as the monitor for creating the singleton.
         */
        private static byte[] mNewsLogicLock = new byte[0];
        /**
         * Context and cache are captured only by the first call. Later calls return the same
         * instance; userId is read again on every call.
         */
        public static NewsLogic getInstance(Context context) {
                // The outer check skips locking once the instance exists. The inner check stops a
                // second thread that waited on the lock from building another instance and
                // replacing the cache and context.
                if (mNewsLogic == null) {
                        synchronized (mNewsLogicLock) {
                                if (mNewsLogic == null) {
                                        mNewsLogic = new NewsLogic();
                                        mNewsLogic.mAcache = ACache.get(context);
                                        mNewsLogic.context = context;
                                }
                        }
                }
                // userId is read from JYB_User "uid" on every call, so a login or account
                // switch is picked up. Every no-uid cache accessor below keys on this value.
                userId = JYB_User.getInstance(mNewsLogic.context).getString("uid", "");
                return mNewsLogic;
        }
        
        /**
         * Most recent channel-news task, kept so the next queryChannelNews can cancel it.
         */
        private AsyncTask<Void, Void, ResponseChannelNews> mQueryChannelNews;//频道的最新资讯
        
        /**
         * Most recent subscribed-channels task, kept so the next querySubscripeChannel can cancel
         * it.
         */
        private AsyncTask<Void, Void, ResponseSubscripedChannels> mQuerySubscripeChannel;//频道数据HoldData
        /**
         * 查询已经订阅的频道
         */
        public void querySubscripeChannel(
                        final RequestSubscripedChannels req, final ReqCallBack<ResponseSubscripedChannels> callBack) {
                // Cancels an earlier query that is still pending. A cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so only the newest request reaches a
                // callback.
                if (null != mQuerySubscripeChannel) {
                        mQuerySubscripeChannel.cancel(true);
                }
                mQuerySubscripeChannel = new AsyncTask<Void, Void, ResponseSubscripedChannels>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                                
                        }

                        @Override
                        protected ResponseSubscripedChannels doInBackground(Void... params) {
                                // Runs on a pool thread because executeOnExecutor uses
                                // THREAD_POOL_EXECUTOR, not the serial default.
                                ResponseSubscripedChannels res = newsService.querySubscripeChannel(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponseSubscripedChannels res) {
                                super.onPostExecute(res);
                                // Only a result of 1 counts as success; any other value skips all
                                // cache updates and goes to fail with the raw response.
                                if (res.m_result == 1) {
                                        // Falls back to US_ANONYMOUS when no loginstate is stored,
                                        // so a fresh install takes the merge branch.
                                        int fromuser = JYB_User.getInstance(context).getInt(
                                                        "loginstate", JYB_AccountBase.US_ANONYMOUS);

                                        // Anonymous users merge server data into the local maps,
                                        // so their local edits survive. Any other login state
                                        // replaces the changed map with the server list, keyed the
                                        // same way, and leaves the original snapshot untouched.
                                        if (JYB_AccountBase.US_ANONYMOUS == fromuser) {
                                                //合并服务端，本地相比不同数据 NOTE:客户端已经改变的数据完全保留
                                                // 1.本地还没有修改后的数据时
                                                // 添加所有服务端的数据
                                                // 2.不是第一次只加新的，旧的数据不变
                                                
                                                // 3.原始数据和现在不判等，可能有删除的内容
                                                LinkedHashMap<String, ChannelInList> channelCollectedChanged =
                                                                getChannelCollectedChangedMap();
                                                LinkedHashMap<String, ChannelInList> channelCollectedOringined =
                                                        getChannelCollectedOringined();
                                                // An empty changed map counts as the first load, so
                                                // every server channel is copied into both maps.
                                                // Example: server returns A with cid "1" and type-2
                                                // B with keyword "k"; both maps become {"1"→A,
                                                // "k"→B}.
                                                if (channelCollectedChanged.size() <= 0) {
                                                        for (ChannelInList item : res.m_channels) {
                                                                String _id;
                                                                if (item.m_type == 2) {
                                                                        _id = item.m_keywords; //类型2以关键词为键
                                                                } else {
                                                                        _id = item.m_cid;
                                                                }
                                                                channelCollectedOringined.put(_id, item);
                                                                channelCollectedChanged.put(_id, item);
                                                        }
                                                } else {
                                                        // Collects only server channels whose key is not yet
                                                        // in the original snapshot. A channel the user
                                                        // removed from the changed map but that is still in
                                                        // the snapshot therefore stays removed. Example:
                                                        // snapshot {1}, changed {3}, server {1,2}; tmpMap is
                                                        // {2}, the snapshot becomes {1,2} and changed
                                                        // becomes {3,2}.
                                                        LinkedHashMap<String, ChannelInList> tmpMap =
                                                                        new LinkedHashMap<String, ChannelInList>();
                                                        if (null != channelCollectedOringined
                                                                        && channelCollectedOringined.size() >= 0) {
                                                                if (res.m_channels.size() >= 0) {
                                                                        for (ChannelInList item : res.m_channels) {
                                                                                String _id;
                                                                                if (item.m_type == 2) {
                                                                                        _id = item.m_keywords; //类型2以关键词为键
                                                                                } else {
                                                                                        _id = item.m_cid;
                                                                                }
                                                                                if (!channelCollectedOringined.containsKey(_id)) {
                                                                                        tmpMap.put(_id, item);
                                                                                }
                                                                        }
                                                                        // putAll appends the new keys after the existing
                                                                        // ones, so local ordering is kept and new channels
                                                                        // land at the end.
                                                                        channelCollectedOringined.putAll(tmpMap);
                                                                        channelCollectedChanged.putAll(tmpMap);
                                                                }
                                                        }
                                                }
                                                // Both maps are saved under the current userId
                                                // before the response is rewritten. The callback
                                                // then receives the merged changed map as a list, in
                                                // insertion order, rather than the raw server list.
                                                saveChannelCollectedChanged(channelCollectedChanged);
                                                saveChannelCollectedOringined(channelCollectedOringined);

                                                // 4.返回最新最全的collectedbean
                                                res.m_channels = map2List(channelCollectedChanged);
                                        } else {
                                                //保存服务端所有到本地
                                                saveChannelCollectedChanged(res.m_channels);
                                        }

                                        // For anonymous users, m_channels now holds the merged
                                        // local view. For other users it is still the server list
                                        // as returned.
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Package-private, unlike the other task fields; it tracks the latest recommended-channel
         * query.
         */
        AsyncTask<Void, Void, ResponseSubscripedChannels> mQueryRecommendChannel;//推荐频道
        /**
         * 查询推荐频道
         */
        public void queryRecommendChannel(
                final RequestHotChannels req, final ReqCallBack<ResponseSubscripedChannels> callBack) {
                if (null != mQueryRecommendChannel) {
                        mQueryRecommendChannel.cancel(true);
                }
                mQueryRecommendChannel = new AsyncTask<Void, Void, ResponseSubscripedChannels>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();

                        }

                        @Override
                        protected ResponseSubscripedChannels doInBackground(Void... params) {
                                // Plain pass-through: recommended channels are neither cached nor
                                // merged.
                                ResponseSubscripedChannels res = newsService.queryRecommendChannel(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponseSubscripedChannels res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        private AsyncTask<Void, Void, Response> mSaveSubscriptionTask;//保存订阅
        /**
         * 保存订阅
         */
        public void saveSubscription(
                        final RequestSaveSubscription req, final ReqCallBack<Response> callBack) {
                if (null != mSaveSubscriptionTask) {
                        mSaveSubscriptionTask.cancel(true);
                }
                // Cancelling an earlier pending save means only the last subscription save in a
                // burst reports to its callback.
                mSaveSubscriptionTask = new AsyncTask<Void, Void, Response>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected Response doInBackground(Void... params) {
                                // The request is sent as given; no local channel map is read or
                                // written here.
                                Response res = newsService.saveSubscription(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(Response res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private AsyncTask<Void, Void, Response> mUploadSubscripedChannels;//上传用户订阅的频道到服务器
        
        /**
         * Lets a screen drop a pending subscribeChannel result. The field keeps the cancelled
         * task, so a later subscripeChannel call cancels it again, which is harmless.
         */
        public void subscripeChannelClear(){
                if(null != mSubscripeChannel){
                        mSubscripeChannel.cancel(true);
                }
        }
        /**
         * 查询频道的最新资讯
         */
        public void queryChannelNews(
                        final RequestChannelNews req, final ReqCallBack<ResponseChannelNews> callBack) {
                if (null != mQueryChannelNews) {
                        mQueryChannelNews.cancel(true);
                }
                // The new task replaces the field even if the old one has already finished;
                // cancelling a finished task has no effect.
                mQueryChannelNews = new AsyncTask<Void, Void, ResponseChannelNews>() {
                        
                        @Override
                        protected ResponseChannelNews doInBackground(Void... arg0) {
                                ResponseChannelNews res = newsService.queryChannelNews(req);
                                // The cache is written on the background thread and only on
                                // success, keyed by "channel_news" plus the cid. For cid "12" the
                                // key is "channel_news12"; a failed fetch leaves the previous
                                // entry in place.
                                if (res.m_result == 1) {
                                        mAcache.put("channel_news"+req.m_cid, res);
                                }
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponseChannelNews res) {
                                // Unlike the other tasks, this one does not call
                                // super.onPostExecute; the default does nothing, so the routing is
                                // unchanged.
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        private AsyncTask<Void, Void, ResponseLabelNews> mQueryLabelNews;//标签的资讯
        /**
         * 查询标签的资讯
         */
        public void queryTagNews(
                final RequstLabelNews req, final ReqCallBack<ResponseLabelNews> callBack) {
                if (null != mQueryLabelNews) {
                        mQueryLabelNews.cancel(true);
                }
                // Label news is passed straight through with no caching, unlike queryChannelNews.
                mQueryLabelNews = new AsyncTask<Void, Void, ResponseLabelNews>() {

                        @Override
                        protected ResponseLabelNews doInBackground(Void... arg0) {
                                ResponseLabelNews res = newsService.queryLabelNews(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponseLabelNews res) {
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    private AsyncTask<Void, Void, ResponseSubscripeChannel> mSubscripeChannel;//订阅频道
        /**
         * 订阅频道
         */
        public void subscripeChannel(
                        final RequestSubscripeChannel req, final ReqCallBack<ResponseSubscripeChannel> callBack) {
                if (null != mSubscripeChannel) {
                        mSubscripeChannel.cancel(true);
                }
                
                // Started with execute() rather than the thread pool. Since API 11, execute() runs
                // tasks one at a time on a shared serial executor, so subscribe and cancel
                // requests queue behind each other and behind any other execute() tasks in the
                // app.
                mSubscripeChannel = new AsyncTask<Void, Void, ResponseSubscripeChannel>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected ResponseSubscripeChannel doInBackground(Void... params) {
                                // The server reply is passed back unchanged; the local changed map
                                // is not updated here, and addOneChannelCollectedDateToLocal is a
                                // separate call.
                                ResponseSubscripeChannel res = newsService.subscripeChannel(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponseSubscripeChannel res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.execute();

        }

        private AsyncTask<Void, Void, Response> mCancelChannel;//取消订阅频道
        /**
         * 取消订阅频道
         */
        public void cancelChannel(
                        final RequestCancelChannel req, final ReqCallBack<Response> callBack) {
                if (null != mCancelChannel) {
                        mCancelChannel.cancel(true);
                }
                // Also started with execute(), so it shares the serial queue with
                // subscripeChannel.
                mCancelChannel = new AsyncTask<Void, Void, Response>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected Response doInBackground(Void... params) {
                                // Only the server subscription is cancelled; the local channel
                                // maps are not touched.
                                Response res = newsService.cancelChannel(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(Response res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.execute();
        }

        private AsyncTask<Void, Void, ResponsePostComment> mPostComment;
        /**
         * Package-private field that postComment actually tracks.
         */
        AsyncTask<Void, Void, ResponsePostComment> mPostCommentTask;//发表评论
        /**
         * 发表评论
         */
        public void postComment(
                        final RequestPostComment req, final ReqCallBack<ResponsePostComment> callBack) {
                if (null != mPostCommentTask) {
                        mPostCommentTask.cancel(true);
                }
                mPostCommentTask = new AsyncTask<Void, Void, ResponsePostComment>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected ResponsePostComment doInBackground(Void... params) {
                                // Blocking post on the pool thread; the result is routed by
                                // m_result exactly as in the other tasks.
                                ResponsePostComment res = newsService.postComment(req);
                                return res;
                        }

                        @Override
                        protected void onPostExecute(ResponsePostComment res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        callBack.success(res);
                                } else {
                                        callBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        
        AsyncTask<Void, Void, ResponseReplyComment> mReplyCommentTask;
        /**
         * The parameters are not declared final, but the anonymous task can still capture them
         * because they are never reassigned.
         */
        public void ReplyComment(RequestReplyComment req, ReqCallBack<ResponseReplyComment> reqCallBack) {
                if (null != mReplyCommentTask) {
                        mReplyCommentTask.cancel(true);
                }
                mReplyCommentTask = new AsyncTask<Void, Void, ResponseReplyComment>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected ResponseReplyComment doInBackground(Void... params) {
                                return newsService.replyComment(req);
                        }

                        @Override
                        protected void onPostExecute(ResponseReplyComment res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        reqCallBack.success(res);
                                } else {
                                        reqCallBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        AsyncTask<Void, Void, ResponseNewsPraise> mNewsPraiseTask;
        /**
         * Praise and unpraise keep separate task fields, so a praise and an unpraise can be in
         * flight together; each call cancels only its own kind.
         */
        public void postPraise(RequestNewsPraise req, ReqCallBack<ResponseNewsPraise> reqCallBack) {
                if (mNewsPraiseTask != null) {
                        mNewsPraiseTask.cancel(true);
                }
                mNewsPraiseTask = new AsyncTask<Void, Void, ResponseNewsPraise>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected ResponseNewsPraise doInBackground(Void... params) {
                                return newsService.postPraise(req);
                        }

                        @Override
                        protected void onPostExecute(ResponseNewsPraise res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        reqCallBack.success(res);
                                } else {
                                        reqCallBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        AsyncTask<Void, Void, ResponseNewsUnPraise> mNewsUnPraiseTask;
        /**
         * Mirrors postPraise with its own task field, so an unpraise never cancels a pending
         * praise.
         */
        public void postUnPraise(RequestNewsUnPraise req, ReqCallBack<ResponseNewsUnPraise> reqCallBack) {
                if (mNewsUnPraiseTask != null) {
                        mNewsUnPraiseTask.cancel(true);
                }
                mNewsUnPraiseTask = new AsyncTask<Void, Void, ResponseNewsUnPraise>() {

                        @Override
                        protected void onPreExecute() {
                                super.onPreExecute();
                        }

                        @Override
                        protected ResponseNewsUnPraise doInBackground(Void... params) {
                                return newsService.postUnPraise(req);
                        }

                        @Override
                        protected void onPostExecute(ResponseNewsUnPraise res) {
                                super.onPostExecute(res);
                                if (res.m_result == 1) {
                                        reqCallBack.success(res);
                                } else {
                                        reqCallBack.fail(res);
                                }
                        }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /***************************************************************************************************************
         * 收藏相关
         **************************************************************************************************************/
        /***********
         * 新闻收藏 
         ***********/
        public void saveNewsCollected(String uid, LinkedHashMap<String, NewsInList> datas) {
                // News collections are cached per user under "UserCollectedNewsBeanLinked_" plus
                // the uid; the uid-less overload uses the static userId.
                mAcache.put("UserCollectedNewsBeanLinked_"+uid, datas);
        }
        public void saveNewsCollected(LinkedHashMap<String, NewsInList> datas) {
                mAcache.put("UserCollectedNewsBeanLinked_"+userId, datas);
        }
        /**
         * No fallback map is built here, unlike the channel getters, so a missing entry reaches
         * the caller as whatever getAsObject returns; callers must handle that case.
         */
        public LinkedHashMap<String, NewsInList> getNewsCollected(String uid) {
                return (LinkedHashMap<String, NewsInList>) mAcache.getAsObject("UserCollectedNewsBeanLinked_"+uid);
        }

        public LinkedHashMap<String, NewsInList> getNewsCollected() {
                return (LinkedHashMap<String, NewsInList>) mAcache.getAsObject("UserCollectedNewsBeanLinked_"+userId);
        }
        
        /***********
         * 收藏标签 Tag
         ***********/
        @Deprecated
        public void saveNewsTagCollected(String uid, HashSet<String> datas) {
                mAcache.put("UserCollectedNewsTagLinked_"+uid, datas);
        }
        @Deprecated
        public void saveNewsTagCollected(HashSet<String> datas) {
                mAcache.put("UserCollectedNewsTagLinked_"+userId, datas);
        }
        
        @Deprecated
        public HashSet<String> getNewsTagCollected(String uid) {
                return (HashSet<String>) mAcache.getAsObject("UserCollectedNewsTagLinked_"+uid);
        }

        @Deprecated
        public HashSet<String> getNewsTagCollected() {
                return (HashSet<String>) mAcache.getAsObject("UserCollectedNewsTagLinked_"+userId);
        }


        /**save begin*/
        //保存频道收藏的初始值
        public void saveChannelCollectedOringined(String uid, LinkedHashMap<String, ChannelInList> datas) {
                // Snapshot of channels as last seen from the server; the merge in
                // querySubscripeChannel reads it to tell new server channels from ones the user
                // removed.
                mAcache.put("UserCollectedChannelBeanOringinedLinked_" + uid, datas);
        }

        //保存频道收藏的初始值
        public void saveChannelCollectedOringined(LinkedHashMap<String, ChannelInList> datas) {
            saveChannelCollectedOringined(userId, datas);
        }

        /**
         * Returns a fresh empty map when nothing is cached, so the merge code can put into it
         * without null checks. That new map is persisted only when a save method is called.
         */
        public LinkedHashMap<String, ChannelInList> getChannelCollectedOringined(String uid) {
                LinkedHashMap<String, ChannelInList> channelCollectedOringined = null;
                Object result = mAcache.getAsObject("UserCollectedChannelBeanOringinedLinked_" + uid);
                if (result != null) {
                        channelCollectedOringined = (LinkedHashMap<String, ChannelInList>) result;
                } else {
                        channelCollectedOringined = new LinkedHashMap<String, ChannelInList>();
                }
                return channelCollectedOringined;
        }

        public LinkedHashMap<String, ChannelInList> getChannelCollectedOringined() {
            return getChannelCollectedOringined(userId);
        }

        
        //保存频道收藏修改后的值
        public void saveChannelCollectedChanged(String uid, LinkedHashMap<String, ChannelInList> datas) {
                // The user's edited channel list, stored under a prefix different from the
                // snapshot's.
                mAcache.put("UserCollectedChannelBeanLinked_" + uid, datas);
        }
       

        public void saveChannelCollectedChanged(LinkedHashMap<String, ChannelInList> datas) {
            saveChannelCollectedChanged(userId, datas);
        }

        /**
         * Builds the same keys the merge uses: keyword for type 2, cid otherwise. With a duplicate
         * key the later item wins but keeps the first position. Example: A and B both with cid "1"
         * give {"1"→B}, a single entry.
         */
        public void saveChannelCollectedChanged(ArrayList<ChannelInList> list) {
                LinkedHashMap<String, ChannelInList> map = new LinkedHashMap<String, ChannelInList>();
                for (int i = 0; i < list.size(); i++) {
                        ChannelInList item = list.get(i);
                            if (item.m_type == 2) {
                                        map.put(item.m_keywords, item);
                                } else {
                                        map.put(item.m_cid, item);
                                }
                }
                saveChannelCollectedChanged(map);

        }
        /**
         * Same keying as the ArrayList overload, for callers holding a Vector.
         */
        public void saveChannelCollectedChanged(Vector<ChannelInList> list) {
                LinkedHashMap<String, ChannelInList> map = new LinkedHashMap<String, ChannelInList>();
                for (int i = 0; i < list.size(); i++) {
                        ChannelInList item = list.get(i);
                                     if (item.m_type == 2) {
                                                 map.put(item.m_keywords, item);
                                         } else {
                                                 map.put(item.m_cid, item);
                                     }
                }
                saveChannelCollectedChanged(map);

        }

        /**************************************************************************************************************
         * 将此热点频道缓存到本地 *************************************************************************************************************
         * @param list
         */
        public void saveHotChannels2Local(ArrayList<ChannelInList> list){
                // Hot channels are stored per user; a list saved before login sits under the key
                // built from an empty userId.
                mAcache.put("Hotbean_"+userId, list);
        }

        public ArrayList<ChannelInList> getHotChannelsLocal(){
                // The cast trusts that this key only ever holds a list saved by
                // saveHotChannels2Local.
                ArrayList<ChannelInList> list= (ArrayList<ChannelInList>) mAcache.getAsObject("Hotbean_"+userId);
        
                // A missing entry becomes an empty list, so callers can iterate without a null
                // check.
                if (list == null) {
                        list = new ArrayList<>();
                }
                return list;
        }
        /********************get begin**************************************/
        public LinkedHashMap<String, ChannelInList> getChannelCollectedChangedMap(String uid) {
                LinkedHashMap<String, ChannelInList> hashMap = null;
                // Same fallback as the snapshot getter: no cached value yields a new empty map
                // that is not saved.
                Object result = mAcache.getAsObject("UserCollectedChannelBeanLinked_" + uid);
                if (result != null) {
                        hashMap = (LinkedHashMap<String, ChannelInList>) result;
                } else {
                        hashMap = new LinkedHashMap<String, ChannelInList>();
                }
                return hashMap;
        }
        public LinkedHashMap<String, ChannelInList> getChannelCollectedChangedMap() {
                return getChannelCollectedChangedMap (userId);
        }
        /**
         * The list follows the map's insertion order, which is the order channels were added or
         * merged.
         */
        public ArrayList<ChannelInList> getChannelCollectedChangedArrayList() {
                LinkedHashMap<String, ChannelInList> map = getChannelCollectedChangedMap();
                ArrayList<ChannelInList> list = map2List (map);
                return list;
        }

        @NonNull
        private ArrayList<ChannelInList> map2List(LinkedHashMap<String, ChannelInList> map) {
                ArrayList<ChannelInList> list = new ArrayList<ChannelInList>();
                Iterator<Map.Entry<String, ChannelInList>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                        Map.Entry<String, ChannelInList> entry = entries.next();
                        ChannelInList value = entry.getValue();
                        list.add(value);
                }
                return list;
        }
        
        /**
         * Same walk as map2List, but fills a Vector for callers that need that type.
         */
        public Vector<ChannelInList> getChannelCollectedChangedVector() {
                LinkedHashMap<String, ChannelInList> map = getChannelCollectedChangedMap();
                Vector<ChannelInList> list = new Vector<ChannelInList>();
                Iterator<Map.Entry<String, ChannelInList>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                        Map.Entry<String, ChannelInList> entry = entries.next();
                        ChannelInList value = entry.getValue();
                        list.add(value);
                }
                return list;
        }
        /********************add single begin*************************************/
        /**
         * 添加一个频道到本地
         *
         * @param uid
         * @param item
         */
        public void addOneChannelCollectedDateToLocal(String uid, ChannelInList item) {
                // The whole map is loaded, changed and written back, so two concurrent calls for
                // one uid can overwrite each other's addition.
                LinkedHashMap<String, ChannelInList> channelCollectedChanged = getChannelCollectedChangedMap(uid);
                // A null item or one with an empty m_cid is ignored, even for type 2, which is
                // keyed by m_keywords. Re-adding an existing key replaces the value and keeps its
                // position.
                if (item != null && !TextUtils.isEmpty(item.m_cid)) {
                                if(item.m_type == 2){
                                        channelCollectedChanged.put(item.m_keywords, item);
                                }else {
                                        channelCollectedChanged.put(item.m_cid, item);
                                }
                        saveChannelCollectedChanged(uid, channelCollectedChanged);
                } 
        }

        /**
         * Joins the cids of the list with commas, whatever the channel type. Example: cids "3" and
         * "7" give "3,7"; a null or empty list gives "".
         */
        public static String getFilerReqHotChannelStr(ArrayList<ChannelInList> list) {
                StringBuffer sb = new StringBuffer ();
                if (null != list && list.size () != 0) {
                        for (ChannelInList item : list) {
                                sb.append (item.m_cid + ",");
                        }
                        // Removes the trailing comma left by the loop; this runs only when the
                        // list is non-empty, so the buffer always has at least one comma.
                        sb.deleteCharAt (sb.length () - 1);
                        return sb.toString ();
                } else
                        return "";
        }

        /**
         * Posts a JSON body with uid, action and news id to the collection host's collect path,
         * with req's fields appended to the URL by UrlBuilder. The call returns at once;
         * baseCallBack receives the outcome, and no local collection cache is updated here.
         */
        public void saveCollectsId2Server(RequestSmart req, String newsid, int action
                , BaseCallBack<BaseResponseBean> baseCallBack){
                RequestCollectBean requestCollectBean=new RequestCollectBean();
                requestCollectBean.setUid(req.m_userId);
                requestCollectBean.setAction(action);
                requestCollectBean.setNews(newsid);
                // The host comes from ServerManager.getNewsCollection rather than the base used by
                // INewsService calls.
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsCollection())
                        .setPath("/jybapp/news/collect")
                        .append(req).build();
                OkHttpUtils.postString()
                        .url(url)
                        .content(new Gson().toJson(requestCollectBean))
                        .build()
                        .execute(baseCallBack);
        }
        /**
         * Fetches the user's favourites from the same host. The JSON body carries only the uid
         * taken from req, while the rest of req travels in the URL.
         */
        public void getUserColloectsList(RequestSmart req,BaseCallBack<ResponseCollectListBean> baseCallBack){
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getNewsCollection())
                        .setPath("/jybapp/news/get_favorites")
                        .append(req).build();
                RequestUserIdBean bean= new RequestUserIdBean();
                bean.uid= req.m_userId;
                OkHttpUtils.postString()
                        .url(url)
                        .content(new Gson().toJson(bean))
                        .build()
                        .execute(baseCallBack);
        }
}

/*
 * Singleton facade for the stock-subject screens. Each query runs a stockPickingService call on an
 * AsyncTask; the home list is the exception and goes through OkHttp. Results reach the caller's
 * callback, and success is reported only when m_result is 1 (my-subjects also accepts -200103).
 * Most task kinds keep their AsyncTask in a field and cancel the previous one before starting, so
 * cancelled tasks skip onPostExecute and only the newest request of that kind calls back.
 * getInstance must run first because it binds mAcache and mContext. Shared state kept in ACache
 * covers the cached subject list, a per-uid collection map used for anonymous users, and per-uid,
 * per-subject sets of praised comment ids.
 */
package com.velverio.iqdii.module.stockselection.logic;

import android.os.AsyncTask;

import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.stockPickingService.IStockPickingService;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.RequestPostReplyComment;
import com.velverio.iqdii.service.stockPickingService.RequestPostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.RequestRoadShow;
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
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.impl.IStockPickingServiceImpl;
import com.velverio.iqdii.service.stockPickingService.impl.IStockPickingServiceParser;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class StockSelectionLogic {
    /**
     * Cache bound by getInstance; it is null until the first getInstance call, so any method that
     * touches the cache fails before then.
     */
    private ACache mAcache;
    /**
     * Created eagerly when the class loads; getInstance returns this same object to every caller.
     */
    private static StockSelectionLogic sLogic = new StockSelectionLogic();
    /**
     * Activity from the most recent getInstance call; it supplies isAnonymous and mUid, and tasks
     * read it when they run, not when they are created.
     */
    private BaseActivity mContext;
    private IStockPickingService stockPickingService = new IStockPickingServiceImpl();
    public ServerManager mServerM = ServerManager.getInstance();
    /**
     * Holds the last list task so that a new querySubjectsList or SubjectsListTaskClear can cancel
     * it.
     */
    private AsyncTask<Void, Void, ResponseSubjectsList> mSubjectsListTask;

    private AsyncTask<Void, Void, ResponseSubject> mSubjectTask;

    private AsyncTask<Void, Void, ResponseSubjectComments> mSubjectCommentsTask;

    private AsyncTask<Void, Void, ResponseTag> mTagTask;

    private AsyncTask<Void, Void, ResponseSubjectsList> mMySubjectsTask;

    /**
     * Overwritten on each markSubject call without cancelling the previous task, so several mark
     * requests can all complete and call back.
     */
    AsyncTask<Void, Void, Response> mMarkSubjectTask;

    AsyncTask<Void, Void, ResponseSubjectReplyPraise> mPraiseCommentsTask;

    private AsyncTask<Void, Void, ResponsePostSubjectComment> mPostCommentTask;

    private AsyncTask<Void, Void, ResponsePostSubjectComment> mReplyCommentTask;

    /**
     * Turns the raw JSON string from queryHomeSubjetctsList into a ResponseSubjectsList.
     */
    public IStockPickingServiceParser parser = new IStockPickingServiceParser();

    private static final String TAG = "StockSelectionLogic";

    /**
     * Cancels a pending querySubjectsList task so that its callback never fires; the field still
     * refers to the cancelled task afterwards.
     */
    public void SubjectsListTaskClear() {
        if (mSubjectsListTask != null) {
            mSubjectsListTask.cancel(true);
        }

    }


    private StockSelectionLogic() {
    }

    /**
     * Rebinds the cache and activity on the one shared instance on every call, so the latest
     * caller's uid and anonymity apply to all later work, including tasks already queued.
     */
    public static StockSelectionLogic getInstance(BaseActivity context) {
        sLogic.mAcache = ACache.get(context);
        sLogic.mContext =  context;
        return sLogic;
    }

    //列表页
    public void querySubjectsList(final RequestSubjectsList req, final ReqCallBack<ResponseSubjectsList> callBack) {
        // Cancelling the earlier task drops its result, so a slow earlier request cannot overwrite
        // a newer one in the caller.
        if (mSubjectsListTask != null) {
            mSubjectsListTask.cancel(true);
        }
        mSubjectsListTask = new AsyncTask<Void, Void, ResponseSubjectsList>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSubjectsList doInBackground(Void... params) {
                // Runs on a worker thread. Only successful lists are cached, under the same key
                // written by queryHomeSubjetctsList and read by getSubjectsListFromCache, so the
                // last successful list from either path wins.
                ResponseSubjectsList res =  stockPickingService.querySubjectsList(req);
                if(res.m_result == 1){
                    mAcache.put("subject_subjects_list_1", res);
                }
                return res;
            }

            @Override
            protected void onPostExecute(ResponseSubjectsList res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with the other tasks here, instead
        // of queuing behind them on the serial default executor.
        mSubjectsListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void queryHomeSubjetctsList(final RequestSubjectsList req, final ReqCallBack<ResponseSubjectsList> callBack) {
        // The URL is built from the subject server host, a fixed path and the request appended;
        // the POST body is the separate toParamsHome string.
        String url = new UrlBuilder().setHost( mServerM.getSubjectServer())
                .setPath("/jybapp/SubjectService/GetStockSubjects").append(req).build();
        OkHttpUtils.postString().url(url).content(req.toParamsHome()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error reports failure with an empty response object, so the callback
                // never receives null.
                callBack.fail(new ResponseSubjectsList());
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseSubjectsList res;
                try {
                    // A parse failure takes the JSONException branch below and also reports an
                    // empty response. Unlike querySubjectsList, this request has no task field, so
                    // it can't be cancelled.
                    res = parser.parseSubjectsList(response);
                    if (res.m_result == 1) {
                        callBack.success(res);
                        // The cache write comes after the success callback, so a caller that reads
                        // the cache inside success still sees the previous list.
                        mAcache.put("subject_subjects_list_1", res);
                    } else {
                        callBack.fail(res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.fail(new ResponseSubjectsList());
                }
            }
        });
    }

    /**
     * Falls back to an empty ResponseSubjectsList when nothing is cached, so callers always get a
     * non-null object.
     */
    public ResponseSubjectsList getSubjectsListFromCache(){
        ResponseSubjectsList res = (ResponseSubjectsList) mAcache.getAsObject("subject_subjects_list_1");
        if(res == null){
            res = new ResponseSubjectsList();
        }
        return res;
    }

    //题材详情
    public void querySubject(final RequestSubject req, final ReqCallBack<ResponseSubject> callBack) {
        if (mSubjectTask != null) {
            mSubjectTask.cancel(true);
        }
        mSubjectTask = new AsyncTask<Void, Void, ResponseSubject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSubject doInBackground(Void... params) {
                // The service call is synchronous here on the worker thread; onPostExecute then
                // routes the response by m_result on the UI thread.
                return stockPickingService.querySubject(req);
            }

            @Override
            protected void onPostExecute(ResponseSubject res) {
                super.onPostExecute(res);
                if (1 == res.m_result) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mSubjectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //题材下评论
    public void querySubjectComments(final RequestSubjectComments req, final ReqCallBack<ResponseSubjectComments> callBack) {
        if (mSubjectCommentsTask != null) {
            mSubjectCommentsTask.cancel(true);
        }
        mSubjectCommentsTask = new AsyncTask<Void, Void, ResponseSubjectComments>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSubjectComments doInBackground(Void... params) {
                // Same pattern as querySubject: a newer comments request cancels this one before
                // it can deliver.
                return stockPickingService.querySubjectComments(req);
            }

            @Override
            protected void onPostExecute(ResponseSubjectComments res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mSubjectCommentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //查询标签
    public void queryTag(final RequestTag req, final ReqCallBack<ResponseTag> callBack) {
        if (mTagTask != null) {
            mTagTask.cancel(true);
        }
        mTagTask = new AsyncTask<Void, Void, ResponseTag>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseTag doInBackground(Void... params) {
                // Blocking tag lookup on the worker thread; the result goes to success only when
                // m_result is 1.
                return stockPickingService.queryTag(req);
            }

            @Override
            protected void onPostExecute(ResponseTag res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mTagTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //查询我的收藏的题材列表
    public void queryMySubjects(final RequestSmart req, final ReqCallBack<ResponseSubjectsList> callBack) {
        // This method does not cancel an earlier task, so overlapping calls each deliver their own
        // callback.
        mMySubjectsTask = new AsyncTask<Void, Void, ResponseSubjectsList>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSubjectsList doInBackground(Void... params) {
                ResponseSubjectsList resp;
                // An anonymous user gets a success response built only from the local collection,
                // listed in the map's insertion order, with no network call.
                if (mContext.isAnonymous()) {
                    resp = new ResponseSubjectsList();
                    resp.m_result = 1;
                    resp.m_msg = "";
                    LinkedHashMap<String, SubjectInList> subjectsInList = getLocalCollectionSubjects();
                    Iterator<Map.Entry<String, SubjectInList>> itr = subjectsInList.entrySet().iterator();
                    while (itr.hasNext()) {
                        SubjectInList item = itr.next().getValue();
                        resp.m_subjects.add(item);
                    }
                } else {
                    // For a signed-in user, the server list is merged into the local map keyed by
                    // m_serialno and saved back. Example: local {A, B} plus server [B', C] gives
                    // {A, B', C}: B keeps its position but takes the server value, and A, which is
                    // local only, is kept. The response returned is still the server's own list.
                    resp = stockPickingService.queryMySubjects(req);
                    LinkedHashMap<String, SubjectInList> subjectsInList = getLocalCollectionSubjects();
                    for (int i = 0; i < resp.m_subjects.size(); i++) {
                        SubjectInList item = resp.m_subjects.get(i);
                        subjectsInList.put(item.m_serialno, item);
                    }
                    saveLocalCollectionSubjects(subjectsInList);
                }
                return resp;
            }

            @Override
            protected void onPostExecute(ResponseSubjectsList res) {
                super.onPostExecute(res);
                // -200103 also counts as success, so callBack.success can receive a response whose
                // m_result is not 1.
                if (res.m_result == 1 || res.m_result == -200103) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mMySubjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The collection is stored per user id, so each uid has its own map and switching activities
     * with a different mUid switches maps.
     */
    public void saveLocalCollectionSubjects(LinkedHashMap<String, SubjectInList> collectionSubjects) {
        mAcache.put("subject_Anony_subjects_" + mContext.mUid, collectionSubjects);
    }

    public LinkedHashMap<String, SubjectInList> getLocalCollectionSubjects() {
        // Unchecked cast of whatever is cached under the key; a missing entry yields a new empty
        // map that is not saved until a save call.
        LinkedHashMap<String, SubjectInList> collectionSubjects = (LinkedHashMap<String, SubjectInList>) mAcache.getAsObject
                ("subject_Anony_subjects_" + mContext.mUid);
        if (collectionSubjects == null) {
            collectionSubjects = new LinkedHashMap<>();
        }
        return collectionSubjects;
    }

    /**
     * Read-modify-write on the cached map: an item whose serial number is already present replaces
     * the old entry and keeps its position.
     */
    public void addOneLocalCollection(SubjectInList item) {
        LinkedHashMap<String, SubjectInList> collectionSubjects = getLocalCollectionSubjects();
        collectionSubjects.put(item.m_serialno, item);
        saveLocalCollectionSubjects(collectionSubjects);
    }

    /**
     * Removes by serial number only; removing an absent item changes nothing but still rewrites
     * the cache.
     */
    public void removeOneLocalCollection(SubjectInList item) {
        LinkedHashMap<String, SubjectInList> collectionSubjects = getLocalCollectionSubjects();
        collectionSubjects.remove(item.m_serialno);
        saveLocalCollectionSubjects(collectionSubjects);
    }

    //标记题材
    public void markSubject(final RequestMarkSubject req, final ReqCallBack<Response> callBack) {
        mMarkSubjectTask = new AsyncTask<Void, Void, Response>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Response doInBackground(Void... params) {
                Response response;
                // Anonymous marks skip the server and always succeed; the message depends on
                // m_operType (1 collect, 0 uncollect, anything else empty). The local collection
                // map is not changed here; that is done by add/removeOneLocalCollection.
                if (mContext.isAnonymous()) {
                    String msg = "";
                    if (req.m_operType == 1) {
                        msg = "收藏题材成功";
                    } else if (req.m_operType == 0) {
                        msg = "取消收藏题材成功";
                    }
                    response = new Response();
                    response.m_result = 1;
                    response.m_msg = msg;

                } else {
                    response = stockPickingService.markSubject(req);
                }
                return response;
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
        };
        mMarkSubjectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //评论赞
    public void praiseComments(final RequestSubjectReplyPraise req, final ReqCallBack<ResponseSubjectReplyPraise> callBack) {
        // A newer praise request cancels this one, so rapid praises on different comments can
        // leave earlier ones without a callback.
        if (mPraiseCommentsTask != null) {
            mPraiseCommentsTask.cancel(true);
        }
        mPraiseCommentsTask = new AsyncTask<Void, Void, ResponseSubjectReplyPraise>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSubjectReplyPraise doInBackground(Void... params) {
                return stockPickingService.praiseComments(req);
            }

            @Override
            protected void onPostExecute(ResponseSubjectReplyPraise res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mPraiseCommentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //记录用户点赞
    public void saveUserPraised(String uid, String subjectId, HashSet<String> datas) {
        // The key uses the uid passed in, while getUserPraised uses mContext.mUid, so a stored set
        // is found again only when both are the same uid.
        mAcache.put("UserPraisedCommends_" + uid + "_" + subjectId, datas);
        LogUtil.e(TAG, "存储Praised" + datas.toString());
    }

    //获取当前用户点过赞的数据
    public HashSet<String> getUserPraised(String subjectId) {
        // A missing entry gives a new empty set that is not stored; changes to it persist only
        // after saveUserPraised.
        HashSet<String> asObject = (HashSet<String>) mAcache.getAsObject("UserPraisedCommends_" + mContext.mUid + "_" + subjectId);
        return asObject == null ? new HashSet<String>() : asObject;
    }


    //提交评论
    public void postComment(final RequestPostSubjectComment req, final ReqCallBack<ResponsePostSubjectComment> callBack) {
        // Cancelling here drops the earlier task's callback, and the service call may not be
        // stopped if it has already begun.
        if (mPostCommentTask != null) {
            mPostCommentTask.cancel(true);
        }
        mPostCommentTask = new AsyncTask<Void, Void, ResponsePostSubjectComment>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponsePostSubjectComment doInBackground(Void... params) {
                return stockPickingService.PostComment(req);
            }

            @Override
            protected void onPostExecute(ResponsePostSubjectComment res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mPostCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //回复评论
    public void ReplyComment(final RequestPostReplyComment req, final ReqCallBack<ResponsePostSubjectComment> callBack) {
        // Replies share the cancel-previous rule, so two replies sent back to back leave only the
        // second one calling back.
        if (mReplyCommentTask != null) {
            mReplyCommentTask.cancel(true);
        }
        mReplyCommentTask = new AsyncTask<Void, Void, ResponsePostSubjectComment>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponsePostSubjectComment doInBackground(Void... params) {
                return stockPickingService.ReplyComment(req);
            }

            @Override
            protected void onPostExecute(ResponsePostSubjectComment res) {
                super.onPostExecute(res);
                if (res.m_result == 1) {
                    callBack.success(res);
                } else {
                    callBack.fail(res);
                }
            }
        };
        mReplyCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void queryRoadShowPost(final RequestRoadShow req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
        // This task is not kept in a field, so it can't be cancelled and every call delivers.
        // Success and failure go to two separate callback objects.
        new AsyncTask<Void, Void, ResponseRoadShow>() {

            @Override
            protected ResponseRoadShow doInBackground(Void... params) {
                ResponseRoadShow res = stockPickingService.queryRoadShows(req);
                return res;
            }

            @Override
            protected void onPostExecute(ResponseRoadShow res) {
                if (res.m_result == 1) {
                    successCallBack.success(res);
                } else {
                    failedCallBack.failed(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Runs market and stock-news service calls off the main thread and reports the results back on it.
 * Each query method wraps one blocking call on the report or news service in an AsyncTask on the
 * shared thread pool. In onPostExecute it calls the callback's success when the response's
 * m_result is 1 and fail otherwise. The single shared instance keeps one tracked notice-list task,
 * so a newer request or clearTask cancels the older one. Market head-page responses are also
 * written to an ACache keyed by market, so a screen can show the last good data before a fresh
 * query returns.
 */
package com.velverio.iqdii.module.markets.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.RequestStockFinance;
import com.velverio.iqdii.service.newsService.RequestStockFundmental;
import com.velverio.iqdii.service.newsService.RequestStockGd;
import com.velverio.iqdii.service.newsService.RequestStockNotice;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.RequestStockZj;
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockNotice;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.service.newsService.impl.INewsServiceImpl;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.RequestMarketHeadPage;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseMarketHeadPage;
import com.velverio.iqdii.service.reportService.impl.IReportServiceImpl;
import com.velverio.iqdii.util.ACache;

public class MarketsLogic {
    private IReportService reportService = new IReportServiceImpl();
    private INewsService newsService = new INewsServiceImpl();
    /**
     * Created eagerly and shared by all callers; its cache is only bound when getInstance runs.
     */
    private static MarketsLogic sLogic = new MarketsLogic();
    private ACache mAcache;
    /**
     * Rebinds the cache on every call, so the instance always uses the ACache of the latest
     * context passed in. Callers must obtain the instance here before reading from or writing to
     * the cache.
     */
    public static MarketsLogic getInstance(Context context){
        sLogic.mAcache = ACache.get(context);
        return sLogic;
    }

    private MarketsLogic() {
    }

    /**
     * Cancelling an AsyncTask stops its onPostExecute from running, so the notice-list callback is
     * not invoked after this call. The reference is kept, so calling this again is harmless.
     */
    public void clearTask(){
        if(mStockNoticeListTask != null){
                mStockNoticeListTask.cancel(true);
        }
    }

    /**
     * Only the notice-list query is tracked here; the other queries return their task to the
     * caller instead.
     */
    private AsyncTask<Void, Void, ResponseStockNoticeList> mStockNoticeListTask;
    public void queryStockNoticeList(final RequestStockNoticeList req, final ReqCallBack<ResponseStockNoticeList> callBack){
            // Cancels the previous request before starting a new one, so a slower earlier response
            // cannot reach its callback and overwrite newer results, for example when the user
            // switches stocks quickly.
            if(mStockNoticeListTask != null){
                mStockNoticeListTask.cancel(true);
            }
            mStockNoticeListTask = new AsyncTask<Void, Void, ResponseStockNoticeList>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected ResponseStockNoticeList doInBackground(Void... params) {
                    // Runs on a pool thread; the blocking network call must stay out of
                    // onPreExecute and onPostExecute, which run on the main thread.
                    return newsService.queryStockNoticeList(req);
                }

                @Override
                protected void onPostExecute(ResponseStockNoticeList res) {
                    super.onPostExecute(res);
                    // An m_result of 1 counts as success; any other value, including an error code
                    // filled in by the service, goes to fail with the same response object.
                    if (res.m_result == 1){
                        callBack.success(res);
                    }else{
                        callBack.fail(res);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Not tracked, so overlapping calls all run and each delivers its own callback in whatever
     * order they finish.
     */
    public void queryStockNotice(final RequestStockNotice req, final ReqCallBack<ResponseStockNotice> callBack){
        new AsyncTask<Void, Void, ResponseStockNotice>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStockNotice doInBackground(Void... params) {
                return newsService.queryStockNotice(req);
            }

            @Override
            protected void onPostExecute(ResponseStockNotice res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * {@link IReportService#queryMarketHeadPage(RequestMarketHeadPage)}
     *
     * @param req
     * @param callBack
     * @return
     */
    public AsyncTask<Void, Void, ResponseMarketHeadPage> getMarketHeadPage(final RequestMarketHeadPage req, final ReqCallBack<ResponseMarketHeadPage> callBack) {
        // Returns the running task so the caller can cancel it, for example when leaving the page.
        return new AsyncTask<Void, Void, ResponseMarketHeadPage>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseMarketHeadPage doInBackground(Void... params) {
                ResponseMarketHeadPage res = reportService.queryMarketHeadPage(req);
                // Only successful responses are cached, so a failed request never replaces the
                // last good data read by getMarketHeadPageFromCache. The cache is written on the
                // worker thread before the callback fires.
                if(res.m_result == 1){
                    cacheMarketHeadPage(req.m_market,res);
                }
                return res;
            }

            @Override
            protected void onPostExecute(ResponseMarketHeadPage res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 从缓存中读取上次的数据
     * @param market
     * @return
     */
    public ResponseMarketHeadPage getMarketHeadPageFromCache(String market){
        // Uses the same "market_head_page_" plus market key as cacheMarketHeadPage; for market
        // "mkt_hk" the key is "market_head_page_mkt_hk".
        ResponseMarketHeadPage res = (ResponseMarketHeadPage) mAcache.getAsObject("market_head_page_" + market);
        // Returns an empty response instead of null when nothing is cached, so callers can read it
        // directly without a null check.
        if(res == null){
            res = new ResponseMarketHeadPage();
        }
        return res;
    }

    /**
     * 缓存数据
     * @param market
     * @param res
     */
    private void cacheMarketHeadPage(String market,ResponseMarketHeadPage res){
        mAcache.put("market_head_page_" + market,res);
    }

    /**
     * 获取板块排序信息
     * @param req
     * @param callBack
     * @return
     */
    public AsyncTask<Void, Void, ResponseBlockSortInfo> getBlockSortInfo(final RequestBlockSortInfo req, final ReqCallBack<ResponseBlockSortInfo> callBack) {
        // Has the same shape as getMarketHeadPage, but the response is not cached.
        return new AsyncTask<Void, Void, ResponseBlockSortInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseBlockSortInfo doInBackground(Void... params) {
                return reportService.queryBlockSortInfo(req);
            }

            @Override
            protected void onPostExecute(ResponseBlockSortInfo res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * This and the three queries below follow the same pattern for different news-service calls:
     * they run in the background, split on m_result 1, and return the task for cancellation.
     */
    public AsyncTask<Void, Void, ResponseStockFundmental> queryStockFundmental(final RequestStockFundmental req, final ReqCallBack<ResponseStockFundmental> callBack) {
        return new AsyncTask<Void, Void, ResponseStockFundmental>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStockFundmental doInBackground(Void... params) {
                return newsService.queryStockFundmental(req);
            }

            @Override
            protected void onPostExecute(ResponseStockFundmental res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AsyncTask<Void, Void, ResponseStockFinance> queryStockFinance(final RequestStockFinance req, final ReqCallBack<ResponseStockFinance> callBack) {
        return new AsyncTask<Void, Void, ResponseStockFinance>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStockFinance doInBackground(Void... params) {
                return newsService.queryStockFinance(req);
            }

            @Override
            protected void onPostExecute(ResponseStockFinance res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AsyncTask<Void, Void, ResponseStockGd> queryStockGd(final RequestStockGd req, final ReqCallBack<ResponseStockGd> callBack) {
        return new AsyncTask<Void, Void, ResponseStockGd>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStockGd doInBackground(Void... params) {
                return newsService.queryStockGd(req);
            }

            @Override
            protected void onPostExecute(ResponseStockGd res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AsyncTask<Void, Void, ResponseStockZj> queryStockZj(final RequestStockZj req, final ReqCallBack<ResponseStockZj> callBack) {
        return new AsyncTask<Void, Void, ResponseStockZj>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStockZj doInBackground(Void... params) {
                return newsService.queryStockZj(req);
            }

            @Override
            protected void onPostExecute(ResponseStockZj res) {
                super.onPostExecute(res);
                if (res.m_result == 1){
                    callBack.success(res);
                }else{
                    callBack.fail(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

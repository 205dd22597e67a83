/*
 * Runs a channel search on the thread pool with a 500 ms debounce, then turns the returned tags
 * into channel entries before calling back. All calls go through the single shared instance. Its
 * searchChannelTime field records when the latest search started. Its querySeekChannelsCZPD field
 * holds the latest task so querySeekChannelsClear can cancel it.
 */
package com.velverio.iqdii.module.voice.logic;

import android.os.AsyncTask;

import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.RequestSeekChannels;
import com.velverio.iqdii.service.newsService.ResponseSeekChannels;
import com.velverio.iqdii.service.newsService.impl.INewsServiceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchLogic {

    public static SearchLogic mSearchLogic = new SearchLogic();

    public INewsService mNewsService = new INewsServiceImpl();//新闻接口

    /**
     * 返回单例
     */
    public static SearchLogic getInstance() {
        return mSearchLogic;
    }

    protected long searchChannelTime = -1;

    private AsyncTask<Void, Void, ResponseSeekChannels> querySeekChannelsCZPD;

    /**
     * 搜索频道
     */
    public void querySeekChannels(final RequestSeekChannels req, final ReqCallBack<ResponseSeekChannels> mCallBack) {

        querySeekChannelsCZPD = new AsyncTask<Void, Void, ResponseSeekChannels>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSeekChannels doInBackground(Void... params) {
                try {
                    // The key is URL-encoded in place on the request, so passing the same request
                    // again encodes it twice.
                    req.m_key = URLEncoder.encode(req.m_key, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                searchChannelTime = System.currentTimeMillis();

                // 500ms 内有更新的搜索时放弃本次请求
                try {
                    Thread.sleep(500);
                    // Each newer task resets the shared time; if another search started during the
                    // sleep, e.g. 200 ms later, this one returns result -666 without querying.
                    if ((System.currentTimeMillis() - searchChannelTime) < 500) {
                        ResponseSeekChannels res = new ResponseSeekChannels();
                        res.m_result = -666;
                        res.m_msg = "";
                        return res;
                    }
                } catch (InterruptedException e) {
                }
                return mNewsService.querySeekChannels(req);
            }

            @Override
            protected void onPostExecute(ResponseSeekChannels res) {

                // Only result 1 counts as success; the -666 debounce result goes to fail. Each tag
                // is appended to m_channels as a type-2 entry built from its tid and title.
                if (res.m_result == 1) {
                    for (int i = 0; i < res.m_tags.size(); i++) {
                        ChannelDetailInList bean = new ChannelDetailInList();
                        bean.m_cid = res.m_tags.get(i).m_tid;
                        bean.m_title = res.m_tags.get(i).m_title;
                        bean.m_type = 2;
                        res.m_channels.add(bean);
                    }
                    mCallBack.success(res);

                } else {
                    mCallBack.fail(res);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void querySeekChannelsClear() {
        if (querySeekChannelsCZPD != null) {
            // Only the latest task is cancelled; AsyncTask then skips onPostExecute, so no
            // callback runs for it.
            querySeekChannelsCZPD.cancel(true);
        }
    }
}

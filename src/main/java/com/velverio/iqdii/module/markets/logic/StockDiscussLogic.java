/*
 * Runs the stock discussion requests (bullish/bearish votes, comments, replies, praise and stock
 * info) against the report service off the main thread. Each public request method starts its own
 * AsyncTask on the shared thread pool, so several requests can run at once. On the main thread it
 * calls the callback's success when m_result is 1 and fail otherwise. It also keeps two stock-code
 * sets that are persisted in preferences under "stock_praise" and "stock_unpraise".
 * getInstance(Context) must run once before the add/del methods, because the preferences and both
 * sets stay null until then.
 */
package com.velverio.iqdii.module.markets.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.reportService.RequestBullishBearish;
import com.velverio.iqdii.service.reportService.RequestComment;
import com.velverio.iqdii.service.reportService.RequestCommentList;
import com.velverio.iqdii.service.reportService.RequestQueryBullishBearish;
import com.velverio.iqdii.service.reportService.RequestReplyComment;
import com.velverio.iqdii.service.reportService.RequestStockPraise;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseBullishBearish;
import com.velverio.iqdii.service.reportService.ResponseComment;
import com.velverio.iqdii.service.reportService.ResponseCommentList;
import com.velverio.iqdii.service.reportService.ResponseStockPraise;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.impl.IReportServiceImpl;
import com.velverio.iqdii.util.JPreferences;

import java.util.HashSet;

public class StockDiscussLogic {
    //************************************ 个股互动相关 *************************************
    public HashSet<String> lookMoreSet;
    /**
     * Stock codes recorded by addLookEmpty; loaded from and written back to the "stock_unpraise"
     * preference key.
     */
    public HashSet<String> lookEmptySet;
	/**
	 * Replaced on every getInstance call, so it holds whichever context asked last.
	 */
	public Context mContext;
	public JPreferences mPrefer;
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static StockDiscussLogic sLogic = new StockDiscussLogic();

	private StockDiscussLogic() {

	}

	/**
	 * One service instance shared by every task, so its methods may be called from several pool
	 * threads at the same time.
	 */
	private IReportService mReportService = new IReportServiceImpl();

	/**
	 * The context is overwritten on each call, but preferences and both sets are loaded only on
	 * the first call, while mPrefer is still null. Later calls reuse the in-memory sets, so edits
	 * made through the add/del methods are never reloaded from storage.
	 */
	public static StockDiscussLogic getInstance(Context context) {
		sLogic.mContext = context;
		if (sLogic.mPrefer == null) {
			sLogic.mPrefer = JPreferences.getInstance(context);
			// A new empty HashSet is the default when the key is absent; the cast throws
			// ClassCastException if the stored set is not a HashSet.
			sLogic.lookMoreSet = (HashSet<String>) sLogic.mPrefer.getStringSet("stock_praise", new HashSet<String>());
			sLogic.lookEmptySet = (HashSet<String>) sLogic.mPrefer.getStringSet("stock_unpraise", new HashSet<String>());
		}
		return sLogic;
	}

	/**
	 * 查询看好看淡指标
	 * @param req
	 * @param callBack
	 */
	public void queryBullishBearish(final RequestQueryBullishBearish req, final ReqCallBack<ResponseBullishBearish> callBack) {
		// The service call runs on a pool thread in doInBackground and the callback runs on the
		// main thread in onPostExecute. THREAD_POOL_EXECUTOR lets this task run in parallel with
		// the other requests instead of queuing behind them on the serial default executor.
		new AsyncTask<Void, Void, ResponseBullishBearish>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseBullishBearish doInBackground(Void... params) {
				ResponseBullishBearish res = mReportService.queryBullishBearish(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseBullishBearish res) {
				super.onPostExecute(res);
				// Only a result of exactly 1 counts as success; any other value, for example 0 or
				// -1, hands the same response object to fail.
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Same background-call, main-thread-callback flow as queryBullishBearish, but it calls the
	 * service's cancel operation.
	 */
	public void cancelBullishBearish(final RequestBullishBearish req, final ReqCallBack<ResponseBullishBearish> callBack) {
		new AsyncTask<Void, Void, ResponseBullishBearish>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseBullishBearish doInBackground(Void... params) {
				ResponseBullishBearish res = mReportService.cancelBullishBearish(req);
				if (res.m_result == 1) {

				}
				return res;
			}

			@Override
			protected void onPostExecute(ResponseBullishBearish res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends a bearish vote through the same flow; the local lookEmptySet is not touched here.
	 */
	public void bearish(final RequestBullishBearish req, final ReqCallBack<ResponseBullishBearish> callBack) {
		new AsyncTask<Void, Void, ResponseBullishBearish>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseBullishBearish doInBackground(Void... params) {
				ResponseBullishBearish res = mReportService.bearish(req);
				if (res.m_result == 1) {

				}
				return res;
			}

			@Override
			protected void onPostExecute(ResponseBullishBearish res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends a bullish vote through the same flow; the local lookMoreSet is not touched here.
	 */
	public void bullish(final RequestBullishBearish req, final ReqCallBack<ResponseBullishBearish> callBack) {
		new AsyncTask<Void, Void, ResponseBullishBearish>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseBullishBearish doInBackground(Void... params) {
				ResponseBullishBearish res = mReportService.bullish(req);
				if (res.m_result == 1) {

				}
				return res;
			}

			@Override
			protected void onPostExecute(ResponseBullishBearish res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 获取评论列表
	 * @param req
	 * @param callBack
	 */
	public void queryCommentList(final RequestCommentList req, final ReqCallBack<ResponseCommentList> callBack) {
		// Follows the same flow; a page with no comments still reaches success as long as m_result
		// is 1.
		new AsyncTask<Void, Void, ResponseCommentList>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseCommentList doInBackground(Void... params) {
				ResponseCommentList res = mReportService.queryCommentList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseCommentList res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * 发表评论
	 * @param req
	 * @param callBack
	 */
	public void comment(final RequestComment req, final ReqCallBack<ResponseComment> callBack) {
		// Reports a posted comment through the same callback shape, ResponseComment, that
		// replyComment also uses.
		new AsyncTask<Void, Void, ResponseComment>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseComment doInBackground(Void... params) {
				ResponseComment res = mReportService.comment(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseComment res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 回复评论
	 * @param req
	 * @param callBack
	 */
	public void replyComment(final RequestReplyComment req, final ReqCallBack<ResponseComment> callBack) {
		// Shares the ResponseComment result type with comment, so one callback implementation can
		// handle both.
		new AsyncTask<Void, Void, ResponseComment>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseComment doInBackground(Void... params) {
				ResponseComment res = mReportService.replyComment(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseComment res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * stockPraise, stockUnPraise and queryStockPraise all take a RequestStockPraise and differ
	 * only in the service method they call. None of them updates the local sets, so callers must
	 * call addLookMore/delLookMore or addLookEmpty/delLookEmpty themselves.
	 */
	public void stockPraise(final RequestStockPraise req, final ReqCallBack<ResponseStockPraise> callBack) {
		new AsyncTask<Void, Void, ResponseStockPraise>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockPraise doInBackground(Void... params) {
				ResponseStockPraise res = mReportService.stockPraise(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockPraise res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Calls the service's unpraise operation through the same flow as stockPraise.
	 */
	public void stockUnPraise(final RequestStockPraise req, final ReqCallBack<ResponseStockPraise> callBack) {
		new AsyncTask<Void, Void, ResponseStockPraise>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockPraise doInBackground(Void... params) {
				ResponseStockPraise res = mReportService.stockUnPraise(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockPraise res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Only reads the praise state from the service; nothing is written locally.
	 */
	public void queryStockPraise(final RequestStockPraise req, final ReqCallBack<ResponseStockPraise> callBack) {
		new AsyncTask<Void, Void, ResponseStockPraise>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockPraise doInBackground(Void... params) {
				ResponseStockPraise res = mReportService.queryStockPraise(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockPraise res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}



	/**
	 * 获取股票信息
	 * @param req
	 * @param callBack
	 */
	public void queryStockInfo(final RequestStocksInfo req, final ReqCallBack<ResponseStocksInfo> callBack) {
		// Calls queryStocksInfo (plural) on the service and delivers a ResponseStocksInfo.
		new AsyncTask<Void, Void, ResponseStocksInfo>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStocksInfo doInBackground(Void... params) {
				ResponseStocksInfo res = mReportService.queryStocksInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStocksInfo res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 添加看多记录
	 * @param stockCode
	 */
	public void addLookMore(String stockCode) {
		// Adding a code that is already present leaves the set unchanged, but the whole set is
		// still written back.
		lookMoreSet.add(stockCode);
		// Writes the same set object that is kept in memory, so memory and preferences hold the
		// same contents after each call.
		mPrefer.setStringSet("stock_praise", lookMoreSet);
	}

	/**
	 * 删除看多记录
	 * @param stockCode
	 */
	public void delLookMore(String stockCode) {
		// Removing a code that is absent leaves the set unchanged, but it is still persisted.
		lookMoreSet.remove(stockCode);
		mPrefer.setStringSet("stock_praise", lookMoreSet);
	}

	/**
	 * 添加看空记录
	 * @param stockCode
	 */
	public void addLookEmpty(String stockCode) {
		// Same as addLookMore but for lookEmptySet under "stock_unpraise"; nothing removes the
		// code from lookMoreSet.
		lookEmptySet.add(stockCode);
		mPrefer.setStringSet("stock_unpraise", lookEmptySet);
	}

	/**
	 * 删除看空记录
	 * @param stockCode
	 */
	public void delLookEmpty(String stockCode) {
		// A duplicate or missing code is harmless; the set is rewritten to "stock_unpraise" either
		// way.
		lookEmptySet.remove(stockCode);
		mPrefer.setStringSet("stock_unpraise", lookEmptySet);
	}
}

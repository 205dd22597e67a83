/*
 * Runs stock report and stock news queries in the background for a single shared instance. Each
 * query method builds an AsyncTask that calls one service method on the thread pool. It then hands
 * the response to callBack.success when m_result is 1, or to fail otherwise, on the main thread.
 * Report queries go to the report service and label, notice and news queries go to the news
 * service. Unlike the other methods, queryReportAndOL returns its task, and queryReportAndKLine
 * keeps its latest task in a field.
 */
package com.velverio.iqdii.module.markets.logic;

import android.os.AsyncTask;

import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.RequestStockLabelList;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.impl.INewsServiceImpl;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.reportService.RequestIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.RequestItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.RequestTradingSignal;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.reportService.impl.IReportServiceImpl;

public class StockReportLogic {
	/**
	 * Eager singleton; it needs no Context, so getInstance can be called from anywhere at any
	 * time.
	 */
	private static StockReportLogic sLogic = new StockReportLogic();
	private StockReportLogic() {

	}
	/**
	 * Serves the report-side queries: OL, K-line, index member sort, derivative sort and trading
	 * signal.
	 */
	private IReportService mReportService = new IReportServiceImpl();
	/**
	 * Serves the news-side queries: stock labels, notices and news lists.
	 */
	private INewsService mNewsService = new INewsServiceImpl();

	public static StockReportLogic getInstance() {
		return sLogic;
	}

	/**
	 * 获取正O正L数量
	 * @param req
	 * @param callBack
	 */
	public AsyncTask<Void, Void, ResponseReportAndOL> queryReportAndOL(final RequestReportAndOL req, final ReqCallBack<ResponseReportAndOL> callBack) {
		// executeOnExecutor returns the task itself, so the caller gets a handle it can cancel.
		// Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
		// neither success nor fail reaches the callback.
		return new AsyncTask<Void, Void, ResponseReportAndOL>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseReportAndOL doInBackground(Void... params) {
				ResponseReportAndOL res = mReportService.queryReportAndOL(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseReportAndOL res) {
				super.onPostExecute(res);
				// Only an m_result of exactly 1 is success; every other value goes to fail with
				// the response attached.
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Holds only the most recent K-line task; each call replaces the reference, while any earlier
	 * task keeps running and still calls its own callback.
	 */
	private AsyncTask<Void, Void, ResponseReportAndKLine> mKLineTask;

	/**
	 * K线的特殊标记data ：大事、报告
	 * @param req
	 * @param callBack
	 */
	public void queryReportAndKLine(final RequestReportAndKLine req, final ReqCallBack<ResponseReportAndKLine> callBack) {
		// Assigned the result of executeOnExecutor, which is the started task itself.
		mKLineTask = new AsyncTask<Void, Void, ResponseReportAndKLine>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseReportAndKLine doInBackground(Void... params) {
				ResponseReportAndKLine res = mReportService.queryReportAndKLine(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseReportAndKLine res) {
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
	 * 查询个股标签列表
	 * @param req
	 * @param callBack
	 */
	public void queryStocklabel(final RequestStockLabelList req, final ReqCallBack<ResponseStockLabelList> callBack) {
		// Calls getStockLabelList on the news service rather than the report service.
		new AsyncTask<Void, Void, ResponseStockLabelList>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockLabelList doInBackground(Void... params) {
				ResponseStockLabelList res = mNewsService.getStockLabelList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockLabelList res) {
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
	 * 查询个股公告列表
	 * @param req
	 * @param callBack
	 */
	public void queryStockNoticeList(final RequestStockNoticeList req, final ReqCallBack<ResponseStockNoticeList> callBack) {
		// Notice lists come from the news service, and the response is handled with the same
		// m_result check.
		new AsyncTask<Void, Void, ResponseStockNoticeList>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockNoticeList doInBackground(Void... params) {
				ResponseStockNoticeList res = mNewsService.queryStockNoticeList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockNoticeList res) {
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
	 * 查询个股新闻列表
	 * @param req
	 * @param callBack
	 */
	public void queryStockNewsList(final RequestStockNewsList req, final ReqCallBack<ResponseStockNewsList> callBack) {
		// News lists come from the news service; an empty list still counts as success when
		// m_result is 1.
		new AsyncTask<Void, Void, ResponseStockNewsList>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseStockNewsList doInBackground(Void... params) {
				ResponseStockNewsList res = mNewsService.queryStockNewsList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStockNewsList res) {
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
	 * 查询指数成份股排序信息
	 * @param req
	 * @param callBack
	 */
	public void queryIndexMemberSortInfo(final RequestIndexMemberSortInfo req, final ReqCallBack<ResponseIndexMemberSortInfo> callBack) {
		// Runs on the thread pool, so it can overlap with other queries from this instance.
		new AsyncTask<Void, Void, ResponseIndexMemberSortInfo>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseIndexMemberSortInfo doInBackground(Void... params) {
				ResponseIndexMemberSortInfo res = mReportService.queryIndexMemberSortInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseIndexMemberSortInfo res) {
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
	 * 查询衍生品排序信息
	 * @param req
	 * @param callBack
	 */
	public void queryItemDeriveSortInfo(final RequestItemDeriveSortInfo req, final ReqCallBack<ResponseItemDeriveSortInfo> callBack) {
		// Same flow as the other report queries, using RequestItemDeriveSortInfo and
		// ResponseItemDeriveSortInfo.
		new AsyncTask<Void, Void, ResponseItemDeriveSortInfo>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseItemDeriveSortInfo doInBackground(Void... params) {
				ResponseItemDeriveSortInfo res = mReportService.queryItemDeriveSortInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseItemDeriveSortInfo res) {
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
	 * 查询个股交易信号
	 * @param req
	 * @param callBack
	 */
	public void queryTradingSignal(final RequestTradingSignal req, final ReqCallBack<ResponseTradingSignal> callBack) {
		// Same flow; the trading-signal response reaches the callback on the main thread.
		new AsyncTask<Void, Void, ResponseTradingSignal>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseTradingSignal doInBackground(Void... params) {
				ResponseTradingSignal res = mReportService.queryTradingSignal(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseTradingSignal res) {
				super.onPostExecute(res);
				if (res.m_result == 1) {
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

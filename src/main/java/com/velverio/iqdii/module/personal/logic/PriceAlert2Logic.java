/*
 * Builds the price-alert list in three asynchronous steps that share two public lists.
 * queryMyStocksGet resets both lists and collects the code of every stock in every block of the
 * user's portfolio into myStock. queryStocksInfoPost then appends one BeanAlert per returned
 * quote, and queryAlarmStocksListGet flags the beans whose code matches an alarm entry. Each step
 * runs its service call on AsyncTask.THREAD_POOL_EXECUTOR and handles the reply on the UI thread,
 * and a failed step empties both lists before calling its failure callback. The matching Clear
 * methods cancel the latest task of each kind.
 */
package com.velverio.iqdii.module.personal.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.module.personal.adapter.BeanAlert;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.RequestAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.JYB_Account.StockBlock;
import com.velverio.iqdii.service.JYB_Account.StockInBlock;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.impl.IReportServiceImpl;

import java.util.ArrayList;
import java.util.Vector;

public class PriceAlert2Logic {
	/**
	 * Shared instance; only the first getInstance call stores its context, and the context passed
	 * on any later call is ignored.
	 */
	private static PriceAlert2Logic mLogic;
	/**
	 * Each task field holds only the latest task of its kind, so a Clear method cancels that one
	 * and not an earlier task of the same kind still running.
	 */
	private AsyncTask<Void, Void, ResponseAlarmStocksList> mqueryAlarmStocksListGet;
	private AsyncTask<Void, Void, ResponseMyStocks> mqueryMyStocksGet;
	private AsyncTask<Void, Void, ResponseStocksInfo> mqueryStocksInfoPost;

	private Context context;
	/**
	 * One entry per stock in each block, so a code listed in two blocks is added twice.
	 */
	public Vector<String> myStock = new Vector<String>();
	public ArrayList<BeanAlert> beans = new ArrayList<BeanAlert>();

	public static PriceAlert2Logic getInstance(Context context) {
		if (mLogic == null) {
			mLogic = new PriceAlert2Logic();
			mLogic.context = context;
		}
		return mLogic;
	}

	public PriceAlert2Logic() {
		super();
	}

	/**
	 * cancel(true) may interrupt the running background call, and a cancelled AsyncTask skips
	 * onPostExecute, so neither callback is run.
	 */
	public void queryAlarmStocksListGetClear() {
		if (mqueryAlarmStocksListGet != null)
			mqueryAlarmStocksListGet.cancel(true);

	}

	public void queryMyStocksGetClear() {
		if (mqueryMyStocksGet != null)
			mqueryMyStocksGet.cancel(true);

	}

	public void queryStocksInfoPostClear() {
		if (mqueryStocksInfoPost != null)
			mqueryStocksInfoPost.cancel(true);

	}

	public void queryMyStocksGet(final RequestMyStocks req,
			final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		mqueryMyStocksGet = new AsyncTask<Void, Void, ResponseMyStocks>() {
			@Override
			protected ResponseMyStocks doInBackground(Void... params) {
				ResponseMyStocks res = PortfolioLogic.getInstance(context).Aimpl
						.queryMyStocks(req);

				return res;
			}

			@Override
			protected void onPostExecute(ResponseMyStocks res) {
				// A result of 1 counts as success; any other value takes the failure path.
				if (res.m_result == 1) {
					// Both lists are reset here, so the later steps start from an empty beans
					// list.
					myStock.clear();
					beans.clear();
					for (int i = 0; i < res.m_blocks.size(); i++) {
						StockBlock mStockBlock = res.m_blocks.get(i);
						for (int j = 0; j < mStockBlock.m_items.size(); j++) {
							StockInBlock mStockInBlock = mStockBlock.m_items
									.get(j);

							myStock.add(mStockInBlock.m_itemcode);

						}
					}
					successCallBack.success(res);
				} else {
					myStock.clear();
					beans.clear();
					failedCallBack.failed(res);
				}

				return;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void queryStocksInfoPost(final RequestStocksInfo req,
			final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		mqueryStocksInfoPost = new AsyncTask<Void, Void, ResponseStocksInfo>() {
			@Override
			protected ResponseStocksInfo doInBackground(Void... params) {
				ResponseStocksInfo res = IReportServiceImpl.getInstance()
						.queryStocksInfo(req);

				return res;
			}

			@Override
			protected void onPostExecute(ResponseStocksInfo res) {
				if (res.m_result == 1) {

					// Beans are appended, not replaced; they are emptied only by queryMyStocksGet
					// or by a failed step, so two successful calls in a row list each quote twice.
					for (int i = 0; i < res.m_items.size(); i++) {
						BeanAlert mBeanAlert = new BeanAlert();
						mBeanAlert.m_name = res.m_items.get(i).m_name;
						mBeanAlert.m_code = res.m_items.get(i).m_code;
						mBeanAlert.m_price = res.m_items.get(i).m_price;
						mBeanAlert.m_chgRatio = res.m_items.get(i).m_chgRatio;
						beans.add(mBeanAlert);
					}
					successCallBack.success(res);
				} else {
					myStock.clear();
					beans.clear();
					failedCallBack.failed(res);
				}

				return;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void queryAlarmStocksListGet(final RequestAlarmStocksList req,
			final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		mqueryAlarmStocksListGet = new AsyncTask<Void, Void, ResponseAlarmStocksList>() {
			@Override
			protected ResponseAlarmStocksList doInBackground(Void... params) {
				ResponseAlarmStocksList res = PersonalLogic
						.getInstance(context).Aimpl.queryAlarmStocksList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseAlarmStocksList res) {

				// Flags are set only on beans already present, so this step needs
				// queryStocksInfoPost to have filled beans first; alarm entries with no matching
				// bean are skipped, and no flag is ever reset to false here.
				if (res.m_result == 1) {
					for (int i = 0; i < res.m_items.size(); i++) {
						for (int j = 0; j < beans.size(); j++) {
							if (beans.get(j).m_code.equals(res.m_items.get(i))) {
								beans.get(j).isAlert = true;
							}
						}
					}
					successCallBack.success(res);
				} else {
					myStock.clear();
					beans.clear();
					failedCallBack.failed(res);
				}

				return;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}

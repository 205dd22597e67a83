/*
 * Keeps one shared portfolio state for the app: the user's watchlist codes, the quote rows shown
 * for them, market state and merge-list data. Each network call runs on the AsyncTask thread pool
 * and reports through the success or failed callback on the UI thread. The stored login state
 * decides whether a call goes to the account server or is answered locally. Quote results are also
 * written to the local database and read back when a request fails. Callers must obtain the
 * instance through getInstance before calling anything else, because that call sets the context,
 * user, account service and database helpers.
 */
package com.velverio.iqdii.module.portfolio.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.portfolio.database.PortfolioDbOperate;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.JYB_Account.ModifyMyStockOper;
import com.velverio.iqdii.service.JYB_Account.RequestModifyMyStocks;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseModifyMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.JYB_Account.StockBlock;
import com.velverio.iqdii.service.JYB_Account.StockInBlock;
import com.velverio.iqdii.service.JYB_Account.impl.IJYB_Account_Impl;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.BeanMergeList;
import com.velverio.iqdii.service.configService.RequestMerge;
import com.velverio.iqdii.service.configService.RequestMergeList;
import com.velverio.iqdii.service.configService.ResponseMerge;
import com.velverio.iqdii.service.configService.ResponseMergeList;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.service.reportService.impl.IReportServiceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PortfolioLogic {
	/**
	 * Only watchlist codes are kept here, in display order. Local adds insert at the front.
	 */
	public ArrayList<String> myStock = new ArrayList<String>();// 用户的股票列表
	/**
	 * Quote rows for the watchlist. Several methods replace this reference instead of changing the
	 * list, so a caller holding the old list will not see new rows.
	 */
	public ArrayList<StockInList> beans = new ArrayList<StockInList>();
	/**
	 * A second row list whose indexes line up with the visible list rows in obtainPartCodes. Fresh
	 * quotes from queryPartStocksInfoPost are copied into it by code.
	 */
	public ArrayList<StockInList> casuallyBeans = new ArrayList<StockInList>();
	private Context context;
	/**
	 * Each handle keeps only the most recently started task of its kind, so the matching clear
	 * method can cancel only that task.
	 */
	private AsyncTask<Void, Void, ResponseSearchStocks> msearchStocksGet;
	private AsyncTask<Void, Void, ResponseMyStocks> mqueryMyStocksGet;
	private AsyncTask<Void, Void, ResponseStocksInfo> mqueryStocksInfoPost;
	private AsyncTask<Void, Void, ResponseStocksInfo> mqueryPartStocksInfoPost;
	private AsyncTask<Void, Void, ResponseModifyMyStocks> mmodifyMyStocksPost;

	public PortfolioDbOperate dbOpertate;
	public MarketStates states = new MarketStates();
	public int upOrDownFlag = 0;
	public boolean isPortfolioLife = false;
	/**
	 * Set by every non-empty search and read after its pause; a newer search overwrites it, which
	 * is how older searches detect they were superseded.
	 */
	private long searchTime = 0;// 用于搜索防抖
	public ArrayList<BeanMergeList> beansMergeList = new ArrayList<BeanMergeList>();
	public IJYB_Account_Impl Aimpl;
	/**
	 * Zero-length array used only as a monitor for the write to searchTime.
	 */
	private byte[] lock = new byte[0];

	private JYB_User mUserContext;
	/**
	 * Created eagerly, so every caller shares the same lists and task handles.
	 */
	private static PortfolioLogic sLogic = new PortfolioLogic();

	/**
	 * Every call overwrites the shared context and helpers. Later work therefore uses the last
	 * caller's context, and modifyMyStocksPost casts it to BaseActivity.
	 */
	public static PortfolioLogic getInstance(Context context) {
		sLogic.mUserContext = JYB_User.getInstance(context);
		sLogic.Aimpl = IJYB_Account_Impl.getInstance();
		sLogic.dbOpertate = PortfolioDbOperate.getInstance(context);
		sLogic.context = context;
		return sLogic;
	}

	public void searchStocksGetClear() {
		// cancel(true) may interrupt the running background thread. A cancelled AsyncTask does not
		// run onPostExecute, so neither callback fires.
		if (msearchStocksGet != null)
			msearchStocksGet.cancel(true);
	}

	public void queryMyStocksGetClear() {
		if (mqueryMyStocksGet != null)
			mqueryMyStocksGet.cancel(true);
	}

	public void queryStocksInfoPostClear() {
		if (mqueryStocksInfoPost != null)
			mqueryStocksInfoPost.cancel(true);
	}

	public void queryPartStocksInfoPostClear() {
		if (mqueryPartStocksInfoPost != null)
			mqueryPartStocksInfoPost.cancel(true);
	}

	public void modifyMyStocksPostClear() {
		if (mmodifyMyStocksPost != null)
			mmodifyMyStocksPost.cancel(true);
	}

	public void getDBdata() {
		// Replaces beans with the list returned by database operation 3, the same read used as the
		// fallback after failed requests.
		beans = dbOpertate.operate(3, null, null);
	}

	/**
	 * 查询用户的自选股
	 * 
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void queryMyStocksGet(final RequestMyStocks req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mqueryMyStocksGet = new AsyncTask<Void, Void, ResponseMyStocks>() {
			private boolean refill = false;
			private ArrayList<StockInList> dbBeans;

			@Override
			protected ResponseMyStocks doInBackground(Void... arg0) {
				ResponseMyStocks res = new ResponseMyStocks();
				// A real-name login queries the server. An anonymous login reports success without
				// a request and leaves myStock unchanged. Any other state returns -1 and goes to
				// the failed callback.
				if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
					res = Aimpl.queryMyStocks(req);
					// Both lists are emptied in onPostExecute on the UI thread. On success,
					// myStock is refilled from the response blocks, and on failure it is
					// refilled from the DB rows read here.
					refill = true;
					if (res.m_result != 1) {
						// 请求失败，从数据库读取展示
						dbBeans = dbOpertate.operate(3, null, null);
					}
				}
				// 匿名登录态
				else if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {
					res.m_result = 1;
				}
				// 没登录
				else {
					res.m_result = -1;
				}

				return res;
			}

			@Override
			protected void onPostExecute(ResponseMyStocks res) {
				if (refill) {
					myStock.clear();
					beans.clear();
					// dbBeans is set only when the server call failed, so on success beans stays
					// an empty list here.
					if (dbBeans != null) {
						beans = dbBeans;
						for (int i = 0; i < beans.size(); i++) {
							myStock.add(beans.get(i).m_code);
						}
					}
				}
				if (res.m_result == 1) {

					// 登录态时，把返回的自选股代码加入列表
					if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {

						for (int i = 0; i < res.m_blocks.size(); i++) {
							StockBlock mStockBlock = res.m_blocks.get(i);
							for (int j = 0; j < mStockBlock.m_items.size(); j++) {
								StockInBlock mStockInBlock = mStockBlock.m_items.get(j);
								myStock.add(mStockInBlock.m_itemcode);
							}
						}
					}
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		};
		mqueryMyStocksGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 自选 行情请求 公共类
	 * 
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void queryStocksInfoPost(final RequestStocksInfo req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mqueryStocksInfoPost = new AsyncTask<Void, Void, ResponseStocksInfo>() {
			@Override
			protected ResponseStocksInfo doInBackground(Void... arg0) {
				ResponseStocksInfo res = IReportServiceImpl.getInstance().queryStocksInfo(req);

				// On success the items are copied into a new list, and database operation 4 runs
				// before operation 5 receives that copy. beans then points at the copy.
				if (res.m_result == 1) {
					// 拿到数据后更新数据库
					ArrayList<StockInList> beansCopy = new ArrayList<StockInList>();
					for (int i = 0; i < res.m_items.size(); i++) {
						beansCopy.add(res.m_items.get(i));
					}

					dbOpertate.operate(4, null, null);
					dbOpertate.operate(5, null, beansCopy);
					beans = beansCopy;
				} else {
					// 匿名登录时候 行情请求出问题 则清空自选股列表
					if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_ANONYMOUS) {
						myStock.clear();
					}
					// 读取数据库
					beans = dbOpertate.operate(3, null, null);
					for (int i = 0; i < beans.size(); i++) {
						if (!myStock.contains(beans.get(i).m_code)) {
							myStock.add(beans.get(i).m_code);
						}
					}
				}
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStocksInfo res) {
				if (res.m_result == 1) {
					// Market state is saved only on success. A failed request keeps the previous
					// states.
					states = res.m_marketStates; // 保存市场状态
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		};
		mqueryStocksInfoPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 查询某些股票行情的 公共类
	 * 
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void queryPartStocksInfoPost(final RequestStocksInfo req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mqueryPartStocksInfoPost = new AsyncTask<Void, Void, ResponseStocksInfo>() {
			@Override
			protected ResponseStocksInfo doInBackground(Void... arg0) {
				ResponseStocksInfo res = IReportServiceImpl.getInstance().queryStocksInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseStocksInfo res) {
				if (res.m_result == 1) {
					states = res.m_marketStates; // 保存市场状态

					ArrayList<StockInList> myALittleStock = new ArrayList<StockInList>();
					for (int i = 0; i < res.m_items.size(); i++) {
						myALittleStock.add(res.m_items.get(i));
					}
					// Every beans entry whose code matches a returned item is replaced. Codes
					// missing from beans are ignored, so this only refreshes rows and never adds
					// them.
					for (StockInList bean : myALittleStock) {
						for (int i = 0; i < beans.size(); i++) {
							if (beans.get(i).m_code.equals(bean.m_code)) {
								beans.set(i, bean);
							}
						}
					}

					// Refreshed rows are copied into casuallyBeans by code: beans [A',B] and
					// casuallyBeans [B,A] give [B,A']. An exception in this pass is dropped, and
					// the success callback still runs.
					try {
						for (int i = 0; i < beans.size(); i++) {
							for (int j = 0; j < casuallyBeans.size(); j++) {
								if (casuallyBeans.get(j).m_code.equals(beans.get(i).m_code)) {
									casuallyBeans.set(j, beans.get(i));
								}
							}
						}
					} catch (Exception e) {

					}

					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			};
		};
		mqueryPartStocksInfoPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 修改自选股 a添加自选股 d 删除 自选股 c 覆盖自选股列表
	 * 
	 * @param action
	 * @param addList
	 * @param deleteCode
	 * @param covarList
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void modifyMyStocksPost(final String action, final ArrayList<String> addList, final String deleteCode, final ArrayList<String> covarList, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mmodifyMyStocksPost = new AsyncTask<Void, Void, ResponseModifyMyStocks>() {
			@Override
			protected ResponseModifyMyStocks doInBackground(Void... arg0) {
				ResponseModifyMyStocks res = new ResponseModifyMyStocks();
				// 非实名登录状态，不提交请求，只检查自选股数量上限
				if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) != JYB_AccountBase.US_NON_ANONYMOUS) {
					if (myStock.size() >= 25 && action.equals("a")) {
						res.m_result = -177;
					} else {
						res.m_result = 1;
					}

				} else {
					// 否则提交请求
					RequestModifyMyStocks req = new RequestModifyMyStocks();
					// 设置session，得到可用的req
					req = (RequestModifyMyStocks) ((BaseActivity) context).putSession(req);

					// 添加股票到自选股操作
					if (action.equals("a")) {
						// An add sends one operation per code. A delete sends one operation with a
						// single code, and an overwrite sends one operation holding every code.
						// Each operation uses group 1 and the current time in milliseconds as a
						// string.
						if (addList != null) {
							for (int i = 0; i < addList.size(); i++) {
								ModifyMyStockOper operA = new ModifyMyStockOper();
								operA.m_items.add(addList.get(i));
								operA.m_operType = action;
								operA.m_groupID = 1;
								operA.m_timeStamp = System.currentTimeMillis() + "";
								req.m_opers.add(operA);
							}
						}
					}
					// 删除自选股操作
					else if (action.equals("d")) {
						if (deleteCode != null) {
							ModifyMyStockOper operB = new ModifyMyStockOper();
							operB.m_items.add(deleteCode);
							operB.m_operType = action;
							operB.m_groupID = 1;
							operB.m_timeStamp = System.currentTimeMillis() + "";
							req.m_opers.add(operB);
						}
					}
					// 覆盖自选股列表操作
					else if (action.equals("c")) {
						if (covarList != null) {
							ModifyMyStockOper operC = new ModifyMyStockOper();
							for (String str : covarList) {
								operC.m_items.add(str);
							}
							operC.m_operType = action;
							operC.m_groupID = 1;
							operC.m_timeStamp = System.currentTimeMillis() + "";
							req.m_opers.add(operC);
						}
					}
					// An add with a null or empty list succeeds without a request. Any action
					// other than "a", "d" or "c" still sends a request with no operations.
					if (action.equals("a") && (addList == null || addList.size() == 0)) {// 当为添加模式，并且值为0的时候
						res.m_result = 1;
					} else {
						res = Aimpl.modifyMyStocks(req);
					}

				}
				return res;
			}

			@Override
			protected void onPostExecute(ResponseModifyMyStocks res) {
				if (res.m_result == 1) {
					if (action.equals("a")) {// 添加股票到自选股操作
						if (addList != null) {
							for (int i = 0; i < addList.size(); i++) {
								// Inserting each code at index 0 reverses addList: adding [X,Y] to
								// [P] gives [Y,X,P]. This local update also runs when no request
								// was sent.
								myStock.add(0, addList.get(i));
							}
						}
					} else if (action.equals("d")) {// 删除自选股操作
						if (deleteCode != null)
							myStock.remove(deleteCode);
					} else if (action.equals("c")) {// 覆盖自选股列表操作
						if (covarList != null) {
							myStock.clear();
							for (int i = 0; i < covarList.size(); i++) {
								myStock.add(covarList.get(i));
							}
						}
					}
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		};
		mmodifyMyStocksPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 搜索股票
	 * 
	 * @param req
	 * @param callback
	 */
	public void searchStocksGet(final RequestSearchStocks req, final ReqCallBack<ResponseSearchStocks> callback) {
		msearchStocksGet = new AsyncTask<Void, Void, ResponseSearchStocks>() {
			@Override
			protected ResponseSearchStocks doInBackground(Void... arg0) {
				try {
					// The key is sent URL-encoded. If encoding fails, only a stack trace is
					// printed and the raw key is used.
					req.m_key = URLEncoder.encode(req.m_key, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// An empty key returns -666 at once and skips the debounce, so the caller gets the
				// fail callback.
				if (req.m_key.equals("")) {
					ResponseSearchStocks res = new ResponseSearchStocks();
					res.m_result = -666;
					res.m_msg = "";
					return res;
				} else {
					synchronized (lock) {
						searchTime = System.currentTimeMillis();
					}
					try {
						// Debounce: a search for "a" at 0 ms and one for "ab" at 200 ms both sleep
						// 500 ms. The first wakes at 500 ms, sees 300 ms since searchTime and
						// returns -666. The second wakes at 700 ms, sees 500 ms and queries.
						Thread.sleep(500);
						if (System.currentTimeMillis() - searchTime < 500) {
							ResponseSearchStocks res = new ResponseSearchStocks();
							res.m_result = -666;
							res.m_msg = "";
							return res;
						}
					} catch (InterruptedException e) {
						// An interrupt, for example from searchStocksGetClear, only prints the
						// trace and falls through to the real search. A cancelled task still skips
						// onPostExecute.
						e.printStackTrace();
					}
					ResponseSearchStocks res = IReportServiceImpl.getInstance().searchStocks(req);
					return res;
				}
			}

			@Override
			protected void onPostExecute(ResponseSearchStocks res) {
				// Every code other than 1, including the -666 debounce result, is passed to fail.
				if (res.m_result == 1) {
					callback.success(res);
				} else {
					callback.fail(res);
				}
			}
		};
		msearchStocksGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public ArrayList<String> obtainPartCodes(PullToRefreshListView pullToRefreshListView) {
		// 获取当前列表展示的codelist
		ArrayList<String> Codes = new ArrayList<String>();
		// Visible positions are used directly as casuallyBeans indexes. A lastPosition of -1 means
		// no rows are laid out, and nothing is returned.
		int firstPosition = pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
		int lastPosition = pullToRefreshListView.getRefreshableView().getLastVisiblePosition();

		if (casuallyBeans.size() > 0 && casuallyBeans != null) {
			if (lastPosition > -1) {
				// lastPosition is clamped to the list size and used as an exclusive end. Example:
				// first 2, last 6, size 10 gives rows 2 to 5. With size 4 the end becomes 4,
				// giving rows 2 and 3.
				if (lastPosition >= casuallyBeans.size()) {
					lastPosition = casuallyBeans.size();
				}
				int s = 0;
				for (int i = firstPosition; i < lastPosition; i++) {
					// s grows with each pass, so inserting at s appends in position order.
					Codes.add(s, casuallyBeans.get(i).m_code);
					s++;
				}
			}
		}
		return Codes;
	}

	public void queryMergePost(final RequestMerge req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		// The task is not kept in a field, so no clear method can cancel it.
		new AsyncTask<Void, Void, ResponseMerge>() {
			@Override
			protected ResponseMerge doInBackground(Void... arg0) {
				ResponseMerge res = IConfigServer_Impl.getInstance().brokerMerge(req); 
				return res;
			}

			@Override
			protected void onPostExecute(ResponseMerge res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void queryMergeListPost(final RequestMergeList req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		new AsyncTask<Void, Void, ResponseMergeList>() {
			@Override
			protected ResponseMergeList doInBackground(Void... arg0) {
				ResponseMergeList res = IConfigServer_Impl.getInstance().brokerMergeList(req);
				return res;
			}

			@Override
			protected void onPostExecute(ResponseMergeList res) {
				if (res.m_result == 1) {
					// The returned list replaces beansMergeList only on success. A failure keeps
					// the earlier list.
					beansMergeList = res.list;
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

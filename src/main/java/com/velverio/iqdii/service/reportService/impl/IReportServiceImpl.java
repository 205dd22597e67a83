/*
 * Acts as the client side of the report service, talking to the price server over HTTP. Most query
 * methods build a URL with UrlBuilder from the host that ServerManager reports, a fixed or
 * market-dependent path and the request's own parameters. They then send it with JHttp, either as
 * a GET or as a POST whose body is req.toParams(), and turn the JSON reply into a typed response.
 * Stock search and watchlist quotes are parsed inline; the other queries hand the raw string to
 * the shared IReportServiceParser. A BaseException or JSONException is never rethrown: each
 * becomes a fresh response carrying an error code and message, so callers check m_result instead
 * of catching.
 */
package com.velverio.iqdii.service.reportService.impl;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.RequestBlockSortInfo;
import com.velverio.iqdii.service.reportService.RequestBullishBearish;
import com.velverio.iqdii.service.reportService.RequestComment;
import com.velverio.iqdii.service.reportService.RequestCommentList;
import com.velverio.iqdii.service.reportService.RequestIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.RequestItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.RequestMarketHeadPage;
import com.velverio.iqdii.service.reportService.RequestQueryBullishBearish;
import com.velverio.iqdii.service.reportService.RequestReplyComment;
import com.velverio.iqdii.service.reportService.RequestReportAndKLine;
import com.velverio.iqdii.service.reportService.RequestReportAndOL;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.RequestStockPraise;
import com.velverio.iqdii.service.reportService.RequestStocksBaseInfo;
import com.velverio.iqdii.service.reportService.RequestStocksInfo;
import com.velverio.iqdii.service.reportService.RequestTradingSignal;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBullishBearish;
import com.velverio.iqdii.service.reportService.ResponseComment;
import com.velverio.iqdii.service.reportService.ResponseCommentList;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseMarketHeadPage;
import com.velverio.iqdii.service.reportService.ResponseMarketsInfo;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseStockPraise;
import com.velverio.iqdii.service.reportService.ResponseStocksBaseInfo;
import com.velverio.iqdii.service.reportService.ResponseStocksInfo;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IReportServiceImpl implements IReportService {

	public static final String TAG = IReportServiceImpl.class.getSimpleName();

	/**
	 * Holds the shared instance; it stays null until the first getInstance call creates it.
	 */
	private static IReportServiceImpl mIReportServiceImpl;
	

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * its parser and mServerM fields are shared by all callers.
	 */
	public static IReportServiceImpl getInstance() {

		if (mIReportServiceImpl == null) {
			mIReportServiceImpl = new IReportServiceImpl();
		}

		return mIReportServiceImpl;
	}
	
	/**
	 * Supplies the price server host for every URL built with mServerM; searchStocks and
	 * queryStocksInfo ask ServerManager.getInstance() directly, which returns the same singleton.
	 */
	public ServerManager mServerM = ServerManager.getInstance();

	/**
	 * Shared parser that converts the raw reply strings of all methods except searchStocks and
	 * queryStocksInfo, which parse their JSON inline.
	 */
	public IReportServiceParser parser = new IReportServiceParser();
		
	int i=1;

	/**
	 * Searches stocks by GET. It reads result and msg, then turns each object in data.list into an
	 * ItemSearchInfo holding code, name and type. When data or list is absent it adds no items, so
	 * the caller receives only result and msg.
	 */
	@Override
		public ResponseSearchStocks searchStocks(RequestSearchStocks req) {
			Object res;
			String url = new UrlBuilder()
			.setHost(ServerManager.getInstance().getPriceServer())
			.setPath("/jybapp/price/search")
			.append(req)
			.build();
			// The text added after build() starts with '&', so it assumes the built URL already
			// has a query part; for example m_key "600" and m_size 10 add "&key=600&size=10" after
			// the market value.
			url += "&market=" +req.m_markets+"&key="+req.m_key+"&size="+req.m_size+"&matchno="+req.m_matchNo;
			LogUtil.e("股票搜索get请求", url);
			try {
				String resultString = JHttp.getString(url);
				
				
				LogUtil.e("股票搜索get结果", resultString);
				
				ResponseSearchStocks res1 = new ResponseSearchStocks();
				JSONObject jobj = new JSONObject(resultString);
				
				// optInt yields 0 when result is missing or not numeric. The list is read here
				// whatever result says, unlike queryStocksInfo, which skips data unless result is
				// 1.
				int result = jobj.optInt("result");
				res1.m_result = result;
				res1.m_msg = jobj.optString("msg");
				
				JSONObject data = jobj.optJSONObject("data");
				if( null != data )
				{
					JSONArray list = data.optJSONArray("list");
					if( null != list )
					{
						for( int i=0; i<list.length(); i++)
						{
							JSONObject ItemSearchInfoObj = list.optJSONObject(i);
							
							ItemSearchInfo item = new ItemSearchInfo();
							item.m_itemcode = ItemSearchInfoObj.optString("code");
							item.m_name = ItemSearchInfoObj.optString("name");
							item.m_type = ItemSearchInfoObj.optString("type");
							res1.m_items.add(item);
						}
					}
				}
				// res is declared as Object and cast on return; the try path and both catch paths
				// each assign a ResponseSearchStocks, so the final cast always matches.
				res = res1;
			}
			catch (BaseException e) {
				e.printStackTrace();
				ResponseSearchStocks res1 = new ResponseSearchStocks();
				// The exception's own code and message are copied across unchanged, so callers see
				// the failure through m_result and m_msg rather than a thrown exception.
				res1.m_result = e.mErrCode;
				res1.m_msg = e.mErrMsg;
				res = res1;
			}
			catch (JSONException e) {
				e.printStackTrace();
				ResponseSearchStocks res1 = new ResponseSearchStocks();
				// -999 marks a reply that arrived but could not be parsed as JSON, which keeps it
				// apart from the codes a BaseException carries.
				res1.m_result = -999;
				res1.m_msg = "股票搜索json数据解析错误";
				res = res1;
			}
			return (ResponseSearchStocks)res;
		}

	@Override
		public ResponseMarketsInfo queryMarketsInfo(RequestSmart req) {
			return null;
		}

	/**
	 * Fetches quotes for a list of stocks by POST; req supplies both the query part through
	 * append(req) and the form body through toParams(). If result is anything but 1, the response
	 * keeps only result and msg. Otherwise it fills the trading summary, one StockInList per list
	 * entry and the market state strings.
	 */
	@Override
		public ResponseStocksInfo queryStocksInfo(RequestStocksInfo req) {
			Object res;
			String url = new UrlBuilder()
	
			.setHost(ServerManager.getInstance().getPriceServer())
			.setPath("/jybapp/price/stockpicks")
			.append(req)
			.build();
	
			LogUtil.e("获取股票列表(自选股)行情post请求", url);
			
			LogUtil.e("获取股票列表(自选股)行情post参数", req.toParams());
			
			try {
				String resultString = JHttp.postString(url, req.toParams());
				
				LogUtil.e("获取股票列表(自选股)行情返回", resultString);
				
				ResponseStocksInfo res1 = new ResponseStocksInfo();
				
				JSONObject jobj = new JSONObject(resultString);
				
				int result = jobj.optInt("result");
				res1.m_result = result;
				res1.m_msg = jobj.optString("msg");
				
				// Only 1 counts as success here; 0, which optInt also returns for a missing or
				// non-numeric result, skips all data parsing.
				if( result != 1 )
				{
					res = res1;
				}
				else 
				{
					JSONObject data = jobj.optJSONObject("data");
					if( null != data )
					{
					
						JSONObject tradingSummary = data.optJSONObject("trading");
						if (null!=tradingSummary) {
							// optDouble returns NaN for a missing key, so an absent total becomes
							// Float.NaN after the cast rather than 0, while a missing count
							// becomes 0.
							res1.m_total_amount=(float) tradingSummary.optDouble("total_amount");
							res1.m_total_revenue=(float) tradingSummary.optDouble("total_revenue");
							res1.m_count=tradingSummary.optInt("count");
						}
						
						
						
						//每个股票的交易明细成员数组
						JSONArray list = data.optJSONArray("list");
		
						// Putting the null test in the loop condition makes a missing list end the
						// loop at once without adding items.
						for( int i=0; list != null && i<list.length(); i++)
						{
							JSONObject StockInListObj = list.optJSONObject(i);
							// Entries that are not JSON objects are skipped, so one bad element
							// does not stop the rest of the list from being read.
							if (StockInListObj==null) {
								continue;
							}
							StockInList mStockInList = new StockInList();
							
							mStockInList.m_code = StockInListObj.optString("code");
							mStockInList.m_name = StockInListObj.optString("name");
							mStockInList.m_type = StockInListObj.optString("type");
	
							// The keys xj, zd and zdf fill m_price, m_chg and m_chgRatio; like
							// every optDouble read in this loop, a missing key gives NaN.
							mStockInList.m_price = (float) StockInListObj.optDouble("xj");
							mStockInList.m_chg = (float) StockInListObj.optDouble("zd");
							mStockInList.m_chgRatio = (float) StockInListObj.optDouble("zdf");
							
							mStockInList.m_sz = (float) StockInListObj.optDouble("sz");
	
							mStockInList.m_org = StockInListObj.optString("org");
	
							// sgt and hgt are read as ints and default to 0 when absent.
							mStockInList.m_sgt = StockInListObj.optInt("sgt");
							mStockInList.m_hgt = StockInListObj.optInt("hgt");
	
							// When an entry has no trading object, the six position fields stay at
							// whatever values a new StockInList starts with.
							JSONObject trading = StockInListObj.optJSONObject("trading");
							
							if( null != trading)
							{
								mStockInList.m_qty = (float) trading.optDouble("Qty");
								mStockInList.m_qty_t1 = (float) trading.optDouble("QtyT1");
								mStockInList.m_qty_t2 = (float) trading.optDouble("QtyT2");
								mStockInList.m_qty_on_hold = (float) trading.optDouble("QtyOnHold");
								mStockInList.m_avg_price = (float) trading.optDouble("AvgPrice");
								mStockInList.m_prev_close_price = (float) trading.optDouble("PrevClosePrice");
							}
							
							res1.m_items.add(mStockInList);
						}
						
						
						
						// Each of the six market keys is copied as a string, and optString turns a
						// missing key into an empty string.
						JSONObject mkt_sta = data.optJSONObject("mkt_sta");
						if (null!=mkt_sta) {
							res1.m_marketStates.A=mkt_sta.optString("A");
							res1.m_marketStates.B=mkt_sta.optString("B");
							res1.m_marketStates.C=mkt_sta.optString("C");
							res1.m_marketStates.E=mkt_sta.optString("E");
							res1.m_marketStates.N=mkt_sta.optString("N");
							res1.m_marketStates.EQ=mkt_sta.optString("EQ");
						}
					}
					// With result 1, res is set here whether or not data was present, so a reply
					// without data still yields a success response with no items added.
					res = res1;
				}
			}
			catch (BaseException e) {
				e.printStackTrace();
				ResponseStocksInfo res1 = new ResponseStocksInfo();
				res1.m_result = e.mErrCode;
				res1.m_msg = e.mErrMsg;
				res = res1;
			}
			catch (JSONException e) {
				e.printStackTrace();
				ResponseStocksInfo res1 = new ResponseStocksInfo();
				res1.m_result = -999;
				res1.m_msg = "获取股票列表(自选股)行情json数据解析错误";
				res = res1;
			}
			return (ResponseStocksInfo)res;
		}

	/**
	 * Fetches a market's home page by GET, placing the market code in the path; for example
	 * m_market "hk" gives /jybapp/price/hk/index. parseMarketHeadPage builds the response from the
	 * reply.
	 */
	@Override
	public ResponseMarketHeadPage queryMarketHeadPage(RequestMarketHeadPage req) {
		ResponseMarketHeadPage res;
		String path = "/jybapp/price/" + req.m_market + "/index";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "市场首页@url:" + url);
		
		try {
			String result = JHttp.getString(url);
			LogUtil.e(TAG, "市场首页@结果:" + result);
			
			res = parser.parseMarketHeadPage(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseMarketHeadPage();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseMarketHeadPage();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}
		return res;
	}

	/**
	 * Builds one of three ranking URLs under /jybapp/price/<market>, chosen by m_blockType, then
	 * GETs it and parses the reply with parseBlockSortInfo.
	 */
	@Override
	public ResponseBlockSortInfo queryBlockSortInfo(RequestBlockSortInfo req) {
		ResponseBlockSortInfo res;
		String path = "";
		String url = "";
		path = "/jybapp/price/" + req.m_market;
		UrlBuilder urlBuilder = new UrlBuilder();
		urlBuilder.setHost(mServerM.getPriceServer());
		// Type 0 requests the block list with asc and start; type 1 requests one block's members
		// by code; type 2 requests a stock ranking that also carries group and an optional para.
		switch (req.m_blockType) {
		case 0: // 获取指定type的板块列表和排序
			path += "/industry/rank";
			// m_asc and m_start become text by concatenation with an empty string, while the other
			// cases use String.valueOf for start.
			url = urlBuilder.setPath(path).
					append(req).
					append("asc", req.m_asc+"").
					append("start", req.m_start+"").
					build();
			break;
		case 1: // 获取指定code的板块成份
			path += "/industry";
			url = urlBuilder.setPath(path).
					append("start", String.valueOf(req.m_start)).
					append("code", req.m_code).
					append(req).
					append("asc", req.m_asc+"").
					build();
			break;
		case 2: // 获取以指定数据排序的股票列表
			path += "/rank";
			urlBuilder.setPath(path).
					append("start", String.valueOf(req.m_start)).
					append("code", req.m_code).
					append("asc", req.m_asc+"").
					append("group", req.m_group).
					append(req);
			// para is added only when it differs from the empty string, which is why this chain is
			// split and url is assigned after the test.
			if (!"".equals(req.m_para))
				urlBuilder.append("para", req.m_para);
			url = urlBuilder.build();
			break;
		default:
			break;
		}
		
		LogUtil.e(TAG, "行业与排行@url:" + url);
		try {
			String result = JHttp.getString(url);
			
			LogUtil.e(TAG, "行业与排行@结果:" + result);
			
			res = parser.parseBlockSortInfo(result);
			
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseBlockSortInfo();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseBlockSortInfo();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}
		return res;
	}

	@Override
		public ResponseStocksBaseInfo queryStocksBaseInfo(RequestStocksBaseInfo req) {
			return null;
		}

	/**
	 * Requests a stock's quote and ol data by GET from /jybapp/price/stock/ol, sending the item
	 * code as code and adding req's own parameters. parseReportAndOL builds the response.
	 */
	@Override
		public ResponseReportAndOL queryReportAndOL(RequestReportAndOL req) {
			ResponseReportAndOL res;
			String url = new UrlBuilder().
					setHost(mServerM.getPriceServer()).
					setPath("/jybapp/price/stock/ol").
					append("code",req.m_itemcode).
					append(req).
					build();
			LogUtil.e(TAG, "报价和分时@url:" + url);
			try {
				String result = JHttp.getString(url);
				LogUtil.e(TAG, "报价和分时@结果:" + result);

				res = parser.parseReportAndOL(result);
			} catch (BaseException e) {
				e.printStackTrace();
				res = new ResponseReportAndOL();
				res.m_result = e.mErrCode;
				res.m_msg = e.mErrMsg;
			} catch (JSONException e) {
				e.printStackTrace();
				res = new ResponseReportAndOL();
				res.m_result = -999;
				res.m_msg = "市场首页json数据解析错误";
			}
			return res;
		}

	/**
	 * Requests K-line data by GET, taking code, type, count, fq and min from req and sending
	 * m_start under the name end. The requested type goes to parseReportAndKLine together with the
	 * reply string.
	 */
	@Override
	public ResponseReportAndKLine queryReportAndKLine(RequestReportAndKLine req) {
		ResponseReportAndKLine res;
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath("/jybapp/price/stock/kline").
				append("code",req.m_itemcode).
				append("type",req.m_type).
				append("count",String.valueOf(req.m_count)).
				append("end", req.m_start).
				append("fq",String.valueOf(req.m_fq)).
				append("min",String.valueOf(req.min)).
				append(req).
				build();
		LogUtil.e(TAG, "报价和K线@url:" + url);
		try {
			String result = JHttp.getString(url);
			LogUtil.e(TAG, "报价和k线@结果:" + result);

			res = parser.parseReportAndKLine(result,req.m_type);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseReportAndKLine();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseReportAndKLine();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}
		return res;
	}

	@Override
	public ResponseIndexMemberSortInfo queryIndexMemberSortInfo(RequestIndexMemberSortInfo req) {
		ResponseIndexMemberSortInfo res;
		// This default path is used only when the code matches neither Shanghai, Shenzhen nor Hong
		// Kong. ReportBase.isSH or isSZ switch it to mkt_hs, and isHK switches it to mkt_hk.
		String path = "/jybapp/price/stock/consist/rank";
		if (ReportBase.isSH(req.m_code) || ReportBase.isSZ(req.m_code))
			path = "/jybapp/price/mkt_hs/rank";
		else if (ReportBase.isHK(req.m_code))
			path = "/jybapp/price/mkt_hk/rank";
		UrlBuilder builder = new UrlBuilder();
		builder.setHost(mServerM.getPriceServer()).
				setPath(path).
				append("code", req.m_code).
				append("asc", String.valueOf(req.m_asc)).
				append(req);
		// m_para is trimmed only for this test, so a whitespace-only para is left out, while a
		// non-blank one is sent as given, untrimmed.
		if (!"".equals(req.m_para.trim()))
			builder.append("para", req.m_para);
				String url = builder.build();
		LogUtil.e(TAG, "指数成份股@url:" + url);
		try {
			String result = JHttp.getString(url);
			LogUtil.e(TAG, "指数成份股@结果:" + result);

			res = parser.parseIndexMemberSortInfo(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseIndexMemberSortInfo();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseIndexMemberSortInfo();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}
		return res;
	}
	
	/**
	 * Ranks a stock's related derivatives by GET. Unlike the index ranking, para is always sent,
	 * even when empty, along with code, asc and type.
	 */
	@Override
	public ResponseItemDeriveSortInfo queryItemDeriveSortInfo(RequestItemDeriveSortInfo req) {
		ResponseItemDeriveSortInfo res;
		String path = "/jybapp/price/stock/related/rank";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append("code", req.m_code).
				append("para", req.m_para).
				append("asc", String.valueOf(req.m_asc)).
				append("type", req.m_type).
				append(req).
				build();
		LogUtil.e(TAG, "个股相关衍生品@url:" + url);
		try {
			String result = JHttp.getString(url);
			LogUtil.e(TAG, "个股相关衍生品@结果:" + result);

			res = parser.parseItemDeriveSortInfo(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseItemDeriveSortInfo();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseItemDeriveSortInfo();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}
		return res;
	}

	
	/**
	 * 查询股票看多和看空
	 */
	@Override
	public ResponseBullishBearish queryBullishBearish(RequestQueryBullishBearish req) {
		ResponseBullishBearish res;
		// This method and the other StockDiscussService calls below share one shape: the URL comes
		// from the price server host, a fixed path and append(req); the body comes from
		// req.toParams(); the matching parser method reads the reply. Failures map to the same
		// codes as the GET queries and are also logged.
		String path = "/jybapp/StockDiscussService/QueryBullishBearish";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "查询股票看多和看空@url:" + url);
		LogUtil.e(TAG, "查询股票看多和看空@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "查询股票看多和看空@结果:" + result);
			res = parser.parseQueryBullishBearish(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, "查询股票看多和看空@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, "查询股票看多和看空@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票取消看多和看空
	 */
	@Override
	public ResponseBullishBearish cancelBullishBearish(RequestBullishBearish req) {
		ResponseBullishBearish res;
		// Returns the same ResponseBullishBearish type as the bullish and bearish calls, but its
		// reply goes to parseCancelBullishBearish.
		String path = "/jybapp/StockDiscussService/CancelBullishBearish";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "股票取消看多和看空@url:" + url);
		LogUtil.e(TAG, "股票取消看多和看空@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "股票取消看多和看空@结果:" + result);
			res = parser.parseCancelBullishBearish(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, "股票取消看多和看空@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, "股票取消看多和看空@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票看空
	 */
	@Override
	public ResponseBullishBearish bearish(RequestBullishBearish req) {
		ResponseBullishBearish res;
		// Differs from bullish only in path and parser method; both take a RequestBullishBearish.
		String path = "/jybapp/StockDiscussService/Bearish";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 股票看空@url:" + url);
		LogUtil.e(TAG, " 股票看空@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 股票看空@结果:" + result);
			res = parser.parseBearish(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 股票看空@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, " 股票看空@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票看多
	 */
	@Override
	public ResponseBullishBearish bullish(RequestBullishBearish req) {
		ResponseBullishBearish res;
		// Posts to the Bullish path and reads the reply with parseBullish; a JSON failure still
		// gives -999.
		String path = "/jybapp/StockDiscussService/Bullish";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 股票看多@url:" + url);
		LogUtil.e(TAG, " 股票看多@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 股票看多@结果:" + result);
			res = parser.parseBullish(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 股票看多@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseBullishBearish();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, " 股票看多@异常:" + res.m_msg);
		}
		return res;
	}
	
	
	/**
	 * 获取股票评论页
	 */
	@Override
	public ResponseCommentList queryCommentList(RequestCommentList req) {
		ResponseCommentList res;
		// Posts the list request and leaves the whole reply, including any comment entries, to
		// parseQueryCommentList.
		String path = "/jybapp/StockDiscussService/QueryCommentList";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "  获取股票评论页@url:" + url);
		LogUtil.e(TAG, "  获取股票评论页@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "  获取股票评论页@结果:" + result);
			res = parser.parseQueryCommentList(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseCommentList();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, "  获取股票评论页@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseCommentList();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, "  获取股票评论页@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票评论
	 */
	@Override
	public ResponseComment comment(RequestComment req) {
		ResponseComment res;
		// Posting a new comment and replying to one both return ResponseComment, but each has its
		// own path and parser method.
		String path = "/jybapp/StockDiscussService/PostComment";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "股票评论@url:" + url);
		LogUtil.e(TAG, "股票评论@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "股票评论@结果:" + result);
			res = parser.parseComment(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseComment();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, "股票评论@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseComment();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, "股票评论@异常:" + res.m_msg);
		}
		return res;
	}

	/**
	 * 股票评论回复
	 */
	@Override
	public ResponseComment replyComment(RequestReplyComment req) {
		ResponseComment res;
		// Sends the RequestReplyComment body to ReplyComment and parses the reply with
		// parseReplyComment rather than parseComment.
		String path = "/jybapp/StockDiscussService/ReplyComment";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 股票评论回复@url:" + url);
		LogUtil.e(TAG, " 股票评论回复@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 股票评论回复@结果:" + result);
			res = parser.parseReplyComment(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseComment();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 股票评论回复@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseComment();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, " 股票评论回复@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票评论点赞
	 */
	@Override
	public ResponseStockPraise stockPraise(RequestStockPraise req) {
		ResponseStockPraise res;
		// Praise, UnPraise and QueryPraise all take a RequestStockPraise and return a
		// ResponseStockPraise; only the path and parser method differ.
		String path = "/jybapp/StockDiscussService/Praise";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 股票评论点赞@url:" + url);
		LogUtil.e(TAG, " 股票评论点赞@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 股票评论点赞@结果:" + result);
			res = parser.parseStockPraise(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 股票评论点赞@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, " 股票评论点赞@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票评论取消点赞
	 */
	@Override
	public ResponseStockPraise stockUnPraise(RequestStockPraise req) {
		ResponseStockPraise res;
		// Posts to UnPraise and reads the reply with parseStockUnPraise.
		String path = "/jybapp/StockDiscussService/UnPraise";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, "股票评论取消点赞@url:" + url);
		LogUtil.e(TAG, "股票评论取消点赞@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, "股票评论取消点赞@结果:" + result);
			res = parser.parseStockUnPraise(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, "股票评论取消点赞@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, "股票评论取消点赞@异常:" + res.m_msg);
		}
		return res;
	}

	
	/**
	 * 股票评论查询点赞
	 */
	@Override
	public ResponseStockPraise queryStockPraise(RequestStockPraise req) {
		ResponseStockPraise res;
		// Posts to QueryPraise and reads the reply with parseQueryStockPraise, using the same
		// request type as praise and unpraise.
		String path = "/jybapp/StockDiscussService/QueryPraise";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 股票评论查询点赞@url:" + url);
		LogUtil.e(TAG, " 股票评论查询点赞@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 股票评论查询点赞@结果:" + result);
			res = parser.parseQueryStockPraise(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 股票评论查询点赞@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseStockPraise();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
			LogUtil.e(TAG, " 股票评论查询点赞@异常:" + res.m_msg);
		}
		return res;
	}

	/**
	 * 查询买卖信号
	 */
	@Override
	public ResponseTradingSignal queryTradingSignal(RequestTradingSignal req) {
		ResponseTradingSignal res;
		// Posts to PriceService rather than StockDiscussService, on the same price server host.
		// Its JSON failure message names this query, and the reply goes to
		// parseResponseTradingSignal.
		String path = "/jybapp/PriceService/QueryTradingSignal";
		String url = new UrlBuilder().
				setHost(mServerM.getPriceServer()).
				setPath(path).
				append(req).
				build();
		LogUtil.e(TAG, " 查询买卖信号@url:" + url);
		LogUtil.e(TAG, " 查询买卖信号@postData:" + req.toParams());
		try {
			String result = JHttp.postString(url, req.toParams());
			LogUtil.e(TAG, " 查询买卖信号@结果:" + result);
			res = parser.parseResponseTradingSignal(result);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseTradingSignal();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
			LogUtil.e(TAG, " 查询买卖信号@异常:" + res.m_msg);
		} catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseTradingSignal();
			res.m_result = -999;
			res.m_msg = "查询买卖信号json数据解析错误";
			LogUtil.e(TAG, " 查询买卖信号@异常:" + res.m_msg);
		}
		return res;
	}

}

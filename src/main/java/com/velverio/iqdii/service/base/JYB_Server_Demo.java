/*
 * Answers the calls of five service interfaces (account, config, report, news and stock picking)
 * in one object, mostly from in-memory demo data. The constructor seeds users, a guest session,
 * canned search results, four markets of quotes and a cache of prebuilt responses keyed by request
 * strings. Most handlers then pause for a fixed delay, look up the caller's session, and read or
 * change that shared state under the object's own monitor. The pause always comes before the lock
 * is taken, so concurrent callers wait side by side rather than one after another. Handlers with
 * no data behind them return an empty response or null, and one quote call fetches a string
 * through LocalServerUtil and parses it as JSON.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.service.JYB_Account.IJYB_Account;
import com.velverio.iqdii.service.JYB_Account.ModifyMyStockOper;
import com.velverio.iqdii.service.JYB_Account.RequestAD;
import com.velverio.iqdii.service.JYB_Account.RequestActive;
import com.velverio.iqdii.service.JYB_Account.RequestAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.RequestBindMobile;
import com.velverio.iqdii.service.JYB_Account.RequestCheckUsernameExist;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteMyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteWriteBack;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestLogout;
import com.velverio.iqdii.service.JYB_Account.RequestModifyMyStocks;
import com.velverio.iqdii.service.JYB_Account.RequestMyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestMyStocks;
import com.velverio.iqdii.service.JYB_Account.RequestPushBack;
import com.velverio.iqdii.service.JYB_Account.RequestRegistAccount;
import com.velverio.iqdii.service.JYB_Account.RequestRenewService;
import com.velverio.iqdii.service.JYB_Account.RequestReply;
import com.velverio.iqdii.service.JYB_Account.RequestSendMobileCode;
import com.velverio.iqdii.service.JYB_Account.RequestSetNewPassword;
import com.velverio.iqdii.service.JYB_Account.RequestSetNewPasswordByThirdpartyAccount;
import com.velverio.iqdii.service.JYB_Account.RequestSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserName;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserNickname;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserPassword;
import com.velverio.iqdii.service.JYB_Account.RequestSimulateTradingAccountInfo;
import com.velverio.iqdii.service.JYB_Account.RequestStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.RequestThirdLogin;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyUnbind;
import com.velverio.iqdii.service.JYB_Account.RequestUploadUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.RequestUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.RequestUserIdType;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.RequestVerifyMobileNumber;
import com.velverio.iqdii.service.JYB_Account.ResponseAD;
import com.velverio.iqdii.service.JYB_Account.ResponseActive;
import com.velverio.iqdii.service.JYB_Account.ResponseAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.ResponseAnonymousLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseFavoriteNews;
import com.velverio.iqdii.service.JYB_Account.ResponseLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseModifyMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseMyPoint;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseReply;
import com.velverio.iqdii.service.JYB_Account.ResponseSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseSimulateTradingAccountInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.ResponseUploadUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.ResponseUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.ResponseUserProfile;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserSetting;
import com.velverio.iqdii.service.JYB_Account.ResponseVerifySession;
import com.velverio.iqdii.service.JYB_Account.StockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.StockBlock;
import com.velverio.iqdii.service.JYB_Account.StockInBlock;
import com.velverio.iqdii.service.configService.IConfigService;
import com.velverio.iqdii.service.configService.RequestBrokeragesList;
import com.velverio.iqdii.service.configService.RequestCheckVersion;
import com.velverio.iqdii.service.configService.RequestFeedback;
import com.velverio.iqdii.service.configService.RequestHgtTable;
import com.velverio.iqdii.service.configService.RequestIpZone;
import com.velverio.iqdii.service.configService.RequestMerge;
import com.velverio.iqdii.service.configService.RequestMergeList;
import com.velverio.iqdii.service.configService.RequestOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.RequestServersDomain;
import com.velverio.iqdii.service.configService.RequestSign;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.service.configService.RequestTestServerSpeed;
import com.velverio.iqdii.service.configService.RequestYTHList;
import com.velverio.iqdii.service.configService.ResponseBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseCheckVersion;
import com.velverio.iqdii.service.configService.ResponseHgtTable;
import com.velverio.iqdii.service.configService.ResponseIpZone;
import com.velverio.iqdii.service.configService.ResponseMerge;
import com.velverio.iqdii.service.configService.ResponseMergeList;
import com.velverio.iqdii.service.configService.ResponseOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseServersDomain;
import com.velverio.iqdii.service.configService.ResponseSignedList;
import com.velverio.iqdii.service.configService.ResponseTestServerSpeed;
import com.velverio.iqdii.service.configService.ResponseYTHList;
import com.velverio.iqdii.service.newsService.INewsService;
import com.velverio.iqdii.service.newsService.RequestCancelChannel;
import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestHotNews;
import com.velverio.iqdii.service.newsService.RequestLastestNews;
import com.velverio.iqdii.service.newsService.RequestNewsComments;
import com.velverio.iqdii.service.newsService.RequestNewsContent;
import com.velverio.iqdii.service.newsService.RequestNewsPraise;
import com.velverio.iqdii.service.newsService.RequestNewsUnPraise;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestSaveSubscription;
import com.velverio.iqdii.service.newsService.RequestSeekChannels;
import com.velverio.iqdii.service.newsService.RequestStockDiscussList;
import com.velverio.iqdii.service.newsService.RequestStockFinance;
import com.velverio.iqdii.service.newsService.RequestStockFundmental;
import com.velverio.iqdii.service.newsService.RequestStockGd;
import com.velverio.iqdii.service.newsService.RequestStockLabelList;
import com.velverio.iqdii.service.newsService.RequestStockNewsList;
import com.velverio.iqdii.service.newsService.RequestStockNotice;
import com.velverio.iqdii.service.newsService.RequestStockNoticeList;
import com.velverio.iqdii.service.newsService.RequestStockZj;
import com.velverio.iqdii.service.newsService.RequestSubscripeChannel;
import com.velverio.iqdii.service.newsService.RequestSubscripedChannels;
import com.velverio.iqdii.service.newsService.RequestUpComment;
import com.velverio.iqdii.service.newsService.RequestUploadSubscripedChannels;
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
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNotice;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.service.reportService.BlockSort;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.IReportService;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.MarketInfo;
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
import com.velverio.iqdii.service.reportService.impl.IReportServiceParser;
import com.velverio.iqdii.service.stockPickingService.IStockPickingService;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.RequestPostReplyComment;
import com.velverio.iqdii.service.stockPickingService.RequestPostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.RequestRoadShow;
import com.velverio.iqdii.service.stockPickingService.RequestStocksTags;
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
import com.velverio.iqdii.util.LocalServerUtil;
import com.velverio.iqdii.util.LogUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;

/**
 * All state lives in public instance fields shared by every handler. Code that reads or changes
 * them does so inside synchronized (this). The find helpers lock the same monitor again, which
 * Java allows because monitors are reentrant.
 */
public class JYB_Server_Demo implements IJYB_Account, IConfigService,
		IReportService, INewsService, IStockPickingService {
	/**
	 * Log tag that queryReportAndOL passes to LogUtil, taken from the simple class name.
	 */
	public static final String TAG = JYB_Server_Demo.class.getSimpleName();

	/**
	 * Static counter that genSession increments each time it makes an id. Because it is static,
	 * every instance of the class shares it.
	 */
	static int session = 0;

	/**
	 * Delay in milliseconds that most handlers pass to sleep before doing any work, so each such
	 * call takes at least one second. It is static and not final, so changing it affects every
	 * instance at once.
	 */
	static int COMMON_SERVICE_TIME_COST = 1000;

	/**
	 * One SecureRandom shared by all instances, which genSession uses to draw the random bits of
	 * each session id.
	 */
	private static final SecureRandom SESSION_RANDOM = new SecureRandom();

	// demo用
	public IReportServiceParser parser = new IReportServiceParser();

	/**
	 * User records. The guest that initSimulateUsers adds first must stay at index 0, because
	 * findUser and findUserByName return element 0 for a null argument.
	 */
	public Vector<JYB_User> m_usersDb;
	/**
	 * Live sessions, searched linearly by findSession. login and thirdPartyLogin append to this
	 * list and no handler here removes entries, so it grows with every successful login.
	 */
	public Vector<JYB_Session> m_sessionsDb;

	/**
	 * Canned search answers keyed by genSearchItemKey(searchVal, markets). On a hit, searchStocks
	 * hands back the stored object itself.
	 */
	public Hashtable<String, ResponseSearchStocks> m_mapSearchItems;

	// 市场信息
	public JYB_Markets m_markets;

	/**
	 * Prebuilt responses keyed by the toString() of the request that should get them. Each handler
	 * casts the value to its own response type, so a key may only map to the type its request's
	 * handler expects.
	 */
	public Hashtable<String, Response> m_mapMSD;// 市场板块

	/**
	 * Content store that the news and subject handlers delegate to, passing in their request and a
	 * response for it to fill.
	 */
	public JYB_News m_news;

	/**
	 * Creates empty stores, then seeds them in a fixed order that the seeding methods depend on.
	 */
	public JYB_Server_Demo() {
		m_usersDb = new Vector<JYB_User>();
		m_sessionsDb = new Vector<JYB_Session>();
		m_mapSearchItems = new Hashtable<String, ResponseSearchStocks>();
		m_markets = new JYB_Markets();
		m_mapMSD = new Hashtable<String, Response>();
		m_news = new JYB_News();

		// Users must exist before sessions, because initSimulateSessions attaches the guest
		// session to a user found through findUser.
		initSimulateUsers();
		initSimulateSessions();

		initSimulateSearchItems();
		// Builds the markets, replacing the JYB_Markets created above. It must run before
		// initSimulateMSD, which pulls items out of these markets by code.
		initSimulateReportSystem();

		initSimulateMSD(); // demo
	}

	/**
	 * Fills m_mapMSD with a head-page answer and an empty index-member answer. Each is stored
	 * under the toString() of a request built here, so a later query hits only when its own
	 * request prints the same way.
	 */
	public void initSimulateMSD() {

		// 主页行情数据
		RequestMarketHeadPage req = new RequestMarketHeadPage();
		// Only the market field is set. The stored key therefore matches a head-page request that
		// has this market and leaves every other field at its default.
		req.m_market = "mkt_hs";
		ResponseMarketHeadPage response = new ResponseMarketHeadPage();
		// getItem must find these two index codes. initSimulateReportSystem adds them to the SH
		// and SZ markets respectively.
		response.m_index.add(m_markets.getItem("B1A0001"));
		response.m_index.add(m_markets.getItem("A399001"));
		// One ranking block with three column descriptors and five rows, all rows built from two
		// stock items.
		BlockSort blockSort = new BlockSort();
		blockSort.m_asc = 0;
		blockSort.m_group = "";
		blockSort.m_more = "";
		blockSort.m_name = "涨幅榜";
		blockSort.m_para = "zdf";
		blockSort.m_colsDrscript.add(new ColDescript("name", ""));
		blockSort.m_colsDrscript.add(new ColDescript("xj", ""));
		blockSort.m_colsDrscript.add(new ColDescript("zdf", ""));
		// Rows reuse two items: three from B600000 and two from B600005. Every row has the same
		// first value 12.34, and the last value alternates 12.23, -12.23, 12.23, -12.23, 12.23.
		StockInList stock;
		stock = m_markets.getItem("B600000");
		blockSort.m_rows.add(new CommonRankRowUnit(12.34f, stock.m_code,
				stock.m_name, stock.m_type, 12.23f));
		blockSort.m_rows.add(new CommonRankRowUnit(12.34f, stock.m_code,
				stock.m_name, stock.m_type, -12.23f));
		blockSort.m_rows.add(new CommonRankRowUnit(12.34f, stock.m_code,
				stock.m_name, stock.m_type, 12.23f));
		stock = m_markets.getItem("B600005");
		blockSort.m_rows.add(new CommonRankRowUnit(12.34f, stock.m_code,
				stock.m_name, stock.m_type, -12.23f));
		blockSort.m_rows.add(new CommonRankRowUnit(12.34f, stock.m_code,
				stock.m_name, stock.m_type, 12.23f));
		response.m_blocksSort.add(blockSort);
		// The key is the request's string form, the same key queryMarketHeadPage builds from the
		// caller's request.
		m_mapMSD.put(req.toString(), response);

		// 成份股数据
		RequestIndexMemberSortInfo req2 = new RequestIndexMemberSortInfo();
		// This entry holds an empty response and is keyed by a request with every field at its
		// default. queryIndexMemberSortInfo returns it only for a request that prints the same
		// way.
		ResponseIndexMemberSortInfo response2 = new ResponseIndexMemberSortInfo();
		m_mapMSD.put(req2.toString(), response2);

	}

	/**
	 * Rebuilds m_markets as four markets, added in the order SZ, SH, HK, US. In each market the
	 * first item carries a full quote and a ten-level order book, the index item carries index
	 * fields, and the remaining items carry only code, name and type.
	 */
	public void initSimulateReportSystem() {
		// A fresh container is made here, so calling this method again drops any market data
		// changed since the last call.
		m_markets = new JYB_Markets();
		JYB_Market market = null;

		// 深圳
		market = new JYB_Market(ReportBase.TTK_MARKET_TYPE_SZ);
		// Markets are appended, so queryMarketsInfo reports them in this order.
		m_markets.m_markets.add(market);
		JYB_Item item = null;
		item = new JYB_Item();
		item.m_code = "A000001";
		item.m_name = "平安银行";
		item.m_type = "A";
		// Ten price levels per side, with bids falling and asks rising away from the best level.
		// The loop below copies indexes 0 to 9, so the item's book arrays need at least ten slots.
		float[] buyPrice = { 11.92f, 11.91f, 11.9f, 11.89f, 11.88f, 11.87f,
				11.86f, 11.85f, 11.84f, 11.8f };
		int[] buyVol = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] buyBrokersCount = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		float[] sellPrice = { 11.93f, 11.94f, 11.95f, 11.96f, 11.97f, 11.98f,
				11.99f, 12, 12.01f, 12.02f };
		int[] sellVol = { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
		int[] sellBrokersCount = { 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
		for (int i = 0; i < 10; i++) {
			item.m_buyPrice[i] = buyPrice[i];
			item.m_buyVol[i] = buyVol[i];
			item.m_buyBrokersCount[i] = buyBrokersCount[i];
			item.m_sellPrice[i] = sellPrice[i];
			item.m_sellVol[i] = sellVol[i];
			item.m_sellBrokersCount[i] = sellBrokersCount[i];
		}
		item.m_freeText = "平安银行freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 11.0f;
		item.m_nominal = 11.93f;
		item.m_chg = 0.93f;
		// Derived rather than typed in: 0.93 / 11.0 * 100 gives about 8.45, the change as a
		// percentage of the previous close.
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 10.9f;
		item.m_high = 11.99f;
		item.m_low = 10.5f;
		item.m_shares = 100000;
		// Turnover is the share count times a fixed price: 100000 * 11.88 = 1188000.
		item.m_turnover = item.m_shares * 11.88f;
		// Both this value and m_ltz below scale the last price by a fixed share count. 11.93 *
		// 10000000 gives about 119300000 here, and 11.93 * 9000000 gives about 107370000 for
		// m_ltz.
		item.m_totalValue = item.m_nominal * 10000000;
		item.m_hsl = 10;
		item.m_ssl = 20;
		item.m_shakePer = 15;
		item.m_lp = 100000;
		item.m_wp = 200000;
		item.m_ltz = item.m_nominal * 9000000;
		item.m_lot = 100;
		item.m_mgsy = 0.1f;
		item.m_zxl = 0.05f;
		item.m_h52 = 200.0f;
		item.m_l52 = 50.0f;
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "A000002";
		item.m_name = "万科A";
		item.m_type = "A";
		// This item and the next get only code, name and type. Every other field keeps whatever
		// value JYB_Item starts with.
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "A000004";
		item.m_name = "国农科技";
		item.m_type = "A";
		market.addItem(item);
		// Index entry of the SZ market, with type I. It sets index fields such as m_csz and m_cfg
		// instead of an order book, and it does not compute m_chgPer.
		item = new JYB_Item();
		item.m_code = "A399001";
		item.m_name = "深证成指";
		item.m_type = "I";
		item.m_freeText = "深证成指freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 12400.59f;
		item.m_nominal = 12495.25f;
		item.m_chg = 94.66f;
		item.m_open = 12412.46f;
		item.m_high = 12533.79f;
		item.m_low = 12412.46f;
		item.m_turnover = 4.3829E11;
		item.m_csz = 1000;
		item.m_cxd = 2000;
		item.m_cpp = 100;
		item.m_cfg = 2.2829999999999996E10;
		item.m_h52 = 15000.0f;
		item.m_l52 = 5000.0f;
		market.addItem(item);

		// 上证
		market = new JYB_Market(ReportBase.TTK_MARKET_TYPE_SH);
		m_markets.m_markets.add(market);
		item = new JYB_Item();
		item.m_code = "B600000";
		item.m_name = "浦发银行";
		item.m_type = "A";
		// Same ten-level layout as the SZ stock, in a different price band.
		float[] buyPrice1 = { 18.30f, 18.29f, 18.28f, 18.27f, 18.26f, 18.25f,
				18.24f, 18.23f, 18.22f, 18.21f };
		int[] buyVol1 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] buyBrokersCount1 = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		float[] sellPrice1 = { 18.31f, 18.32f, 18.33f, 18.34f, 18.35f, 18.36f,
				18.37f, 18.38f, 18.39f, 18.4f };
		int[] sellVol1 = { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
		int[] sellBrokersCount1 = { 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
		for (int i = 0; i < 10; i++) {
			item.m_buyPrice[i] = buyPrice1[i];
			item.m_buyVol[i] = buyVol1[i];
			item.m_buyBrokersCount[i] = buyBrokersCount1[i];
			item.m_sellPrice[i] = sellPrice1[i];
			item.m_sellVol[i] = sellVol1[i];
			item.m_sellBrokersCount[i] = sellBrokersCount1[i];
		}
		item.m_freeText = "浦发银行freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 18.45f;
		item.m_nominal = 18.31f;
		item.m_chg = -0.14f;
		// -0.14 / 18.45 * 100 gives about -0.76, so a falling price gives a negative percentage.
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 18.44f;
		item.m_high = 18.82f;
		item.m_low = 18.17f;
		item.m_shares = 100000;
		item.m_turnover = item.m_shares * 18.4f;
		item.m_totalValue = item.m_nominal * 10000000;
		item.m_hsl = 10;
		item.m_ssl = 20;
		item.m_shakePer = 15;
		item.m_lp = 100000;
		item.m_wp = 200000;
		item.m_ltz = item.m_nominal * 9000000;
		item.m_lot = 100;
		item.m_mgsy = 0.1f;
		item.m_zxl = 0.05f;
		item.m_h52 = 100.0f;
		item.m_l52 = 10.0f;
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "B600004";
		item.m_name = "白云机场";
		item.m_type = "A";
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "B600005";
		item.m_name = "武钢股份";
		item.m_type = "A";
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "B1A0001";
		item.m_name = "上证指数";
		item.m_type = "";
		item.m_freeText = "上证指数freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 3520.67f;
		item.m_nominal = 3510.35f;
		item.m_chg = -10.31f;
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 3518.00f;
		item.m_high = 3529.00f;
		item.m_low = 3496.00f;
		item.m_turnover = 2.7629E11;
		item.m_csz = 1000;
		item.m_cxd = 2000;
		item.m_cpp = 100;
		item.m_cfg = 2.0047E11;
		item.m_h52 = 4000.0f;
		item.m_l52 = 2000.0f;
		market.addItem(item);

		// 香港
		market = new JYB_Market(ReportBase.TTK_MARKET_TYPE_HK);
		m_markets.m_markets.add(market);
		item = new JYB_Item();
		item.m_code = "E00001";
		item.m_name = "长和";
		item.m_type = "";
		float[] buyPrice2 = { 18.30f, 18.29f, 18.28f, 18.27f, 18.26f, 18.25f,
				18.24f, 18.23f, 18.22f, 18.21f };
		int[] buyVol2 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] buyBrokersCount2 = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		float[] sellPrice2 = { 18.31f, 18.32f, 18.33f, 18.34f, 18.35f, 18.36f,
				18.37f, 18.38f, 18.39f, 18.4f };
		int[] sellVol2 = { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
		int[] sellBrokersCount2 = { 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
		// Copies the HK book the same way; the HK arrays hold the same values as the SH ones.
		for (int i = 0; i < 10; i++) {
			item.m_buyPrice[i] = buyPrice2[i];
			item.m_buyVol[i] = buyVol2[i];
			item.m_buyBrokersCount[i] = buyBrokersCount2[i];
			item.m_sellPrice[i] = sellPrice2[i];
			item.m_sellVol[i] = sellVol2[i];
			item.m_sellBrokersCount[i] = sellBrokersCount2[i];
		}
		item.m_freeText = "长和freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 100.1f;
		item.m_nominal = 100.1f;
		item.m_chg = 0f;
		// With m_chg at 0 the result is 0, since the previous close of 100.1 is not zero. A zero
		// previous close would make this float division give NaN or infinity rather than throw.
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 105f;
		item.m_high = 120f;
		item.m_low = 99f;
		item.m_shares = 100000;
		item.m_turnover = item.m_shares * 18.4f;
		item.m_totalValue = item.m_nominal * 10000000;
		item.m_hsl = 10;
		item.m_ssl = 20;
		item.m_shakePer = 15;
		item.m_lp = 100000;
		item.m_wp = 200000;
		item.m_ltz = item.m_nominal * 9000000;
		item.m_lot = 100;
		item.m_mgsy = 0.1f;
		item.m_zxl = 0.05f;
		item.m_h52 = 100.0f;
		item.m_l52 = 10.0f;
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "E00002";
		item.m_name = "中电控股";
		item.m_type = "A";
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "E08175";
		item.m_name = "中国数码文化-新";
		item.m_type = "A";
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "EHSI";
		item.m_name = "恒生指数";
		item.m_type = "I";
		item.m_freeText = "恒生指数freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 21300f;
		item.m_nominal = 21274f;
		item.m_chg = -35.48f;
		// -35.48 / 21300 * 100 gives about -0.17.
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 21216f;
		item.m_high = 21442f;
		item.m_low = 21216f;
		item.m_turnover = 6.7E10;
		item.m_csz = 1000;
		item.m_cxd = 2000;
		item.m_cpp = 100;
		item.m_cfg = 2.045E10;
		item.m_h52 = 30000.0f;
		item.m_l52 = 10000.0f;
		market.addItem(item);

		// 美国
		market = new JYB_Market(ReportBase.TTK_MARKET_TYPE_US);
		m_markets.m_markets.add(market);
		item = new JYB_Item();
		item.m_code = "NAAPL";
		item.m_name = "苹果电脑";
		item.m_type = "A";
		// Only the best level is filled on each side. The other nine levels and all broker counts
		// are zero.
		float[] buyPrice3 = { 112.39f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
		int[] buyVol3 = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int[] buyBrokersCount3 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		float[] sellPrice3 = { 112.49f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
		int[] sellVol3 = { 21, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int[] sellBrokersCount3 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < 10; i++) {
			item.m_buyPrice[i] = buyPrice3[i];
			item.m_buyVol[i] = buyVol3[i];
			item.m_buyBrokersCount[i] = buyBrokersCount3[i];
			item.m_sellPrice[i] = sellPrice3[i];
			item.m_sellVol[i] = sellVol3[i];
			item.m_sellBrokersCount[i] = sellBrokersCount3[i];
		}
		item.m_freeText = "苹果freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 113.18f;
		item.m_nominal = 112.47f;
		// The change is derived from the two prices rather than typed in: 112.47 - 113.18 is about
		// -0.71, and the next line turns that into about -0.63 percent.
		item.m_chg = item.m_nominal - item.m_prevclose;
		item.m_chgPer = item.m_chg / item.m_prevclose * 100;
		item.m_open = 112.18f;
		item.m_high = 112.68f;
		item.m_low = 109.79f;
		item.m_shares = 100000;
		item.m_turnover = item.m_shares * 18.4f;
		item.m_totalValue = item.m_nominal * 10000000;
		item.m_hsl = 10;
		item.m_ssl = 20;
		item.m_shakePer = 15;
		item.m_lp = 100000;
		item.m_wp = 200000;
		item.m_ltz = item.m_nominal * 9000000;
		// Lot size is 1000 here, against 100 for the other full-quote items.
		item.m_lot = 1000;
		item.m_mgsy = 0.1f;
		item.m_zxl = 0.05f;
		item.m_h52 = 200.0f;
		item.m_l52 = 100.0f;
		market.addItem(item);
		item = new JYB_Item();
		item.m_code = "NCLNT";
		item.m_name = "中国风能技术";
		item.m_type = "A";
		market.addItem(item);
		// US index entry. Neither m_chg nor m_chgPer is set, so both keep their starting values
		// from JYB_Item.
		item = new JYB_Item();
		item.m_code = "NDJI";
		item.m_name = "道琼斯工业";
		item.m_type = "";
		item.m_freeText = "道琼斯freetext";
		item.m_date = 20151201;
		item.m_time = 1000000;
		item.m_prevclose = 17265f;
		item.m_nominal = 17368f;
		item.m_open = 17277f;
		item.m_high = 17378f;
		item.m_low = 17138f;
		item.m_turnover = 6.7E10;
		item.m_csz = 1000;
		item.m_cxd = 2000;
		item.m_cpp = 100;
		item.m_cfg = 2.045E10;
		item.m_h52 = 20000.0f;
		item.m_l52 = 10000.0f;
		market.addItem(item);
	}

	/**
	 * Seeds seven canned search answers, each stored under genSearchItemKey(prefix, "AEN").
	 * searchStocks finds one only when the caller's key and market string match a stored pair
	 * exactly, because the Hashtable lookup is exact and case-sensitive.
	 */
	public void initSimulateSearchItems() {
		String key;
		// This key is key:1&mrks:AEN. It maps to three items: A000001, A000011 and E00001.
		key = genSearchItemKey("1", "AEN");
		ResponseSearchStocks res = new ResponseSearchStocks();
		ItemSearchInfo item = new ItemSearchInfo("A000001", "平安银行", "");
		res.m_items.add(item);
		ItemSearchInfo item1 = new ItemSearchInfo("A000011", "深物业", "");
		res.m_items.add(item1);
		ItemSearchInfo item2 = new ItemSearchInfo("E00001", "长和", "");
		res.m_items.add(item2);
		m_mapSearchItems.put(key, res);
		key = genSearchItemKey("3", "AEN");
		ResponseSearchStocks res1 = new ResponseSearchStocks();
		ItemSearchInfo item3 = new ItemSearchInfo("A399001", "深证成指", "");
		res1.m_items.add(item3);
		m_mapSearchItems.put(key, res1);
		key = genSearchItemKey("6", "AEN");
		ResponseSearchStocks res2 = new ResponseSearchStocks();
		ItemSearchInfo item4 = new ItemSearchInfo("B600000", "浦发银行", "");
		res2.m_items.add(item4);
		m_mapSearchItems.put(key, res2);
		// Prefix 1A is a separate entry from 1, so a search for 1A gets only B1A0001 and none of
		// the three items above.
		key = genSearchItemKey("1A", "AEN");
		ResponseSearchStocks res3 = new ResponseSearchStocks();
		ItemSearchInfo item5 = new ItemSearchInfo("B1A0001", "上证指数", "");
		res3.m_items.add(item5);
		m_mapSearchItems.put(key, res3);
		key = genSearchItemKey("H", "AEN");
		ResponseSearchStocks res4 = new ResponseSearchStocks();
		ItemSearchInfo item6 = new ItemSearchInfo("EHSI", "恒生指数", "");
		res4.m_items.add(item6);
		m_mapSearchItems.put(key, res4);
		key = genSearchItemKey("A", "AEN");
		ResponseSearchStocks res5 = new ResponseSearchStocks();
		ItemSearchInfo item7 = new ItemSearchInfo("NAAPL", "苹果电脑", "");
		res5.m_items.add(item7);
		m_mapSearchItems.put(key, res5);
		key = genSearchItemKey("D", "AEN");
		ResponseSearchStocks res6 = new ResponseSearchStocks();
		ItemSearchInfo item8 = new ItemSearchInfo("NDJI", "道琼斯工业", "");
		res6.m_items.add(item8);
		m_mapSearchItems.put(key, res6);

	}

	/**
	 * Joins the two inputs into one lookup key; for example ("6", "AEN") gives key:6&mrks:AEN. A
	 * null argument does not throw: string concatenation turns it into the text null.
	 */
	public String genSearchItemKey(String searchVal, String markets) {
		return "key:" + searchVal + "&mrks:" + markets;
	}

	/**
	 * Seeds two users in a fixed order. First comes a guest at index 0, then one account with
	 * passport, password, name, a verified mobile number and a third-party binding.
	 */
	public void initSimulateUsers() {
		JYB_User user;

		// 游客用户
		user = new JYB_User();
		// Must stay first, because the null branches of findUser and findUserByName return element
		// 0.
		m_usersDb.add(user);

		// 纯数字证券号用户
		user = new JYB_User();
		user.m_passport = "0000001";
		user.m_setedPassword = true;
		user.m_password = "123456";
		user.m_name = "demo";
		user.m_nickname = "demonick";
		user.m_mobileNumber = "13800000000";
		user.m_mobileVerified = true;
		// Binds third-party type 5 with a user id and token, so findUserByThirdAccount can match
		// this user during thirdPartyLogin.
		user.addThirdInfo(5, "demo_third_user", "demo_third_token");
		m_usersDb.add(user);

	}

	/**
	 * Creates the one session that exists before any login, attached to a user looked up by
	 * passport through findUser.
	 */
	public void initSimulateSessions() {
		JYB_Session session;

		// 游客 session
		session = new JYB_Session();
		session.m_sessionId = "";
		session.m_ip = "127.0.0.1";
		session.m_org_type = "";
		session.m_user = findUser("");
		m_sessionsDb.add(session);
	}

	/**
	 * The config handlers up to parseIpZone ignore the request, skip both the delay and the
	 * session check, and return a new response with default fields.
	 */
	@Override
	public ResponseCheckVersion checkVersion(RequestCheckVersion req) {
		ResponseCheckVersion response = new ResponseCheckVersion();
		return response;
	}

	@Override
	public ResponseServersDomain queryServersDomain(RequestServersDomain req) {
		ResponseServersDomain response = new ResponseServersDomain();
		return response;
	}

	@Override
	public ResponseTestServerSpeed testServerSpeed(RequestTestServerSpeed req) {
		ResponseTestServerSpeed response = new ResponseTestServerSpeed();
		return response;
	}

	@Override
	public Response feedback(RequestFeedback req) {
		Response response = new Response();
		return response;
	}

	@Override
	public ResponseHgtTable queryHgtTable(RequestHgtTable req) {
		ResponseHgtTable response = new ResponseHgtTable();
		return response;
	}

	@Override
	public ResponseIpZone parseIpZone(RequestIpZone req) {
		ResponseIpZone response = new ResponseIpZone();
		return response;
	}

	/**
	 * Reports whether the caller's session belongs to a signed-in user. The result is 0 for an
	 * anonymous session and 1 otherwise, and error -100 is set when no session has that id.
	 */
	@Override
	public ResponseVerifySession verifySession(Request req) {
		// The delay runs before the lock, so simulated latency never holds the monitor that other
		// handlers need.
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseVerifySession response = new ResponseVerifySession();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null)
				response.setError(-100);
			else {
				if (session.isAnonymous()) {
					response.m_result = 0;
				} else {
					response.m_result = 1;
				}
			}
		}
		return response;
	}

	/**
	 * Answers success with result 1 and a fixed message, without creating, reading or changing any
	 * session.
	 */
	@Override
	public ResponseAnonymousLogin anonymousLogin(Request req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseAnonymousLogin res = new ResponseAnonymousLogin();
		synchronized (this) {
			res.m_result = 1;
			res.m_msg = "登录成功";
		}
		return res;
	}

	/**
	 * Looks up the user by third-party type, user id and token. On a match it creates a session
	 * with a fresh random id, stores it, and copies the user's fields into the response; otherwise
	 * it sets error -1.
	 */
	@Override
	public ResponseThirdLogin thirdPartyLogin(RequestThirdLogin req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseThirdLogin response = new ResponseThirdLogin();
		synchronized (this) {
			JYB_User user = findUserByThirdAccount(req.m_thirdType,
					req.m_userId, req.m_token);
			if (user == null)
				response.setError(-1);
			else {
				response.m_session = genSession();
				JYB_Session session = new JYB_Session();
				session.m_sessionId = response.m_session;
				session.m_user = user;
				m_sessionsDb.add(session);
				user.copyTo(response);
			}
		}
		return response;
	}

	/**
	 * Answers success with a fixed message. It reads no session and leaves m_sessionsDb and every
	 * user unchanged.
	 */
	@Override
	public Response logout(RequestLogout req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			response.m_result = 1;
			response.m_msg = "登出成功";
		}
		return response;
	}

	/**
	 * Adds a binding with the given type and id, and an empty token, to the session's user, then
	 * returns that user's fields.
	 */
	@Override
	public ResponseThirdpartyBind thirdpartyBind(RequestThirdpartyBind req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseThirdpartyBind response = new ResponseThirdpartyBind();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			// This guard, repeated in most handlers that follow, sets error -100 in two cases. One
			// is an unknown id, including a null id, which findSession treats as no match. The
			// other is a session with no user attached.
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.addThirdInfo(req.m_thirdPartyType,
						req.m_thirdPartyUserID, "");
				session.m_user.copyTo(response);
			}
		}
		return response;
	}

	/**
	 * Removes the binding for the given type and user id from the session's user. Nothing from
	 * unbindThirdInfo is put into the response.
	 */
	@Override
	public Response thirdpartyUnbind(RequestThirdpartyUnbind req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.unbindThirdInfo(req.m_thirdPartyType,
						req.m_thirdPartyUserID);
			}
		}
		return response;
	}

	/**
	 * Returns the stored head image file name, which setUserHeadImg and uploadUserHeadImg both
	 * overwrite.
	 */
	@Override
	public ResponseUserHeadImg queryUserHeadImg(RequestUserHeadImg req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUserHeadImg response = new ResponseUserHeadImg();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				response.m_filename = session.m_user.m_headImgFileName;
			}
		}
		return response;
	}

	/**
	 * queryUserProfile and queryUserSetting both fill their response from the same user record
	 * through copyTo; only the response type differs.
	 */
	@Override
	public ResponseUserProfile queryUserProfile(Request req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUserProfile response = new ResponseUserProfile();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.copyTo(response);
			}
		}
		return response;
	}

	@Override
	public ResponseUserSetting queryUserSetting(Request req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUserSetting response = new ResponseUserSetting();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.copyTo(response);
			}
		}
		return response;
	}

	/**
	 * The new name is not checked against other users. If two users share a name, findUserByName
	 * returns the one earlier in m_usersDb.
	 */
	@Override
	public Response setUserName(RequestSetUserName req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_name = req.m_newName;
			}
		}
		return response;
	}

	/**
	 * Sets the new password and the flag saying a password exists. No old password is compared.
	 */
	@Override
	public Response setUserPassword(RequestSetUserPassword req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_password = req.m_new;
				session.m_user.m_setedPassword = true;
			}
		}
		return response;
	}

	@Override
	public Response setUserNickname(RequestSetUserNickname req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_nickname = req.m_newName;
			}
		}
		return response;
	}

	/**
	 * Stores the given file name directly. uploadUserHeadImg writes the same field from the
	 * request's URL, so whichever call ran last wins.
	 */
	@Override
	public Response setUserHeadImg(RequestSetUserHeadImg req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_headImgFileName = req.m_new;
			}
		}
		return response;
	}

	@Override
	public ResponseUploadUserHeadImg uploadUserHeadImg(RequestUploadUserHeadImg req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUploadUserHeadImg response = new ResponseUploadUserHeadImg();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_headImgFileName = req.m_url;
			}
		}
		return response;
	}

	/**
	 * Handles one mobile-binding step, chosen by an exact, case-sensitive method string. sendCode
	 * changes nothing. checkCode compares the code with a fixed literal and binds the number on a
	 * match. setpwd binds the number and sets the password. Any other value gives error -2.
	 */
	@Override
	public Response bindMobile(RequestBindMobile req, int has_pass) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {

				if (req.m_method.compareTo("sendCode") == 0) {

				} else if (req.m_method.compareTo("checkCode") == 0) {

					// A code that differs from the literal gives error -488 and leaves the user's
					// number as it was.
					if (req.m_verify_code.compareTo("123456") != 0)
						response.setError(-488);
					else {
						session.m_user.m_mobileNumber = req.m_newMobile;
						session.m_user.m_mobileVerified = true;
						// 继续设置密码
					}
				} else if (req.m_method.compareTo("setpwd") == 0) {

					// Unlike checkCode, this branch does not look at m_verify_code. It writes the
					// number, the verified flag, the password and the password-set flag in one
					// step.
					session.m_user.m_mobileNumber = req.m_newMobile;
					session.m_user.m_mobileVerified = true;
					session.m_user.m_password = req.m_new_pwd;
					session.m_user.m_setedPassword = true;
				} else {
					response.setError(-2);
				}
			}
		}
		return response;
	}

	/**
	 * Returns an empty package list after the delay, with no session check. The package data that
	 * requestRenewService keeps on the user is not read here.
	 */
	@Override
	public ResponseUserServicePkgs queryUserServicePkgs(
			RequestUserServicePkgs req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUserServicePkgs response = new ResponseUserServicePkgs();
		return response;
	}

	/**
	 * Extends the session user's package by seven days. It reads the stored end value, packed as
	 * year*10000 + month*100 + day, and starts from the current time when that value is zero or
	 * less. It then adds seven days with a Calendar and stores the repacked value through setPkg.
	 */
	@Override
	public Response requestRenewService(RequestRenewService req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				int date = session.m_user.getPkg(req.m_packageCode);
				Date vdate = new Date();
				// Unpacks the stored int field by field into the deprecated java.util.Date
				// setters. value/10000 goes to setYear, which takes the year minus 1900;
				// (value%10000)/100 goes to setMonth, which takes a zero-based month; value%100
				// goes to setDate.
				if (date > 0) {
					vdate.setYear(date / 10000);
					vdate.setMonth((date % 10000) / 100);
					vdate.setDate((date % 100));
				}
				// Calendar handles month and year roll-over, so seven days added near the end of a
				// month land in the next month.
				Calendar cal = Calendar.getInstance();
				cal.setTime(vdate);
				cal.add(Calendar.DAY_OF_YEAR, 7);
				vdate = cal.getTime();
				// Packs the value back using getYear (year minus 1900) and getMonth (zero-based),
				// the same scale the setters above take. A value written here therefore unpacks to
				// the same day on the next renewal.
				date = vdate.getYear() * 10000 + vdate.getMonth() * 100
						+ vdate.getDate();
				session.m_user.setPkg(req.m_packageCode, date);
			}
		}
		return response;
	}

	/**
	 * Sets result 1 when any user already has the given name, compared ignoring case, and 0
	 * otherwise. A null name reaches the guest at index 0 through findUserByName and so reports 1.
	 */
	@Override
	public Response checkUserNameExists(RequestCheckUsernameExist req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				if (findUserByName(req.m_userName) != null)
					response.m_result = 1;
				else
					response.m_result = 0;

			}
		}
		return response;
	}

	/**
	 * Creates a user with the given name and password unless the name is taken, in which case it
	 * sets error -498. It then points the caller's existing session at the new user instead of
	 * making a new session.
	 */
	@Override
	public Response registAccount(RequestRegistAccount req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				if (findUserByName(req.m_userName) != null)
					response.setError(-498);
				else {
					JYB_User user = new JYB_User();
					user.m_name = req.m_userName;
					user.m_setedPassword = true;
					user.m_password = req.m_password;
					m_usersDb.add(user);

					// After this rebinding, the same session id acts as the new account. The
					// previous user record stays in m_usersDb.
					session.m_user = user;
					session.m_userId = user.m_name;
					session.m_userIdType = 0; // 用户名登录
					response.m_result = 1;
				}

			}
		}
		return response;
	}

	/**
	 * Signs in by name and password. It sets error -1 when no user has that name (ignoring case)
	 * and -2 when the stored password does not exactly equal the given one. Otherwise it stores a
	 * new session with a random id and returns that id with the user's fields.
	 */
	@Override
	public ResponseLogin login(RequestLogin req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseLogin response = new ResponseLogin();
		synchronized (this) {
			// A null name is not rejected here. findUserByName returns the guest for it, and the
			// password comparison decides the result.
			JYB_User user = findUserByName(req.m_userName);
			if (user == null)
				response.setError(-1);
			else if (user.m_password.compareTo(req.m_passowrd) != 0)
				response.setError(-2);
			else {
				// Each successful login adds another session, so one user can hold several live
				// ids at once.
				JYB_Session session = new JYB_Session();
				session.m_sessionId = genSession();
				session.m_user = user;
				session.m_userId = req.m_userName;
				session.m_userIdType = 0; // 用户名登录
				m_sessionsDb.add(session);

				response.m_session = session.m_sessionId;
				user.copyTo(response);
			}
		}
		return response;
	}

	/**
	 * Checks one mobile verification step. sendCode does nothing, check compares the code with the
	 * fixed literal and sets -488 on a mismatch, and anything else gives -2. No branch changes
	 * user data.
	 */
	@Override
	public Response VerifyMobileNumber(RequestVerifyMobileNumber req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {

				if (req.m_action.compareTo("sendCode") == 0) {

				} else if (req.m_action.compareTo("check") == 0) {

					if (req.m_verifyCode.compareTo("123456") != 0)
						response.setError(-488);
				} else {
					response.setError(-2);
				}
			}
		}
		return response;
	}

	/**
	 * Returns a default response after the delay; neither the request nor any session is read.
	 */
	@Override
	public Response queryUserIdType(RequestUserIdType req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		return response;
	}

	/**
	 * Integer-coded counterpart of VerifyMobileNumber. Action 1 answers result 10. Action 0 checks
	 * the code against the fixed literal, giving result 1 on a match and -488 otherwise. Any other
	 * action gives -2.
	 */
	@Override
	public Response sendMobileCode(RequestSendMobileCode req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {

				if (req.m_action == 1) {

					response.m_result = 10;
				} else if (req.m_action == 0) {

					if (req.m_vcode.compareTo("123456") != 0)
						response.setError(-488);
					else {
						response.m_result = 1;
					}
				} else {
					response.setError(-2);
				}
			}
		}
		return response;
	}

	/**
	 * Changes the password only for the caller's own record. The request's id is looked up as a
	 * passport and must resolve to the very same object as the session's user, compared by
	 * reference.
	 */
	@Override
	public Response setNewPassword(RequestSetNewPassword req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				// findUser matches the passport ignoring case. A null id gives the guest, so the
				// check passes only when the session also belongs to the guest. An unknown id
				// gives null, which never equals a session's attached user.
				JYB_User user = findUser(req.m_uerId);

				if (user != session.m_user) {
					response.setError(-1);
				} else {
					session.m_user.setPassword(req.m_newPassword);
				}
			}
		}
		return response;
	}

	/**
	 * Sets both the name and the password on the session's user and marks a password as set. The
	 * name is not checked against other users.
	 */
	@Override
	public Response setNewPasswordByThirdpartyAccount(RequestSetNewPasswordByThirdpartyAccount req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.m_name = req.m_uerName;
				session.m_user.setPassword(req.m_Password);
				session.m_user.m_setedPassword = true;
			}
		}
		return response;
	}

	/**
	 * Rebuilds the user's saved stock groups as response objects: one StockBlock per JYB_Block in
	 * list order, and one StockInBlock per stored code. It also fills in the user's passport and
	 * the stored check code.
	 */
	@Override
	public ResponseMyStocks queryMyStocks(RequestMyStocks req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseMyStocks response = new ResponseMyStocks();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				JYB_MyBlocks myBlocks = session.m_user.m_myBlocks;
				response.m_userId = session.m_user.m_passport;
				response.m_chkCode = myBlocks.m_chkCode;
				// Cleared before filling, so the list carries only the groups copied below.
				response.m_blocks.clear();
				int size = myBlocks.m_blocks.size();
				for (int i = 0; i < size; i++) {
					JYB_Block block = myBlocks.m_blocks.elementAt(i);
					StockBlock sblock = new StockBlock();
					sblock.m_id = block.m_id;
					sblock.m_name = block.m_name;
					int size2 = block.m_items.size();
					for (int j = 0; j < size2; j++) {
						StockInBlock sib = new StockInBlock();
						sib.m_itemcode = block.m_items.elementAt(j);
						sblock.m_items.add(sib);
					}
					response.m_blocks.add(sblock);
				}
			}
		}
		return response;
	}

	/**
	 * Applies each operation in order. A group id not yet stored creates a new group at the end of
	 * the list, an existing group has its codes replaced wholesale, and the stored check code
	 * becomes the timestamp of the operation just applied.
	 */
	@Override
	public ResponseModifyMyStocks modifyMyStocks(RequestModifyMyStocks req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseModifyMyStocks response = new ResponseModifyMyStocks();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				JYB_MyBlocks myBlocks = session.m_user.m_myBlocks;
				int size = req.m_opers.size();
				for (int i = 0; i < size; i++) {
					ModifyMyStockOper oper = req.m_opers.elementAt(i);
					// When two operations name the same group id, the second finds the group the
					// first created or refilled and replaces its codes. Only the last list for
					// that id survives.
					JYB_Block block = myBlocks.findBlock(oper.m_groupID);
					if (block == null) {
						block = new JYB_Block();
						block.m_id = oper.m_groupID;
						myBlocks.m_blocks.add(block);
					} else {
						block.m_items.clear();
					}

					block.m_items.addAll(oper.m_items);

					// Overwritten on each operation, so after the loop it holds the last
					// operation's timestamp. With no operations it stays unchanged.
					myBlocks.m_chkCode = oper.m_timeStamp;
				}
			}
		}
		return response;
	}

	/**
	 * Lists the item code of every alarm setting on the session's user, in stored order. The
	 * settings themselves are not copied.
	 */
	@Override
	public ResponseAlarmStocksList queryAlarmStocksList(RequestAlarmStocksList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseAlarmStocksList response = new ResponseAlarmStocksList();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				Vector<StockAlarmInfo> alarms = session.m_user.m_stocksAlarmSetting;
				int size = alarms.size();
				for (int i = 0; i < size; i++) {
					response.m_items.add(alarms.elementAt(i).m_itemcode);
				}
			}
		}
		return response;
	}

	/**
	 * Returns a clone of the alarm setting for one item code rather than the stored object. Error
	 * -2 is set when the user has no setting for that code.
	 */
	@Override
	public ResponseStockAlarmInfo queryStockAlarmInfo(RequestStockAlarmInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockAlarmInfo response = new ResponseStockAlarmInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				StockAlarmInfo alarmInfo = session.m_user
						.findAlarmSetting(req.m_itemcode);
				if (alarmInfo == null) {
					response.setError(-2);
				} else {
					response.m_alarmInfo = alarmInfo.clone();
				}
			}
		}
		return response;
	}

	/**
	 * Passes the request's alarm setting to the user's setAlarmInfo. The response carries nothing
	 * beyond the default result.
	 */
	@Override
	public ResponseSetStockAlarmInfo setAlarmStockInfo(RequestSetStockAlarmInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSetStockAlarmInfo response = new ResponseSetStockAlarmInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.setAlarmInfo(req.m_alarmInfo);
			}
		}
		return response;
	}

	/**
	 * Looks up the caller's key and market string in the canned results. A hit returns the stored
	 * object itself, shared with every later caller. A miss returns a new empty response with no
	 * error set.
	 */
	@Override
	public ResponseSearchStocks searchStocks(RequestSearchStocks req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSearchStocks response = new ResponseSearchStocks();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				ResponseSearchStocks pResponse;
				// For example, key 6 with markets AEN builds key:6&mrks:AEN and returns the one
				// stored entry, B600000. Key 6 with any other market string misses.
				String key = genSearchItemKey(req.m_key, req.m_markets);
				if (m_mapSearchItems.containsKey(key)) {
					pResponse = m_mapSearchItems.get(key);
					response = pResponse;
				}
			}
		}
		return response;

	}

	/**
	 * Reports one entry per market, in the order initSimulateReportSystem added them, with the
	 * market code converted to a string plus the market's status. m_serverTime and m_hkdelay are
	 * set to fixed values.
	 */
	@Override
	public ResponseMarketsInfo queryMarketsInfo(RequestSmart req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseMarketsInfo response = new ResponseMarketsInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				response.m_serverTime = "";
				response.m_hkdelay = 0;
				int size = m_markets.m_markets.size();
				for (int i = 0; i < size; i++) {
					JYB_Market mkt = m_markets.m_markets.elementAt(i);
					MarketInfo market = new MarketInfo();
					market.m_martket = String.valueOf(mkt.m_marketCode);
					market.m_status = mkt.m_status;
					response.m_marketsInfo.add(market);
				}
			}
		}
		return response;
	}

	/**
	 * Builds one StockInList per requested code, in request order. Each entry is filled by
	 * m_markets.queryItem and added to the response after that call returns.
	 */
	@Override
	public ResponseStocksInfo queryStocksInfo(RequestStocksInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStocksInfo response = new ResponseStocksInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				int size = req.m_items.size();
				for (int i = 0; i < size; i++) {
					StockInList pStock = new StockInList();
					pStock.m_code = req.m_items.elementAt(i);
					m_markets.queryItem(pStock);
					response.m_items.add(pStock);
				}
			}
		}
		return response;
	}

	/**
	 * Serves the head page from m_mapMSD without a session check. The request's string form must
	 * equal the one stored by initSimulateMSD; otherwise a new empty response is used. Either way,
	 * result is set to 1.
	 */
	@Override
	public ResponseMarketHeadPage queryMarketHeadPage(RequestMarketHeadPage req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseMarketHeadPage response = new ResponseMarketHeadPage();
		synchronized (this) {
			ResponseMarketHeadPage pCacheRes = 
					(ResponseMarketHeadPage) m_mapMSD.get(req.toString());
			if (null == pCacheRes)
				pCacheRes = response;
			// On a hit this writes into the cached object itself. The same instance goes to every
			// caller, so any change a caller makes to it shows up in later answers.
			pCacheRes.m_result = 1;
			return pCacheRes;
		}
	}

	/**
	 * Returns the cached ranking stored under the request's string form, or the new empty response
	 * when there is none. initSimulateMSD seeds only head-page and index-member entries.
	 */
	@Override
	public ResponseBlockSortInfo queryBlockSortInfo(RequestBlockSortInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseBlockSortInfo response = new ResponseBlockSortInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				ResponseBlockSortInfo pCacheRes = 
						(ResponseBlockSortInfo) m_mapMSD.get(req.toString());
				if (null != pCacheRes)
					response = pCacheRes;
			}
		}
		return response;
	}

	/**
	 * Works like queryStocksInfo, but fills one ItemBaseInfo per requested code through its
	 * m_itemcode field.
	 */
	@Override
	public ResponseStocksBaseInfo queryStocksBaseInfo(RequestStocksBaseInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStocksBaseInfo response = new ResponseStocksBaseInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				int size = req.m_items.size();
				for (int i = 0; i < size; i++) {
					ItemBaseInfo ib = new ItemBaseInfo();
					ib.m_itemcode = req.m_items.elementAt(i);
					m_markets.queryItem(ib);
					response.m_items.add(ib);
				}
			}
		}
		return response;
	}

	/**
	 * Unlike the other quote handlers, this one has no delay, no session check and no lock. It
	 * fetches a result through LocalServerUtil under a fixed path and parses it, so the request's
	 * content is never used.
	 */
	@Override
	public ResponseReportAndOL queryReportAndOL(RequestReportAndOL req) {
		ResponseReportAndOL res;
		
		LogUtil.e(TAG, "报价和分时" + "@url:" + "report_service_demo/" + "queryReportAndOL");
		try {
			// The second argument is the same 1 on every call; only the path selects the data.
			String result = LocalServerUtil.getResult("report_service_demo/" + "queryReportAndOL", "1");
			LogUtil.e(TAG, "报价和分时" + "@结果:" + result);
			// Parsing happens outside any lock, on the public parser instance shared by all
			// callers of this object.
			res = parser.parseReportAndOL(result);
		} catch (BaseException e) {
			// A BaseException from fetching or parsing becomes an error response carrying its code
			// and message, so the caller gets a response rather than the exception.
			e.printStackTrace();
			res = new ResponseReportAndOL();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		} catch (JSONException e) {
			// JSON parse failures map to code -999 with a fixed message instead.
			e.printStackTrace();
			res = new ResponseReportAndOL();
			res.m_result = -999;
			res.m_msg = "市场首页json数据解析错误";
		}

		return res;
	}

	@Override
	public ResponseReportAndKLine queryReportAndKLine(RequestReportAndKLine req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseReportAndKLine response = new ResponseReportAndKLine();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				// queryItem is overloaded on the request and response types, so this handler and
				// the similar ones below each land on their own variant.
				m_markets.queryItem(req, response);
			}
		}
		return response;
	}

	/**
	 * Returns the stored response only when req.toString() equals the string of the default
	 * RequestIndexMemberSortInfo that initSimulateMSD used as its key. Otherwise the caller gets a
	 * new empty response.
	 */
	@Override
	public ResponseIndexMemberSortInfo queryIndexMemberSortInfo(RequestIndexMemberSortInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseIndexMemberSortInfo response = new ResponseIndexMemberSortInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				ResponseIndexMemberSortInfo pCacheRes = 
						(ResponseIndexMemberSortInfo) m_mapMSD.get(req.toString());
				if (null != pCacheRes)
					response = pCacheRes;
			}
		}
		return response;
	}

	@Override
	public ResponseItemDeriveSortInfo queryItemDeriveSortInfo(RequestItemDeriveSortInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseItemDeriveSortInfo response = new ResponseItemDeriveSortInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseStockNoticeList queryStockNoticeList(RequestStockNoticeList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockNoticeList response = new ResponseStockNoticeList();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req, response);
			}
		}
		return response;
	}

	/**
	 * Same cache lookup as queryBlockSortInfo, keyed by the notice request's string form.
	 */
	@Override
	public ResponseStockNotice queryStockNotice(RequestStockNotice req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockNotice response = new ResponseStockNotice();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				ResponseStockNotice pCacheRes = 
						(ResponseStockNotice) m_mapMSD.get(req.toString());
				if (null != pCacheRes)
					response = pCacheRes;
			}
		}
		return response;
	}

	/**
	 * queryStockFundmental, queryStockFinance, queryStockGd and queryStockZj pass only req.m_code
	 * to queryItem, not the whole request.
	 */
	@Override
	public ResponseStockFundmental queryStockFundmental(RequestStockFundmental req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockFundmental response = new ResponseStockFundmental();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req.m_code, response);
			}
		}
		return response;
	}

	@Override
	public ResponseStockFinance queryStockFinance(RequestStockFinance req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockFinance response = new ResponseStockFinance();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req.m_code, response);
			}
		}
		return response;
		}

	@Override
	public ResponseStockGd queryStockGd(RequestStockGd req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockGd response = new ResponseStockGd();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req.m_code, response);
			}
		}
		return response;
		}

	@Override
	public ResponseStockZj queryStockZj(RequestStockZj req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockZj response = new ResponseStockZj();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req.m_code, response);
			}
		}
		return response;
	}

	@Override
	public ResponseStockNewsList queryStockNewsList(RequestStockNewsList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockNewsList response = new ResponseStockNewsList();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseStockDiscussList response = new ResponseStockDiscussList();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryItem(req, response);
			}
		}
		return response;
	}

	/**
	 * The news handlers from here on share the session guard and then hand the request and
	 * response to the matching method on m_news, which fills the response.
	 */
	@Override
	public ResponseHotNews queryHotNews(RequestHotNews req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseHotNews response = new ResponseHotNews();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryHotNews(req, response);
			}
		}
		return response;
	}

	/**
	 * Not an interface override. This extra overload takes a RequestHotNews and serves latest news
	 * from m_news, while the RequestLastestNews overload further down returns null.
	 */
	public ResponseHotNews queryLastestNews(RequestHotNews req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseHotNews response = new ResponseHotNews();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryLastestNews(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseChannelNews queryChannelNews(RequestChannelNews req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseChannelNews response = new ResponseChannelNews();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryChannelNews(req, response);
			}
		}
		return response;
	}

	/**
	 * Waits the usual delay, then returns null instead of a response, so callers must check for
	 * null.
	 */
	@Override
	public ResponseLabelNews queryLabelNews(RequstLabelNews req) {
		sleep(COMMON_SERVICE_TIME_COST);
		return null;
	}

	@Override
	public ResponseNewsContent queryNewsContent(RequestNewsContent req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseNewsContent response = new ResponseNewsContent();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryNewsContent(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseNewsComments queryNewsComments(RequestNewsComments req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseNewsComments response = new ResponseNewsComments();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryNewsComments(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponsePostComment postComment(RequestPostComment req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponsePostComment response = new ResponsePostComment();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.postComment(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseUpComment upComment(RequestUpComment req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseUpComment response = new ResponseUpComment();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.upComment(req, response);
			}
		}
		return response;
	}

	@Override
	public ResponseHotChannels queryHotChannels(RequestHotChannels req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseHotChannels response = new ResponseHotChannels();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_news.queryHotChannels(req, response);
			}
		}
		return response;
	}

	// <!-- 我的频道 -->
	public ResponseSubscripedChannels querySubscripedChannels(
			RequestSubscripedChannels req) {
		// Neither this method nor the RequestSubscripedChannels overload of subscripeChannel below
		// is an override. Both return an empty response after the delay, with no session check.
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubscripedChannels response = new ResponseSubscripedChannels();
		return response;
	}

	// <!-- 我的订阅 已有 -->
	public ResponseSubscripedChannels subscripeChannel(
			RequestSubscripedChannels req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubscripedChannels response = new ResponseSubscripedChannels();
		return response;
	}

	/**
	 * Interface version of subscripeChannel, overloaded on request type with the method above.
	 * Like cancelChannel and uploadSubscripedChannels, it returns a default response after the
	 * delay.
	 */
	@Override
	public ResponseSubscripeChannel subscripeChannel(
			RequestSubscripeChannel req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubscripeChannel response = new ResponseSubscripeChannel();
		return response;
	}

	@Override
	public Response cancelChannel(RequestCancelChannel req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		return response;
	}

	@Override
	public Response uploadSubscripedChannels(
			RequestUploadSubscripedChannels req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response = new Response();
		return response;
	}

	@Override
	public ResponseSubjectsList querySubjectsList(RequestSubjectsList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubjectsList response;
		response = new ResponseSubjectsList();
		// The subject handlers set result 1 before filling and skip the session check, so a caller
		// with any session, or none, gets data from m_news.
		response.m_result = 1;
		synchronized (this) {
			m_news.querySubjectsList(req, response);
		}
		return response;
	}

	@Override
	public ResponseSubject querySubject(RequestSubject req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubject response;
		response = new ResponseSubject();
		response.m_result = 1;
		synchronized (this) {
			m_news.querySubject(req, response);
		}
		return response;
	}

	/**
	 * Returns result 1 with an empty comment list and touches no data.
	 */
	@Override
	public ResponseSubjectComments querySubjectComments(
			RequestSubjectComments req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubjectComments response;
		response = new ResponseSubjectComments();
		response.m_result = 1;
		return response;
	}

	/**
	 * Not an override. This RequestSmart overload answers result 1, while the
	 * RequestSubjectReplyPraise overload near the end returns null.
	 */
	public Response praiseComments(RequestSmart req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response;
		response = new Response();
		response.m_result = 1;
		return response;
	}

	@Override
	public Response markSubject(RequestMarkSubject req) {
		sleep(COMMON_SERVICE_TIME_COST);
		Response response;
		response = new Response();
		response.m_result = 1;
		return response;
	}

	/**
	 * Fills ten placeholder subjects whose serial numbers run from m_serialno_0 to m_serialno_9.
	 * No stored data or session is consulted.
	 */
	@Override
	public ResponseSubjectsList queryMySubjects(RequestSmart req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubjectsList response;
		response = new ResponseSubjectsList();
		response.m_result = 1;
		synchronized (this) {
			for (int i = 0; i < 10; i++) {
				SubjectInList item = new SubjectInList();
				item.m_serialno = "m_serialno_" + i;
				response.m_subjects.add(item);
			}

		}
		return response;
	}

	/**
	 * Tag lookup is served from the news store, not from m_markets.
	 */
	@Override
	public ResponseTag queryTag(RequestTag req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseTag response;
		response = new ResponseTag();
		response.m_result = 1;
		synchronized (this) {
			m_news.queryStockPickingTag(req, response);
		}
		return response;
	}

	/**
	 * Unlike the other subject-list handlers, this one applies the session guard and takes its
	 * data from m_markets.
	 */
	@Override
	public ResponseSubjectsList queryStocksTags(RequestStocksTags req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSubjectsList response;
		response = new ResponseSubjectsList();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				m_markets.queryStocksTags(req, response);
			}
		}
		return response;
	}

	/**
	 * Returns null at once, without even the delay.
	 */
	@Override
	public ResponseRoadShow queryRoadShows(RequestRoadShow req) {
		return null;
	}

	/**
	 * Simulated trading account data lives on the user, so the user record fills the response.
	 */
	@Override
	public ResponseSimulateTradingAccountInfo querySimulateTradingAccountInfo(
			RequestSimulateTradingAccountInfo req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseSimulateTradingAccountInfo response = new ResponseSimulateTradingAccountInfo();
		synchronized (this) {
			JYB_Session session = findSession(req.m_session);
			if (session == null || session.m_user == null)
				response.setError(-100);
			else {
				session.m_user.querySimulateTradingAccountInfo(req, response);
			}
		}
		return response;
	}

	/**
	 * Returns an empty broker list after the delay; no session is checked.
	 */
	@Override
	public ResponseBrokeragesList queryBrokeragesList(RequestBrokeragesList req) {
		sleep(COMMON_SERVICE_TIME_COST);
		ResponseBrokeragesList response = new ResponseBrokeragesList();
		synchronized (this) {
		}
		return response;
	}

	/**
	 * Makes a session id from 130 random bits written in base 32, giving at most 26 digits (fewer
	 * when the top bits are zero). The id is not checked against existing sessions; with 130
	 * random bits a repeat is very unlikely.
	 */
	public String genSession() {
		session++;
		return new BigInteger(130, SESSION_RANDOM).toString(32);
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds. An interrupt ends the wait
	 * early and sets the thread's interrupt flag again so callers can still see it. Any other
	 * exception, such as the IllegalArgumentException that Thread.sleep throws for a negative
	 * value, is ignored.
	 */
	public void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
		}
	}

	// a null passport yields the guest user
	public JYB_User findUser(String passport) {
		// Linear scan comparing passports while ignoring case. It returns the first match in list
		// order, and gives null for a non-null passport that matches no user.
		synchronized (this) {
			if (passport != null) {
				int size = m_usersDb.size();
				JYB_User user;
				for (int i = 0; i < size; i++) {
					user = m_usersDb.elementAt(i);
					if (user.m_passport.compareToIgnoreCase(passport) == 0)
						return user;
				}
			} else
				return m_usersDb.elementAt(0);
			return null;
		}
	}

	/**
	 * Same scan as findUser but on m_name, again ignoring case and returning the first match. A
	 * null name returns the guest at index 0.
	 */
	public JYB_User findUserByName(String username) {
		synchronized (this) {
			if (username != null) {
				int size = m_usersDb.size();
				JYB_User user;
				for (int i = 0; i < size; i++) {
					user = m_usersDb.elementAt(i);
					if (user.m_name.compareToIgnoreCase(username) == 0)
						return user;
				}
			} else
				return m_usersDb.elementAt(0);
			return null;
		}
	}

	/**
	 * Returns the first user whose matchThirdAccount result is 0 or more for the given type, id
	 * and token; a negative result counts as no match. Returns null when no user matches.
	 */
	public JYB_User findUserByThirdAccount(int thirdType, String thirdUserID,
			String token) {
		synchronized (this) {
			int size = m_usersDb.size();
			JYB_User user;
			for (int i = 0; i < size; i++) {
				user = m_usersDb.elementAt(i);
				if (user.matchThirdAccount(thirdType, thirdUserID, token) >= 0) {
					return user;
				}
			}
			return null;
		}
	}

	/**
	 * Matches the session id exactly and case-sensitively; a null id returns null without taking
	 * the lock. Handlers call this while already holding the monitor, which works because the lock
	 * is reentrant.
	 */
	public JYB_Session findSession(String sessionId) {
		if (sessionId != null) {
			synchronized (this) {
				int size = m_sessionsDb.size();
				JYB_Session session;
				for (int i = 0; i < size; i++) {
					session = m_sessionsDb.elementAt(i);
					if (session.m_sessionId.compareTo(sessionId) == 0) {
						return session;
					}
				}
				return null;
			}
		} else
			return null;
	}

	/**
	 * Returns null with no delay, as does every handler from here to the end of the class, so
	 * callers of these methods must handle a null response.
	 */
	@Override
	public ResponseLastestNews queryLastestNews(RequestLastestNews req) {
		return null;
	}

	@Override
	public ResponseSeekChannels querySeekChannels(RequestSeekChannels req) {
		return null;
	}

	@Override
	public ResponseSubscripedChannels querySubscripeChannel(RequestSubscripedChannels req) {
		return null;
	}

	@Override
	public ResponseOpenAccountBrokeragesList queryOpenAccountBrokeragesList(RequestOpenAccountBrokeragesList req)
	{
		return null;
	}

	@Override
	public ResponseYTHList queryYTHList(RequestYTHList req) {
		return null;
	}

	@Override
	public ResponseStockLabelList getStockLabelList(RequestStockLabelList req) {
		return null;
	}

	/**
	 * The four bullish and bearish calls share ResponseBullishBearish as their return type, and
	 * all of them give null.
	 */
	@Override
	public ResponseBullishBearish queryBullishBearish(
			RequestQueryBullishBearish req) {
		return null;
	}

	@Override
	public ResponseBullishBearish cancelBullishBearish(RequestBullishBearish req) {
		return null;
	}

	@Override
	public ResponseBullishBearish bearish(RequestBullishBearish req) {
		return null;
	}

	@Override
	public ResponseBullishBearish bullish(RequestBullishBearish req) {
		return null;
	}

	@Override
	public ResponseCommentList queryCommentList(RequestCommentList req) {
		return null;
	}

	@Override
	public ResponseComment comment(RequestComment req) {
		return null;
	}

	@Override
	public ResponseComment replyComment(RequestReplyComment req) {
		return null;
	}

	/**
	 * The three stock-praise calls take the same request type, and all of them return null.
	 */
	@Override
	public ResponseStockPraise stockPraise(RequestStockPraise req) {
		return null;
	}

	@Override
	public ResponseStockPraise stockUnPraise(RequestStockPraise req) {
		return null;
	}

	@Override
	public ResponseStockPraise queryStockPraise(RequestStockPraise req) {
		return null;
	}

	/**
	 * PostComment, capitalised, is the stock-picking subject-comment call. It is separate from the
	 * news postComment above, which delegates to m_news.
	 */
	@Override
	public ResponsePostSubjectComment PostComment(RequestPostSubjectComment req) {
		return null;
	}

	@Override
	public ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels req) {
		return null;
	}

	@Override
	public Response saveSubscription(RequestSaveSubscription req) {
		return null;
	}

	@Override
	public ResponseFavoriteNews queryFavoriteNews(RequestSmart req) {
		return null;
	}

	@Override
	public ResponseMyPoint queryMyPoint(RequestMyPoint req) {
		return null;
	}

	@Override
	public ResponsePostSubjectComment ReplyComment(RequestPostReplyComment req) {
		return null;
	}

	@Override
	public ResponseSubjectReplyPraise praiseComments(
			RequestSubjectReplyPraise req) {
		return null;
	}

	@Override
	public ResponseReply queryReplyList(RequestReply req) {
		return null;
	}

	@Override
	public ResponseTradingSignal queryTradingSignal(RequestTradingSignal req) {
		return null;
	}

	@Override
	public Response UpdatePush(RequestPushBack req) {
		return null;
	}

	@Override
	public ResponseAD updataAD(RequestAD req) {
		return null;
	}

	@Override
	public Response deleteMyPoint(RequestDeleteMyPoint req) {
		return null;
	}

	@Override
	public Response deleteWriteBack(RequestDeleteWriteBack req) {
		return null;
	}

	@Override
	public ResponseActive queryActive(RequestActive req) {
		return null;
	}

	/**
	 * Fully qualified because the imported RequestReplyComment is the report-service type used by
	 * replyComment above; this overload takes the news-service one.
	 */
	@Override
	public ResponseReplyComment replyComment(com.velverio.iqdii.service.newsService.RequestReplyComment req)
	{
		return null;
	}

	@Override
	public ResponseNewsPraise postPraise(RequestNewsPraise req) {
		return null;
	}

	@Override
	public ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise req) {
		return null;
	}

	/**
	 * The broker signing and merge calls at the end likewise return null.
	 */
	@Override
	public ResponseSignedList querySignedList(RequestSignedList req) {
		return null;
	}

	@Override
	public Response signBroker(RequestSign req) {
		return null;
	}

	@Override
	public ResponseMerge brokerMerge(RequestMerge req) {
		return null;
	}

	@Override
	public ResponseMergeList brokerMergeList(RequestMergeList req) {
		return null;
	}

}

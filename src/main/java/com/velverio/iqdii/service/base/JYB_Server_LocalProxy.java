/*
 * Routes calls for five service interfaces (account, configuration, reports, news and stock
 * picking) through one object that other code reaches with getInstance. The constructor points
 * five public delegate fields at a single JYB_Server_Demo object, and most forwarding methods pass
 * their request to the matching field and return its answer untouched. A large group of methods,
 * and every method after queryStocksTags, return null without consulting any delegate. The
 * delegate fields are public and mutable, so reassigning one redirects only the forwarding methods
 * that read that field. Nothing needs to be called in a set order before use, because the shared
 * instance is built during class initialization.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.JYB_Account.IJYB_Account;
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
import com.velverio.iqdii.service.newsService.RequestTagNews;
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
import com.velverio.iqdii.service.newsService.ResponseTagNews;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.service.reportService.IReportService;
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

/**
 * Implements all five interfaces at once, so one object can be handed out under any of them. Each
 * interface method either forwards to the delegate field for its area or returns null, and no
 * method keeps state between calls.
 */
public class JYB_Server_LocalProxy implements IJYB_Account, IConfigService, IReportService, INewsService, IStockPickingService{

	/**
	 * Created eagerly when the class initializes, so getInstance never sees null and needs no
	 * locking. The constructor is public, so other instances can still exist; each one builds its
	 * own JYB_Server_Demo, and the instances share no delegates.
	 */
	private static JYB_Server_LocalProxy m_singleObj = new JYB_Server_LocalProxy();
	private int[] m_cfgServicesEngine = {0, 0, 0, 0};
	/**
	 * The one backend object this proxy owns; the constructor casts it to every service interface,
	 * so by default all forwarding lands in this same object.
	 */
	private JYB_Server_Demo m_JYB_Server_Demo = new JYB_Server_Demo();
	
	/**
	 * Public and reassignable, so outside code can swap the configuration backend; the next
	 * forwarding call reads the new value. Setting it to null makes the config forwarders throw
	 * NullPointerException, while the null-returning stubs are unaffected.
	 */
	public IConfigService m_pConfigService = null;
	/**
	 * Target of the account forwarders from verifySession through querySimulateTradingAccountInfo;
	 * replacing it reroutes only those calls.
	 */
	public IJYB_Account m_pJYB_Account = null;
	/**
	 * Read by the ten report forwarders from searchStocks to queryItemDeriveSortInfo; the report
	 * stubs further down never touch it.
	 */
	public IReportService m_pReportService = null;
	/**
	 * Read by the news forwarders, including queryStockNoticeList through queryStockDiscuss, which
	 * sit next to the report methods but still go through this field.
	 */
	public INewsService m_pNewsService = null;
	/**
	 * Read by the stock picking forwarders from querySubjectsList to queryStocksTags;
	 * queryRoadShows and the later stock picking stubs ignore it.
	 */
	public IStockPickingService m_pStockPickingService = null;
	
	/**
	 * Casts the single demo object to each interface. If JYB_Server_Demo lacks one of them, the
	 * cast throws ClassCastException here, and because the static field runs this constructor,
	 * that failure surfaces as an ExceptionInInitializerError the first time the class is used.
	 */
	public JYB_Server_LocalProxy() {
		m_pConfigService = (IConfigService)m_JYB_Server_Demo;
		m_pJYB_Account = (IJYB_Account)m_JYB_Server_Demo;
		m_pReportService = (IReportService)m_JYB_Server_Demo;
		m_pNewsService = (INewsService)m_JYB_Server_Demo;
		m_pStockPickingService = (IStockPickingService)m_JYB_Server_Demo;
	}
	/**
	 * Returns the instance built at class initialization; repeated calls hand back the same
	 * object, so a delegate field reassigned through it stays reassigned for every later caller.
	 */
	public static JYB_Server_LocalProxy getInstance() {
		return m_singleObj;
	}
	
	/**
	 * Hands back this proxy, not the demo delegate, so callers still go through the forwarding and
	 * null-returning methods below. The cast is only a widening conversion and cannot fail.
	 */
	public IJYB_Account getJYB_Account() {
		return (IJYB_Account)this;
	}
	public IReportService getReportService() {
		return (IReportService)this;
	}
	public INewsService getNewsService() {
		return (INewsService)this;
	}
	public IStockPickingService getStockPickingService() {
		return (IStockPickingService)this;
	}
	//----------------------------------------IConfigService---------------------------------------------
	@Override
	public ResponseCheckVersion checkVersion(RequestCheckVersion req) {
		// The configuration forwarders read m_pConfigService on each call, so a replacement
		// assigned between calls takes effect at once. Return values and exceptions from the
		// delegate pass through unchanged.
		return m_pConfigService.checkVersion(req);
	}
	@Override
	public ResponseServersDomain queryServersDomain(RequestServersDomain req) {
		return m_pConfigService.queryServersDomain(req);
	}
	@Override
	public ResponseTestServerSpeed testServerSpeed(RequestTestServerSpeed req) {
		return m_pConfigService.testServerSpeed(req);
	}
	@Override
	public Response feedback(RequestFeedback req) {
		// The return type is the plain Response base type, so callers get no feedback-specific
		// fields from this path.
		return m_pConfigService.feedback(req);
	}

	@Override
	public ResponseHgtTable queryHgtTable(RequestHgtTable req) {
		return m_pConfigService.queryHgtTable(req) ;
	}

	@Override
	public ResponseIpZone parseIpZone(RequestIpZone req) {
		
		// The result comes straight from the delegate with no caching, so two calls with the same
		// request can yield different objects.
		return m_pConfigService.parseIpZone(req) ;
	}

 
	@Override
	public ResponseBrokeragesList queryBrokeragesList(RequestBrokeragesList req) {
		return m_pConfigService.queryBrokeragesList(req) ;
	}

	//----------------------------------------IJYB_Account---------------------------------------------
	
	@Override
	public ResponseVerifySession verifySession(Request req) {
		// Takes the plain Request base type instead of a dedicated request class, as
		// anonymousLogin, queryUserProfile and queryUserSetting do too.
		return m_pJYB_Account.verifySession(req);
	}

	@Override
	public ResponseAnonymousLogin anonymousLogin(Request req) {
		return m_pJYB_Account.anonymousLogin(req);
	}

	@Override
	public ResponseThirdLogin thirdPartyLogin(RequestThirdLogin req) {
		return m_pJYB_Account.thirdPartyLogin(req);
	}

	@Override
	public Response logout(RequestLogout req) {
		// Forwards the logout request without touching any session state here; the proxy holds no
		// session information of its own.
		return m_pJYB_Account.logout(req);
	}
	@Override
	public ResponseThirdpartyBind thirdpartyBind(RequestThirdpartyBind req) {
		return m_pJYB_Account.thirdpartyBind(req);
	}
	@Override
	public Response thirdpartyUnbind(RequestThirdpartyUnbind req) {
		return m_pJYB_Account.thirdpartyUnbind(req);
	}
	@Override
	public ResponseUserHeadImg queryUserHeadImg(RequestUserHeadImg req) {
		return m_pJYB_Account.queryUserHeadImg(req);
	}
	@Override
	public ResponseUserProfile queryUserProfile(Request req) {
		return m_pJYB_Account.queryUserProfile(req);
	}

	@Override
	public ResponseUserSetting queryUserSetting(Request req) {
		return m_pJYB_Account.queryUserSetting(req);
	}

	@Override
	public Response setUserName(RequestSetUserName req) {
		return m_pJYB_Account.setUserName(req);
	}

	@Override
	public Response setUserPassword(RequestSetUserPassword req) {
		return m_pJYB_Account.setUserPassword(req);
	}

	@Override
	public Response setUserNickname(RequestSetUserNickname req) {
		return m_pJYB_Account.setUserNickname(req);
	}

	@Override
	public Response setUserHeadImg(RequestSetUserHeadImg req) {
		return m_pJYB_Account.setUserHeadImg(req);
	}

	@Override
	public ResponseUploadUserHeadImg uploadUserHeadImg(RequestUploadUserHeadImg req) {
		return m_pJYB_Account.uploadUserHeadImg(req);
	}

	@Override
	public Response bindMobile(RequestBindMobile req, int has_pass) {
		// The has_pass flag is passed through unchanged as a second argument; the proxy neither
		// checks nor interprets its value.
		return m_pJYB_Account.bindMobile(req, has_pass);
	}

	@Override
	public ResponseUserServicePkgs queryUserServicePkgs(
			RequestUserServicePkgs req) {
		return m_pJYB_Account.queryUserServicePkgs(req);
	}

	@Override
	public Response requestRenewService(RequestRenewService req) {
		return m_pJYB_Account.requestRenewService(req);
	}

	@Override
	public Response checkUserNameExists(RequestCheckUsernameExist req) {
		return m_pJYB_Account.checkUserNameExists(req);
	}

	@Override
	public Response registAccount(RequestRegistAccount req) {
		return m_pJYB_Account.registAccount(req);
	}

	@Override
	public ResponseLogin login(RequestLogin req) {
		// Returns the delegate's ResponseLogin as is; whatever the login produces is not stored on
		// the proxy, so later calls get no session from this object.
		return m_pJYB_Account.login(req);
	}

	@Override
	public Response VerifyMobileNumber(RequestVerifyMobileNumber req) {
		return m_pJYB_Account.VerifyMobileNumber(req);
	}

	@Override
	public Response queryUserIdType(RequestUserIdType req) {
		return m_pJYB_Account.queryUserIdType(req);
	}

	@Override
	public Response sendMobileCode(RequestSendMobileCode req) {
		return m_pJYB_Account.sendMobileCode(req);
	}

	@Override
	public Response setNewPassword(RequestSetNewPassword req) {
		return m_pJYB_Account.setNewPassword(req);
	}
	@Override
	public Response setNewPasswordByThirdpartyAccount(RequestSetNewPasswordByThirdpartyAccount req) {
		return m_pJYB_Account.setNewPasswordByThirdpartyAccount(req);
	}
	@Override
	public ResponseMyStocks queryMyStocks(RequestMyStocks req) {
		// The watchlist query and modifyMyStocks both go to the same account delegate, so a
		// modification is visible to the next query only as far as that delegate keeps it.
		return m_pJYB_Account.queryMyStocks(req);
	}

	@Override
	public ResponseModifyMyStocks modifyMyStocks(RequestModifyMyStocks req) {
		return m_pJYB_Account.modifyMyStocks(req);
	}

	@Override
	public ResponseAlarmStocksList queryAlarmStocksList(
			RequestAlarmStocksList req) {
		return m_pJYB_Account.queryAlarmStocksList(req);
	}

	@Override
	public ResponseStockAlarmInfo queryStockAlarmInfo(RequestStockAlarmInfo req) {
		return m_pJYB_Account.queryStockAlarmInfo(req);
	}

	@Override
	public ResponseSetStockAlarmInfo setAlarmStockInfo(RequestSetStockAlarmInfo req) {
		return m_pJYB_Account.setAlarmStockInfo(req);
	}

	@Override
	public ResponseSimulateTradingAccountInfo querySimulateTradingAccountInfo(
			RequestSimulateTradingAccountInfo req) {
		return m_pJYB_Account.querySimulateTradingAccountInfo(req);
	}
	
	
	//----------------------------------------IReportService---------------------------------------------
	@Override
	public ResponseSearchStocks searchStocks(RequestSearchStocks req) {
		// Report forwarders start here; each reads m_pReportService at call time and returns its
		// result unchanged.
		return m_pReportService.searchStocks(req);
	}

	@Override
	public ResponseMarketsInfo queryMarketsInfo(RequestSmart req) {
		// Accepts the RequestSmart type rather than a dedicated request class, as queryMySubjects
		// and queryFavoriteNews do as well.
		return m_pReportService.queryMarketsInfo(req);
	}

	@Override
	public ResponseStocksInfo queryStocksInfo(RequestStocksInfo req) {
		return m_pReportService.queryStocksInfo(req);
	}

	@Override
	public ResponseMarketHeadPage queryMarketHeadPage(RequestMarketHeadPage req) {
		return m_pReportService.queryMarketHeadPage(req);
	}

	@Override
	public ResponseBlockSortInfo queryBlockSortInfo(RequestBlockSortInfo req) {
		return m_pReportService.queryBlockSortInfo(req);
	}

	@Override
	public ResponseStocksBaseInfo queryStocksBaseInfo(RequestStocksBaseInfo req) {
		return m_pReportService.queryStocksBaseInfo(req);
	}

	@Override
	public ResponseReportAndOL queryReportAndOL(RequestReportAndOL req) {
		return m_pReportService.queryReportAndOL(req);
	}

	@Override
	public ResponseReportAndKLine queryReportAndKLine(RequestReportAndKLine req) {
		return m_pReportService.queryReportAndKLine(req);
	}

	@Override
	public ResponseIndexMemberSortInfo queryIndexMemberSortInfo(RequestIndexMemberSortInfo req) {
		return m_pReportService.queryIndexMemberSortInfo(req);
	}

	@Override
	public ResponseItemDeriveSortInfo queryItemDeriveSortInfo(RequestItemDeriveSortInfo req) {
		return m_pReportService.queryItemDeriveSortInfo(req);
	}

	@Override
	public ResponseStockNoticeList queryStockNoticeList(RequestStockNoticeList req) {
		// From here through queryStockDiscuss the calls go to m_pNewsService even though they
		// follow the report methods, so replacing the report delegate does not affect stock
		// notices, fundamentals, finance, holders, funds, news or discussion.
		return m_pNewsService.queryStockNoticeList(req);
	}

	@Override
	public ResponseStockNotice queryStockNotice(RequestStockNotice req) {
		return m_pNewsService.queryStockNotice(req);
	}

	@Override
	public ResponseStockFundmental queryStockFundmental(RequestStockFundmental req) {
		return m_pNewsService.queryStockFundmental(req);
	}

	@Override
	public ResponseStockFinance queryStockFinance(RequestStockFinance req) {
		return m_pNewsService.queryStockFinance(req);
	}

	@Override
	public ResponseStockGd queryStockGd(RequestStockGd req) {
		return m_pNewsService.queryStockGd(req);
	}

	@Override
	public ResponseStockZj queryStockZj(RequestStockZj req) {
		return m_pNewsService.queryStockZj(req);
	}

	@Override
	public ResponseStockNewsList queryStockNewsList(RequestStockNewsList req) {
		return m_pNewsService.queryStockNewsList(req);
	}

	@Override
	public ResponseStockDiscussList queryStockDiscuss(RequestStockDiscussList req) {
		// Forwards to the news delegate and returns its discussion list as is, with no paging or
		// filtering in the proxy.
		return m_pNewsService.queryStockDiscuss(req);

	}
	@Override
	public ResponseHotNews queryHotNews(RequestHotNews req) {
		return m_pNewsService.queryHotNews(req);
	}

	public ResponseHotNews queryLastestNews(RequestHotNews req) {
		return null;
	};
	@Override
	public ResponseChannelNews queryChannelNews(RequestChannelNews req) {
		return m_pNewsService.queryChannelNews(req);
	}

	/**
	 * Overload of queryLabelNews(RequstLabelNews) chosen when the argument is declared as
	 * RequestTagNews; it returns null without reaching the delegate.
	 */
	public ResponseTagNews queryLabelNews(RequestTagNews req) {
		return null;
	};

	@Override
	public ResponseNewsContent queryNewsContent(RequestNewsContent req) {
		return m_pNewsService.queryNewsContent(req);
	}

	@Override
	public ResponseNewsComments queryNewsComments(RequestNewsComments req) {
		return m_pNewsService.queryNewsComments(req);
	}

	@Override
	public ResponsePostComment postComment(RequestPostComment req) {
		return m_pNewsService.postComment(req);
	}

	@Override
	public ResponseUpComment upComment(RequestUpComment req) {
		return m_pNewsService.upComment(req);
	}

	@Override
	public ResponseHotChannels queryHotChannels(RequestHotChannels req) {
		return m_pNewsService.queryHotChannels(req);
	}

	public ResponseSubscripedChannels querySubscripedChannels(RequestSubscripedChannels req) {
		return null;
	};

	/**
	 * Overloads subscripeChannel. An argument declared as RequestSubscripedChannels lands here and
	 * gets null, while a RequestSubscripeChannel argument reaches the forwarding version below.
	 */
	public ResponseSubscripedChannels subscripeChannel(RequestSubscripedChannels req) {
		return null;
	};

	@Override
	public ResponseSubscripeChannel subscripeChannel(RequestSubscripeChannel req) {
		// The only subscripeChannel overload that reaches m_pNewsService; its result type also
		// differs from the null-returning overload above.
		return m_pNewsService.subscripeChannel(req);
	}

	@Override
	public Response cancelChannel(RequestCancelChannel req) {
		return m_pNewsService.cancelChannel(req);
	}

	@Override
	public Response uploadSubscripedChannels(RequestUploadSubscripedChannels req) {
		// Forwards the whole subscribed-channel upload to the news delegate; cancelChannel just
		// above uses the same delegate.
		return m_pNewsService.uploadSubscripedChannels(req);
	}

	@Override
	public ResponseSubjectsList querySubjectsList(RequestSubjectsList req) {
		// Stock picking forwarders start here; each reads m_pStockPickingService when it is
		// called.
		return m_pStockPickingService.querySubjectsList(req);
	}


	@Override
	public ResponseSubject querySubject(RequestSubject req) {
		return m_pStockPickingService.querySubject(req);
	}

	@Override
	public ResponseSubjectComments querySubjectComments(RequestSubjectComments req) {
		return m_pStockPickingService.querySubjectComments(req);
	}

	@Override
	public ResponseSubjectReplyPraise praiseComments(RequestSubjectReplyPraise req) {
		return m_pStockPickingService.praiseComments(req);
	}

	@Override
	public Response markSubject(RequestMarkSubject req) {
		return m_pStockPickingService.markSubject(req);
	}

	@Override
	public ResponseSubjectsList queryMySubjects(RequestSmart req) {
		// Takes RequestSmart and returns the same ResponseSubjectsList type as querySubjectsList,
		// so both calls' results can be handled the same way.
		return m_pStockPickingService.queryMySubjects(req);
	}

	@Override
	public ResponseTag queryTag(RequestTag req) {
		return m_pStockPickingService.queryTag(req);
	}

	@Override
	public ResponseSubjectsList queryStocksTags(RequestStocksTags req) {
		// Returns ResponseSubjectsList rather than a tag-specific type, so tag lookups for stocks
		// come back in the same shape as subject lists.
		return m_pStockPickingService.queryStocksTags(req);
	}

	/**
	 * From this method to the end of the class every method returns null without calling any
	 * delegate, whatever field values are set, so callers of these operations must handle a null
	 * response.
	 */
	@Override
	public ResponseRoadShow queryRoadShows(RequestRoadShow req) {
		return null;
	};

	@Override
	public ResponseLastestNews queryLastestNews(RequestLastestNews req) {
		// The @Override overload of queryLastestNews; like its RequestHotNews sibling it returns
		// null, so neither argument type reaches the news delegate.
		return null;
	};

	@Override
	public ResponseLabelNews queryLabelNews(RequstLabelNews req) {
		// Takes RequstLabelNews, spelled as the imported class is, and is separate from the
		// RequestTagNews overload; both return null.
		return null;
	};

	@Override
	public ResponseSeekChannels querySeekChannels(RequestSeekChannels req) {
		return null;
	};

	@Override
	public ResponseSubscripedChannels querySubscripeChannel(RequestSubscripedChannels req) {
		// Named querySubscripeChannel, not querySubscripedChannels, so it is distinct from the
		// untagged method above even though both take RequestSubscripedChannels; both return null.
		return null;
	};

	@Override
	public ResponseOpenAccountBrokeragesList queryOpenAccountBrokeragesList(RequestOpenAccountBrokeragesList req) {
		// The configuration stubs in this group (brokerage lists for account opening and the YTH
		// list) return null even though m_pConfigService is set.
		return null;
	};

	@Override
	public ResponseYTHList queryYTHList(RequestYTHList req) {
		return null;
	};

	@Override
	public ResponseStockLabelList getStockLabelList(RequestStockLabelList req) {
		return null;
	};

	@Override
	public ResponseBullishBearish queryBullishBearish(RequestQueryBullishBearish req) {
		// Querying, cancelling, bearish and bullish all share ResponseBullishBearish as their
		// result type, and all four return null here.
		return null;
	};

	@Override
	public ResponseBullishBearish cancelBullishBearish(RequestBullishBearish req) {
		return null;
	};

	@Override
	public ResponseBullishBearish bearish(RequestBullishBearish req) {
		return null;
	};

	@Override
	public ResponseBullishBearish bullish(RequestBullishBearish req) {
		return null;
	};

	@Override
	public ResponseCommentList queryCommentList(RequestCommentList req) {
		return null;
	};

	@Override
	public ResponseComment comment(RequestComment req) {
		// The report-side comment and replyComment methods take reportService request types and
		// return null, separate from the news comment methods forwarded above.
		return null;
	};

	@Override
	public ResponseComment replyComment(RequestReplyComment req) {
		return null;
	};

	@Override
	public ResponseStockPraise stockPraise(RequestStockPraise req) {
		// stockPraise, stockUnPraise and queryStockPraise share RequestStockPraise and
		// ResponseStockPraise, so only the method name tells them apart; each returns null.
		return null;
	};

	@Override
	public ResponseStockPraise stockUnPraise(RequestStockPraise req) {
		return null;
	};

	@Override
	public ResponseStockPraise queryStockPraise(RequestStockPraise req) {
		return null;
	};


	@Override
	public ResponsePostSubjectComment PostComment(RequestPostSubjectComment req) {
		// Java names are case-sensitive, so PostComment is a different method from the forwarding
		// postComment; calling this spelling returns null.
		return null;
	};

	@Override
	public ResponseSubscripedChannels queryRecommendChannel(RequestHotChannels req) {
		return null;
	};

	@Override
	public Response saveSubscription(RequestSaveSubscription req) {
		return null;
	};

	@Override
	public ResponseFavoriteNews queryFavoriteNews(RequestSmart req) {
		// Takes RequestSmart like queryMarketsInfo but returns null instead of forwarding.
		return null;
	};

	@Override
	public ResponseMyPoint queryMyPoint(RequestMyPoint req) {
		return null;
	};

	@Override
	public ResponsePostSubjectComment ReplyComment(RequestPostReplyComment req) {
		// Differs from the replyComment methods only by its capital letter and its
		// RequestPostReplyComment parameter, and it returns null.
		return null;
	};

	@Override
	public ResponseReply queryReplyList(RequestReply req) {
		return null;
	};

	@Override
	public ResponseTradingSignal queryTradingSignal(RequestTradingSignal req) {
		return null;
	};

	@Override
	public Response UpdatePush(RequestPushBack req) {
		// Returns null for push updates; UpdatePush keeps its capital letter, so it must be called
		// with exactly that spelling.
		return null;
	};

	@Override
	public ResponseAD updataAD(RequestAD req) {
		// Returns null without any delegate call; the method name is spelled updataAD and must be
		// used that way.
		return null;
	};

	@Override
	public Response deleteMyPoint(RequestDeleteMyPoint req) {
		return null;
	};

	@Override
	public Response deleteWriteBack(RequestDeleteWriteBack req) {
		return null;
	};

	@Override
	public ResponseActive queryActive(RequestActive req) {
		return null;
	};
	@Override
	public ResponseReplyComment replyComment(com.velverio.iqdii.service.newsService.RequestReplyComment req) {
		return null;
	};
	@Override
	public ResponseNewsPraise postPraise(RequestNewsPraise req) {
		return null;
	};
	@Override
	public ResponseNewsUnPraise postUnPraise(RequestNewsUnPraise req) {
		return null;
	};


	@Override
	public ResponseSignedList querySignedList(RequestSignedList req) {
		// The broker signing and merge methods from here to the end belong to the configuration
		// interface and return null even though m_pConfigService is set.
		return null;
	};

	@Override
	public Response signBroker(RequestSign req) {
		return null;
	};

	@Override
	public ResponseMerge brokerMerge(RequestMerge req) {
		// Returns null, as brokerMergeList below does, with no call to the configuration delegate.
		return null;
	};
	@Override
	public ResponseMergeList brokerMergeList(RequestMergeList req) {
		return null;
	};

}

/*
 * Declares the account service: each method takes one request object and returns either a plain
 * Response or a response type specific to that call. Among the request classes in this package,
 * login, registration, username checks, user-name change and third-party password reset extend
 * plain Request, while the others extend RequestSmart; queryUserSetting, queryUserProfile,
 * verifySession and anonymousLogin take a bare Request. The request classes that override toParams
 * write their fields into JSON there.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;

public interface IJYB_Account
{
    ResponseLogin login(RequestLogin request);

    /**
     * Takes a RequestPushBack, which carries only a push id, and answers with a plain Response.
     */
    Response UpdatePush(RequestPushBack request);
    ResponseSetStockAlarmInfo setAlarmStockInfo(RequestSetStockAlarmInfo request);

    ResponseMyStocks queryMyStocks(RequestMyStocks request);

    ResponseStockAlarmInfo queryStockAlarmInfo(RequestStockAlarmInfo request);

    ResponseSimulateTradingAccountInfo querySimulateTradingAccountInfo( RequestSimulateTradingAccountInfo request);

    /**
     * The request turns its list of operations into an opers JSON array, one object per operation.
     */
    ResponseModifyMyStocks modifyMyStocks(RequestModifyMyStocks request);

    ResponseAlarmStocksList queryAlarmStocksList(RequestAlarmStocksList request);

    ResponseUserSetting queryUserSetting(Request request);

    Response setUserPassword(RequestSetUserPassword request);

    Response setUserName(RequestSetUserName request);

    Response setUserNickname(RequestSetUserNickname request);

    Response setNewPassword(RequestSetNewPassword request);

    Response sendMobileCode(RequestSendMobileCode request);

    Response registAccount(RequestRegistAccount request);

    Response checkUserNameExists(RequestCheckUsernameExist request);

    ResponseUserProfile queryUserProfile(Request request);

    Response logout(RequestLogout request);

    /**
     * Both delete calls send a single id wrapped in a one-element mids array.
     */
    Response deleteMyPoint(RequestDeleteMyPoint request);

    Response deleteWriteBack(RequestDeleteWriteBack request);

    ResponseMyPoint queryMyPoint(RequestMyPoint request);

    ResponseReply queryReplyList(RequestReply request);

    ResponseActive queryActive(RequestActive request);

    ResponseUserServicePkgs queryUserServicePkgs(RequestUserServicePkgs request);

    Response requestRenewService(RequestRenewService request);

    Response VerifyMobileNumber(RequestVerifyMobileNumber request);

    /**
     * Unlike most query methods here, this returns a plain Response rather than a dedicated type.
     */
    Response queryUserIdType(RequestUserIdType request);

    ResponseUserHeadImg queryUserHeadImg(RequestUserHeadImg request);

    Response setUserHeadImg(RequestSetUserHeadImg request);

    ResponseThirdLogin thirdPartyLogin(RequestThirdLogin request);

    Response setNewPasswordByThirdpartyAccount(RequestSetNewPasswordByThirdpartyAccount request);

    ResponseUploadUserHeadImg uploadUserHeadImg(RequestUploadUserHeadImg request);

    ResponseThirdpartyBind thirdpartyBind(RequestThirdpartyBind request);

    Response thirdpartyUnbind(RequestThirdpartyUnbind request);

    ResponseVerifySession verifySession(Request request);
    
	/**
	 * RequestAD sends datatype, org and resolution.
	 */
	ResponseAD updataAD(RequestAD request);
	
	 /**
     * 匿名登录
     */
    ResponseAnonymousLogin anonymousLogin(Request request);
    
    /**
     * 查询收藏新闻
     */
    ResponseFavoriteNews queryFavoriteNews(RequestSmart request);
	
    
    /**
     * 绑定手机号
     */
    Response bindMobile(RequestBindMobile request,int type);
}

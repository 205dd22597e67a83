/*
 * Wraps the account-related server endpoints (login, binding, profile settings, registration,
 * password recovery, watchlists, price alerts, favourites, discussion posts, ads and activities)
 * as blocking calls that return typed response objects. Most methods follow one path: UrlBuilder
 * joins a server host from ServerManager, a fixed path and the request's query parameters; JHttp
 * sends a GET or POST; the JSON body is read into a Response subclass whose m_result and m_msg
 * carry the outcome. A BaseException from JHttp becomes that exception's code and message, while a
 * JSONException usually becomes -999 with a local message. A few methods hand parsing to
 * IJYB_Account_Perser, and several stop filling detail fields when the server's result is not 1.
 * The only shared state is the singleton and the JYB_User it refreshes, which the login-saving and
 * clearing helpers write through.
 */
package com.velverio.iqdii.service.JYB_Account.impl;

import com.google.gson.Gson;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.JYB_Account.ADdata;
import com.velverio.iqdii.service.JYB_Account.ActiveInfo;
import com.velverio.iqdii.service.JYB_Account.FavoriteNews;
import com.velverio.iqdii.service.JYB_Account.IJYB_Account;
import com.velverio.iqdii.service.JYB_Account.MyPoint;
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
import com.velverio.iqdii.service.JYB_Account.ResponseSetNickNeme;
import com.velverio.iqdii.service.JYB_Account.ResponseSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseSimulateTradingAccountInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyUnBind;
import com.velverio.iqdii.service.JYB_Account.ResponseUploadUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.ResponseUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.ResponseUserProfile;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.ResponseUserSetting;
import com.velverio.iqdii.service.JYB_Account.ResponseVerifySession;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each HTTP call runs on the calling thread and blocks until JHttp returns, so callers are
 * expected to invoke these methods off any thread that must stay responsive.
 */
public class IJYB_Account_Impl implements IJYB_Account {
	
	/**
	 * Eagerly created single instance that getInstance hands out; no constructor is declared, so
	 * nothing here stops extra instances, but those would not refresh mJYB_User.
	 */
	private static IJYB_Account_Impl accountImpl = new IJYB_Account_Impl();
	/**
	 * Static user store shared by all instances; it is assigned only in getInstance, so clear and
	 * saveLoginInfo depend on getInstance having run at least once before they are called.
	 */
	private static JYB_User mJYB_User;
	public static IJYB_Account_Impl getInstance() {
		// Re-fetches the user object on every call rather than once, so each caller sees whatever
		// JYB_User.getInstance returns for the application context at that moment.
		mJYB_User = JYB_User.getInstance(MyApplaction.baseContext);
		return accountImpl;
	}
	
	@Override
	public ResponseVerifySession verifySession(Request req) {
		return null;
	}

	@Override
	public ResponseAnonymousLogin anonymousLogin(Request req) {
		Response res = null;
		// Anonymous login uses the price server host; append(req) turns the plain Request's fields
		// into the query string, so the session-independent parameters travel in the URL.
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/login/anonymous-login")
		.append(req)
		.build();
		
		LogUtil.e("匿名登录post请求", url);
		
		try {
			// Gson serialises a null source as the JSON literal null, so the POST body carries no
			// parameters and everything the server needs is in the URL.
			String resultString = JHttp.postString(url, new Gson().toJson(null));
			LogUtil.e("匿名登录返回",resultString);
			res = new ResponseAnonymousLogin();
			// If the body is not JSON this constructor throws, and the JSONException branch below
			// replaces res with a fresh object, discarding the result and msg read so far.
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// res was just created as ResponseAnonymousLogin, so the session is read whenever the
			// body parsed; a missing or non-object "data" leaves m_session at its default.
			if(res instanceof ResponseAnonymousLogin){
				JSONObject data = jobj.optJSONObject("data");
				if(data !=null){
					((ResponseAnonymousLogin) res).m_session = data.optString("session");
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			// A transport or server error reported through BaseException keeps its own code and
			// message so the caller can show or branch on them.
			res = new ResponseAnonymousLogin();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseAnonymousLogin();
			// The code uses -999 throughout this class for a body that could not be read as JSON,
			// which callers can tell apart from server-sent result codes.
			res.m_result = -999;
			res.m_msg = "匿名登录json数据解析错误";
		}
		// The cast is valid on every path because each branch assigns a ResponseAnonymousLogin.
		return (ResponseAnonymousLogin) res;			
	}

	/**
	 * 第三方登录
	 */
	@Override
	public ResponseThirdLogin thirdPartyLogin(RequestThirdLogin req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/login/3rd-login")
		.append(req)
		.build();
		LogUtil.e("第三方登录post请求", url);
		try {
			// The request appears twice: its fields in the URL via append(req), and its toParams
			// output as the POST body.
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("第三方登录返回", resultString);
			res = IJYB_Account_Perser.getInstance().perseLogin3rd(resultString);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseThirdLogin();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}
		// The cast assumes perseLogin3rd returns a ResponseThirdLogin; if it returned another
		// Response subtype this line would throw ClassCastException.
		return (ResponseThirdLogin) res;
	}


	/**
	 * Logout is a GET with all parameters in the URL; the result is a plain Response carrying only
	 * result and msg, and nothing here touches the stored user, so local state must be cleared
	 * separately, for example through clear().
	 */
	@Override
	public Response logout(RequestLogout req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/login/logout")
		.append(req)
		.build();
		LogUtil.e("退出登录get请求", url);
		try {
			// GET rather than POST, unlike most calls in this class; no body is sent.
			String resultString = JHttp.getString(url);
			LogUtil.e("退出登录get请求返回", resultString);
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new Response();
			res.m_result = result;
			res.m_msg = msg;
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "退出登录json数据解析错误";
		}
		return res;			
	}

	/**
	 * Binding a third-party account to the current user; parsing is delegated to perseBind3rd and
	 * only BaseException is handled locally.
	 */
	@Override
	public ResponseThirdpartyBind thirdpartyBind(RequestThirdpartyBind req) {
		ResponseThirdpartyBind res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/3rd-bind")
		.append(req)
		.build();
		LogUtil.e("第三方绑定post请求", url);
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("第三方绑定结果", resultString);
			res = IJYB_Account_Perser.getInstance().perseBind3rd(resultString);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseThirdpartyBind();
			// On a transport error the exception's own code and message are dropped and
			// setError(-500) is used instead, so callers see -500 rather than the BaseException's
			// code.
			res.setError(-500);
			LogUtil.e("第三方绑定失败",res.m_msg);
		}
		return res;
	}

	/**
	 * Unbinding maps the body straight onto ResponseThirdpartyUnBind with Gson instead of reading
	 * result and msg by hand.
	 */
	@Override
	public Response thirdpartyUnbind(RequestThirdpartyUnbind req) {
		ResponseThirdpartyUnBind res = null;
		String url = new UrlBuilder()
				.setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/user-settings/3rd-unbind")
				.append(req)
				.build();
			LogUtil.e("第三方解除绑定post请求", url);
		// The form parameters are logged in full, so whatever toParams contains ends up in the log
		// output.
		LogUtil.e("第三方解除绑定post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("第三方解除绑定结果", resultString);
			// Gson fills the response by reflection, so the JSON keys must line up with that
			// class's field names or annotations for result and msg to arrive.
			res = new Gson().fromJson(resultString, ResponseThirdpartyUnBind.class);
		} catch (Exception e) {
			e.printStackTrace();
			// This catch takes any Exception, including Gson's syntax errors, so a malformed body
			// lands here with -500 rather than the -999 used by the hand-parsed methods.
			res = new ResponseThirdpartyUnBind();
			res.setError(-500);
			LogUtil.e("第三方解除绑定失败",res.m_msg);
		}
		return res;
	}

	@Override
	public ResponseUserHeadImg queryUserHeadImg(RequestUserHeadImg req) {
		return null;
	}

	@Override
	public ResponseUserProfile queryUserProfile(Request req) {
		return null;
	}

	@Override
	public ResponseUserSetting queryUserSetting(Request req) {
		return null;
	}

	@Override
	public Response setUserName(RequestSetUserName req) {
		return null;
	}

	/**
	 * Changes the account password; the body holds the new credentials via toParams and the reply
	 * is reduced to result and msg, with -999 for a body that is not JSON.
	 */
	@Override
	public Response setUserPassword(RequestSetUserPassword req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/ch-userpass")
		.append(req)
		.build();
		LogUtil.e("设置独立密码post请求", url);
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("设置独立密码返回", resultString);
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new Response();
			res.m_result = result;
			res.m_msg = msg;
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "设置独立密码json数据解析错误";
		}
		return res;
	}

	/**
	 * Nickname change; the response type adds nothing parsed here beyond result and msg, so
	 * m_result is the only success signal a caller gets.
	 */
	@Override
	public ResponseSetNickNeme setUserNickname(RequestSetUserNickname req) {
		ResponseSetNickNeme res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/ch-nickname")
		.append(req)
		.build();
		LogUtil.e("设置用户昵称post请求", url);
		LogUtil.e("设置用户昵称post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("设置用户昵称返回", resultString);
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new ResponseSetNickNeme();
			res.m_result = result;
			res.m_msg = msg;
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseSetNickNeme();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseSetNickNeme();
			res.m_result = -999;
			res.m_msg = "设置用户昵称json数据解析错误";
		}
		return res;
	}

	/**
	 * Sets the user's head image by posting form parameters; unlike the other setters, every
	 * failure path collapses into one shared error exit after the try block.
	 */
	@Override
	public Response setUserHeadImg(RequestSetUserHeadImg req) {
		ResponseUserHeadImg res = null;
		String url = new UrlBuilder()
				.setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/user-settings/ch-userhead")
				.append(req)
				.build();
			// The log tags here are the same ones setUserNickname uses, so log lines from the two
			// calls can only be told apart by the URL path.
			LogUtil.e("设置用户昵称post请求", url);
		LogUtil.e("设置用户昵称post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			// Only the success path returns from inside the try; a BaseException or JSONException
			// falls through to the shared -500 exit below.
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new ResponseUserHeadImg();
			res.m_result = result;
			res.m_msg = msg;
			LogUtil.e("设置用户头像返回", msg);
			return res;
		} catch (BaseException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after an exception; both exception kinds end with the same -500 code, so
		// callers cannot tell a network failure from a bad body.
		res = new ResponseUserHeadImg();
		res.setError(-500);
		LogUtil.e("设置用户头像失败", res.m_msg);
		return res;
	}

	/**
	 * Uploads raw image bytes for the head image and uses the same single-exit error pattern as
	 * setUserHeadImg.
	 */
	@Override
	public ResponseUploadUserHeadImg uploadUserHeadImg(RequestUploadUserHeadImg req) {
		ResponseUploadUserHeadImg res = null;
		String url = new UrlBuilder()
				.setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/user-settings/up-userhead")
				.append(req)
				.build();
			LogUtil.e("上传用户头像请求post请求", url);
		// Logs only the byte count instead of the parameters, which keeps the image data out of
		// the log; a null m_bytes would throw here before any request is sent.
		LogUtil.e("上传用户头像请求post参数", req.m_bytes.length+"");
		try {
			// The bytes reach the server through toParams; how they are encoded into the POST body
			// is decided by the request class, not here.
			String resultString = JHttp.postString(url, req.toParams());
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new ResponseUploadUserHeadImg();
			res.m_result = result;
			res.m_msg = msg;
			LogUtil.e("上传用户头像返回", msg);
			return res;
		} catch (BaseException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		res = new ResponseUploadUserHeadImg();
		res.setError(-500);
		LogUtil.e("上传用户头像失败", res.m_msg);
		return res;
	}
	
	/**
	 * has_pass picks which parameter set is posted: 1 sends toParams and 0 sends toParams2.
	 */
	@Override
	public Response bindMobile(RequestBindMobile req, int has_pass) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/ch-phone")
		.append(req)
		.build();
		LogUtil.e("绑定手机post请求", url);
		try {
			// For any has_pass value other than 0 or 1 no request is sent, resultString stays
			// empty, and new JSONObject("") throws, so the call returns -999.
			String resultString = "";
			if(has_pass==1) {
				resultString = JHttp.postString(url, req.toParams());
			}	else if(has_pass==0) {
				resultString = JHttp.postString(url, req.toParams2());
			}
			LogUtil.e("绑定手机返回", resultString);
			JSONObject jobj = new JSONObject(resultString);
			int result = jobj.optInt("result");
			String msg = jobj.optString("msg");
			
			res = new Response();
			res.m_result = result;
			res.m_msg = msg;
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "绑定手机son数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches the service-package price list; the returned object comes from
	 * IJYB_Account_Perser.parseUserServicePkgs, and the error branches fill that same object type.
	 */
	@Override
	public ResponseUserServicePkgs queryUserServicePkgs(RequestUserServicePkgs req) {
		ResponseUserServicePkgs ups = null;
		Response res = null;
		
		String url = new UrlBuilder()
				.setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/service/price")
				.append(req)
				.build();
		LogUtil.e(" 查询用户服务包@url", url);
		try {
			String resultString = JHttp.getString(url);
			LogUtil.e(" 查询用户服务包@result", resultString);
			// Parsing the body here first means a body that is not JSON goes to the JSONException
			// branch before the parser is called; the result and msg read into res are not
			// returned.
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// Whatever result and msg the caller sees on success are set by parseUserServicePkgs,
			// not by the lines just above.
			ups = IJYB_Account_Perser.getInstance().parseUserServicePkgs(resultString);
		} catch (BaseException e) {
			e.printStackTrace();
			ups = new ResponseUserServicePkgs();
			ups.m_result = e.mErrCode;
			ups.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			ups = new ResponseUserServicePkgs();
			ups.m_result = -999;
			ups.m_msg = "json数据解析失败";
		}
		return ups;
	}

	/**
	 * Applies for a quote-permission service package; the reply carries only result and msg.
	 */
	@Override
	public Response requestRenewService(RequestRenewService req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/service/applypkg")
		.append(req)
		.build();
		LogUtil.e("开通行情权限post请求", url);
		LogUtil.e("开通行情权限post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("开通行情权限post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "开通行情权限json数据解析错误";
		}
		return res;
	}

	
	/**
	 * Asks the registration endpoint whether a username can be registered; the answer is only in
	 * m_result and m_msg, so their meaning is defined by the server.
	 */
	@Override
	public Response checkUserNameExists(RequestCheckUsernameExist req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/registration/UserNameExists")
		.append(req)
		.build();
		LogUtil.e("检测用户名是否能注册post请求", url);
		LogUtil.e("检测用户名是否能注册post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("检测用户名是否能注册post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "检测用户名是否能注册json数据解析错误";
		}
		return res;
	}

	/**
	 * Registers a new account with the posted form fields; registration does not log the user in
	 * or touch mJYB_User here.
	 */
	@Override
	public Response registAccount(RequestRegistAccount req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/registration/JybRegister")
		.append(req)
		.build();
		LogUtil.e("通行证注册post请求", url);
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("通行证注册post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "通行证注册json数据解析错误";
		}
		return res;
	}

	/**
	 * Account login; parsing goes to perseLogin and, as with thirdPartyLogin, only BaseException
	 * is handled locally. Saving the returned session is a separate step through saveLoginInfo.
	 */
	@Override
	public ResponseLogin login(RequestLogin req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/login/base-login")
		.append(req)
		.build();
		LogUtil.e("通行证登陆post请求", url);
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("通行证登陆结果", resultString);
			res = IJYB_Account_Perser.getInstance().perseLogin(resultString);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseLogin();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}
		// Valid only when perseLogin returns a ResponseLogin; the BaseException branch always
		// does.
		return (ResponseLogin) res;
	}

	/**
	 * One endpoint both sends and checks the SMS code; which of the two happens is decided by the
	 * fields the request puts in toParams.
	 */
	@Override
	public Response VerifyMobileNumber(RequestVerifyMobileNumber req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/registration/MsgVerifyCode")
		.append(req)
		.build();
		LogUtil.e("短信验证码获取及验证post请求", url);
		LogUtil.e("短信验证码获取及验证post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("短信验证码获取及验证post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "短信验证码获取及验证json数据解析错误";
		}
		return res;
	}

	@Override
	public Response queryUserIdType(RequestUserIdType req) {
		return null;
	}

	/**
	 * Sends a mobile code for password recovery; a result of 1 from the server is not checked
	 * here, the caller inspects m_result.
	 */
	@Override
	public Response sendMobileCode(RequestSendMobileCode req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/sendMobileCode")
		.append(req)
		.build();
		LogUtil.e("忘记密码 手机找回post请求", url);
		LogUtil.e("忘记密码 手机找回post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("忘记密码 手机找回post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "忘记密码 手机找回json数据解析错误";
		}
		return res;
	}

	/**
	 * Resets the password using the code received on the phone; this call is expected after
	 * sendMobileCode has delivered that code.
	 */
	@Override
	public Response setNewPassword(RequestSetNewPassword req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/user-settings/BackPassWordByMobile")
		.append(req)
		.build();
		LogUtil.e("手机重新设置密码（手机找回密码）post请求", url);
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("手机重新设置密码（手机找回密码）post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "手机重新设置密码（手机找回密码）json数据解析错误";
		}
		return res;
	}

	@Override
	public Response setNewPasswordByThirdpartyAccount(RequestSetNewPasswordByThirdpartyAccount req) {
		return null;
	}

	/**
	 * Fetches the user's watchlist; chk_code is added to the URL outside UrlBuilder, so it is
	 * appended as-is with no encoding step here.
	 */
	@Override
	public ResponseMyStocks queryMyStocks(RequestMyStocks req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/stockpicks/list")
		.append(req)
		.build();
		// With m_chkCode null, string concatenation writes the text "null" into the URL.
		url+="&chk_code="+req.m_chkCode;
		LogUtil.e("获取自选股get请求", url);
		
		try {
			String resultString = JHttp.getString(url);
			LogUtil.e("获取自选股get结果", resultString);
			// Parsing and any JSON error handling are left to perseMyStock; only BaseException is
			// caught here.
			res = IJYB_Account_Perser.getInstance().perseMyStock(resultString);
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseMyStocks();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}
		return (ResponseMyStocks) res;
	}

	/**
	 * Posts watchlist changes and reads back the new chk_code, which the caller can send on the
	 * next queryMyStocks call.
	 */
	@Override
	public ResponseModifyMyStocks modifyMyStocks(RequestModifyMyStocks req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/stockpicks/update")
		.append(req)
		.build();

		LogUtil.e("更改自选股post请求", url);
		LogUtil.e("更改自选股post参数", req.toParams());
		
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("更改自选股post结果", resultString);
			res = new ResponseModifyMyStocks();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// res was just created as ResponseModifyMyStocks, so chk_code is read whenever the
			// body parsed and has a "data" object; otherwise m_chkCode keeps its default.
			if(res instanceof ResponseModifyMyStocks) {
				JSONObject data = jobj.optJSONObject("data");
				if(data !=null){
					((ResponseModifyMyStocks) res).m_chkCode = data.optString("chk_code");
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseModifyMyStocks();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseModifyMyStocks();
			res.m_result = -999;
			res.m_msg = "更改自选股json数据解析错误";
		}
		return (ResponseModifyMyStocks) res;
	}

	/**
	 * Lists the codes of stocks that have alerts set, again with chk_code appended raw to the URL.
	 */
	@Override
	public ResponseAlarmStocksList queryAlarmStocksList(RequestAlarmStocksList req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/tips/list")
		.append(req)
		.build();
		url+="&chk_code="+req.m_chkCode;
		LogUtil.e("获取个股提醒列表get请求", url);
		try {
			String resultString = JHttp.getString(url);
			LogUtil.e("获取个股提醒列表get结果", resultString);
			res = new ResponseAlarmStocksList();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// Any result other than 1 returns early with m_items empty, even if the body also
			// carried data.
			if(res.m_result != 1){
				return (ResponseAlarmStocksList) res;
			}
			JSONObject data = jobj.optJSONObject("data");
			if(data != null){
				JSONArray list = data.optJSONArray("list");
				if(list != null){
					// getString throws JSONException for an index it cannot read, and the catch
					// then replaces res, so a list that fails partway returns no items at all.
					for(int i=0; i<list.length(); i++){
						((ResponseAlarmStocksList) res).m_items.add(list.getString(i));
					}
				}

			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseAlarmStocksList();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseAlarmStocksList();
			res.m_result = -999;
			res.m_msg = "获取个股提醒列表json数据解析错误";
		}
		return (ResponseAlarmStocksList) res;
	}

	/**
	 * Reads the alert settings for one stock; uid and code are appended by hand after the builder
	 * output.
	 */
	@Override
	public ResponseStockAlarmInfo queryStockAlarmInfo(RequestStockAlarmInfo req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/tips/query")
		.append(req)
		.build();
		url+="&uid="+req.m_userId+"&code="+req.m_itemcode;
		LogUtil.e("获取个股提醒设置get请求", url);
		try {
			String resultString = JHttp.getString(url);
			LogUtil.e("获取个股提醒设置get结果", resultString);
			res = new ResponseStockAlarmInfo();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// As in the alert list, detail fields are filled only when the server's result is
			// exactly 1.
			if(res.m_result != 1){
				return (ResponseStockAlarmInfo) res;
			}
			JSONObject data = jobj.optJSONObject("data");
			if(data != null){
				((ResponseStockAlarmInfo) res).m_alarmInfo.m_itemcode = data.optString("code");
				((ResponseStockAlarmInfo) res).m_alarmInfo.m_notice = data.optInt("notice");
				((ResponseStockAlarmInfo) res).m_alarmInfo.m_weixin = data.optInt("weixin");
				// optDouble yields NaN for a missing key, and the float cast keeps NaN, so an
				// absent hi, lo or zdf shows up as Float.NaN rather than 0.
				JSONObject price = data.optJSONObject("price");
				if(price != null){
					((ResponseStockAlarmInfo) res).m_alarmInfo.m_highPrice = (float) price.optDouble("hi");
					((ResponseStockAlarmInfo) res).m_alarmInfo.m_lowPrice = (float) price.optDouble("lo");
					((ResponseStockAlarmInfo) res).m_alarmInfo.m_zdf = (float) price.optDouble("zdf");
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseStockAlarmInfo();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseStockAlarmInfo();
			res.m_result = -999;
			res.m_msg = "获取个股提醒设置json数据解析错误";
		}
		return (ResponseStockAlarmInfo) res;
	}

	/**
	 * Saves the alert settings for a stock and, like modifyMyStocks, reads back a chk_code from
	 * the reply.
	 */
	@Override
	public ResponseSetStockAlarmInfo setAlarmStockInfo(RequestSetStockAlarmInfo req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/tips/update")
		.append(req)
		.build();
		LogUtil.e("更改个股提醒设置post请求", url);
		LogUtil.e("更改个股提醒设置post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("更改个股提醒设置post结果", resultString);
			res = new ResponseSetStockAlarmInfo();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// The instanceof always holds for the object created two lines above; m_chkCode stays
			// at its default when "data" is absent.
			if(res instanceof ResponseSetStockAlarmInfo){
				JSONObject data = jobj.optJSONObject("data");
				if(data != null){
					((ResponseSetStockAlarmInfo) res).m_chkCode = data.optString("chk_code");
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseSetStockAlarmInfo();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseSetStockAlarmInfo();
			res.m_result = -999;
			res.m_msg = "更改个股提醒设置json数据解析错误";
		}
		return (ResponseSetStockAlarmInfo) res;
	}
	

	/**
	 * Favourite news is the one call that goes to the news-collection host instead of the price
	 * server.
	 */
	@Override
	public ResponseFavoriteNews queryFavoriteNews(RequestSmart req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getNewsCollection())
		.setPath("/jybapp/news/get_favorites")
		.append(req)
		.build();
		LogUtil.e("获取新闻收藏列表post请求", url);
		LogUtil.e("获取新闻收藏列表post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("获取新闻收藏列表post结果", resultString);
			res = new ResponseFavoriteNews();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// Here "data" is read as an array of news objects at the top level, not as an object
			// holding a list.
			JSONArray data = jobj.optJSONArray("data");
			if(data != null){
				for(int i=0; i<data.length(); i++){
					JSONObject news = data.optJSONObject(i);
					// Every field is read with optString, so a missing key gives an empty string
					// rather than null; views and reviews are kept as strings.
					FavoriteNews bean = new FavoriteNews();
					bean.m_nid = news.optString("nid");
					bean.m_title = news.optString("title");
					bean.m_time = news.optString("time");
					bean.m_views = news.optString("views");
					bean.m_reviews = news.optString("reviews");
					bean.m_source = news.optString("source");
					bean.m_summary = news.optString("summary");
					bean.m_img = news.optString("img");
					((ResponseFavoriteNews) res).m_news.add(bean);
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseFavoriteNews();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseFavoriteNews();
			res.m_result = -999;
			res.m_msg = "获取新闻收藏列表json数据解析错误";
		}
		return (ResponseFavoriteNews) res;
	}

	/**
	 * 查询我的观点
	 */
	@Override
	public ResponseMyPoint queryMyPoint(RequestMyPoint req) {
		// Lists the user's own discussion posts with paging info; MyApplaction.isRealUrl decides
		// whether the demo flag is added.
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/StockDiscussService/QueryDiscussList")
		.append(req)
		.build();
		
		// Adds IsDemoMode=true whenever isRealUrl is false; the flag is appended as raw text after
		// the builder output.
		if(!MyApplaction.isRealUrl){
			url += "&IsDemoMode=true";
		}
		LogUtil.e("查询我的观点post请求", url);
		LogUtil.e("查询我的观点post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("查询我的观点post结果", resultString);
			res = new ResponseMyPoint();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// When "data" is missing, page, total_num and more stay at their defaults and the list
			// stays empty, though result and msg are still set.
			JSONObject data = jobj.optJSONObject("data");
			if(data != null){
				((ResponseMyPoint) res).m_page = data.optInt("page");
				((ResponseMyPoint) res).m_total_num = data.optInt("total_num");
				((ResponseMyPoint) res).m_more = data.optInt("more");
				JSONArray list = data.optJSONArray("list");
				if(list != null){
					// Entries that are not JSON objects are skipped rather than failing the whole
					// call.
					for(int i=0; i<list.length(); i++){
						JSONObject obj = list.optJSONObject(i);
						if(obj != null){
							MyPoint bean = new MyPoint();
							bean.m_code = obj.optString("code");
							bean.m_sub_type = obj.optString("sub_type");
							bean.m_sub_name = obj.optString("sub_name");
							bean.m_uid = obj.optString("uid");
							bean.m_time = obj.optString("time");
							bean.m_mid = obj.optString("mid");
							bean.m_essence = obj.optInt("essence");
							bean.m_mid2 = obj.optString("mid2");
							bean.m_uid2 = obj.optString("uid2");
							bean.m_unm2 = obj.optString("unm2");
							bean.m_likes = obj.optInt("likes");
							bean.m_dtype = obj.optString("dtype");
							bean.m_dstr = obj.optString("dstr");
							bean.m_url = obj.optString("url");
							bean.m_tlen = obj.optInt("tlen");
							bean.m_thum_url = obj.optString("thum_url");
							((ResponseMyPoint) res).m_mypoints.add(bean);
						}
					}
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseMyPoint();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseMyPoint();
			res.m_result = -999;
			res.m_msg = "查询我的观点json数据解析错误";
		}
		return (ResponseMyPoint) res;
	}

	/**
	 * 查询我的回复
	 */
	@Override
	public ResponseReply queryReplyList(RequestReply req) {
		// Lists replies and reuses MyPoint beans for them, with the same paging fields and
		// demo-mode flag as queryMyPoint.
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/StockDiscussService/QueryDiscussReplyList")
		.append(req)
		.build();
		if(!MyApplaction.isRealUrl){
			url += "&IsDemoMode=true";
		}
		LogUtil.e("查询我的回复post请求", url);
		LogUtil.e("查询我的回复post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("查询我的回复post结果", resultString);
			res = new ResponseReply();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			JSONObject data = jobj.optJSONObject("data");
			if(data != null){
				((ResponseReply) res).m_page = data.optInt("page");
				((ResponseReply) res).m_total_num = data.optInt("total_num");
				((ResponseReply) res).m_more = data.optInt("more");
				JSONArray list = data.optJSONArray("list");
				if(list != null){
					for(int i=0; i<list.length(); i++){
						JSONObject obj = list.optJSONObject(i);
						if(obj != null){
							MyPoint bean = new MyPoint();
							bean.m_code = obj.optString("code");
							bean.m_sub_type = obj.optString("sub_type");
							bean.m_sub_name = obj.optString("sub_name");
							bean.m_uid = obj.optString("uid");
							// The only field read here but not in queryMyPoint is "unm", so m_unm
							// is set only for reply items.
							bean.m_unm = obj.optString("unm");
							bean.m_time = obj.optString("time");
							bean.m_mid = obj.optString("mid");
							bean.m_essence = obj.optInt("essence");
							bean.m_mid2 = obj.optString("mid2");
							bean.m_uid2 = obj.optString("uid2");
							bean.m_unm2 = obj.optString("unm2");
							bean.m_likes = obj.optInt("likes");
							bean.m_dtype = obj.optString("dtype");
							bean.m_dstr = obj.optString("dstr");
							bean.m_url = obj.optString("url");
							bean.m_tlen = obj.optInt("tlen");
							bean.m_thum_url = obj.optString("thum_url");
							((ResponseReply) res).m_mypoints.add(bean);
						}
					}
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseReply();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseReply();
			res.m_result = -999;
			res.m_msg = "查询我的回复json数据解析错误";
		}
		return (ResponseReply) res;
	}

	@Override
	public ResponseSimulateTradingAccountInfo querySimulateTradingAccountInfo(RequestSimulateTradingAccountInfo req) {
		return null;
	}


	/**
	 * Clears the stored user through JYB_User.clear with false; this call makes no network
	 * request.
	 */
	public void clear() {
		mJYB_User.clear(false);
	}
	
	/**
	 * Passes the login response to the shared JYB_User for storage; as with clear, this needs
	 * getInstance to have run first so mJYB_User is set.
	 */
	public void saveLoginInfo(ResponseLogin res){
		mJYB_User.saveLoginInfo(res);
	}
	
	/**
	 * Overload for the anonymous-login response, stored through the same shared user object.
	 */
	public void saveLoginInfo(ResponseAnonymousLogin resLogin){
		mJYB_User.saveLoginInfo(resLogin);
	}

	/**
	 * Reports push state or delivery to the push service endpoint; the reply carries only result
	 * and msg.
	 */
	@Override
	public Response UpdatePush(RequestPushBack req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/PushService/UpdatePushLog")
		.append(req)
		.build();
		
		LogUtil.e("更新推送接口post请求", url);
		LogUtil.e("更新推送接口post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("更新推送接口post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "更新推送接口json数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches the advertisement list; the URL shape depends on MyApplaction.isTradeBook.
	 */
	@Override
	public ResponseAD updataAD(RequestAD req) {
		Response res = null;
		String url;
		
		// In the trade-book build the request's query parameters are left out of the URL, yet its
		// toParams are still posted as the body below.
		if(MyApplaction.isTradeBook()){
			url = new UrlBuilder()
			.setHost(ServerManager.getInstance().getPriceServer())
			.setPath("/jybapp/ConfigService/QueryAdvertisementList")
			.build();
		}else{
			url = new UrlBuilder()
			.setHost(ServerManager.getInstance().getPriceServer())
			.setPath("/jybapp/ConfigService/QueryAdvertisementList")
			.append(req)
			.build();
		}
		
		// The demo flag is added with a leading "&" in both branches, including the one whose URL
		// carries no appended request parameters.
		if(!MyApplaction.isRealUrl){
			url += "&IsDemoMode=true";
		}
		LogUtil.e("广告图接口post请求", url);
		LogUtil.e("广告图接口post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("广告图接口post结果", resultString);
			res = new ResponseAD();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// Ads are parsed only when result is 1; any other value returns with an empty
			// adDataList.
			if(res.m_result != 1){
				return (ResponseAD) res;
			}
			JSONArray data = jobj.optJSONArray("data");
			if(data != null){
				for(int i=0; i<data.length(); i++){
					JSONObject obj = data.optJSONObject(i);
					if(obj != null){
						ADdata ad = new ADdata();
						ad.datatype = obj.optString("datatype");
						ad.title = obj.optString("title");
						ad.description = obj.optString("description");
						ad.url = obj.optString("url");
						ad.resourceurl = obj.optString("resourceurl");
						ad.resourcetype = obj.optString("resourcetype");
						// staytime is read with optDouble, so a missing value becomes NaN rather
						// than 0.
						ad.staytime = obj.optDouble("staytime");
						((ResponseAD) res).adDataList.add(ad);
					}
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseAD();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseAD();
			res.m_result = -999;
			res.m_msg = "广告图接口json数据解析错误";
		}
		return (ResponseAD) res;
	}

	/**
	 * Deletes one or more of the user's discussion posts; which ones is carried in toParams, and
	 * the reply is result and msg only.
	 */
	@Override
	public Response deleteMyPoint(RequestDeleteMyPoint req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/StockDiscussService/DeleteDiscussList")
		.append(req)
		.build();
		LogUtil.e("删除我的观点post请求", url);
		LogUtil.e("删除我的观点post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("删除我的观点post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "删除我的观点json数据解析错误";
		}
		return res;
	}

	/**
	 * Deletes replies, the counterpart of deleteMyPoint for the reply list endpoint.
	 */
	@Override
	public Response deleteWriteBack(RequestDeleteWriteBack req) {
		Response res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/StockDiscussService/DeleteDiscussReplyList")
		.append(req)
		.build();
		LogUtil.e("删除我的回复post请求", url);
		LogUtil.e("删除我的回复post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("删除我的回复post结果", resultString);
			res = new Response();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
		} catch (BaseException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new Response();
			res.m_result = -999;
			res.m_msg = "删除我的回复json数据解析错误";
		}
		return res;
	}

	/**
	 * Fetches the activity list; unlike the discussion lists, the paging counts sit at the top
	 * level of the reply.
	 */
	@Override
	public ResponseActive queryActive(RequestActive req) {
		ResponseActive res = null;
		String url = new UrlBuilder()
		.setHost(ServerManager.getInstance().getPriceServer())
		.setPath("/jybapp/h5service/activitylist")
		.append(req)
		.build();
		LogUtil.e("活动列表接口post请求", url);
		LogUtil.e("活动列表接口post参数", req.toParams());
		try {
			String resultString = JHttp.postString(url, req.toParams());
			LogUtil.e("活动列表接口post结果", resultString);
			res = new ResponseActive();
			JSONObject jobj = new JSONObject(resultString);
			res.m_result = jobj.optInt("result");
			res.m_msg = jobj.optString("msg");
			// count and pageCount default to 0 when absent, so a caller cannot tell a missing
			// field from a real zero.
			res.count = jobj.optInt("count");
			res.pageCount = jobj.optInt("pageCount");
			// The activity items are the top-level "data" array; entries that are not objects are
			// skipped, and string fields default to empty.
			JSONArray list = jobj.optJSONArray("data");
			if(list != null){
				for(int i=0; i<list.length(); i++){
					JSONObject obj = list.optJSONObject(i);
					if(obj != null){
						ActiveInfo bean = new ActiveInfo();
						bean.m_cd = obj.optString("cd");
						bean.m_pt = obj.optString("pt");
						bean.m_pd = obj.optString("pd");
						bean.m_pp = obj.optString("pp");
						bean.m_url = obj.optString("url");
						bean.m_ed = obj.optString("ed");
						res.actives.add(bean);
					}
				}
			}
		} catch (BaseException e) {
			e.printStackTrace();
			res = new ResponseActive();
			res.m_result = e.mErrCode;
			res.m_msg = e.mErrMsg;
		}catch (JSONException e) {
			e.printStackTrace();
			res = new ResponseActive();
			res.m_result = -999;
			res.m_msg = "活动列表接口json数据解析错误";
		}
		return res;
	}

}

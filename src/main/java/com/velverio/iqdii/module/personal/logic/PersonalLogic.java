/*
 * Runs account, profile, alert, feedback and advert requests off the main thread through one
 * shared object, and reports each outcome through callbacks. Most methods build an AsyncTask. Its
 * doInBackground calls IJYB_Account_Impl or IConfigServer_Impl synchronously, and its
 * onPostExecute, on the main thread, checks m_result and calls either the success or the failure
 * callback. On success several methods also write shared state: the JYB_User store, the ACache
 * disk cache, PortfolioLogic's stock list, the public brokerage lists and the public advert
 * fields. getInstance must run before any request method, because it fills the service, user,
 * cache and context fields. Tasks kept in fields can be cancelled through the matching Clear
 * method; tasks not kept in a field have no such handle.
 */
package com.velverio.iqdii.module.personal.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.service.JYB_Account.ADdata;
import com.velverio.iqdii.service.JYB_Account.RequestAD;
import com.velverio.iqdii.service.JYB_Account.RequestActive;
import com.velverio.iqdii.service.JYB_Account.RequestAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.RequestBindMobile;
import com.velverio.iqdii.service.JYB_Account.RequestCheckUsernameExist;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteMyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestDeleteWriteBack;
import com.velverio.iqdii.service.JYB_Account.RequestLogin;
import com.velverio.iqdii.service.JYB_Account.RequestMyPoint;
import com.velverio.iqdii.service.JYB_Account.RequestPushBack;
import com.velverio.iqdii.service.JYB_Account.RequestRegistAccount;
import com.velverio.iqdii.service.JYB_Account.RequestRenewService;
import com.velverio.iqdii.service.JYB_Account.RequestReply;
import com.velverio.iqdii.service.JYB_Account.RequestSendMobileCode;
import com.velverio.iqdii.service.JYB_Account.RequestSetNewPassword;
import com.velverio.iqdii.service.JYB_Account.RequestSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserNickname;
import com.velverio.iqdii.service.JYB_Account.RequestSetUserPassword;
import com.velverio.iqdii.service.JYB_Account.RequestStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.RequestThirdLogin;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.RequestThirdpartyUnbind;
import com.velverio.iqdii.service.JYB_Account.RequestUploadUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.RequestUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.RequestVerifyMobileNumber;
import com.velverio.iqdii.service.JYB_Account.ResponseAD;
import com.velverio.iqdii.service.JYB_Account.ResponseActive;
import com.velverio.iqdii.service.JYB_Account.ResponseAlarmStocksList;
import com.velverio.iqdii.service.JYB_Account.ResponseAnonymousLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseFavoriteNews;
import com.velverio.iqdii.service.JYB_Account.ResponseLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseMyPoint;
import com.velverio.iqdii.service.JYB_Account.ResponseReply;
import com.velverio.iqdii.service.JYB_Account.ResponseSetNickNeme;
import com.velverio.iqdii.service.JYB_Account.ResponseSetStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseStockAlarmInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyUnBind;
import com.velverio.iqdii.service.JYB_Account.ResponseUploadUserHeadImg;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.impl.IJYB_Account_Impl;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.BrokerageInfo;
import com.velverio.iqdii.service.configService.RequestCheckVersion;
import com.velverio.iqdii.service.configService.RequestFeedback;
import com.velverio.iqdii.service.configService.RequestOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseCheckVersion;
import com.velverio.iqdii.service.configService.ResponseOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.StringUtils;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PersonalLogic {
	/**
	 * Per-user store that the login, logout and profile-edit methods write to. It is reassigned on
	 * every getInstance call.
	 */
	private JYB_User mUserContext;
	/**
	 * Disk cache taken from the application context. It holds the brokerage, news and reply lists
	 * and is wiped on a successful logout.
	 */
	private ACache cache;
	/**
	 * Created when the class loads, so getInstance never allocates. Every caller shares this
	 * object and all of its fields.
	 */
	private static PersonalLogic sLogic = new PersonalLogic();
	/**
	 * Filled by queryOpenAccountBrokeragesList: market "A" goes to Abeans and any other market to
	 * HKbeans. Both lists are refilled in place, so a caller that holds a reference sees the new
	 * contents.
	 */
	public ArrayList<BrokerageInfo> Abeans = new ArrayList<BrokerageInfo>();
	public ArrayList<BrokerageInfo> HKbeans = new ArrayList<BrokerageInfo>();

	/**
	 * Account service used by most request methods. It is public, so other classes can also reach
	 * it directly.
	 */
	public IJYB_Account_Impl Aimpl;
	/**
	 * Config service used for the brokerage list and the version check. The first feedbackPost
	 * calls IConfigServer_Impl.getInstance() itself instead of reading this field.
	 */
	private IConfigServer_Impl iConfigServer_Impl;
	/**
	 * Written from the resourcetype of a datatype "1" entry in updataADPost. updataBrokerADPost
	 * leaves it unchanged.
	 */
	private String adResourcetype;

	/**
	 * Overwrites the singleton's collaborators on every call and then returns it. As a result, the
	 * context of the most recent caller is the one updataADPost later passes to JPreferences. The
	 * cache, by contrast, is always built from MyApplaction.baseContext, whatever context is
	 * passed in.
	 */
	public static PersonalLogic getInstance(Context context) {
		sLogic.mUserContext = JYB_User.getInstance(context);
		sLogic.Aimpl = IJYB_Account_Impl.getInstance();
		sLogic.iConfigServer_Impl = IConfigServer_Impl.getInstance();
		sLogic.cache = ACache.get(MyApplaction.baseContext);
		sLogic.context = context;

		return sLogic;
	}

	public void getUserInfor(SuccessCallBack successCallBack, FailedCallBack failedCallBack) {
	}

	/**
	 * Each Clear method cancels only the task last stored in its field, and does nothing while
	 * that field is still null. cancel(true) may interrupt the worker thread. A cancelled
	 * AsyncTask skips onPostExecute, so neither callback fires and no shared state is written.
	 */
	public void queryUserServicePkgsClear() {
		if (mqueryUserServicePkgs != null)
			mqueryUserServicePkgs.cancel(true);
	}

	public void requestRenewServicePostClear() {
		if (mrequestRenewServicePost != null)
			mrequestRenewServicePost.cancel(true);
	}

	public void queryReplyListPostClear() {
		if (mqueryReplyListPost != null)
			mqueryReplyListPost.cancel(true);
	}

	public void queryMyPointPostClear() {
		if (mqueryMyPointPost != null)
			mqueryMyPointPost.cancel(true);
	}

	public void queryFavoriteNewsPostClear() {
		if (mqueryFavoriteNewsPost != null)
			mqueryFavoriteNewsPost.cancel(true);
	}

	public void queryAlarmStocksListGetClear() {
		if (mqueryAlarmStocksListGet != null)
			mqueryAlarmStocksListGet.cancel(true);
	}

	public void setAlarmStockInfoPostClear() {
		if (msetAlarmStockInfoPost != null)
			msetAlarmStockInfoPost.cancel(true);
	}

	public void queryStockAlarmInfoGetClear() {
		if (mQueryStockAlarmInfoGet != null)
			mQueryStockAlarmInfoGet.cancel(true);
	}

	/**
	 * Cancelling a login before onPostExecute also skips clear and saveLoginInfo, so the stored
	 * user record stays as it was.
	 */
	public void thirdPartyLoginPostClear() {
		if (mThirdPartyLoginPost != null)
			mThirdPartyLoginPost.cancel(true);
	}

	public void setNewPasswordPostClear() {
		if (msetNewPasswordPost != null)
			msetNewPasswordPost.cancel(true);
	}

	public void sendMobileCodePostClear() {
		if (msendMobileCodePost != null)
			msendMobileCodePost.cancel(true);
	}

	public void registAccountPostClear() {
		if (mregistAccountPost != null)
			mregistAccountPost.cancel(true);
	}

	public void checkUserNameExistsPostClear() {
		if (mcheckUserNameExistsPost != null)
			mcheckUserNameExistsPost.cancel(true);
	}

	public void setUserNickNamePostClear() {
		if (msetUserNickNamePost != null)
			msetUserNickNamePost.cancel(true);
	}

	public void AnonymousLoginClear() {
		if (mAnonymousLogin != null)
			mAnonymousLogin.cancel(true);
	}

	public void txzLoginClear() {
		if (mtxzLogin != null)
			mtxzLogin.cancel(true);
	}

	/**
	 * If logout is cancelled in time, the user store and the cache are left untouched, because
	 * both are wiped only in onPostExecute.
	 */
	public void logoutClear() {
		if (mlogout != null)
			mlogout.cancel(true);
	}

	public void setUserPasswordLogicClear() {
		if (msetUserPasswordLogic != null)
			msetUserPasswordLogic.cancel(true);
	}

	public void bindMobilePostClear() {
		if (mbindMobilePost != null)
			mbindMobilePost.cancel(true);
	}

	public void feedbackPostClear() {
		if (mfeedbackPost != null)
			mfeedbackPost.cancel(true);
	}

	public void thirdpartyBindPostClear() {
		if (mthirdpartyBindPost != null)
			mthirdpartyBindPost.cancel(true);
	}

	public void VerifyMobileNumberPostClear() {
		if (mVerifyMobileNumberPost != null)
			mVerifyMobileNumberPost.cancel(true);
	}

	/**
	 * Cancels the same msetUserNickNamePost task as setUserNickNamePostClear, so the two methods
	 * have the same effect.
	 */
	public void setUserNickNameClear() {
		if (msetUserNickNamePost != null)
			msetUserNickNamePost.cancel(true);
	}

	/**
	 * setUserHeadImg already cancels its own earlier task before starting a new one; this method
	 * lets a caller cancel the current task as well.
	 */
	public void setUserHeadImgClear() {
		if (mSetUserHeadImg != null)
			mSetUserHeadImg.cancel(true);
	}
	
	public void uploadUserHeadImgClear(){
		if (mUploadUserHeadImg != null)
			mUploadUserHeadImg.cancel(true);
	}
	
	/**
	 * Cancelling this task stops the refill, so Abeans and HKbeans keep their previous contents.
	 */
	public void queryOpenAccountBrokeragesListClear(){
		if (mQueryOpenAccountBrokeragesList != null)
			mQueryOpenAccountBrokeragesList.cancel(true);
	}

	/**
	 * Handles for running tasks. They are read by the Clear methods, and mSetUserHeadImg and
	 * mUploadUserHeadImg are also read by their own start methods. Each field holds only the
	 * latest task. Calling a request again replaces the reference without cancelling the earlier
	 * task, except for those two fields, so an earlier task still delivers its own callbacks.
	 */
	private AsyncTask<Void, Void, ResponseUserServicePkgs> mqueryUserServicePkgs;
	private AsyncTask<Void, Void, Response> mrequestRenewServicePost;
	private AsyncTask<Void, Void, ResponseReply> mqueryReplyListPost;
	private AsyncTask<Void, Void, ResponseMyPoint> mqueryMyPointPost;
	private AsyncTask<Void, Void, ResponseFavoriteNews> mqueryFavoriteNewsPost;
	private AsyncTask<Void, Void, ResponseAlarmStocksList> mqueryAlarmStocksListGet;
	private AsyncTask<Void, Void, ResponseSetStockAlarmInfo> msetAlarmStockInfoPost;
	private AsyncTask<Void, Void, ResponseStockAlarmInfo> mQueryStockAlarmInfoGet;
	private AsyncTask<Void, Void, ResponseThirdLogin> mThirdPartyLoginPost;
	private AsyncTask<Void, Void, Response> msetNewPasswordPost;
	private AsyncTask<Void, Void, Response> msendMobileCodePost;
	private AsyncTask<Void, Void, Response> mregistAccountPost;
	private AsyncTask<Void, Void, Response> mcheckUserNameExistsPost;
	private AsyncTask<Void, Void, ResponseSetNickNeme> msetUserNickNamePost;
	private AsyncTask<Void, Void, ResponseAnonymousLogin> mAnonymousLogin;
	private AsyncTask<Void, Void, ResponseLogin> mtxzLogin;
	private AsyncTask<Void, Void, Response> mlogout;
	private AsyncTask<Void, Void, Response> msetUserPasswordLogic;
	private AsyncTask<Void, Void, Response> mbindMobilePost;
	private AsyncTask<Void, Void, Response> mfeedbackPost;
	private AsyncTask<Void, Void, ResponseThirdpartyBind> mthirdpartyBindPost;
	private AsyncTask<Void, Void, ResponseThirdpartyUnBind> mthirdpartyUnBindPost;
	private AsyncTask<Void, Void, ResponseOpenAccountBrokeragesList> mQueryOpenAccountBrokeragesList;
	private AsyncTask<Void, Void, Response> mVerifyMobileNumberPost;
	private AsyncTask<Void, Void, Response> mSetUserHeadImg;
	private AsyncTask<Void, Void, ResponseUploadUserHeadImg> mUploadUserHeadImg;

	/* 游客登录 */
	public void AnonymousLogin(final Request req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		// Started on the thread pool executor, so it can run alongside other requests instead of
		// queueing behind them on AsyncTask's serial default executor.
		mAnonymousLogin = new AsyncTask<Void, Void, ResponseAnonymousLogin>() {

			@Override
			protected ResponseAnonymousLogin doInBackground(Void... params) {
				// The blocking network call happens here. Its result is handed to onPostExecute on
				// the main thread, where the callbacks and the shared state are touched.
				ResponseAnonymousLogin ressAnonymousLogin = Aimpl.anonymousLogin(req);
				return ressAnonymousLogin;
			}

			@Override
			protected void onPostExecute(final ResponseAnonymousLogin res) {
				// Only result 1 counts as success. Any other value is passed unchanged to
				// failedCallBack.
				if (res.m_result == 1) {
					// clear(false) runs before saveLoginInfo, the same order used by txzLogin and
					// thirdPartyLoginPost, so the new login is written onto a freshly cleared
					// record.
					mUserContext.clear(false);
					mUserContext.saveLoginInfo(res);

					// 拿到code列表
					ArrayList<StockInList> beans = PortfolioLogic.getInstance(MyApplaction.baseContext).dbOpertate
							.operate(3, null, null);
					if (beans != null) {
						for (int i = 0; i < beans.size(); i++) {
							PortfolioLogic.getInstance(MyApplaction.baseContext).myStock
									.add(beans.get(i).m_code);
						}
					}

					// Ensures myStock has at least one entry before success is reported. For
					// example, a null result with an empty list leaves myStock holding just
					// "EHSI".
					if (PortfolioLogic.getInstance(MyApplaction.baseContext).myStock.size() <= 0) {
						PortfolioLogic.getInstance(MyApplaction.baseContext).myStock.add("EHSI");
					}
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 账号登录 */
	public void txzLogin(final RequestLogin req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mtxzLogin = new AsyncTask<Void, Void, ResponseLogin>() {
			@Override
			protected ResponseLogin doInBackground(Void... params) {
				ResponseLogin resLogin = new ResponseLogin();
				// These input checks run in the background task, before any network call. An empty
				// name or password returns a locally built response with m_result -9527 and a
				// message. onPostExecute treats it like any other non-1 result and sends it to
				// failedCallBack without touching the user store. If both fields are empty, only
				// the account prompt appears, because the name check returns first.
				if (req.m_userName.equals("")) {
					resLogin.m_result = -9527;
					resLogin.m_msg = "请输入账号";
					return resLogin;
				}
				if (req.m_passowrd.equals("")) {
					resLogin.m_result = -9527;
					resLogin.m_msg = "请输入密码";
					return resLogin;
				}
				// Replaces the locally built response with the server's reply, so the local -9527
				// code only appears when a check fails.
				resLogin = Aimpl.login(req);

				return resLogin;
			}

			@Override
			protected void onPostExecute(final ResponseLogin res) {
				// On success the record is cleared and refilled from the login response, just as
				// in AnonymousLogin.
				if (res.m_result == 1) {
					mUserContext.clear(false);
					mUserContext.saveLoginInfo(res);
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 退出
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void logout(final com.velverio.iqdii.service.JYB_Account.RequestLogout req,
			final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mlogout = new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.logout(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					// clear receives true here, whereas every login path passes false.
					mUserContext.clear(true);
					// The "haveFavicon" entry is removed on its own before the whole cache is
					// cleared. Both steps run only after the server confirms the logout, so a
					// failed logout leaves local data in place.
					cache.remove("haveFavicon");
					cache.clear();
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 设置新昵称 */
	public void setUserNickName(final RequestSetUserNickname req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		msetUserNickNamePost = new AsyncTask<Void, Void, ResponseSetNickNeme>() {
			@Override
			protected ResponseSetNickNeme doInBackground(Void... params) {

				// An empty new nickname is rejected locally with result -9527 and a message, and
				// no request is sent.
				ResponseSetNickNeme res = new ResponseSetNickNeme();

				if (req.m_newName.equals("")) {
					res.m_result = -9527;
					res.m_msg = "昵称不能为空";
					return res;
				}

				ResponseSetNickNeme responseSetNickNeme = Aimpl.setUserNickname(req);
				return responseSetNickNeme;
			}

			@Override
			protected void onPostExecute(final ResponseSetNickNeme res) {
				if (res.m_result == 1) {

					// The name is stored under "u_unn" only after the server accepts it. The value
					// comes from the request, not the response.
					mUserContext.setString("u_unn", req.m_newName);

					successCallBack.success(res);

				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 设置头像
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void setUserHeadImg(final RequestSetUserHeadImg req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		// Cancels the previous head-image task first, so when calls overlap only the latest one
		// can reach the callbacks.
		if (mSetUserHeadImg != null) {
			mSetUserHeadImg.cancel(true);
		}
		mSetUserHeadImg = new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.setUserHeadImg(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// Only result 1 is success. Nothing is stored locally on either path.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 上传头像
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void uploadUserHeadImg(final RequestUploadUserHeadImg req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		// As with setUserHeadImg, any upload still running is cancelled so that only the newest
		// upload reports back.
		if (mUploadUserHeadImg != null) {
			mUploadUserHeadImg.cancel(true);
		}
		mUploadUserHeadImg = new AsyncTask<Void, Void, ResponseUploadUserHeadImg>() {
			@Override
			protected ResponseUploadUserHeadImg doInBackground(Void... params) {
				ResponseUploadUserHeadImg res = Aimpl.uploadUserHeadImg(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseUploadUserHeadImg res) {
				// On success nothing is stored locally. The local copy below is written only when
				// the upload does not return 1.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					/* 服务器没处理 存为文件 */
					Bitmap bitmap;
					// The request's raw image bytes are decoded back into a Bitmap so they can be
					// re-encoded as JPEG.
					byte[] bytes = req.m_bytes;
					bitmap = StringUtils.Bytes2Bimap(bytes);
					File parent = Environment.getExternalStorageDirectory();

					String desFolder = "/u_icon/";
					String desFile = "icon.img";
					// A File concatenates as its path string. For example, a parent of /sdcard
					// gives /sdcard/u_icon/icon.img.
					String path = parent + desFolder + desFile;
					File iconFile = new File(path);

					// mkdirs creates the u_icon folder if it is missing. An existing icon.img is
					// deleted and recreated, so each failed upload replaces the previous copy.
					iconFile.getParentFile().mkdirs();
					if (iconFile.exists())
						iconFile.delete();
					try {
						iconFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Errors from creating or opening the file are printed and not rethrown.
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(iconFile);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					// JPEG at quality 100, the highest value Bitmap.compress accepts.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					/* 保存地址 */
					mUserContext.setString("u_icon", path);

					// The path is saved under "u_icon" before the failure callback runs, so the
					// caller can already read it from the user store.
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 设置新密码 */
	public void setUserPasswordLogic(final RequestSetUserPassword req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		// Only reports the outcome; the user store is not updated on success.
		msetUserPasswordLogic = new AsyncTask<Void, Void, Response>() {
			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.setUserPassword(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					successCallBack.success(res);

				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 绑定手机号码 */
	public void bindMobilePost(final int has_pass, final boolean isCheck, final RequestBindMobile req,
			final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mbindMobilePost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				// has_pass is passed straight to the account service. isCheck is read only in
				// onPostExecute.
				Response res = Aimpl.bindMobile(req, has_pass);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					// Only when isCheck is true is the new number saved under "u_phone" with
					// u_phone_verified set to 1. Otherwise success is reported without any local
					// change.
					if (isCheck) {
						mUserContext.setString("u_phone", req.m_newMobile);
						mUserContext.setInt("u_phone_verified", 1);
					}
					successCallBack.success(res);

				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 反馈 */
	public void feedbackPost(final RequestFeedback req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		mfeedbackPost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				// Goes to the config service, not the account service. The outcome is only
				// reported.
				Response res = IConfigServer_Impl.getInstance().feedback(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 提交反馈信息 */
	public void feedbackPost(ArrayList<String> mSelectPath, RequestSmart req, String advice, String type,
			StringCallback callback) {
		// The host comes from ServerManager's price server. The path /jybapp/other/feedback is
		// added, and UrlBuilder appends req to it.
		String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
				.setPath("/jybapp/other/feedback").append(req).build();
		// No AsyncTask is used here. OkHttpUtils runs the request itself and passes the response
		// string to callback, so no Clear method can cancel it.
		PostFormBuilder post = OkHttpUtils.post();
		// Each selected path is attached under the same form field name "file". An empty list
		// sends the form with no files.
		for (int i = 0; i < mSelectPath.size(); i++) {
			File file = new File(mSelectPath.get(i));
			post.addFile("file", file.getName(), file);
		}

		// The advice goes in the "text" field. The connect, read and write timeouts are each 20 *
		// 1000 = 20000 ms.
		post.url(url).addParams("text", advice).addParams("type", "").build().connTimeOut(20 * 1000).readTimeOut(20 * 1000).writeTimeOut(20 * 1000).execute(callback);

	}

	/* 绑定第三方 */
	public void thirdpartyBindPost(final RequestThirdpartyBind req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		// Started with execute() instead of the thread pool, so it queues on AsyncTask's serial
		// executor behind any other execute() task in the app.
		mthirdpartyBindPost = new AsyncTask<Void, Void, ResponseThirdpartyBind>() {

			protected ResponseThirdpartyBind doInBackground(Void... params) {
				ResponseThirdpartyBind res = Aimpl.thirdpartyBind(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseThirdpartyBind res) {
				if (res.m_result == 1) {
					// The bind info from the response is saved to the user store before success is
					// reported.
					mUserContext.saveBindInfo(res);
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.execute();

	}

	/* 第三方解除绑定 */
	public void thirdpartyUnBindPost(final RequestThirdpartyUnbind req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {
		// Also started with execute(), on the serial executor. The service result is cast to
		// ResponseThirdpartyUnBind, and nothing is stored locally on success.
		mthirdpartyUnBindPost = new AsyncTask<Void, Void, ResponseThirdpartyUnBind>() {

			protected ResponseThirdpartyUnBind doInBackground(Void... params) {
				ResponseThirdpartyUnBind res = (ResponseThirdpartyUnBind) Aimpl.thirdpartyUnbind(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseThirdpartyUnBind res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.execute();

	}

	/* 在线开户券商列表 */
	public void queryOpenAccountBrokeragesList(final RequestOpenAccountBrokeragesList req,
			final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
		mQueryOpenAccountBrokeragesList = new AsyncTask<Void, Void, ResponseOpenAccountBrokeragesList>() {

			@Override
			protected ResponseOpenAccountBrokeragesList doInBackground(Void... params) {
				ResponseOpenAccountBrokeragesList res = iConfigServer_Impl.queryOpenAccountBrokeragesList(req);

				return res;
			}

			@Override
			protected void onPostExecute(final ResponseOpenAccountBrokeragesList res) {
				if (res.m_result == 1) {
					// Market "A" fills Abeans and the cache key beanOpenAccountAArrayList. Every
					// other value goes to HKbeans and beanOpenAccountHKArrayList. The comparison
					// is case-sensitive, so "a" counts as another market.
					if (req.m_martket.equals("A")) {
						// An existing list is cleared rather than replaced, so references handed
						// out earlier stay valid and see the new contents. The list is recreated
						// only if a caller has set the public field to null.
						if (Abeans == null) {
							Abeans = new ArrayList<BrokerageInfo>();
						} else {
							Abeans.clear();
						}

						BrokerageInfo brokerageInfo;
						// Brokerages are copied one by one in server order. An empty reply leaves
						// an empty list, and that empty list is cached too.
						for (int i = 0; i < res.m_brokerages.size(); i++) {
							brokerageInfo = res.m_brokerages.get(i);
							Abeans.add(brokerageInfo);
						}
						// The filled list object is cached with lifetime argument 30000000, the
						// same value the news and reply caches use.
						cache.put("beanOpenAccountAArrayList", Abeans, 30000000);
					} else {
						if (HKbeans == null) {
							HKbeans = new ArrayList<BrokerageInfo>();
						} else {
							HKbeans.clear();
						}

						BrokerageInfo brokerageInfo;
						for (int i = 0; i < res.m_brokerages.size(); i++) {
							brokerageInfo = res.m_brokerages.get(i);
							HKbeans.add(brokerageInfo);
						}
						cache.put("beanOpenAccountHKArrayList", HKbeans, 30000000);
					}

					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 手机号验证 */
	public void VerifyMobileNumberPost(final RequestVerifyMobileNumber req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mVerifyMobileNumberPost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				Response res = Aimpl.VerifyMobileNumber(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// Plain pass-through: result 1 goes to success, anything else to failure, and no
				// local state changes.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 用户名检查
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void checkUserNameExistsPost(final RequestCheckUsernameExist req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mcheckUserNameExistsPost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				Response res = Aimpl.checkUserNameExists(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// Here result 0, not 1, is what reaches successCallBack. A result of 1 goes to
				// failedCallBack.
				if (res.m_result == 0) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 注册
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void registAccountPost(final RequestRegistAccount req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mregistAccountPost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				Response res = Aimpl.registAccount(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// Registration only reports the outcome; it does not log in or write to the user
				// store.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 发送手机验证码
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void sendMobileCodePost(final RequestSendMobileCode req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		msendMobileCodePost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				Response res = Aimpl.sendMobileCode(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// Both 1 and 10 count as success. Any other code, such as 0, goes to
				// failedCallBack.
				if (res.m_result == 1 || res.m_result == 10) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 设置新密码
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void setNewPasswordPost(final RequestSetNewPassword req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		msetNewPasswordPost = new AsyncTask<Void, Void, Response>() {

			protected Response doInBackground(Void... params) {
				Response res = Aimpl.setNewPassword(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				// As in setUserPasswordLogic, nothing is written locally; only the callbacks learn
				// of the result.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * 第三方登录
	 *
	 * @param req
	 * @param successCallBack
	 * @param failedCallBack
	 */
	public void thirdPartyLoginPost(final RequestThirdLogin req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mThirdPartyLoginPost = new AsyncTask<Void, Void, ResponseThirdLogin>() {

			protected ResponseThirdLogin doInBackground(Void... params) {
				ResponseThirdLogin res = Aimpl.thirdPartyLogin(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseThirdLogin res) {
				if (res.m_result == 1) {
					mUserContext.clear(false);
					// The third-party type from the request is saved together with the response,
					// after the record has been cleared.
					mUserContext.saveLoginInfo(res, req.m_3Type);
					successCallBack.success(res);

				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 股价警报 */
	public void queryStockAlarmInfoGet(final RequestStockAlarmInfo req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		// This method and the two alert methods that follow are pass-throughs. They write nothing
		// to the cache or the user store, and only result 1 leads to success.
		mQueryStockAlarmInfoGet = new AsyncTask<Void, Void, ResponseStockAlarmInfo>() {

			protected ResponseStockAlarmInfo doInBackground(Void... params) {
				ResponseStockAlarmInfo res = Aimpl.queryStockAlarmInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseStockAlarmInfo res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 设置股价警报 */
	public void setAlarmStockInfoPost(final RequestSetStockAlarmInfo req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		msetAlarmStockInfoPost = new AsyncTask<Void, Void, ResponseSetStockAlarmInfo>() {

			protected ResponseSetStockAlarmInfo doInBackground(Void... params) {
				ResponseSetStockAlarmInfo res = Aimpl.setAlarmStockInfo(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseSetStockAlarmInfo res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 警报列表 */
	public void queryAlarmStocksListGet(final RequestAlarmStocksList req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mqueryAlarmStocksListGet = new AsyncTask<Void, Void, ResponseAlarmStocksList>() {

			protected ResponseAlarmStocksList doInBackground(Void... params) {
				ResponseAlarmStocksList res = Aimpl.queryAlarmStocksList(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseAlarmStocksList res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 我收藏的新闻 */
	public void queryFavoriteNewsPost(final RequestSmart req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mqueryFavoriteNewsPost = new AsyncTask<Void, Void, ResponseFavoriteNews>() {

			@Override
			protected ResponseFavoriteNews doInBackground(Void... params) {
				ResponseFavoriteNews res = Aimpl.queryFavoriteNews(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseFavoriteNews res) {
				if (res.m_result == 1) {
					// Only the m_news list is cached, under beanNewsAlertArrayList, with lifetime
					// argument 30000000. The callback still receives the full response.
					cache.put("beanNewsAlertArrayList", res.m_news, 30000000);
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 我的建议 */
	public void queryMyPointPost(final RequestMyPoint req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mqueryMyPointPost = new AsyncTask<Void, Void, ResponseMyPoint>() {

			@Override
			protected ResponseMyPoint doInBackground(Void... params) {
				ResponseMyPoint res = Aimpl.queryMyPoint(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseMyPoint res) {
				// This result is not cached, unlike the favourite news and reply lists.
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 用户评论回复列表 */
	public void queryReplyListPost(final RequestReply req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mqueryReplyListPost = new AsyncTask<Void, Void, ResponseReply>() {

			@Override
			protected ResponseReply doInBackground(Void... params) {
				ResponseReply res = Aimpl.queryReplyList(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseReply res) {
				if (res.m_result == 1) {
					// The reply list is cached from res.m_mypoints under beanReplyArrayList.
					cache.put("beanReplyArrayList", res.m_mypoints, 30000000);
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/* 查询用户所有可用的服务包 */
	public void queryUserServicePkgs(final RequestUserServicePkgs req,
			final ReqCallBack<ResponseUserServicePkgs> callBack) {

		// A single ReqCallBack receives both outcomes, through success or fail, instead of two
		// separate callbacks.
		mqueryUserServicePkgs = new AsyncTask<Void, Void, ResponseUserServicePkgs>() {

			@Override
			protected ResponseUserServicePkgs doInBackground(Void... params) {
				ResponseUserServicePkgs res = Aimpl.queryUserServicePkgs(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseUserServicePkgs res) {
				if (res.m_result == 1) {
					// sLogic is the object getInstance returns. m_pl and m_pt are copied to
					// user_market_pl and user_market_pt only when the result is 1.
					sLogic.mUserContext.setInt("user_market_pl", res.m_pl);
					sLogic.mUserContext.setInt("user_market_pt", res.m_pt);
					callBack.success(res);
				} else {
					callBack.fail(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 请求续订服务 */
	public void requestRenewServicePost(final RequestRenewService req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		mrequestRenewServicePost = new AsyncTask<Void, Void, Response>() {

			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.requestRenewService(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					// After a successful renewal, user_market_pt is set to 1 locally without
					// querying the service packages again.
					sLogic.mUserContext.setInt("user_market_pt", 1);
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 更新推送 */
	public void UpdatePushPost(final RequestPushBack req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		// This task is not stored in a field, so nothing in this class can cancel it. The same
		// holds for the delete, activity, version and advert methods below.
		new AsyncTask<Void, Void, Response>() {

			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.UpdatePush(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 删除我的建议 */
	public void deleteMyPointPost(final RequestDeleteMyPoint req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		new AsyncTask<Void, Void, Response>() {

			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.deleteMyPoint(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 删除回复 */
	public void deleteWriteBackPost(final RequestDeleteWriteBack req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		new AsyncTask<Void, Void, Response>() {

			@Override
			protected Response doInBackground(Void... params) {
				Response res = Aimpl.deleteWriteBack(req);
				return res;
			}

			@Override
			protected void onPostExecute(final Response res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 查询活动 */
	public void queryActivePost(final RequestActive req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		new AsyncTask<Void, Void, ResponseActive>() {

			@Override
			protected ResponseActive doInBackground(Void... params) {
				ResponseActive res = Aimpl.queryActive(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseActive res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* 版本检查 */
	public void queryBrokerUpdate(final RequestCheckVersion req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		new AsyncTask<Void, Void, ResponseCheckVersion>() {

			@Override
			protected ResponseCheckVersion doInBackground(Void... params) {
				// The version check goes to the config service, not the account service. The
				// response is only reported.
				ResponseCheckVersion res = iConfigServer_Impl.checkVersion(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseCheckVersion res) {
				if (res.m_result == 1) {
					successCallBack.success(res);
				} else {
					failedCallBack.failed(res);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Set by every getInstance call. Only updataADPost reads it, to reach JPreferences.
	 */
	private Context context;
	/**
	 * Public advert fields written on the main thread by updataADPost and updataBrokerADPost. They
	 * start empty or zero and keep their last values until a later reply overwrites them.
	 */
	public String AD = "";
	public String ADToNewsUrl = "";
	public String ADToNewsTitle = "";
	public String ADToNewsContent = "";
	public String AShareUrl = "";
	public String HShareUrl = "";
	public String ADToAPPUrl = "";
	public String ADToAPPTitle = "";
	/**
	 * Only updataBrokerADPost sets this, from datatype "1" entries.
	 */
	public double ADToAPPStayTime = 0;
	/**
	 * Preference key under which updataADPost stores the last datatype "1" entry.
	 */
	public static final String AD_INFO = "ad_info";

	/* 广告 */
	public void updataADPost(RequestAD req) {

		// Fire-and-forget: there are no callbacks, and a non-1 result leaves every field
		// unchanged.
		new AsyncTask<Void, Void, ResponseAD>() {

			@Override
			protected ResponseAD doInBackground(Void... params) {
				ResponseAD res = Aimpl.updataAD(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseAD res) {
				if (res.m_result == 1) {
					// Entries are matched by datatype. When several entries share a datatype, the
					// last one in the list wins, because each overwrites the fields. Other
					// datatypes, such as "4", are ignored here.
					for (int i = 0; i < res.adDataList.size(); i++) {
						ADdata aDdata = res.adDataList.get(i);
						if (aDdata.datatype.equals("1")) {
							String url = aDdata.resourceurl;
							// Starts a background download of the image, saved as welcome.jpg. The
							// fields below are set immediately, without waiting for the download.
							impactImagePath(url);
							ADToAPPUrl = aDdata.url;
							adResourcetype = aDdata.resourcetype;
							ADToAPPTitle = aDdata.title;
							// The whole ADdata entry is stored through JPreferences under AD_INFO.
							// Each later datatype "1" entry replaces it.
							JPreferences.getInstance(context).putJsonString(AD_INFO, aDdata);
						}
						if (aDdata.datatype.equals("2")) {
							AD = aDdata.resourceurl;
							ADToNewsUrl = aDdata.url;
							ADToNewsTitle = aDdata.title;
							ADToNewsContent = aDdata.description;
						}
						if (aDdata.datatype.equals("3")) {
							AShareUrl = aDdata.resourceurl;
						}
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Parses entries like updataADPost but also records staytime for datatype "1" and HShareUrl
	 * for datatype "4", and reports through callbacks. It does not write AD_INFO or
	 * adResourcetype.
	 */
	public void updataBrokerADPost(RequestAD req, final SuccessCallBack successCallBack,
			final FailedCallBack failedCallBack) {

		new AsyncTask<Void, Void, ResponseAD>() {

			@Override
			protected ResponseAD doInBackground(Void... params) {
				ResponseAD res = Aimpl.updataAD(req);
				return res;
			}

			@Override
			protected void onPostExecute(final ResponseAD res) {
				if (res.m_result == 1) {
					for (int i = 0; i < res.adDataList.size(); i++) {
						if (res.adDataList.get(i).datatype.equals("1")) {
							String url = res.adDataList.get(i).resourceurl;
							impactImagePath(url);
							ADToAPPUrl = res.adDataList.get(i).url;
							ADToAPPTitle = res.adDataList.get(i).title;
							ADToAPPStayTime = res.adDataList.get(i).staytime;
						}
						if (res.adDataList.get(i).datatype.equals("2")) {
							AD = res.adDataList.get(i).resourceurl;
							ADToNewsUrl = res.adDataList.get(i).url;
							ADToNewsTitle = res.adDataList.get(i).title;
							ADToNewsContent = res.adDataList.get(i).description;
						}
						if (res.adDataList.get(i).datatype.equals("3")) {
							AShareUrl = res.adDataList.get(i).resourceurl;
						}
						if (res.adDataList.get(i).datatype.equals("4")) {
							HShareUrl = res.adDataList.get(i).resourceurl;
						}
					}
					// Success is reported after all the fields are updated, so the callback can
					// read them. The welcome image may still be downloading.
					successCallBack.success(res);

				} else {
					failedCallBack.failed(res);

				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Downloads an image on a new plain thread, because loadImageSync blocks and must stay off the
	 * main thread. Each call starts its own thread.
	 */
	public void impactImagePath(final String path) {

		new Thread(new Runnable() {
			public void run() {
				try {
					ImageLoader imageLoader = ImageLoader.getInstance();
					// The ImageLoader singleton gets a default configuration on first use if
					// nothing else has initialised it.
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageLoaderConfiguration.createDefault(MyApplaction.baseContext));
					}

					Bitmap bitmap = null;
					// A failed load is printed and leaves bitmap null. Nothing is then saved, and
					// any earlier welcome.jpg stays as it was.
					try {
						bitmap = imageLoader.loadImageSync(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null)
						JImageUtil.savePic(bitmap, "welcome.jpg");
				} catch (Exception e) {
					// The outer catch covers errors from initialisation or saving, so the thread
					// ends quietly instead of crashing the app with an uncaught exception.
					e.printStackTrace();
				}
			}
		}).start();
	}

}

/*
 * Shows a share popup and sends the chosen content to WeChat chat or Moments, QQ, Weibo or a
 * Facebook share screen. The payload depends on the integer share mode passed to showSharePop,
 * together with a map of texts and a bitmap. Modes 1 and 2 first capture the activity screen on
 * the main-thread handler and upload it through quickRequest. The returned link lands in
 * shareUrlPath, and a WeChat or QQ tap made before it arrives is parked in state and replayed by
 * the upload callback through shareUrl. Other modes build the platform message directly from the
 * map, news_title and news_url, and Weibo and QQ sharing cast the context to BaseActivity.
 */
package com.velverio.iqdii.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.FacebookShareActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.FaviconAndNickActivity;
import com.velverio.iqdii.module.stockselection.view.MyDialog;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.WeixinUtil;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves repeated popups: each showSharePop call overwrites map, share and the news
 * fields that the click handlers read later, so a click acts on the data of the most recent call.
 */
public class ShareDialog implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Recreated on each show; most share paths dismiss it, and only cancel sets it to null.
	 */
	private MyDialog mShareDialog;// 定义dialog	
	// IWeibo
	private IWeiboShareAPI weiboAPI;
	private IWXAPI WXApi;
	private Tencent mTencent;
	private Map<String, Object> shareImageAndTextmap;// 显示分享弹出框时使用的值
	/**
	 * Keys read across the class are bitmap, content, sharetxt, msg, title and picUrl; each path
	 * reads only some of them, and a missing key yields null.
	 */
	private Map<String, Object> map;// 显示分享弹出框时使用的值
	/**
	 * Beyond the screenshot modes, 0 sends a fixed app-download promo, 3 and 4 share news_url with
	 * news_title, and any other value shares the map's bitmap as an image.
	 */
	private int share;// 区分分享的内容来复用分享弹出框，1、2为截图分享（专题/交易）
	private String news_title;
	private String news_url;
	private String ticaititle;
	/**
	 * Has three states: empty while an upload is pending (quickRequest resets it), "fail" after an
	 * error or an empty link, and otherwise the link to share.
	 */
	private String shareUrlPath = "";//快速分享的url地址
	private Handler mHandler;
	/**
	 * Holds wx, pyq or qq when a tap arrives before the upload has returned; empty means no tap is
	 * waiting.
	 */
	private String state = "";  //用来判断是微信还是qq
	/**
	 * Created in each showSharePop from the caller's activity; requestShare falls back to the
	 * application context if it is still null.
	 */
	LoadingDialog  loading ;
	/**
	 * Creates the Weibo, WeChat and QQ SDK handles from app ids stored in string resources, plus
	 * the handler that performs screen capture for modes 1 and 2.
	 */
	public  ShareDialog (Context context){
		news_title = "";
		news_url = "";
		ticaititle = "";
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 创建微博分享接口
		weiboAPI = WeiboShareSDK
				.createWeiboAPI(
						context,
						context.getResources().getString(R.string.weibo_appid));
		WXApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.weixin_appid), true);
		mTencent = Tencent.createInstance(context.getResources()
				.getString(R.string.login_qq_app_id), context.getApplicationContext());
		// Bound to the main looper, so the capture and the dialog creation run on the UI thread
		// even though showSharePop only posts a message. msg.obj carries the activity to capture;
		// msg.what is not read.
		mHandler = new Handler(context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				View contentView = View.inflate(context,
						R.layout.subject_share_pop, null);
				switch (share) {
				case 0:

					break;
				case 1:
					// The capture is stored in the caller's map, so later share paths find it
					// under bitmap; quickRequest starts the upload before the dialog appears.
					Bitmap bitmap = JImageUtil.captureActivityScreen((Activity) msg.obj);	
					map.put("bitmap", bitmap);
					quickRequest("subject",map);
					break;
				case 2:
					 bitmap = JImageUtil.captureActivityScreen((Activity) msg.obj);
					map.put("bitmap", bitmap);
					quickRequest("trade",map);
					break;
				case 3:

					break;
				case 4:

					break;
				}
				// The dialog is built after the upload has started, so the user can tap a target
				// while the link is still pending.
				mShareDialog = new MyDialog(context, contentView,R.style.mydialog);
				mShareDialog.setContentView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Window window = mShareDialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				mShareDialog.setCanceledOnTouchOutside(true); // 点击外部时关闭
				mShareDialog.show();
				View fridendGroup = contentView.findViewById(R.id.fridend_group);
				View weChat = contentView.findViewById(R.id.wechat);
				View qQ = contentView.findViewById(R.id.qq);
				View weiBo = contentView.findViewById(R.id.sina_weibo);
				View faceBook = contentView.findViewById(R.id.facebook);
				View cancel = contentView.findViewById(R.id.cancel);
				fridendGroup.setOnClickListener(ShareDialog.this);
				weChat.setOnClickListener(ShareDialog.this);
				qQ.setOnClickListener(ShareDialog.this);
				weiBo.setOnClickListener(ShareDialog.this);
				faceBook.setOnClickListener(ShareDialog.this);
				cancel.setOnClickListener(ShareDialog.this);
			}
		};
	}

	public void showSharePop(Context activity,
			Map<String, Object> imageAndTextmap, int share, String title,
			String url, String ticaititle) {
		View contentView = View.inflate(context, R.layout.subject_share_pop,
				null);
		loading = new LoadingDialog(activity);
		this.map = imageAndTextmap;
		this.share = share;
		this.news_title = title;
		this.news_url = url;
		this.ticaititle = ticaititle;
		// Mode 1 waits 800 ms before the capture message is handled, while mode 2 is handled on
		// the next pass of the main loop. Both modes leave dialog construction to the handler.
		if (share ==1) {
			Message msg=new Message();	
			msg.what=1;		
			msg.obj=activity;
			mHandler.sendMessageDelayed(msg, 800);
		} else if (share==2) {
			//截取屏幕
			Message msg=new Message();	
			msg.what=1;		
			msg.obj=activity;
			mHandler.sendMessage(msg);
		}else {
			// Modes other than 1 and 2 need no upload, so the dialog is shown at once.
			mShareDialog = new MyDialog(context, contentView,R.style.mydialog);
			mShareDialog.setContentView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = mShareDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			mShareDialog.setCanceledOnTouchOutside(true); // 点击外部时关闭
			mShareDialog.show();
			View fridendGroup = contentView.findViewById(R.id.fridend_group);
			View weChat = contentView.findViewById(R.id.wechat);
			View qQ = contentView.findViewById(R.id.qq);
			View weiBo = contentView.findViewById(R.id.sina_weibo);
			View faceBook = contentView.findViewById(R.id.facebook);
			View cancel = contentView.findViewById(R.id.cancel);
			fridendGroup.setOnClickListener(this);
			weChat.setOnClickListener(this);
			qQ.setOnClickListener(this);
			weiBo.setOnClickListener(this);
			faceBook.setOnClickListener(this);
			cancel.setOnClickListener(this);	
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fridend_group:
			shareToWXOrPYQ(1,map);
			break;
		case R.id.wechat:
			shareToWXOrPYQ(0,map);
			break;
		case R.id.qq:
			// Screenshot modes go through requestShare, which may wait for the upload. Other modes
			// run shareTomyQQ on a new thread, keeping its file writes and bitmap compression off
			// the UI thread.
			mShareDialog.dismiss();	
			if (share==1) {
				requestShare("subject", "qq", map);	
			} else if (share==2) {
				requestShare("trade", "qq", map);
			} else {
		      new Thread(new Runnable() {
			
				@Override
				public void run() {
					shareTomyQQ(map);
					
				}
			}).start();
			
			}
			break;
		case R.id.facebook:
			// Checks for the Facebook app package before launching; the popup stays open in both
			// cases.
			if (isFacebookInstalled()) {
				shareToFB(map);	
			}else{
				JToast.toast(context, "分享前请先安装facebook android客户端");
			}		
			break;
		case R.id.sina_weibo:
			shareToSinaWB();		
			break;
		case R.id.cancel:
			// Cancel is the only path that clears the reference; showSharePop creates a fresh
			// dialog next time.
			mShareDialog.dismiss();
			mShareDialog = null;
			break;
		}
	}

	// 分享到新浪微博
	private void shareToSinaWB() {

		// registerApp and handleWeiboResponse run inside a catch-all, so any failure here is
		// ignored, including a context that is not a BaseActivity. The casts before sendRequest
		// have no such catch.
		try{
		weiboAPI.registerApp();		
		weiboAPI.handleWeiboResponse(((BaseActivity) context).getIntent(),
				((BaseActivity) context));
		}catch(Exception e){}

		// Mode 0 ignores the map and sends the fixed promo text with the bundled share icon.
		if (share == 0) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = getTextObj("交易宝-A股港股美股全市场实时行情|智能选股||注册送百万模拟资金     http://download.example/Web/Download.aspx");
			ImageView mImageView = new ImageView(context);
			// 设置缩略图
			Bitmap shareImg = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.tradebook_share_icon);
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				// getImageObj reads the bitmap back out of this throwaway ImageView.
				weiboMessage.imageObject = getImageObj(mImageView);
			}
			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();
			
		} if (share == 4) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// Mode 4 joins the title, the map's content and news_url with spaces. The image comes
			// only from the map, so with no bitmap the post is text only.
			weiboMessage.textObject = getTextObj(news_title+"   "+(String)map.get("content")+"    "+news_url);
			ImageView mImageView = new ImageView(context);
			// 设置缩略图
			Bitmap shareImg = (Bitmap) map.get("bitmap");
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				weiboMessage.imageObject = getImageObj(mImageView);
			}

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();

		} else if (share == 3) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// A news_title equal to this fixed literal is dropped from the text; any other title
			// is followed by three spaces.
			String h5title = (TextUtils.equals(news_title,
					"百万现金寻找最强交易英雄") ? "" : news_title + "   ");
			weiboMessage.textObject = getTextObj(h5title + (String) map.get("content")
							+ "   ||交易宝 有观点的财经社群  "
							+ (String) map.get("sharetxt"));
			ImageView mImageView = new ImageView(context);
		    Bitmap shareImg;
			// Falls back to the bundled share icon when the map holds no bitmap, so mode 3
			// attaches an image whenever the resource decodes.
			if ((Bitmap) map.get("bitmap") !=null) {
				shareImg = (Bitmap) map.get("bitmap"); 
			} else {
				shareImg = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.tradebook_share_icon);
			}
			
			// 设置缩略图
			
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				weiboMessage.imageObject = getImageObj(mImageView);
			}

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();
		} else if (share == 1) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// Mode 1 text starts with ticaititle and the map's msg, followed by the tagline and
			// store link.
			weiboMessage.textObject = getTextObj(ticaititle
					+ "  " 
					+ (String) map.get("msg")
					+ "     ||交易宝-智能选股 极简交易    http://a.app.qq.com/o/simple.jsp?pkgname=com.velverio.iqdii");
			ImageView mImageView = new ImageView(context);
			Bitmap shareImg = (Bitmap) map.get("bitmap");
			// 设置缩略图
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				weiboMessage.imageObject = getImageObj(mImageView);
			}

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面                      
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();
		} else if (share == 2) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// Mode 2 text is the map's sharetxt plus the tagline and link; the image is the
			// captured screen.
			weiboMessage.textObject = getTextObj((String) map.get("sharetxt")
					+ "     "
					+ "||交易宝 全市场实时行情     http://a.app.qq.com/o/simple.jsp?pkgname=com.velverio.iqdii");
			ImageView mImageView = new ImageView(context);
			Bitmap shareImg = (Bitmap) map.get("bitmap");
			// 设置缩略图
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				weiboMessage.imageObject = getImageObj(mImageView);
			}
			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();
		} else {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// Remaining modes post the map's sharetxt and bitmap as given.
			weiboMessage.textObject = getTextObj((String) map.get("sharetxt"));
			ImageView mImageView = new ImageView(context);
			Bitmap shareImg = (Bitmap) map.get("bitmap");
			// 设置缩略图
			if (null != shareImg) {
				mImageView.setImageBitmap(shareImg);
				weiboMessage.imageObject = getImageObj(mImageView);
			}
			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			weiboAPI.sendRequest(((BaseActivity) context),
					request);

			mShareDialog.dismiss();
		}
	}

	// 分享到微信好友，朋友圈
	private void shareToWXOrPYQ(int wxOrpyq, Map<String, Object> map) {

		// A wxOrpyq of 0 selects WeChat chat (WXSceneSession); any other value selects Moments
		// (WXSceneTimeline). The popup is dismissed before any branch runs, including the
		// screenshot modes that may still be waiting for their link.
		mShareDialog.dismiss();
		if (share == 0) {
			// Mode 0 shares the fixed download page as a webpage card, with the launcher icon as
			// thumbnail.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://download.example/Web/Download.aspx";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "交易宝-A股港股美股全市场实时行情|智能选股||注册送百万模拟资金";
			msg.description = "交易宝（tradebook）多市场开户交易";
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
			msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = wxOrpyq == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);

		}
		if (share == 4) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = news_url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news_title;
			msg.description = (String) map.get("content");
			
			Bitmap thumb ;
			// A map bitmap is shrunk with JImageUtil.suoxiao before being used as the thumbnail;
			// otherwise the launcher icon is decoded.
			if ((Bitmap) map.get("bitmap") !=null) {
				thumb = (Bitmap) map.get("bitmap"); 
				thumb = JImageUtil.suoxiao(thumb);
				
			} else {
				thumb =BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);
			}
			msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = wxOrpyq == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
			
		} else if (share == 3) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = news_url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news_title;
			msg.description = (String) map.get("content");
			
			Bitmap thumb ;
			if ((Bitmap) map.get("bitmap") !=null) {
				thumb = (Bitmap) map.get("bitmap"); 
				thumb = JImageUtil.suoxiao(thumb);
			} else {
				thumb =BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);
			}
			msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = wxOrpyq == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		} else if (share == 1) {
			// Screenshot modes send no message here; requestShare sends a webpage card once the
			// uploaded link is known.
			if (wxOrpyq == 0) {
				requestShare("subject", "wx", map);
			} else {
				requestShare("subject", "pyq", map);
			}
		} 
		else if (share == 2) {
			if (wxOrpyq == 0) {
				requestShare("trade", "wx", map);
			} else {
				requestShare("trade", "pyq", map);
			}
		} 
		else {
			// Remaining modes send the map's bitmap itself as a WXImageObject, with the launcher
			// icon as thumbnail and sharetxt as both title and description.
			Bitmap bitmap = (Bitmap) map.get("bitmap");

			WXImageObject imgObj = new WXImageObject(bitmap);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher);
			msg.thumbData = WeixinUtil.bmpToByteArray(thumbBmp, true);
			msg.title = (String) map.get("sharetxt");
			msg.description = (String) map.get("sharetxt");

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = wxOrpyq == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		}
	}

	private void shareToFB(Map<String, Object> map) {
		// Uses the map's bitmap or the bundled share icon and encodes it as PNG, where the quality
		// 100 argument has no effect because PNG is lossless. The bytes go to
		// FacebookShareActivity as the photos extra, with type 1.
		Bitmap thumb = null;
		if ((Bitmap) map.get("bitmap") !=null) {
			thumb = (Bitmap) map.get("bitmap"); 
		} else {
			thumb =BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tradebook_share_icon);
		}
		
		Intent intent = new Intent(context, FacebookShareActivity.class);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		intent.putExtra("photos", bytes);
		intent.putExtra("type", 1);// 单独分享图片时type类型是1
		context.startActivity(intent);
	}

	// QQ 分享
	private void shareTomyQQ(Map<String, Object> map) {
		// Runs on a worker thread started by onClick. Each branch needs external storage mounted
		// because its image paths point at files saved there; when storage is unavailable, a toast
		// is shown and nothing is shared.
		Bundle params = new Bundle();
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			JToast.toast(context, "SD卡不可用");
		} else {
			// Mode 0 shares the download page with the bundled icon saved as tradebook_icon.jpg.
			// Modes 3 and 4 save to the same name, so each share overwrites that file.
			if (share == 0) {
				params.putString(
						"targetUrl",
						"http://download.example/Web/Download.aspx");
				params.putString(
						"title",
						"交易宝(tradebook)");

				// 绝对路径
				params.putString(
						"imageUrl",
						saveQQpic(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.tradebook_share_icon),
								"tradebook_icon.jpg").getAbsolutePath());
				params.putString(
						"summary",
						"多市场开户交易");
				params.putString(
						"appName",
						"??交易宝（tradebook）");
				params.putString(
						"site",
						"星期几"
								+ context.getResources().getString(
										R.string.login_qq_app_id));
			} else if (share == 4) {
				params.putString(
						"targetUrl",
						news_url);
				params.putString(
						"title",
						news_title);

				// 绝对路径
				params.putString(
						"imageUrl",
						saveQQpic((Bitmap) map.get("bitmap"),
								"tradebook_icon.jpg").getAbsolutePath());
				params.putString(
						"summary",
						(String) map.get("content"));
				params.putString(
						"appName",
						"??交易宝（tradebook）");
				params.putString(
						"site",
						"星期几"
								+ context.getResources().getString(
										R.string.login_qq_app_id));

			} else if (share == 3) {
				params.putString(
						"targetUrl",
						news_url);
				params.putString(
						"title",
						news_title);
				// 有图片地址时直接使用，否则保存默认图片并使用其绝对路径
				String picUrl= (String) map.get("picUrl");
				// Mode 3 uses the map's picUrl when it is non-null and non-empty, and otherwise
				// saves the bundled icon.
				if (picUrl !=null && !picUrl.equals("")) {
					params.putString(
							"imageUrl",
							picUrl);
				} else {
				params.putString(
						"imageUrl",
						saveQQpic(BitmapFactory.decodeResource(
								context.getResources(), R.drawable.tradebook_share_icon),
								"tradebook_icon.jpg").getAbsolutePath());
				}
				params.putString(
						"summary",
						(String) map.get("content"));
				params.putString(
						"appName",
						"??交易宝（tradebook）");
				params.putString(
						"site",
						"星期几"
								+ context.getResources().getString(
										R.string.login_qq_app_id));
			} else if (share == 1 || share == 2) {	
				// Screenshot modes take the plain-image path: the capture is saved as ticai.jpg
				// and passed as imageLocalUrl with req_type 5, so no targetUrl is set.
				params.putString("title","交易宝");
				params.putString(
						"imageLocalUrl",
								saveQQpic((Bitmap) map.get("bitmap"),
										"ticai.jpg").getAbsolutePath());
				params.putString("appName", "交易宝");
				// 纯图片分享
				params.putInt("req_type", 5);
				
			}
			else {
				// Remaining modes save the map's bitmap under a name built from yyMMddHHmmss. That
				// gives twelve digits at one-second resolution, so two shares in the same second
				// write the same file.
				File dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FaviconAndNickActivity.adress);
				File file = new File(dir,
						new SimpleDateFormat("yyMMddHHmmss").format(new Date())
								+ ".jpg");
				try {
					BufferedOutputStream bos = null;
					bos = new BufferedOutputStream(new FileOutputStream(file));
					((Bitmap) map.get("bitmap")).compress(
							Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.putString("imageUrl",
						file.getAbsolutePath());
			}
			// shareToQQ casts the context to BaseActivity. Only errors are reported to the user;
			// completion and cancel are silent.
			mTencent.shareToQQ(((BaseActivity) context), params,
					new IUiListener() {

						@Override
						public void onError(UiError arg0) {
							JToast.toast(context, arg0.errorMessage);
						}

						@Override
						public void onComplete(JSONObject arg0) {

						}

						@Override
						public void onCancel() {

						}
					});
		}
	}

	/**
	 * Re-encodes the image as JPEG at quality 100, then decodes it with inSampleSize 3, which
	 * requests about one third of each side, e.g. 900x600 down to about 300x200.
	 */
	private Bitmap tupianyasuo(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		int be = 3;
		newOpts.inSampleSize = be;// 设置缩放比例
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		return bitmap;

	}
	

	/**
	 * Scales toward a JPEG of at most 1024 bytes. Byte size roughly follows pixel area, so each
	 * side is scaled by the square root of 1024 divided by the first encoded size. For example,
	 * 65536 bytes gives sqrt(1/64) = 0.125, turning 800x600 into 100x75. An input already under
	 * 1024 bytes gets a zoom above 1 and is enlarged first.
	 */
	private Bitmap suoxia(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 85, baos);		
		float zoom = (float)Math.sqrt(1024 /(float)baos.toByteArray().length);
		//图片长宽按zoom缩放  
		Matrix matrix = new Matrix();  
		matrix.setScale(zoom, zoom);  
		Bitmap result = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true); 
        baos.reset();  
        //再进行质量压缩  
        result.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // If the estimate misses, each pass shrinks both sides by 10 percent and re-encodes at
        // quality 85, until the output is 1024 bytes or less.
        while(baos.toByteArray().length > 1024){ 
        	System.out.println(baos.toByteArray().length);
        	matrix.setScale(0.9f, 0.9f); 
            result = Bitmap.createBitmap(result, 0, 0, 
            		result.getWidth(), result.getHeight(), matrix, true);
            baos.reset();  
            result.compress(Bitmap.CompressFormat.JPEG, 85, baos);  
        }  
		return result;

	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(ImageView mImage) {
		ImageObject imageObject = new ImageObject();
		// The cast holds because callers set the image with setImageBitmap, which installs a
		// BitmapDrawable; an ImageView with no image would give null here.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) mImage.getDrawable();
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}

	/**
	 * Appends the current millisecond count to the type, e.g. webpage followed by the digits; a
	 * null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	     * 检查是否安装了facebook
	     */
	    private boolean isFacebookInstalled()
	    {
	        // getApplicationInfo throws NameNotFoundException when the package is absent, and that
	        // is the only case mapped to false.
	        boolean installed = false;
	 
	        try
	        {
	            context.getPackageManager().getApplicationInfo(
	                    "com.facebook.katana", 0);
	            installed = true;
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	            installed = false;
	        }
	        return installed;
	    }
	    
	    /**
	     * 使用截图上传后得到的分享地址进行分享，地址尚未返回时记录分享渠道并等待
	     */
	    private void requestShare(final String type,final String thirdparty,final Map<String, Object> map) {
	    	// Acts on the value of shareUrlPath. Empty means the upload is pending: the target is
	    	// parked in state and a loading dialog is shown until quickRequest's callback replays
	    	// it. "fail" shows a toast, and any other value is shared at once.
	    	if(loading==null){
	    		loading = new LoadingDialog(MyApplaction.baseContext);
	    	}
			if(shareUrlPath .equals("")){
				// Only wx, pyq and qq are recorded; any other value leaves state unchanged, yet
				// the loading dialog is still shown.
				if(thirdparty.equals("wx")){	
					state = thirdparty;	
				}
				else if(thirdparty.equals("pyq")){					
					state = thirdparty;
				}
				else if(thirdparty.equals("qq")){
					state = thirdparty;
				}
				loading.show();
			}else if(shareUrlPath.equals("fail")){
				state = "";
				JToast.toast(context, "请求图片地址失败");
				mShareDialog.dismiss();
			}else{
				state = "";
				shareUrl(shareUrlPath,type,thirdparty,map);
			}
	    }

	    /**
	     * 保存图片至应用外部缓存目录
	     * @param bm
	     * @param picName
	     * @return
	     */
	    private File saveBitmap(Bitmap bm, String picName) {
	    	
		        // Deletes any existing file of that name first, then writes a PNG into the app's
		        // external cache directory. Write errors are only logged, and the File is returned
		        // either way.
		        File f = new File(context.getExternalCacheDir(), picName);
		        if (f.exists()) {
		            f.delete();
		        }
		        try {
		            FileOutputStream out = new FileOutputStream(f);
		            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
		            out.flush();
		            out.close();
		        }
		        catch (FileNotFoundException e) {
		            e.printStackTrace();
		        }
		        catch (IOException e) {
		            e.printStackTrace();
		        }
		        return f;
	    }
	    
	    private void shareUrl(final String url,final String type,final String thirdparty,final Map<String, Object> map){

			// Shares the uploaded link as a WeChat webpage card, or through shareUrlQQ for QQ.
			// Trade uses the map's sharetxt as the title and subject uses the map's title. Both
			// use msg as the description, and a shrunk map bitmap or the launcher icon as the
			// thumbnail.
			if (type.equals("trade")) {
				if(thirdparty.equals("wx")){
					 WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = url;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = (String)map.get("sharetxt");	
						msg.description = (String)map.get("msg");
						
						Bitmap thumb ;
						if ((Bitmap) map.get("bitmap") !=null) {
							thumb = (Bitmap) map.get("bitmap"); 
							thumb = JImageUtil.suoxiao(thumb);
							
						} else {
							thumb =BitmapFactory.decodeResource(context.getResources(),
									R.drawable.ic_launcher);
						}
						msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
						
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						// There is no wxOrpyq flag here, so the target decides the scene: wx is
						// chat, pyq is Moments.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						WXApi.sendReq(req);			
					
				}
				else if(thirdparty.equals("pyq")){
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = (String)map.get("sharetxt");
					msg.description = (String)map.get("msg");
					
					Bitmap thumb ;
					if ((Bitmap) map.get("bitmap") !=null) {
						thumb = (Bitmap) map.get("bitmap"); 
						thumb = JImageUtil.suoxiao(thumb);
						
					} else {
						thumb =BitmapFactory.decodeResource(context.getResources(),
								R.drawable.ic_launcher);
					}
					msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					WXApi.sendReq(req);
				}
				else if(thirdparty.equals("qq")){			
					// 开线程分享到QQ
				      new Thread(new Runnable() {			
						@Override
						public void run() {
							shareUrlQQ(url,type,map);
							
						}
					}).start();	
					
				}
				}else if(type.equals("subject")){
					if(thirdparty.equals("wx")){
						 WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = url;
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = (String)map.get("title");	
							msg.description = (String)map.get("msg");
							
							Bitmap thumb ;
							if ((Bitmap) map.get("bitmap") !=null) {
								thumb = (Bitmap) map.get("bitmap"); 
								thumb = JImageUtil.suoxiao(thumb);
								
							} else {
								thumb =BitmapFactory.decodeResource(context.getResources(),
										R.drawable.ic_launcher);
							}
							msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
							
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("webpage");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneSession;
							WXApi.sendReq(req);
					}
					else if(thirdparty.equals("pyq")){
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = url;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = (String)map.get("title");
						msg.description = (String)map.get("msg");
						
						Bitmap thumb ;
						if ((Bitmap) map.get("bitmap") !=null) {
							thumb = (Bitmap) map.get("bitmap"); 
							thumb = JImageUtil.suoxiao(thumb);
							
						} else {
							thumb =BitmapFactory.decodeResource(context.getResources(),
									R.drawable.ic_launcher);
						}
						msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
						
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						WXApi.sendReq(req);
					}
					else if(thirdparty.equals("qq")){				
						shareUrlQQ(url,type,map);			
					}
					
				}
	    }
	    
	    private void shareUrlQQ(final String url,final String type,Map<String, Object> map){
	    	// Builds a QQ link share from the uploaded url. Both types save the map's bitmap as
	    	// qq_subject_icon.jpg and differ only in the key used for the title. Any other type
	    	// leaves the Bundle empty but still calls shareToQQ.
	    	Bundle params = new Bundle();
	    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				JToast.toast(context, "SD卡不可用");
			} else {			
		    	if(type.equals("subject")){
		    	params.putString(
						"targetUrl",
						url);
				params.putString(
						"title",
						(String)map.get("title"));
				// 绝对路径
				params.putString(
						"imageUrl",
						saveQQpic((Bitmap) map.get("bitmap"),
								"qq_subject_icon.jpg").getAbsolutePath());
				params.putString(
						"summary",
						(String)map.get("msg"));
				params.putString(
						"appName",
						"??交易宝（tradebook）");
				params.putString(
						"site",
						"星期几"
								+ context.getResources().getString(
										R.string.login_qq_app_id));
		    	}		    	
		    	else if(type.equals("trade")){
		    		params.putString(
							"targetUrl",
							url);
					params.putString(
							"title",
							(String)map.get("sharetxt"));
					// 绝对路径
					params.putString(
							"imageUrl",
							saveQQpic((Bitmap) map.get("bitmap"),
									"qq_subject_icon.jpg").getAbsolutePath());
					params.putString(
							"summary",
							(String)map.get("msg"));
					params.putString(
							"appName",
							"??交易宝（tradebook）");
					params.putString(
							"site",
							"星期几"
									+ context.getResources().getString(
											R.string.login_qq_app_id));
		    	}
			
				// Unlike shareTomyQQ, completion and cancel also show toasts here.
				mTencent.shareToQQ(((BaseActivity) context), params,
						new IUiListener() {

							@Override
							public void onError(UiError arg0) {
								JToast.toast(context,arg0.errorMessage);
							}

							@Override
							public void onComplete(JSONObject arg0) {
								JToast.toast(context,"ok");

							}

							@Override
							public void onCancel() {
								JToast.toast(context,"cancel");
							}
						});	
			}
	    }
	    
		/**
	     * 将图片保存至本地SD卡相应路径下
	     * @param bmp
	     * @param name
	     * @return
	     */
	    private File saveQQpic(Bitmap bmp,String name) {
	        // Creates the directory named by FaviconAndNickActivity.adress under external storage
	        // if needed, then overwrites the named file with a quality-100 JPEG. Errors are only
	        // logged, and the File is returned even if nothing was written; a null bitmap throws
	        // at compress.
	        File file0 = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FaviconAndNickActivity.adress);
			if (!file0.exists()) {
				file0.mkdirs();
			}
	        File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FaviconAndNickActivity.adress,name);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				BufferedOutputStream bos = null;
				bos = new BufferedOutputStream(
						new FileOutputStream(file));
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return file;
	    }
		/**
		 * Resetting shareUrlPath and state to empty marks a new upload as pending. Taps made
		 * before the response are then parked by requestShare instead of reusing a link from an
		 * earlier screenshot.
		 */
		private void quickRequest(final String type,final Map<String, Object> map){	
			state = "";
			shareUrlPath = "";
			File file = null;
			try {
				File file0 = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FaviconAndNickActivity.adress);
				if (!file0.exists()) {
					file0.mkdirs();
				}
				// The capture always goes to getshareurl.jpg, which is overwritten on each upload;
				// any failure in this block is only logged.
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + FaviconAndNickActivity.adress,"getshareurl.jpg");
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(		
							new FileOutputStream(file));
					Bitmap bmp=(Bitmap)map.get("bitmap");
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestSmart r = new RequestSmart();		
			 // The session parameters come from MainTabActivity.baseActivity, which must be set
			 // before a screenshot share.
			 r = MainTabActivity.baseActivity.putSession(r);
			  String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/h5service/share")
						.append(r).build();
			  LogUtil.e("分享请求url",url);

					// Multipart post of the JPEG with the map's title and the type (subject or
					// trade), using 20-second connect, read and write timeouts.
					OkHttpUtils.post()
				    .addFile("file", "getshareurl.jpg", file)
				    .url(url)
				    .addParams("title", (String)map.get("title"))
				    .addParams("type", type)
				    .build()
				    .connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
				    .execute(new StringCallback()
				    {
				        @Override
				        public void onError(Call call, Exception e, int id)
				        {	               		               		                	                        
				        	LogUtil.i("response",e.getMessage());
	                        // On error the loading dialog closes and the link is marked fail, so a
	                        // later tap gets the failure toast from requestShare.
	                        loading.dismiss();
	                        shareUrlPath = "fail";
	    					JToast.toast(MyApplaction.baseContext, "截图分享请求失败");
	    					LogUtil.e("截图分享请求失败","失败");
				        }

				        @Override
				        public void onResponse(final String response, int id)
				        {

							LogUtil.i("response",response);
							try {
								// The loading dialog is dismissed before parsing, so it closes
								// even when the body is not valid JSON.
								loading.dismiss();								
								JSONObject jobj = new JSONObject(response);
								int result = jobj.optInt("result");
								String msg = jobj.optString("msg");
								// optJSONObject returns null when "data" is missing, so shareUrlPath
								// stays "" and is marked as a failure below.
								JSONObject data = jobj.optJSONObject("data");
								if (data != null) {
									shareUrlPath = data.optString("url");
								}
								LogUtil.e("截图分享的url地址", shareUrlPath);
								// An empty link counts as a failure, so after a parsed response
								// requestShare never sees an empty value and stops waiting.
								if(shareUrlPath.equals("")){
									shareUrlPath = "fail";
								}
								// Clearing state on failure makes the replay below skip, so a
								// parked tap ends with this toast.
								if(shareUrlPath.equals("fail") && !state.equals("")){
									state = "";
									JToast.toast(context, "请求图片地址失败");
								}
								// Replays a parked tap with the new link; all three targets go
								// through the same shareUrl call. For example, a WeChat tap during
								// the upload of a subject screen becomes shareUrl(link, "subject",
								// "wx", map).
								if(!state.equals("")){
									if(state.equals("wx")){									
										shareUrl(shareUrlPath,type,state,map );	
									}
									else if(state.equals("pyq")){									
										shareUrl(shareUrlPath,type,state,map);	
									}
									else if(state.equals("qq")){									
										shareUrl(shareUrlPath,type,state,map);	
									}
								}																		
							} catch (JSONException e) {
								
								e.printStackTrace();
					           	              
							}
						}
				    });	
		}
}

/*
 * Shows an about screen with the app name, version, icon and contact phones, and handles taps for
 * rating the app, opening the welcome pages, checking for updates, showing a disclaimer, placing
 * calls and a hidden log toggle. Nearly every step branches on MyApplaction.isTradeBook(). The
 * trade-book build uses fixed text, Umeng analytics events and Umeng's update agent. The other
 * build resolves text, phones and the icon by name from the broker_key resource prefix and asks
 * PersonalLogic for the latest version. When the reported version is newer by compareVersions, a
 * dialog offers to open the returned APK URL.
 */
package com.velverio.iqdii.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.IntroductionActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestCheckVersion;
import com.velverio.iqdii.service.configService.ResponseCheckVersion;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.HashMap;
import java.util.Map;

public class AboutJYBActivity extends BasePersonalActivity implements View.OnClickListener{
	
	private TextView mTvStatusBar;
	private ImageButton mIbBack;
	private RelativeLayout mRlzyx,mRlhyy,mRlUpdate,mRlmzsm;
	private TextView tv_version,mTvTitle,mTvPhoneName, mTvPhone, mTvPhoneName2, mTvPhone2;
	private LinearLayout mLlPhone, mLlPhone2;
	private ImageView mIvIcon;
	/**
	 * Counts taps on the icon toward the log-mode toggle; it is reset to 0 after each toggle and
	 * in onPause, so the taps must all happen while the screen stays in front.
	 */
	private int clickNum = 0;
	/**
	 * Kept as a field so the dialog's own button handlers can dismiss it; each call to
	 * showUpdateDialog replaces it.
	 */
	private CleanCacheDialog mUpdateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity_aboutjyb);
		// Order matters: setListeners and init both use the views that setViews looks up first.
		setViews();
		setListeners();
		init();
	}

	private void setViews() {
		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		// With a translucent status bar, this placeholder view is sized to the status bar height
		// so the content below it starts underneath the bar; otherwise the placeholder is removed
		// from the layout.
		if (mTranslucent){
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		}else {
			mTvStatusBar.setVisibility(View.GONE);
		}
		mIbBack = (ImageButton) findViewById(R.id.ib_back);
		mRlzyx = (RelativeLayout) findViewById(R.id.rl_zyx);
		mRlhyy = (RelativeLayout) findViewById(R.id.rl_hyy);
		mRlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
		mRlmzsm = (RelativeLayout) findViewById(R.id.rl_mzsm);
		tv_version = (TextView) findViewById(R.id.tv_version);
		mIvIcon = (ImageView) findViewById(R.id.iv_pic);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mLlPhone = (LinearLayout) findViewById(R.id.ll_phone);
		mLlPhone2 = (LinearLayout) findViewById(R.id.ll_phone2);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvPhone2 = (TextView) findViewById(R.id.tv_phone2);
		mTvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
		mTvPhoneName2 = (TextView) findViewById(R.id.tv_phone_name2);

		// Only in the broker build: the first phone row is shown and the welcome-page row is
		// hidden.
		if (MyApplaction.isTradeBook() == false) {
			mLlPhone.setVisibility(View.VISIBLE);
			mRlhyy.setVisibility(View.GONE);

			try{
				//获得公司名称
				int stringId = getResources().getIdentifier(getString(R.string.broker_key) + "_phone1_name", "string", getPackageName());
				String phone_name = getString(stringId);
				mTvPhoneName.setText(phone_name);

				stringId = getResources().getIdentifier(getString(R.string.broker_key) + "_phone2_name", "string", getPackageName());
				phone_name = getString(stringId);

				// The second contact row is only made visible when its name resource is non-empty;
				// otherwise it keeps its layout visibility.
				if(!TextUtils.isEmpty(phone_name)){
					mLlPhone2.setVisibility(View.VISIBLE);
					mTvPhoneName2.setText(phone_name);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

		}
		
	}
	
	private void setListeners() {
		mIbBack.setOnClickListener(this);
		mRlzyx.setOnClickListener(this);
		mRlhyy.setOnClickListener(this);
		mRlUpdate.setOnClickListener(this);
		mRlmzsm.setOnClickListener(this);
		mIvIcon.setOnClickListener(this);
		mLlPhone.setOnClickListener(this);
		mLlPhone2.setOnClickListener(this);
	}
	
	private void init(){
		try {
			if (MyApplaction.isTradeBook() == false) {
				// Produces labels such as the app name followed by " V" and versionName; if the
				// package lookup fails, the label keeps its layout text.
				tv_version.setText(getString(R.string.app_name) + " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} else {
				tv_version.setText("交易宝 V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (MyApplaction.isTradeBook() == false) {
			mTvTitle.setText("关于" + getString(R.string.app_name));

			// The icon is found by the name broker_key + "_login_icon".
			int picId = getResources().getIdentifier(getString(R.string.broker_key) + "_login_icon", "drawable", getPackageName());
			mIvIcon.setImageResource(picId);

			//获得联系电话
			String phone1;
			String phone2;
			// phone1 comes from the stored preference when that value is non-empty, and from
			// broker_key + "_phone" when it is not; phone2 always comes from broker_key +
			// "_phone2".
			if (JPreferences.getInstance(this).getString("flag_brokerconfig_phone_e", "").equals("")) {
				phone1 = getString(getResources().getIdentifier(getString(R.string.broker_key) + "_phone", "string", getPackageName()));
				phone2 = getString(getResources().getIdentifier(getString(R.string.broker_key) + "_phone2", "string", getPackageName()));
			} else {
				phone1 = JPreferences.getInstance(this).getString("flag_brokerconfig_phone_e", getString(getResources().getIdentifier(getString(R.string.broker_key) + "_phone", "string", getPackageName())));
				phone2 = getString(getResources().getIdentifier(getString(R.string.broker_key) + "_phone2", "string", getPackageName()));
			}

			mTvPhone.setText(phone1);
			mTvPhone2.setText(phone2);
		}
	}
	
	/**
	 * Returns the installed versionName, with "-UAT" appended when MyApplaction.isProduct is
	 * false, for example "2.3.1-UAT"; it returns null if the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String version = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
			if (!MyApplaction.isProduct) version += "-UAT";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen discards a partly finished tap sequence on the icon.
		clickNum = 0;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One listener serves every clickable view and branches on the view id.
		if (id == R.id.ib_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (id == R.id.rl_zyx) {
			// Analytics events are sent only in the trade-book build, each tagged with a
			// clickWhich label and the value 0.
			if (MyApplaction.isTradeBook()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("clickWhich", "赞一下");
				MobclickAgent.onEventValue(this, "clickMeEventSetting_About", params, 0);
			}
			Uri uri;
			// The trade-book build opens a fixed Play Store web link; the broker build opens a
			// market: link for its own package, started with FLAG_ACTIVITY_NEW_TASK.
			if (MyApplaction.isTradeBook()){
				uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velverio.iqdii");
			}else{
				uri = Uri.parse("market://details?id=" + getPackageName());
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			if (MyApplaction.isTradeBook()){
				startActivity(intent);
			}else{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else if (id == R.id.rl_hyy) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("clickWhich", "欢迎页");
				MobclickAgent.onEventValue(this, "clickMeEventSetting_About", params, 0);
			}
			Intent intent1 = new Intent();
			intent1.setClass(this, IntroductionActivity.class);
			// Passes the extra isAboutJYB=true to IntroductionActivity.
			intent1.putExtra("isAboutJYB", true);
			startActivity(intent1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.rl_update) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("clickWhich", "检查新版本");
				MobclickAgent.onEventValue(this, "clickMeEventSetting_About", params, 0);
			}
			// The trade-book build uses Umeng's update check, while every other build uses the
			// broker version service.
			if (MyApplaction.isTradeBook())
				youmengUpdate();
			else
				brokerUpdate();
		} else if (id == R.id.rl_mzsm) {
			if (MyApplaction.isTradeBook()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("clickWhich", "免责声明");
				MobclickAgent.onEventValue(this, "clickMeEventSetting_About", params, 0);
			}
			
			Intent intent3 = new Intent();
			intent3.setClass(this, DisclaimerActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.iv_pic) {
			// 连续点击图标切换本地日志写入模式
			clickNum++;
			// The seventh tap makes clickNum 7, which passes the test; the mode is flipped and the
			// counter restarts, and turning the mode off also calls LogUtil.delFile.
			if (clickNum > 6) {
				clickNum = 0;
				LogUtil.IS_WRITE_LOG_TO_LOCAL = !LogUtil.IS_WRITE_LOG_TO_LOCAL;
				JToast.toast(this, LogUtil.IS_WRITE_LOG_TO_LOCAL ? "Log Writing Mode start" : "Log Writing Mode end");
				if(!LogUtil.IS_WRITE_LOG_TO_LOCAL)
					LogUtil.delFile();
			}
		} else if (id == R.id.ll_phone) {
			// ACTION_CALL places the call directly to the number shown in the row, which on
			// Android requires the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvPhone.getText().toString()));
			startActivity(intent);
		} else if (id == R.id.ll_phone2) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTvPhone2.getText().toString()));
			startActivity(intent);
		}
	}
	
	private void youmengUpdate(){
		//手动强制更新，如果无更新会返回提示信息
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					                     UpdateResponse updateInfo) {
				switch (updateStatus) {
					case UpdateStatus.No: // has no update
						JToast.toast(AboutJYBActivity.this, "暂无更新");
						break;
					case UpdateStatus.NoneWifi: // none wifi
						JToast.toast(AboutJYBActivity.this, "未开启WIFI");
						break;
					case UpdateStatus.Timeout: // time out
						JToast.toast(AboutJYBActivity.this, "连接超时");
						break;
				}
			}
		});
	}

	/**
	 * Builds the version request from broker_key in lower case, so a key "ABC" gives app name "abc
	 * for android" and org "org_abc_mob"; if any field throws, the check is abandoned without a
	 * message.
	 */
	private void brokerUpdate(){
		RequestCheckVersion res = new RequestCheckVersion();
		try {
			res.m_appName = getString(R.string.broker_key).toLowerCase() + " for android";
			res.m_appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			res.m_devType = "android";
			res.m_sysType = "android";
			res.m_sysVer = Build.VERSION.RELEASE;
			res.m_org = "org_" + getString(R.string.broker_key).toLowerCase() + "_mob";
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}

		// The callbacks show toasts and the dialog on this activity.
		PersonalLogic.getInstance(MyApplaction.baseContext).queryBrokerUpdate(res, new SuccessCallBack() {
			@Override
			public void success(Response t) {
				ResponseCheckVersion response = (ResponseCheckVersion) t;
				LogUtil.e("brokerUpdate  @@@ ", "success..........");
				boolean isLatest = false;
				// An update is offered only for a ".apk" URL whose version is newer than the
				// installed one, compared part by part. Anything else counts as already up
				// to date.
				try {
					if (response.m_url != null &&
							response.m_url.endsWith(".apk") &&
							compareVersions(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, response.m_ver) < 0) {
						isLatest = false;
						showUpdateDialog(response);
					} else
						isLatest = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					JToast.toast(AboutJYBActivity.this, getString(R.string.personal_about_broker_get_app_ver_error));
				}
				if (isLatest)
					JToast.toast(AboutJYBActivity.this, getString(R.string.personal_about_broker_is_newest));
			}
		}, new FailedCallBack() {
			@Override
			public void failed(Response t) {
				// The server's m_msg is appended after the generic error text.
				ResponseCheckVersion response = (ResponseCheckVersion) t;
				LogUtil.e("brokerUpdate  @@@ ", "failed...........");
				JToast.toast(AboutJYBActivity.this, getString(R.string.personal_about_broker_get_update_error) + ": " + response.m_msg);
			}
		});
	}

	/**
	 * Splits both strings on dots and treats a missing part as "0", so "1.2" equals "1.2.0". Each
	 * part is compared as a number, so "1.2" is less than "1.10". A part that is not numeric falls
	 * back to a case-insensitive string comparison. The first non-zero result is returned, and
	 * callers should rely only on its sign.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long x = Long.parseLong(sa);
				long y = Long.parseLong(sb);
				c = x < y ? -1 : (x == y ? 0 : 1);
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) return c;
		}
		return 0;
	}

	/**
	 * Reuses the cache-cleaning dialog layout. Its text asks about updating to response.m_ver, and
	 * a touch outside the dialog closes it.
	 */
	private void showUpdateDialog(final ResponseCheckVersion response){
		View update = View.inflate(this,R.layout.personal_dialog_cleancache, null);
		mUpdateDialog = new CleanCacheDialog(this, update,R.style.mydialog);
		mUpdateDialog.setContentView(update,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mUpdateDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		mUpdateDialog.setCanceledOnTouchOutside(true);
		mUpdateDialog.show();

		// The buttons are looked up in the inflated view after show(); confirm opens m_url with
		// ACTION_VIEW and then dismisses the dialog, while cancel only dismisses it.
		TextView comfin = (TextView) update.findViewById(R.id.tv_comfin);
		TextView cancel = (TextView) update.findViewById(R.id.tv_cancel);
		TextView content = (TextView) update.findViewById(R.id.tv_content);
		content.setText(getString(R.string.personal_about_broker_want_to_update) + response.m_ver + "?");
		comfin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.m_url));
				startActivity(intent);
				mUpdateDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
			}
		});
	}
}
